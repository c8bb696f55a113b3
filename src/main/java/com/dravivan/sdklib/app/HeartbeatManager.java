/*
 * Sends a heartbeat through the auth service each time the alarm broadcast with action
 * com.dravivan.action.ACTION_ALARM arrives, provided the protocol is initialised, the user is
 * logged in, the network is up and the protocol status equals 1025. start registers a new receiver
 * on the SdkCore application context, so SdkCore.init must run first. stop unregisters that same
 * receiver.
 */
package com.dravivan.sdklib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class HeartbeatManager {

    private HeartbeatReceiver receiver;

    public static HeartbeatManager getInstance() {
        return InstanceHelper.instance;
    }

    private HeartbeatManager() {

    }

    public void start() {
        YLog.protocolLog("HeartbeatManager :init");
        receiver = new HeartbeatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravivan.action.ACTION_ALARM");
        SdkCore.getAppContext().registerReceiver(receiver, intentFilter);
    }

    public void stop() {
        YLog.protocolLog("HeartbeatManager :release");
        SdkCore.getAppContext().unregisterReceiver(receiver);
    }

    private class HeartbeatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            YLog.d("HeartbeatManager", "protocolStatus:" + YueyunClient.getProtocolStatus());
            // If any check fails, this tick is silently skipped and nothing is queued for retry.
            // The next alarm broadcast runs all the checks again.
            if (ProtocolManager.isProtocolInited() && YueyunClient.isLoginStatus(context)) {
                if (NetworkStateMonitor.getInstance().isNetworkAvailable()) {
                    if (YueyunClient.getProtocolStatus() == 1025) {
                        AuthProvider.getServiceShare().sendHeartbeat();
                    }
                }
            }
        }
    }

    private static class InstanceHelper {
        private static final HeartbeatManager instance = new HeartbeatManager();
    }
}
