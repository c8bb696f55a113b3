package com.dravivan.sdklib.yueyunsdk.component.file;

/**
 * File usage constants (the callers write the values inline).
 */
public interface FileUsage {
}
