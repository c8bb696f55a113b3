/*
 * State for a 2G/3G mobile link. setStatus swaps the shared context to the state for the new
 * signal code. Only moves into a Wi-Fi or no-network state notify ProtocolManager.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import com.dravivan.sdklib.app.ProtocolManager;

class NetWork2GStatus implements INetWorkStatus {

    private NetWorkContext netWorkContext;

    NetWork2GStatus(NetWorkContext netWorkContext) {
        this.netWorkContext = netWorkContext;
    }

    @Override
    public void setStatus(int status) {
        // Codes without a case, including this state's own 6 and 7, are ignored and leave the
        // context unchanged. Moves to either 4G state are silent.
        switch (status) {
            case _WIFI_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWorkWifiSStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _4G_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWork4GSStatus(netWorkContext));
                break;
            case _4G_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWork4GWStatus(netWorkContext));
                break;
            case _NO_NET_SIGNAL:
                netWorkContext.setStatus(new NoNetWorkStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _WIFI_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWorkWifiWStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
        }
    }

    @Override
    public int getProtocolStatus() {
        // Reports 2 as protocol status, the same value as both 4G states, so ZNetWork.setStatus
        // treats this state as mobile when strong Wi-Fi arrives.
        return _4G_SIGNAL_STRONG;
    }

    @Override
    public int getTcpStatus() {
        return _2G_3G_SIGNAL;
    }
}
