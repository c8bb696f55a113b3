/*
 * Holds the current network state, starting in the not-set state. handle passes a signal code to
 * that state, which may replace itself through setStatus.
 */
package com.dravivan.sdklib.yueyunsdk.network;

class NetWorkContext {

    private INetWorkStatus mStatus;

    public NetWorkContext() {
        this.mStatus = new NoneSetNetWorkStatus(this);
    }

    public INetWorkStatus getStatus() {
        return mStatus;
    }

    public void handle(int status) {
        mStatus.setStatus(status);
    }

    public void setStatus(INetWorkStatus status) {
        mStatus = status;
    }

}
