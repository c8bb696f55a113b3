/*
 * State for a weak 4G link. setStatus swaps the shared context to the state for the new code, and
 * only moves into Wi-Fi or no-network notify ProtocolManager.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import com.dravivan.sdklib.app.ProtocolManager;

class NetWork4GWStatus implements INetWorkStatus {

    private NetWorkContext netWorkContext;

    NetWork4GWStatus(NetWorkContext netWorkContext) {
        this.netWorkContext = netWorkContext;
    }

    @Override
    public void setStatus(int status) {
        // Its own code 5 and code 7 have no case, so they keep this instance. A move back to
        // strong 4G or down to 2G/3G sends no notification.
        switch (status) {
            case _WIFI_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWorkWifiSStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _4G_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWork4GSStatus(netWorkContext));
                break;
            case _NO_NET_SIGNAL:
                netWorkContext.setStatus(new NoNetWorkStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _WIFI_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWorkWifiWStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _2G_3G_SIGNAL:
                netWorkContext.setStatus(new NetWork2GStatus(netWorkContext));
                break;

        }
    }

    @Override
    public int getProtocolStatus() {
        // Protocol status stays 2 like the strong 4G state, so isNetworkAvailable is true; only
        // the TCP status, 5, marks the link as weak.
        return 2;
    }

    @Override
    public int getTcpStatus() {
        return _4G_SIGNAL_WEEK;
    }
}
