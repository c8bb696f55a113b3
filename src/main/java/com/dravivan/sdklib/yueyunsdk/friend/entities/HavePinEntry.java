package com.dravivan.sdklib.yueyunsdk.friend.entities;

/**
 * An entry sorted by the pinyin of its name.
 */
public interface HavePinEntry {

    String getPinyin();
}
