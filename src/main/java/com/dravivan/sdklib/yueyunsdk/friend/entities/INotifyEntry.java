package com.dravivan.sdklib.yueyunsdk.friend.entities;

/**
 * An entry of the notice list, ordered by its time.
 */
public interface INotifyEntry {

    String getComparableTimeStamp();
}
