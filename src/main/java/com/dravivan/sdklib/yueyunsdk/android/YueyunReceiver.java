/*
 * Handles three kinds of broadcast: connectivity changes, Wi-Fi state changes, and start-up events
 * (boot completed or the custom run action). Network broadcasts refresh the protocol status and
 * may trigger auto-login, as in the separate network receiver. Start-up broadcasts re-initialise
 * the client from versions and a debug flag saved in preferences. This only happens when the user
 * is logged in but the protocol is not yet initialised.
 */
package com.dravivan.sdklib.yueyunsdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class YueyunReceiver extends BroadcastReceiver {

    /**
     * Both start-up actions are matched with equals against the incoming action.
     */
    public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    public static final String ACTION_YUEYUN_RUN = "com.dravivan.action.YUEYUN_RUN";

    /**
     * Runs only with the protocol initialised and a user logged in. Auto-login is requested unless
     * the manager reports both connected and connecting, and only when a network is available.
     */
    private void onNetworkStateChanged(Context context) {
        if (ProtocolManager.isProtocolInited() && ProtocolManager.isLoggedIn(context)) {
            ProtocolManager.getInstance().updateNetStatus();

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
        // Every intent is logged before dispatch, including ones that match no branch.
        YLog.protocolLog("==YueyunReceiver onReceive:"+intent.toString());

        if (ConnectivityManager.CONNECTIVITY_ACTION.endsWith(intent.getAction())) {
            // 网络变化的 intent 中会带 noConnectivity 这个字段
            boolean isNoNetwork = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            YLog.protocolLog("NetTypeWithLevel:" + NetworkStateMonitor.getInstance().getSignalLevel() + " isNoNetwork:" + isNoNetwork);

            onNetworkStateChanged(context);

        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
            YLog.protocolLog("YueyunReceiver detailedState:" + detailedState);

            // All detailed states lead to the same handler; CONNECTED only adds a log of net type
            // and signal level.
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
        }  else if (ACTION_BOOT_COMPLETED.equals(intent.getAction()) || ACTION_YUEYUN_RUN.equals(intent.getAction())) {
            //启动事件
            if (YueyunClient.isLoginStatus(context) && !ProtocolManager.isProtocolInited()) {
                YLog.protocolLog("receiver init YueyunClient");

                //从SharedPreferences中读取保存的版本信息
                String mainVersion = ProtocolManager.getPreferences().getString("SHARE_KEY_MAINVERSION","");
                String subVersion = ProtocolManager.getPreferences().getString("SHARE_KEY_SUBVERSION","");

                // The debug flag falls back to false when it was never saved.
                boolean isDebug = ProtocolManager.getPreferences().getBoolean("SHARE_KEY_DEBUG",false);

                if (!TextUtils.isEmpty(mainVersion) && !TextUtils.isEmpty(subVersion)) {
                    YueyunClient.init(context,mainVersion,subVersion,isDebug);
                }

            }
        }
    }
}
