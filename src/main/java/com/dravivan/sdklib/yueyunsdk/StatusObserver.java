package com.dravivan.sdklib.yueyunsdk;

/**
 * Told of a change of the connection or of the data sync (the status codes of SdkDefine).
 */
public interface StatusObserver {

    /**
     * One code carries both connection and sync changes; tell them apart by value.
     */
    void onStatusChanged(int status);
}
