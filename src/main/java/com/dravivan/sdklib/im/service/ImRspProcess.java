/*
 * Routes each incoming IM packet to the IM service process. taskProcess logs the inherited
 * sharedRspParam and switches on its command id. It forwards the packet to a method on the
 * ImServiceProcess singleton that getServiceProcess returns. For most ids, isRsp() decides between
 * a response callback and onRequest. The constructor uses the inherited instanceCount counter so
 * that only one instance can ever be built.
 */
package com.dravivan.sdklib.im.service;

import com.dravivan.sdklib.yueyunsdk.common.service.BaseProcess;
import com.dravivan.sdklib.yueyunsdk.im.constant.ImDefine;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class ImRspProcess extends BaseProcess implements ImDefine {

    /**
     * The counter is incremented before the check, so it also counts a failed attempt; any
     * construction after the first throws IllegalStateException.
     */
    private ImRspProcess() {
        int count = instanceCount.addAndGet(1);
        if (count > 1) {
            throw new IllegalStateException(ImRspProcess.class.getName()
                    + " instance count is out of limit!");
        }
    }



    @Override
    protected void taskProcess() {
        YLog.protocolLog(sharedRspParam.toString());
        // command ids not listed here are ignored
        switch (sharedRspParam.getCid()){
            case 1:
                getServiceProcess().onCid1(sharedRspParam);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
                // Ids 6–13 and 32–39 share one rule: a response goes to onAckResponse, anything
                // else goes to onRequest.
                if (isRsp()) {
                    getServiceProcess().onAckResponse(sharedRspParam);
                } else {
                    getServiceProcess().onRequest(sharedRspParam);
                }
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
                // Ids 14–21 and 40–47 send responses to onListResponse instead of onAckResponse.
                if (isRsp()) {
                    getServiceProcess().onListResponse(sharedRspParam);
                } else {
                    getServiceProcess().onRequest(sharedRspParam);
                }
                break;
            case 22:
                getServiceProcess().onCid22(sharedRspParam);
                break;
            case 23:
                getServiceProcess().onCid23(sharedRspParam);
                break;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                if (isRsp()) {
                    getServiceProcess().onAckResponse(sharedRspParam);
                } else {
                    getServiceProcess().onRequest(sharedRspParam);
                }
                break;
            case 40:
            case 41:
            case 42:
            case 43:
            case 45:
            case 46:
            case 47:
                if (isRsp()) {
                    getServiceProcess().onListResponse(sharedRspParam);
                } else {
                    getServiceProcess().onRequest(sharedRspParam);
                }
                break;
            case 48:
                getServiceProcess().onCid48(sharedRspParam);
                break;
            // Cid 49 is the only id with its own pair of callbacks: responses go to onPushAck and
            // other packets go to onPushMessage.
            case 49:
                if (isRsp()) {
                    getServiceProcess().onPushAck(sharedRspParam);
                } else {
                    getServiceProcess().onPushMessage(sharedRspParam);
                }
                break;
        }
    }

    /**
     * Narrows the return type so the switch can call the IM-specific callbacks on the singleton.
     */
    @Override
    protected ImServiceProcess getServiceProcess() {
        return ImServiceProcess.getInstance();
    }
}
