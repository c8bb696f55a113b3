/*
 * Base class for protocol services: requests and acknowledgements go out through asyncRequest to
 * the ProtocolManager singleton, and subclasses pass each incoming RspParam to commonHandle or
 * callbackUI. A reply (error code other than -1) goes to the one-shot callback stored in the
 * shared BaseServiceShare under its message id. If its error code is 0, it is also broadcast to
 * the notifiers registered for its function id. A push (error code -1) is only broadcast. Each
 * broadcast first runs the sync notifiers on the calling thread, then posts the regular notifiers
 * to the main thread.
 */
package com.dravivan.sdklib.yueyunsdk.common.service;

import android.text.TextUtils;

import com.dravivan.sdklib.config.RequestParam;
import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.util.WakeLockUtils;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.StatusObserver;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.HandlerUtil;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * 服务基类,提供asyncRequest方法,通过asyncRequest方法与后台交互
 */
public abstract class BaseServiceProcess {

    /**
     * Returns a clone of the registered vector, so listeners added or removed while notifyUI loops
     * do not change the list being enumerated. Returns null when nothing is registered for the id.
     */
    private Vector<INotifyCallBack> getNotifies(int funcId) {

        BaseServiceShare serviceShare = getServiceShare();
        Vector<INotifyCallBack> obs = serviceShare.getNotifiers().get(funcId);
        if(obs != null) {
            YLog.dAsync("notifyUI notifyId:" + Integer.toHexString(funcId) + " size:" + obs.size());
            Vector vector = (Vector) obs.clone();
            return vector;
        }
        return null;
    }

    private void postCallback(RspParam rspParam, Object data, Integer funcId, Integer customErrorCode) {
        // A null funcId falls back to the id derived from the message's mid and cid, and a null
        // customErrorCode keeps the server's error code. For example, override 5 over server code
        // 0 makes the result a failure and so suppresses the broadcast below.
        UIData uiData = new UIData(funcId == null ? UIData.createDefaultFuncId(rspParam.getMid(), rspParam.getCid()) : funcId, customErrorCode == null ? rspParam.getErrcode() : customErrorCode, data);

        BaseServiceShare eShare = getServiceShare();

        if (eShare.hasCallback(rspParam.getMsgId())) {
            YLog.d("callback funcId:" + Integer.toHexString(uiData.getFuncId()));
            // getCallback removes the entry, so each message id's callback fires at most once.
            INotifyCallBack callBack = eShare.getCallback(rspParam.getMsgId());
            runOnUIThread(callBack, uiData);
        } else
            YLog.d("callback not found");
        // Only a result whose error code is 0 after any override reaches the registered notifiers;
        // failures go only to the request's own callback.
        if (uiData.getErrorCode() == 0) {
            // obs is only used for the log line; notifyUI takes its own snapshot.
            Vector obs = eShare.getNotifiers().get(uiData.getFuncId());
            YLog.d("default notify, funcId:" + Integer.toHexString(uiData.getFuncId()) + " size:" + (obs == null ? 0 : obs.size()));
            notifyUI(uiData.getFuncId(), uiData.getData());
        }
    }

    private void postNotify(RspParam rspParam, Integer funcId, Object data) {
        // Pushes have no pending request, so no per-message callback is looked up; the data is
        // only broadcast.
        int notifyId = funcId == null ? UIData.createDefaultFuncId(rspParam.getMid(), rspParam.getCid()) : funcId;
        notifyUI(notifyId, data);
    }

    /**
     * Both overloads hand the call to the main-thread handler, so listeners run on the UI thread
     * after this method has already returned.
     */
    private void runOnUIThread(final INotifyCallBack callBack, final UIData uiData) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    YLog.d("notifyCallBack() funcId:0x" + Integer.toHexString(uiData.getFuncId())
                            + " mid:0x" + Integer.toHexString(uiData.getMid())
                            + " cid:0x" + Integer.toHexString(uiData.getCid())
                            + " errorCode:" + uiData.getErrorCode()
                            + " data:" + (uiData.getData() == null ? "nullcallback:" + callBack.getClass() : uiData.getData().getClass()));

