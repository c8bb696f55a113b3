package com.dravivan.sdklib.yueyunsdk.im.constant;

/**
 * Message status constants (the callers write the values inline).
 */
public interface MessageStatus {
}
