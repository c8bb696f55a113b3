/*
 * State for weak Wi-Fi. It leaves only for strong Wi-Fi or no network, and it notifies
 * ProtocolManager on both moves.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import com.dravivan.sdklib.app.ProtocolManager;

class NetWorkWifiWStatus implements INetWorkStatus {

    private NetWorkContext netWorkContext;

    NetWorkWifiWStatus(NetWorkContext netWorkContext) {
        this.netWorkContext = netWorkContext;
    }

    @Override
    public void setStatus(int status) {
        // Mobile codes, such as the 2 that ZNetWorkReceiver sends for any connected network, leave
        // this state untouched.
        switch (status) {
            case _WIFI_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWorkWifiSStatus(netWorkContext));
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
        // Protocol status stays 1, as for strong Wi-Fi, so isNetworkAvailable is true; only the
        // TCP status, 4, marks weakness.
        return _WIFI_SIGNAL_STRONG;
    }

    @Override
    public int getTcpStatus() {
        return _WIFI_SIGNAL_WEEK;
    }
}
