package com.dravivan.sdklib.yueyunsdk.thpart.constant;

/**
 * Constants of the third-party module (the callers write the values inline).
 */
public interface ThPartDefine {
}
