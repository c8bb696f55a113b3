/*
 * Tracks screen-on, screen-off and unlock broadcasts and passes each to one optional
 * ScreenListener. init takes the SdkCore application context, so it must follow SdkCore.init, and
 * it registers one receiver for the three actions. unregisterScreenReceiver drops the listener and
 * unregisters that receiver. On screen-on the receiver also sends a heartbeat on a pool thread,
 * under the same conditions HeartbeatManager uses, and restarts the core service if it is stopped
 * while a login exists.
 */
package com.dravivan.sdklib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.widget.Toast;

import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.utils.ServiceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.ThreadPoolManager;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class ScreenManager {

    private ScreenReceiver screenReceiver;

    /**
     * Only one listener is held, and setListener replaces any earlier one. While it is null,
     * events are still handled internally but not forwarded.
     */
    private ScreenListener listener;
    private Context context;

    public static ScreenManager getInstance() {
        return InstanceHelper.instance;
    }

    private ScreenManager() {

    }

    /**
     * Reports the current power state rather than a broadcast: PowerManager.isScreenOn chooses
     * between onScreenOn and onScreenOff. It reads context, so init must have run first.
     */
    private void dispatchPowerState() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isScreenOn()) {//亮屏
            if (null != listener) {
                listener.onScreenOn();
            }
        } else {
            if (null != listener) {
                listener.onScreenOff();
            }
        }
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * screen状态广播接收者
     */
    private class ScreenReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            YLog.d("trace","methodName:onReceive ,param[context:" + context + ",intent:" + intent + "]");
            // Stored in a field, so it holds the most recent action. Actions other than the three
            // registered fall through every branch and only the trace lines are logged.
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                YLog.protocolLog("SCREEN_ON");
                if (ProtocolManager.isProtocolInited() && YueyunClient.isLoginStatus(context)) {
                    if (NetworkStateMonitor.getInstance().isNetworkAvailable()) {
                        if (YueyunClient.getProtocolStatus() == 1025) {
                            // The heartbeat is handed to the fixed thread pool, so the send does
                            // not run on the receiver's thread. For a receiver registered without
                            // a handler, that thread is the main thread.
                            ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {
                                @Override
                                public void run() {
                                    YLog.d("trace","mid=0x screen open receiver send");
                                    AuthProvider.getServiceShare().sendHeartbeat();
                                }
                            });
                        }
                    }
                }
                boolean isCoreServiceWork = ServiceHelper.isCoreServiceRunning(context);
                YLog.d("ScreenBroadcastManager onReceive() isCoreServiceWork:" + isCoreServiceWork);
                // The service is restarted only while a login exists, so screen-on with no
                // logged-in user does not bring it back. The toast is shown only in debug builds.
                if (!isCoreServiceWork && YueyunClient.isLoginStatus(context)) {
                    ServiceHelper.startCoreService(context);
                    if (YueyunConfigs.IS_DEBUG) {
                        Toast.makeText(context, "CoreService start", Toast.LENGTH_SHORT).show();
                        YLog.d("onStartJob() -- CoreService start");
                    }
                }

                // The listener is told after the heartbeat and service steps, and it fires even
                // when both of those were skipped.
                if (null != listener) {
                    listener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                YLog.protocolLog("SCREEN_OFF");
                if (null != listener) {
                    listener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                YLog.protocolLog("USER_PRESENT");
                if (null != listener) {
                    listener.onUserPresent();
                }
            }

            YLog.d("trace","methodName:onReceive end");
        }

    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        context.registerReceiver(screenReceiver, intentFilter);
    }

    public void unregisterScreenReceiver() {
        // The listener is cleared first so no further callbacks reach it, then the receiver
        // created in init is unregistered.
        clearListener();
        context.unregisterReceiver(screenReceiver);
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public void init() {
        this.context = SdkCore.getAppContext();
        screenReceiver = new ScreenReceiver();
        registerScreenReceiver();
    }

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private static class InstanceHelper {
        private static final ScreenManager instance = new ScreenManager();
    }
}
