/*
 * State for strong Wi-Fi. It leaves only for weak Wi-Fi or no network, and it notifies
 * ProtocolManager on both moves.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import com.dravivan.sdklib.app.ProtocolManager;

class NetWorkWifiSStatus implements INetWorkStatus {

    private NetWorkContext netWorkContext;

    NetWorkWifiSStatus(NetWorkContext netWorkContext) {
        this.netWorkContext = netWorkContext;
    }

    @Override
    public void setStatus(int status) {
        // Mobile codes are ignored here, so leaving Wi-Fi for mobile data needs a no-network
        // report (3) first. Its own code 1 also keeps this instance.
        switch (status) {
            case _WIFI_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWorkWifiWStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;

            case _NO_NET_SIGNAL:
                netWorkContext.setStatus(new NoNetWorkStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
        }
    }

    @Override
    public int getProtocolStatus() {
        // Both status codes are 1, so isNetworkAvailable is true.
        return _WIFI_SIGNAL_STRONG;
    }

    @Override
    public int getTcpStatus() {
        return _WIFI_SIGNAL_STRONG;
    }
}
