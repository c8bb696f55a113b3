package com.dravivan.sdklib.yueyunsdk.push.constant;

/**
 * Constants of the push module (the callers write the values inline).
 */
public interface PushDefine {
}
