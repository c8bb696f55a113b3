package com.dravivan.sdklib.yueyunsdk.component.file.http;

/**
 * Told when an HTTP upload or download ends: code 0 is success, 10001 file not on the server,
 * 10002 upload failure, 10003 download failure.
 */
public interface FHttpCallback {

    /**
     * upload tells which way the transfer went; id names it.
     */
    void callback(boolean upload, String id, int code);
}
