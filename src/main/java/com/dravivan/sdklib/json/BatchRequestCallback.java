/*
 * Sends each item of a batch through the subclass's sendRequest with itself as callback, passes
 * every reply to onResponse, and calls onAllComplete when the shared pendingCount reaches 0.
 */
package com.dravivan.sdklib.json;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.List;

/**
 * batch request callback
 */

public abstract class BatchRequestCallback implements INotifyCallBack {
    int pendingCount = 0;

    protected BatchRequestCallback() {
    }

    public int startRequests(List<BatchItem> reqs) {
        // Set before sending, so replies that arrive during the loop count down the full total; an
        // empty list stays at 0 and onAllComplete is not called here.
        this.pendingCount = reqs.size();
        for (BatchItem req : reqs) {
            sendRequest(req, this);
        }
        return pendingCount;
    }

    @Override
    public void notifyCallBack(Object data) {
        UIData uiData = (UIData) data;
        onResponse(uiData.getData(), uiData.getMid(), uiData.getCid(), uiData.getErrorCode());
        // Replies with a nonzero error code still reach onResponse but do not count toward
        // completion.
        if (uiData.getErrorCode() == 0) {
            this.pendingCount--;
            YLog.d("reqSuccueCount=" + pendingCount);
            if (pendingCount == 0) {
                onAllComplete();
            }
        }
    }

    public abstract void onResponse(Object data, int mainCmd, int childCmd, int errorCode);

    public abstract void onAllComplete();

    public abstract int sendRequest(BatchItem param, INotifyCallBack cb);

    public interface BatchItem {

    }
}
