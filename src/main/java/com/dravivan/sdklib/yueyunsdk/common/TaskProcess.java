package com.dravivan.sdklib.yueyunsdk.common;

/**
 * The handler of one module id (mid): the dispatcher hands it each packet of that mid, and each
 * change of the connection status.
 */
public interface TaskProcess {

    void dataProcess(int mid, int cid, int fiid, int tiid, long msgId, byte[] msgIdFullBytes,
                     long timestamp, int errcode, int len, byte[] param);

    /**
     * Gets every connection status change, apart from the packets of its mid.
     */
    void notifyStatus(int status);
}
