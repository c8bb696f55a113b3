/*
 * Initial state of a new NetWorkContext, before any signal code arrives. Every code from 1 to 6
 * leaves it for the matching state and calls updateNetStatus.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import com.dravivan.sdklib.app.ProtocolManager;

class NoneSetNetWorkStatus implements INetWorkStatus {

    private NetWorkContext netWorkContext;

    NoneSetNetWorkStatus(NetWorkContext netWorkContext) {
        this.netWorkContext = netWorkContext;
    }

    @Override
    public void setStatus(int status) {
        // Only 0 and 7 keep this state. Unlike a mobile state, it can go to strong Wi-Fi directly,
        // because ZNetWork.setStatus forces the no-network step only when protocol status is 2.
        switch (status) {
            case _4G_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWork4GSStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;

            case _4G_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWork4GWStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;

            case _WIFI_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWorkWifiWStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;

            case _WIFI_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWorkWifiSStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;

            case _NO_NET_SIGNAL:
                netWorkContext.setStatus(new NoNetWorkStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;

            case _2G_3G_SIGNAL:
                netWorkContext.setStatus(new NetWork2GStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
        }
    }

    @Override
    public int getProtocolStatus() {
        // Protocol status -1 lies outside the code set and, like 0, makes isNetworkAvailable
        // false. TCP status is 0.
        return -1;
    }

    @Override
    public int getTcpStatus() {
        return _NONE_SET;
    }
}
