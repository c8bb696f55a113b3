package com.dravivan.sdklib.yueyunsdk.common.constant;

/**
 * Constants of the native protocol library (the callers write the values inline).
 */
public interface RMLibConst {
}
