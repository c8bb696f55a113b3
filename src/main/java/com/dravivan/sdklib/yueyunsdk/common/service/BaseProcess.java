/*
 * Adapts incoming protocol messages and status codes for one service. dataProcess copies a
 * message's fields into the single shared RspParam and then runs the subclass's taskProcess, which
 * reads them from sharedRspParam. notifyStatus routes status codes to the BaseServiceProcess the
 * subclass returns. Because one RspParam is reused, each message overwrites the previous one's
 * fields.
 */
package com.dravivan.sdklib.yueyunsdk.common.service;

import com.dravivan.sdklib.yueyunsdk.common.TaskProcess;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseProcess implements TaskProcess{

    protected AtomicInteger instanceCount = new AtomicInteger(0);

    protected final RspParam sharedRspParam = new RspParam();

    public BaseProcess() {

    }

    @Override
    public void dataProcess(int mid, int cid, int fiid, int tiid, long msgId, byte[] msgIdFullBytes, long timestamp, int errcode, int len, byte[] param) {

        // The fields must be copied first, since taskProcess takes no arguments and sees the
        // message only through sharedRspParam.
        setSharedRspParam(mid, cid, fiid, tiid, msgId, msgIdFullBytes, timestamp, errcode, len, param);

        taskProcess();
    }

    protected abstract void taskProcess();

    /**
     * An errcode of -1 marks the message as not a response; any other value, including 0, counts
     * as one.
     */
    protected boolean isRsp(){
        YLog.protocolLog("isRsp:" + (sharedRspParam.getErrcode() != -1));
        return sharedRspParam.getErrcode() != -1;
    }

    protected abstract BaseServiceProcess getServiceProcess();

    @Override
    public void notifyStatus(int status) {
        YLog.protocolLog("status:" + status);
        switch (status) {
            case 256:
            case 257:
            case 1025:
                getServiceProcess().onConnectStatusChanged(status);
                break;

            case 262:
                getServiceProcess().onStatusChanged();
                getServiceProcess().onStatusChanged();
                break;

            // Module data is synced before data-sync observers are told of the status.
            case 1027:
                getServiceProcess().syncModuleDataOrderly();
                getServiceProcess().onDataSyncStatusChanged(status);
                break;

            case 1028:
                getServiceProcess().onDataSyncStatusChanged(status);
                break;

            default:
                getServiceProcess().onStatusChanged();
        }

    }

    /**
     * mid and cid are narrowed to byte, so 0x1FF is stored as 0xFF. When len > 0 the bytes are
     * decoded with the platform charset into the param string and len is stored as 0. When len <=
     * 0, param stays null and len is kept as given.
     */
    protected void setSharedRspParam(int mid, int cid, int fiid, int tiid, long msgId, byte[] msgIdFullBytes, long timestamp, int errcode, int len, byte[] param) {
        sharedRspParam.setMid((byte) mid);
        sharedRspParam.setCid((byte) cid);
        sharedRspParam.setErrcode(errcode);
        sharedRspParam.setMsgId(msgId);
        sharedRspParam.setMsgIdFullBytes(msgIdFullBytes);
        sharedRspParam.setTimestamp(timestamp);
        sharedRspParam.setFiid(fiid);
        sharedRspParam.setTiid(tiid);
        String paramString = null;
        if (len > 0) {
            paramString = new String(param);
            len = 0;    // 这里需要单独处理param的情况
        }
        sharedRspParam.setParam(paramString);
        sharedRspParam.setLen(len);
    }
}
