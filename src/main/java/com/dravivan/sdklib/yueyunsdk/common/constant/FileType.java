package com.dravivan.sdklib.yueyunsdk.common.constant;

/**
 * File type constants (the callers write the values inline).
 */
public interface FileType {
}
