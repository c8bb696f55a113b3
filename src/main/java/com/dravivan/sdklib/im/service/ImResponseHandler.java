/*
 * Callbacks that each take one parsed RspParam packet; their names match the calls ImRspProcess
 * makes on its service process by command id.
 */
package com.dravivan.sdklib.im.service;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

public interface ImResponseHandler {

    void onAckResponse(RspParam param);

    void onRequest(RspParam param);

    @Deprecated
    void onLegacyResponse(RspParam param);

    void onCid48(RspParam param);

    void onListResponse(RspParam param);

    void onCid1(RspParam param);

    void onCid22(RspParam param);

    void onPushMessage(RspParam param);

    void onPushAck(RspParam param);

    void onCid23(RspParam setReadState);

}
