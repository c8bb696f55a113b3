package com.dravivan.sdklib.yueyunsdk.friend.constant;

/**
 * Constants of the friend module (the callers write the values inline).
 */
public interface FriendDefine {
}