                    callBack.notifyCallBack(uiData);
                }
            });
    }

    /**
     * Delivers the bare data object instead of a UIData; notifyUIObj uses this overload.
     */
    private void runOnUIThread(final INotifyCallBack callBack, final Object data) {
        {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callBack.notifyCallBack(data);
                }
            });
        }
    }

    /**
     * Every outgoing frame in this class, acknowledgements included, passes through here, so a
     * subclass overriding it also intercepts ack and acks.
     */
    protected long asyncRequest(RequestParam param){
        return ProtocolManager.getInstance().sendRequest(param);
    }

    public void ack(RspParam rspParam) {
        ack(rspParam, null);
    }

    /**
     * Echoes the received message's mid, cid and instance ids back with ack type 0, using the full
     * message-id bytes as the buffer.
     */
    public void ack(RspParam rspParam, String data) {
        RequestParam request = new RequestParam();
        request.setMid(rspParam.getMid());
        request.setCid(rspParam.getCid());
        request.setBuffer(rspParam.getMsgIdFullBytes());
        request.setFromIId(rspParam.getFiid());
        request.setToIId(rspParam.getTiid());
        request.setAckType(0);
        // A null or empty string still sends a zero-length payload, so data and len are always
        // set.
        if(!TextUtils.isEmpty(data)) {
            // getBytes uses the platform default charset, UTF-8 on Android, so len counts bytes,
            // not characters.
            byte[] bdata = data.getBytes();
            request.setData(bdata);
            request.setLen(bdata.length);
        } else {
            byte[] bdata = "".getBytes();
            request.setData(bdata);
            request.setLen(bdata.length);
        }
        YLog.d(getClass().getSimpleName(), "ackSeq = " + rspParam.getMsgId());
        asyncRequest(request);
    }

    /**
     * Same frame as ack except the buffer is the message id written as decimal text; id 42 gives
     * the two bytes of "42".
     */
    public void acks(RspParam rspParam, String data) {
        String seqId = rspParam.getMsgId() + "";
        RequestParam request = new RequestParam();
        request.setMid(rspParam.getMid());
        request.setCid(rspParam.getCid());
        request.setBuffer(seqId.getBytes());
        request.setFromIId(rspParam.getFiid());
        request.setToIId(rspParam.getTiid());
        request.setAckType(0);
        if(!TextUtils.isEmpty(data)) {
            byte[] bdata = data.getBytes();
            request.setData(bdata);
            request.setLen(bdata.length);
        } else {
            byte[] bdata = "".getBytes();
            request.setData(bdata);
            request.setLen(bdata.length);
        }
        YLog.d(getClass().getSimpleName(), "ackSeq = " + rspParam.getMsgId());
        asyncRequest(request);
    }


    /**
     * Every callback, parameter and listener lookup goes to the instance returned here, so entries
     * are found only if it is the instance they were stored in.
     */
    public abstract BaseServiceShare getServiceShare();

    public abstract int getServiceId();

    public abstract void onStatusChanged();

    protected void callbackUI(RspParam rspParam) {
        callbackUI(rspParam, null);
    }

    protected void callbackUI(RspParam rspParam, Object data) {
        callbackUI(rspParam, null, data);
    }

    protected void callbackUI(RspParam rspParam, Integer funcId, Object data) {
        callbackUI(rspParam, funcId, data, null);
    }

    protected void commonHandle(RspParam rspParam) {
        commonHandle(rspParam, null);
    }

    protected void callbackUI(RspParam rspParam, Integer funcId, Object data, Integer customErrorCode) {
        postCallback(rspParam, data, funcId, customErrorCode);
    }

    /**
     * For replies, onSuccess or onFailure is chosen by error code, and the result is always posted
     * through postCallback with the handle's funcId and error override. For pushes, a handle's
     * onSuccess runs and its result is broadcast only when isPostUI is true. Without a handle, the
     * message is delivered with null data and default ids.
     */
    protected void commonHandle(RspParam rspParam, RspHandle rspHandle) {
        if (isRsp(rspParam)) {
            if (rspHandle != null) {
                Object data;
                if (isRspSuccess(rspParam)) {
                    data = rspHandle.onSuccess();
                } else {
                    data = rspHandle.onFailure();
                }
                postCallback(rspParam, data, rspHandle.getFuncId(), rspHandle.getCustomErrorCode());
            } else
                postCallback(rspParam, null, null, null);
        } else {
            // Pushes carry no success or failure, so onSuccess is the only hook run for them.
            if (rspHandle != null) {
                Object data = rspHandle.onSuccess();
                boolean isPostUI = rspHandle.isPostUI();
                if (isPostUI)
                    postNotify(rspParam, rspHandle.getFuncId(), data);
            } else
                postNotify(rspParam, null, null);
        }
    }

    protected INotifyCallBack getCallback(long msgSeq) {
        return getServiceShare().getCallback(msgSeq);
    }

    /**
     * Removes the entry, so a second call for the same sequence returns null. The cast to T is
     * unchecked, and the type is only checked where the caller assigns the result.
     */
    protected <T> T getParam(long msgSeq) {
        T param = null;
        try {
            param = (T) getServiceShare().getParam(msgSeq);
        } catch (Exception e) {
            YLog.e("getParam msgId:" + msgSeq);
            YLog.e(e);
        }
        return param;
    }

 protected Object getParamNotRemove(int msgSeq) {
        return getServiceShare().getParamNotRemove(msgSeq);
    }

    /**
     * Error code -1 marks a push. Any other value, failures included, counts as a reply to a
     * request.
     */
    protected boolean isRsp(RspParam rspParam) {
        YLog.d("isRsp:" + (rspParam.getErrcode() != -1));
        return rspParam.getErrcode() != -1;
    }

    protected boolean isRspSuccess(RspParam rspParam) {
        return rspParam.getErrcode() == 0;
    }
    
    /**
     * Unlike getCallback, this leaves the entry stored, so later lookups for the same sequence
     * still find it.
     */
    protected INotifyCallBack justGetCallback(long msgSeq) {
    	return getServiceShare().justGetCallback(msgSeq);
    }
    
    
    /**
     * Reads the parameter without removing it, unlike getParam.
     */
    protected <T> T justGetParam(long msgSeq) {
    	T param = null;
    	try {
    		param = (T) getServiceShare().justGetParam(msgSeq);
    	} catch (Exception e) {
    		YLog.e("getParam msgId:" + msgSeq);
    		YLog.e(e);
    	}
    	return param;
    }

    protected abstract void syncModuleData();

    /**
     * Runs syncModuleData on a new thread holding a wake lock requested for 5 seconds. The calling
     * thread then releases the wake lock and waits on this instance's monitor.
     */
    public void syncModuleDataOrderly() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WakeLockUtils.acquireWakeLock(5 * 1000L);
                syncModuleData();
            }
        }).start();
        synchronized (BaseServiceProcess.this) {
            try {
                WakeLockUtils.releaseWakeLock();
                YLog.protocolLog(getClass().getSimpleName() + " wait()");
                // Returns after 4 seconds, or earlier if something calls notify on this instance
                // or a spurious wakeup occurs. While waiting, the monitor is released, so
                // stickyNotifyUI can run meanwhile.
                wait(4 * 1000);
                YLog.protocolLog(getClass().getSimpleName() + " 唤醒");
            } catch (InterruptedException e) {
                YLog.e(e);
            }
        }
    }

    /**
     * Calls sync notifiers directly on the current thread in list order, without copying the list.
     * Because notifyUI calls this before posting anything, these listeners finish before any UI
     * listener is queued.
     */
    public void syncNotify(int funcId, Object data) {
        BaseServiceShare eShare = getServiceShare();
        List<INotifyCallBack> notifyList = eShare.getSyncNotifiers().get(funcId);
        YLog.d("notifyList:" + notifyList);
        if (notifyList != null) {
            for (int i = 0; i < notifyList.size(); i++) {
                UIData uiData = new UIData(funcId, data);
                YLog.d("syncNotify notifyId:" + Integer.toHexString(funcId) + " size:" + notifyList.size());

                notifyList.get(i).notifyCallBack(uiData);
            }
        }
    }

    public void notifyUI(int funcId) {
        notifyUI(funcId, null);
    }

    /**
     * Each regular notifier gets its own posted runnable and its own UIData, which carries no
     * error code.
     */
    public void notifyUI(int funcId, Object data) {
        syncNotify(funcId, data);

        Vector<INotifyCallBack> obs = getNotifies(funcId);
        if (obs != null) {
            Enumeration<INotifyCallBack> enumeration = obs.elements();
            while (enumeration.hasMoreElements()) {
                INotifyCallBack notifyCallBack = enumeration.nextElement();
                UIData uiData = new UIData(funcId, data);
                YLog.dAsync("notifyUI :" + notifyCallBack);
                runOnUIThread(notifyCallBack, uiData);
            }
        }
    }

    /**
     * Same order as notifyUI, but regular notifiers receive the bare data object; sync notifiers
     * still receive UIData.
     */
    public void notifyUIObj(int funcId, Object data) {
        syncNotify(funcId, data);
        Vector<INotifyCallBack> obs = getNotifies(funcId);
        if (obs != null) {
            Enumeration<INotifyCallBack> enumeration = obs.elements();
            while (enumeration.hasMoreElements()) {
                INotifyCallBack notifyCallBack = enumeration.nextElement();
                YLog.dAsync("notifyUI notifyId:" + Integer.toHexString(funcId) + " size:" + obs.size());
                runOnUIThread(notifyCallBack, data);
            }
        }
    }

    /**
     * Only the sticky list is used. This instance's monitor is held while the posts are queued,
     * but the listeners themselves run later on the main thread.
     */
    public synchronized void stickyNotifyUI(int funcId, Object data) {
        BaseServiceShare serviceShare = getServiceShare();
        List<INotifyCallBack> syncobs = serviceShare.getStickyNotifiers().get(funcId);
        if (syncobs != null) {
            for (int i = 0; i < syncobs.size(); i++) {
                UIData uiData = new UIData(funcId, data);
                YLog.dAsync("stickyNotifyUI notifyId:" + Integer.toHexString(funcId) + " size:" + syncobs.size());
                runOnUIThread(syncobs.get(i), uiData);
            }
        }
    }

    /**
     * Observers are called on the main thread in registration order, since the list is a
     * LinkedList. The size check only keeps the log quiet when nobody listens.
     */
    public void onConnectStatusChanged(final int status) {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                int size = getServiceShare().getConnectStatusObservers().size();
                if (size > 0) {
                    YLog.protocolLog(BaseServiceProcess.this.getClass().getSimpleName() + " onConnectStatusChanged size:" + size);
                    for (StatusObserver statusObserver : getServiceShare().getConnectStatusObservers()) {
                        statusObserver.onStatusChanged(status);
                    }
                }
            }
        });
    }

    /**
     * Same as onConnectStatusChanged, but for the data-sync observer list.
     */
    public void onDataSyncStatusChanged(final int status) {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                int size = getServiceShare().getDataSyncStatusObserver().size();
                if (size > 0) {
                    YLog.protocolLog(BaseServiceProcess.this.getClass().getSimpleName() + " onDataSyncStatusChanged size:" + size);
                    for (StatusObserver statusObserver : getServiceShare().getDataSyncStatusObserver()) {
                        statusObserver.onStatusChanged(status);
                    }
                }
            }
        });
    }
}
