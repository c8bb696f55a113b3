package com.dravivan.sdklib.yueyunsdk.group.constant;

/**
 * Constants of the group module (the callers write the values inline).
 */
public interface GroupDefine {
}
