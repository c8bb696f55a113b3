package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * Message type constants (the callers write the values inline).
 */
public interface MessageType {
}
