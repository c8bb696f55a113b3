/*
 * Keeps the SDK's background work alive inside a bound service. On creation it briefly enters and
 * then leaves the foreground, requests auto-login if the network is up, and starts screen tracking
 * and the heartbeat. On destruction it unregisters the screen receiver and stops the heartbeat.
 * Callers that bind get the service instance itself through the local binder.
 */
package com.dravivan.sdklib.yueyunsdk.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.dravivan.sdklib.app.HeartbeatManager;
import com.dravivan.sdklib.app.ScreenManager;
import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

public class CoreService extends Service {
    private static final String TAG = CoreService.class.getSimpleName();

    public static final String CHANNEL_ID_STRING = "notifycore";

    /**
     * The binder hands back the outer instance directly, so binding callers can call its methods,
     * but only from the same process.
     */
    private CoreServiceBinder binder = new CoreServiceBinder();

    public class CoreServiceBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YLog.protocolLog("CoreService onCreate()");
        // From Android O a notification must belong to a channel, so the silent, non-vibrating
        // channel is created before the notification that uses it is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, "示例应用", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(false); //是否允许震动
            mChannel.setVibrationPattern(new long[]{0});//设置震动模式
            mChannel.setSound(null, null);//设置消息声音
            mManager.createNotificationChannel(mChannel);
            // Entering the foreground and then calling stopForeground(true) right away drops the
            // service back and removes the notification; both branches use notification id 1.
            startForeground(1, new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build());
            stopForeground(true);
        } else {
            startForeground(1, new Notification());
            stopForeground(true);
        }

        // Auto-login is only attempted with a network; the null callback means its result is not
        // reported here.
        if(NetworkStateMonitor.getInstance().isNetworkAvailable()) {
            YueyunClient.getAuthService().reqAutoLogin(null);
        }
        ScreenManager.getInstance().init();
        // Screen tracking and the heartbeat are started here and stopped in onDestroy, so both
        // live exactly as long as the service.
        HeartbeatManager.getInstance().start();

    }

    @Override
    public void onDestroy() {
        YLog.d(TAG, "CoreService onDestroy");
        ScreenManager.getInstance().unregisterScreenReceiver();
        HeartbeatManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        YLog.protocolLog("CoreService onStartCommand()");
        // No extra handling: the start mode is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }
}
