/*
 * State for a strong 4G link. setStatus replaces it in the shared context with the state for the
 * new signal code, notifying ProtocolManager only when moving to a Wi-Fi or no-network state.
 */
package com.dravivan.sdklib.yueyunsdk.network;

import com.dravivan.sdklib.app.ProtocolManager;

class NetWork4GSStatus implements INetWorkStatus {

    private NetWorkContext netWorkContext;

    NetWork4GSStatus(NetWorkContext netWorkContext) {
        this.netWorkContext = netWorkContext;
    }

    @Override
    public void setStatus(int status) {
        // Its own code 2 has no case, so repeated strong reports keep this instance. Moves among
        // the three mobile states do not call updateNetStatus.
        switch (status) {
            case _WIFI_SIGNAL_STRONG:
                netWorkContext.setStatus(new NetWorkWifiSStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _4G_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWork4GWStatus(netWorkContext));
                break;
            case _WIFI_SIGNAL_WEEK:
                netWorkContext.setStatus(new NetWorkWifiWStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _NO_NET_SIGNAL:
                netWorkContext.setStatus(new NoNetWorkStatus(netWorkContext));
                ProtocolManager.getInstance().updateNetStatus();
                break;
            case _2G_3G_SIGNAL:
                netWorkContext.setStatus(new NetWork2GStatus(netWorkContext));
                break;
        }
    }

    @Override
    public int getProtocolStatus() {
        // Protocol and TCP status are both 2, the value ZNetWork.setStatus checks before forcing a
        // pass through no-network on a switch to strong Wi-Fi.
        return 2;
    }

    @Override
    public int getTcpStatus() {
        return 2;
    }
}
