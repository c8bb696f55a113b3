/*
 * State with no network. Any of codes 1, 2, 4, 5 or 6 moves to the matching Wi-Fi or mobile state,
 * and every such move calls updateNetStatus.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import com.dravivan.sdklib.app.ProtocolManager;

class NoNetWorkStatus implements INetWorkStatus {

    private NetWorkContext netWorkContext;

    NoNetWorkStatus(NetWorkContext netWorkContext) {
        this.netWorkContext = netWorkContext;
    }

    @Override
    public void setStatus(int status) {
        // Codes 3, 7 and 0 have no case, so a repeated loss report does not notify ProtocolManager
        // again.
        switch (status) {
            case _WIFI_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWorkWifiSStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _WIFI_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWorkWifiWStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _4G_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWork4GSStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _4G_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWork4GWStatus(netWorkContext));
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
        // Protocol status 0 is one of the two values for which ZNetWork.isNetworkAvailable returns
        // false. TCP status is 3.
        return _NONE_SET;
    }

    @Override
    public int getTcpStatus() {
        return _NO_NET_SIGNAL;
    }
}
