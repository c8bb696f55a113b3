/*
 * Declares seven handlers, each taking one RspParam: handleP2eRsp, handleE2pPush and
 * handleE2pWithOfflinePush, then four for P2p responses and pushes, two of which have offline
 * variants.
 */
package com.dravivan.sdklib.yueyunsdk.thpart.service;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

/**
 * Public API of IThPartServiceProcess (the methods its implementation offers).
 */
public interface IThPartServiceProcess {

    void handleP2eRsp(RspParam param);

    void handleE2pPush(RspParam param);

    void handleE2pWithOfflinePush(RspParam param);

    void handleP2pRsp(RspParam param);

    void handleP2pPush(RspParam param);

    void handleP2pWithOfflineRsp(RspParam param);

    void handleP2pWithOfflinePush(RspParam param);
}
