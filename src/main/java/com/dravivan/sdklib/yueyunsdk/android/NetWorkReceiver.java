/*
 * Reacts to connectivity and Wi-Fi state broadcasts by refreshing the protocol layer's network
 * status and, when needed, asking for auto-login. Both broadcast branches end in the same private
 * handler. The Wi-Fi branch calls it for every detailed state and only adds logging on CONNECTED.
 */
package com.dravivan.sdklib.yueyunsdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class NetWorkReceiver extends BroadcastReceiver {

    /**
     * Nothing happens unless the protocol is initialised and a user is logged in. The net status
     * is updated before the connection flags are read.
     */
    private void onNetworkStateChanged(Context context) {
        if (ProtocolManager.isProtocolInited() && ProtocolManager.isLoggedIn(context)) {
            ProtocolManager.getInstance().updateNetStatus();

            // The condition is false only when the manager reports both connected and connecting;
            // in every other case it goes on to the availability check.
            if (!ProtocolManager.getInstance().isConnected() || !ProtocolManager.getInstance().isConnecting()) {
                //重连
                if (NetworkStateMonitor.getInstance().isNetworkAvailable()) {
                    YLog.protocolLog("reqAutoLogin");
                    YueyunClient.getAuthService().reqAutoLogin(null);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.endsWith(intent.getAction())) {
            // 网络变化的 intent 中会带 noConnectivity 这个字段
            boolean isNoNetwork = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            YLog.protocolLog("NetTypeWithLevel:" + NetworkStateMonitor.getInstance().getSignalLevel() + " isNoNetwork:" + isNoNetwork);

            onNetworkStateChanged(context);

        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
            YLog.protocolLog("YueyunReceiver detailedState:" + detailedState);

            // Every branch ends in the same handler, so adding a state-specific case changes only
            // what is logged unless the call itself is changed.
            switch (detailedState) {
                case CONNECTED:
                    YLog.protocolLog("getNetType:" + NetworkStateMonitor.getInstance().getNetType() + " NetTypeWithLevel:" + NetworkStateMonitor.getInstance().getSignalLevel());

                    onNetworkStateChanged(context);
                    break;
                case DISCONNECTED:
                    onNetworkStateChanged(context);
                    break;
                default:
                    onNetworkStateChanged(context);
                    break;
            }
        }
    }
}
