package com.dravivan.sdklib.yueyunsdk.im.constant;

/**
 * Constants of the IM module (the callers write the values inline).
 */
public interface ImDefine {
}
