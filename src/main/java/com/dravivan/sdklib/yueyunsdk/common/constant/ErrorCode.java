package com.dravivan.sdklib.yueyunsdk.common.constant;

/**
 * Error codes of the SDK (the callers write the values inline).
 */
public interface ErrorCode {
}
