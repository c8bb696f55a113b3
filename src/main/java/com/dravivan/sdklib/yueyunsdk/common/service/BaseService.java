/*
 * Builds protocol requests and sends them through the ProtocolManager singleton, tracks each
 * pending request, and delivers results and notifications to INotifyCallBack listeners on the main
 * thread. Most send helpers build a RequestParam with createReqParam, pass it to asyncRequest and
 * hand the returned sequence to onReqSend. onReqSend either reports a send failure at once or
 * files the callback and a parameter in the BaseServiceShare under that sequence. Listener lists,
 * pending callbacks and params all live in the share returned by getServiceShare. Overloads that
 * omit mid use getServiceId.
 */
package com.dravivan.sdklib.yueyunsdk.common.service;

import android.util.Log;

import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.config.ThirdPartyParam;
import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.StatusObserver;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.utils.HandlerUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public abstract class BaseService {

    /**
     * Returns the sequence ProtocolManager assigns. onReqSend reads -1 as a send error, -2 as an
     * uninitialized SDK and any value from 1 up as a pending request.
     */
    protected long asyncRequest(final RequestParam requestParam) {
        return ProtocolManager.getInstance().sendRequest(requestParam);
    }

    protected long asyncRevokeRequest(final RequestParam requestParam) {
        return ProtocolManager.getInstance().revokeRequest(requestParam);
    }

    /**
     * Posts a UIData built from mid and cid with no error code; a null callback is skipped without
     * any report.
     */
    protected void callbackUICustom(int mid, int cid, INotifyCallBack uiCallBack, Object data) {
        if (uiCallBack != null) {
            runOnUIThread(uiCallBack, new UIData(mid, cid, data));
        }
    }

    /**
     * Unlike callbackUICustom, this combines mid and cid into a single funcId and attaches
     * errCode.
     */
    protected void callbackUIImmediately(int mid, int cid, int errCode, INotifyCallBack uiCallBack, Object data) {
        if (uiCallBack != null) {
            runOnUIThread(uiCallBack,
                    new UIData(UIData.createDefaultFuncId(mid, cid), errCode, data));
        }
    }

    /**
     * Clears only the pending callbacks; stored params stay until removeAllReq or removeReq.
     */
    public void clearCallbacks() {
        getServiceShare().clearCallBacks();
    }

    /**
     * 通用发送
     *
     * @param sndPkg      发送包
     * @param param       发送参数
     * @param mid         模块id
     * @param cid         请求id
     * @param fiid        被转发类型
     * @param tiid        转发类型
     * @param uiCallBack  ui回调
     */
    protected long commonRevokeSend(byte[] sndPkg, byte[] param, int mid, int cid, int fiid,
                              int tiid, INotifyCallBack uiCallBack) {
        // Sets the raw buffer and data bytes but no len, ack type or ThirdPartyParam, unlike
        // createReqParam; the whole RequestParam is then saved as the pending param.
        RequestParam requestParam = new RequestParam();
        requestParam.setBuffer(sndPkg);
        requestParam.setData(param);
        requestParam.setMid(mid);
        requestParam.setCid(cid);
        requestParam.setFromIId(fiid);
        requestParam.setToIId(tiid);

        long seq = asyncRevokeRequest(requestParam);
        onReqSend(mid, cid, seq, requestParam, uiCallBack);
        return seq;
    }

    protected long commonSend(int cid, String msg,
                              INotifyCallBack uiCallBack) {
        return commonSend(getServiceId(), cid, 0, 0,
                msg, uiCallBack);
    }

    protected RequestParam createReqParam(int cid, int fiid, int tiid,
                                          String msg) {
        return createReqParam(getServiceId(), cid, fiid, tiid, msg);
    }

    /**
     * Sets fiid and tiid to 0; the eight-argument overload lets a caller choose them.
     */
    protected RequestParam createThirdReqParam(int mid, int cid, int type, int subtype,
                                               Object payload, String msg) {
        // The payload argument is passed on here as the request payload.
        return createReqParam(mid, cid, 0, 0, type, subtype, payload, msg);
    }

    public void notifyUI(int notifyId) {
        notifyUI(notifyId, null);
    }

    /**
     * Hands data to each listener unwrapped, while notifyUI wraps it in a UIData carrying
     * notifyId.
     */
    public synchronized void notifyUIObj(int notifyId, Object data) {
        Vector<INotifyCallBack> uiCallbacks = getNotifies(notifyId);

        if (uiCallbacks != null) {

            // Iterates the clone from getNotifies, so listeners registered or removed while
            // posting don't change this pass.
            Enumeration<INotifyCallBack> e = uiCallbacks.elements();
            while (e.hasMoreElements()) {

                INotifyCallBack uiNotifyCallBack = e.nextElement();

                YLog.dAsync("notifyUI notifyId:" + Integer.toHexString(notifyId) + " size:" +
                        uiCallbacks.size());

                runOnUIThreadObj(uiNotifyCallBack, data);
            }

        }
    }

    /**
     * 发送请求
     *
     * @param requestId   请求id
     * @param msgId       -1 表示发送错误 -2表示未初始化 1 请求序列开始序号
     * @param obj         请求参数
     * @param uiCallBack  超时ui回调
     */
    @Deprecated
    protected void onReqSend(int requestId, int msgId, Object obj,
                             INotifyCallBack uiCallBack) {
        // Uses the service id as mid and passes no saved object, so failures report null data.
        onReqSend(getServiceId(), requestId, msgId, obj, uiCallBack, null);
    }

    /**
     * 发送请求
     *
     * @param requestId 功能id
     * @param msgId     -1 表示发送错误 -2表示未初始化 1 请求序列开始序号
     * @param param     请求参数
     * @param uiCallBack 超时ui回调
     */
    protected void onReqSendCustom(int requestId, long msgId, Object param,
                                   INotifyCallBack uiCallBack) {
        // requestId is used directly as funcId and changeFuncId is not applied. A msgId of 0, or
        // one below -2, records nothing and posts nothing.
        if(msgId == -1L) {
            runOnUIThread(uiCallBack, new UIData(requestId, 11000, null));
        } else if(msgId == -2L) {
            runOnUIThread(uiCallBack, new UIData(requestId, 11001, null));
        } else if(msgId >= 1L) {
            // The callback is stored even if null; the param is stored only when non-null.
            getServiceShare().putCallback(msgId, uiCallBack);

            if(param != null) {
                getServiceShare().putParam(msgId, param);
                YLog.d("after putParam: " + param + " funcId:" + requestId);
            }
        }
    }

    /**
     * 注册连接观察者
     *
     * @param statusObserver
     */
    public void registConnectObserver(final StatusObserver statusObserver) {
        getServiceShare().addConnectObserver(statusObserver);
    }

    /**
     * 注册数据同步观察者
     *
     * @param statusObserver
     */
    public void registDataSyncObserver(final StatusObserver statusObserver) {
        getServiceShare().addDataSyncObserver(statusObserver);
    }

    /**
     * Creates the Vector for notifyId on first use. The contains check keeps a listener from being
     * added twice for one id, so it is notified once per notifyUI call.
     */
    public void registNotifier(int notifyId, INotifyCallBack notifyCallBack) {
        Vector<INotifyCallBack> uiCallbacks = getServiceShare().getNotifiers().get(
                notifyId);

        if(uiCallbacks == null) {
            uiCallbacks = new Vector<>();
            getServiceShare().getNotifiers().put(notifyId, uiCallbacks);
        }

        if(!uiCallbacks.contains(notifyCallBack)) {
            uiCallbacks.add(notifyCallBack);
        }
    }

    public void registNotifiers(INotifyCallBack notifyCallBack, int... notifyIds) {
        for(int i = 0; i < notifyIds.length; i++) {
            registNotifier(notifyIds[i], notifyCallBack);
        }
    }

    /**
     * 注册粘性监听器
     *
     * @param notifyId
     * @param notifyCallBack
     */
    public void registStickyNotifier(int notifyId, INotifyCallBack notifyCallBack) {

        // Sticky and sync listeners live in ArrayLists in maps separate from the Vector-based
        // notifiers, and notifyUI and notifyUIObj read only the notifiers.
        List<INotifyCallBack> list = getServiceShare().getStickyNotifiers().get(
                notifyId);

        if(list == null) {
            list = new ArrayList<>();
            getServiceShare().getStickyNotifiers().put(notifyId, list);
        }

        if(!list.contains(notifyCallBack)) {
            list.add(notifyCallBack);
        }

    }

    /**
     * 注册同步监听器
     * @param notifyId
     * @param notifyCallBack
     */
    public void registSyncNotifier(int notifyId, INotifyCallBack notifyCallBack) {

        List<INotifyCallBack> list = getServiceShare().getSyncNotifiers().get(
                notifyId);

        if(list == null) {
            list = new ArrayList<>();
            getServiceShare().getSyncNotifiers().put(notifyId, list);
        }

        if(!list.contains(notifyCallBack)) {
            list.add(notifyCallBack);
        }

    }

    public void removeAllReq() {
        getServiceShare().clearCallBacks();
        getServiceShare().clearParams();
    }

    public void removeReq(long msgId) {

        // Sequences below 1 are never stored by onReqSend, so they are ignored here.
        if(msgId > 0L) {
            getServiceShare().removeCallBack(msgId);
            getServiceShare().removeParam(msgId);
        }

    }

    /**
     * Posts to the main handler, so the callback runs later on the main thread, not inside this
     * call.
     */
    protected void runOnUIThreadObj(final INotifyCallBack notifyCallBack, final Object object) {

        if (notifyCallBack == null) {
            return;
        }
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyCallBack.notifyCallBack(object);
            }
        });
    }

    protected long thirdSend(final int msgId, int type, int subType, final String msg,
                             final INotifyCallBack uiCallBack) {
        // Forwards with a null payload.
        return thirdSend(msgId, type, subType, null, msg, uiCallBack);
    }

    public void unRegistConnectObserver(final StatusObserver statusObserver) {
        getServiceShare().removeConnectObserver(statusObserver);
    }

    /**
     * 取消注册数据同步观察者
     *
     * @param statusObserver
     */
    public void unRegistDataSyncObserver(final StatusObserver statusObserver) {
        getServiceShare().removeDataSyncObserver(statusObserver);
    }

    /**
     * An unknown notifyId or listener is a no-op; an emptied Vector stays in the map.
     */
    public synchronized void unRegistNotifier(int notifyId,
                                              INotifyCallBack notifyCallBack) {
        Vector<INotifyCallBack> uiCallbacks = getServiceShare().getNotifiers().get(
                notifyId);

        if (uiCallbacks == null) {

            return;
        }

        uiCallbacks.remove(notifyCallBack);
    }

    public synchronized void unRegistNotifiers(INotifyCallBack notifyCallBack, int... notifyIds) {
        for(int i = 0; i < notifyIds.length; i++) {
            unRegistNotifier(notifyIds[i], notifyCallBack);
        }
    }

    public void unregistStickyNotifier(int notifyId, INotifyCallBack notifyCallBack) {

        List<INotifyCallBack> list = getServiceShare().getStickyNotifiers().get(
                notifyId);

        if(list == null) {
            return;
        }

        list.remove(notifyCallBack);
    }

    public synchronized void unregistSyncNotifier(int notifyId, INotifyCallBack notifyCallBack) {

        List<INotifyCallBack> list = getServiceShare().getSyncNotifiers().get(
                notifyId);

        if(list == null) {
            return;
        }

        list.remove(notifyCallBack);
    }

    /**
     * Only a UIData with mid 0x10 and cid 0x01 is remapped, to the funcId of mid 0x12 and cid
     * 0x01. It runs only on the failure paths of the five-argument onReqSend.
     */
    private void changeFuncId(UIData uiData) {
        if(uiData.getMid() == 0x10 && uiData.getCid() == 0x01) {
            uiData.setFuncId(UIData.createDefaultFuncId(0x12, 0x01));
        }
    }

    private Vector<INotifyCallBack> getNotifies(int notifyId) {
        Vector<INotifyCallBack> uiCallbacks = getServiceShare()
                .getNotifiers().get(notifyId);

        if(uiCallbacks != null) {
            // Returns a copy, so later edits to the registered list don't affect an iteration
            // already under way.
            return (Vector<INotifyCallBack>) uiCallbacks.clone();
        }

        return null;
    }

    private void runOnUIThread(final INotifyCallBack notifyCallBack, final UIData uiData) {

        if (notifyCallBack == null) {
            return;
        }
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Logs only the class of data, not its contents.
                YLog.d("notifyCallBack() funcId:0x" + Integer.toHexString(uiData.getFuncId())
                        + " mid:0x" + Integer.toHexString(uiData.getMid())
                        + " cid:0x" + Integer.toHexString(uiData.getCid())
                        + " errorCode:" + uiData.getErrorCode()
                        + " data:" + (uiData.getData() != null ? uiData.getData().getClass() : "null"));
                notifyCallBack.notifyCallBack(uiData);
            }
        });
    }

    protected long commonSend(int cid, int fiid, int tiid,
                              String msg, INotifyCallBack uiCallBack) {
        return commonSend(getServiceId(), cid, fiid, tiid,
                msg, uiCallBack);
    }

    protected RequestParam createReqParam(int cid, String msg) {
        return createReqParam(getServiceId(), cid, 0, 0, msg);
    }

    protected RequestParam createThirdReqParam(int mid, int cid, int fiid,
                                               int tiid, int type, int subtype,
                                               Object payload, String msg) {

        return createReqParam(mid, cid, fiid, tiid, type, subtype, payload, msg);
    }

    public synchronized void notifyUI(int notifyId, Object data) {
        Vector<INotifyCallBack> uiCallbacks = getNotifies(notifyId);

        if (uiCallbacks != null) {

            Enumeration<INotifyCallBack> e = uiCallbacks.elements();
            while (e.hasMoreElements()) {

                INotifyCallBack uiNotifyCallBack = e.nextElement();

                // A fresh UIData is built per listener, so one listener changing it does not
                // affect the others.
                UIData uiData = new UIData(notifyId, data);
                YLog.dAsync("notifyUI notifyId:" + Integer.toHexString(notifyId) + " size:" +
                        uiCallbacks.size());
                runOnUIThread(uiNotifyCallBack, uiData);
            }

        }
    }

    protected long thirdSend(final int mid, int type, int subType, Object payload, final String msg,
                             final INotifyCallBack uiCallBack) {
        // Arguments shift here: the service id goes in the mid slot and the mid argument in the
        // cid slot. type and subType, not mid and cid, then form the funcId under which onReqSend
        // files or reports the request.
        RequestParam requestParam = createThirdReqParam(getServiceId(), mid, type, subType, payload, msg);

        long seq = asyncRequest(requestParam);
        onReqSend(type, subType, seq, requestParam, uiCallBack);
        return seq;
    }

    private void onReqSend(int mid, int cid, long msgId, Object param, INotifyCallBack uiCallBack){
        onReqSend(mid, cid, msgId, param, uiCallBack, null);
    }

    /**
     * 发送请求
     *
     * @param mid      模块id
     * @param cid      请求id
     * @param msgId    -1 表示发送错误 -2表示未初始化 1 请求序列开始序号
     * @param obj      请求参数
     * @param uiCallBack 超时ui回调
     */
    private void onReqSend(int mid, int cid, long msgId, Object obj, INotifyCallBack uiCallBack,
                             Object savedObj) {
        // For example, mid 0x10 and cid 0x01 become UIData.createDefaultFuncId(0x10, 0x01), which
        // the error paths then remap through changeFuncId.
        onReqSend(UIData.createDefaultFuncId(mid, cid), msgId, obj, uiCallBack, savedObj);
    }

    protected void callbackUICustom(int mid, int cid, INotifyCallBack uiCallBack) {
        callbackUICustom(mid, cid, uiCallBack, null);
    }

    protected long commonSend(int cid, int fiid, int tiid,
                              String msg, Object payload, INotifyCallBack uiCallBack) {

        return commonSend(getServiceId(), cid, fiid, tiid, msg, payload, uiCallBack);
    }

    protected long commonSend(int cid, String msg, Object payload, INotifyCallBack uiCallBack) {
        return commonSend(getServiceId(), cid, 0, 0, msg, payload, uiCallBack);
    }

    protected long commonSend(int cid, int fiid, String msg,
                              INotifyCallBack uiCallBack) {
        // cid and fiid fill the mid and cid slots of the six-argument overload, with fiid and tiid
        // set to 0.
        return commonSend(cid, fiid, 0, 0, msg, uiCallBack);
    }

    protected RequestParam createReqParam(int mid, int fiid,
                                          String msg) {
        // The second argument goes in the cid slot; fiid, tiid, type and subtype are 0.
        return createReqParam(mid, fiid, 0, 0, 0, 0, null, msg);
    }

    protected long commonSend(int mid, int cid, int fiid, int tiid,
                              String msg, Object payload, INotifyCallBack uiCallBack) {
        // Stores payload, not the RequestParam, as the pending param; a null payload stores
        // nothing.
        long seq = asyncRequest(createReqParam(mid, cid, fiid, tiid, msg));
        onReqSend(mid, cid, seq, payload, uiCallBack);
        return seq;
    }

    protected void callbackUIImmediately(int requestId, int errCode, INotifyCallBack uiCallBack, Object data) {
        callbackUIImmediately(getServiceId(), requestId, errCode, uiCallBack, data);
    }

    protected long commonSend(int mid, int cid, int fiid, int tiid,
                              String msg, INotifyCallBack uiCallBack) {

        RequestParam requestParam = createReqParam(mid, cid, fiid, tiid, msg);
        long seq = asyncRequest(requestParam);
        // Here the built RequestParam itself is saved as the pending param.
        onReqSend(mid, cid, seq, requestParam, uiCallBack);
        return seq;
    }

    protected RequestParam createReqParam(int mid, int cid,
                                          int fiid, int tiid, String msg) {
        return createReqParam(mid, cid, fiid, tiid, 0, 0, null, msg);
    }

    protected void onReqSend(int requestId, long msgId, Object obj, INotifyCallBack uiCallBack, Object savedObj) {

        // On failure, -1 posts errorCode 11000 and -2 posts 11001, both at once with savedObj as
        // data. The callback is not stored, so nothing waits for a response.
        if(msgId == -1L) {
            Log.d("rqMyQuestion1", "SEND_ERROR");
            UIData uiData = new UIData(requestId, 11000, savedObj);
            changeFuncId(uiData);
            runOnUIThread(uiCallBack,uiData);
        } else if(msgId == -2L) {
            Log.d("rqMyQuestion1", "ERROR_SDK_UNINITED");
            UIData uiData = new UIData(requestId, 11001, savedObj);
            changeFuncId(uiData);
            runOnUIThread(uiCallBack, uiData);
        } else if(msgId >= 1L) {
            Log.d("rqMyQuestion1", "REQ_SEQ_START");
            getServiceShare().putCallback(msgId, uiCallBack);

            if(obj != null) {
                getServiceShare().putParam(msgId, obj);
            }
        }
    }

    protected void callbackUIImmediately(int requestId, int errCode, INotifyCallBack uiCallBack) {
        callbackUIImmediately(getServiceId(), requestId, errCode, uiCallBack, null);
    }

    protected RequestParam createReqParam(int mid, int cid, int fiid, int tiid, int type, int subtype,
                                          Object payload, String msg) {
        RequestParam requestParam = new RequestParam();
        requestParam.setMid(mid);
        requestParam.setCid(cid);
        requestParam.setFromIId(fiid);
        requestParam.setToIId(tiid);

        ThirdPartyParam thirdPartyParam = new ThirdPartyParam();
        thirdPartyParam.setType(type);
        thirdPartyParam.setSubType(subtype);
        thirdPartyParam.setPayload(payload);
        requestParam.setThirdParam(thirdPartyParam);
        // Ack type 0xff and a ThirdPartyParam are set on every request built here, with type and
        // subtype 0 for plain sends.
        requestParam.setAckType(0xff);
        // msg is encoded with the platform default charset, and len is the byte count, not the
        // char count: "abc" gives 3. A null msg gives an empty array and len 0.
        if (msg != null) {
            byte[] bytesMsg = msg.getBytes();
            requestParam.setData(bytesMsg);
            requestParam.setLen(bytesMsg.length);

        } else {
            byte[] bytesMsg = "".getBytes();
            requestParam.setData(bytesMsg);
            requestParam.setLen(bytesMsg.length);
        }
        return requestParam;
    }

    public abstract int getServiceId();

    public abstract BaseServiceShare getServiceShare();

    protected long commonSend(int mid, int fiid, String msg, Object payload, INotifyCallBack uiCallBack) {
        // fiid lands in the cid slot of the seven-argument overload, and payload becomes the
        // pending param.
        return commonSend(mid, fiid, 0, 0, msg, payload, uiCallBack);
    }
}
