/*
 * Hosts lesson audio playback in an Android service. Creating it initialises the shared
 * MusicPlayer and attaches the notifier, a start command carrying ACTION_STOP stops playback and
 * cancels the notification, and bound clients reach the service instance through its binder.
 */
package com.ralnelio.libmedia.musicplay;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class LessonPlayService extends Service {
    private static final String TAG = "LessonPlayService";

    public static final String SERVICE_NAME = "LessonPlayService";

    /**
     * Starts the service if needed and hands action to onStartCommand; the first start also runs
     * onCreate, which MusicPlayer needs before it can be used.
     */
    public static void start(Context context, String action) {
        final Intent intent = new Intent(context, LessonPlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public class LessonPlayBinder extends Binder {
        public LessonPlayService getService() {
            return LessonPlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LessonPlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: " + LessonPlayService.class.getSimpleName());
        MusicPlayer.getInstance().init(this);
        MusicNotifier.getInstance().attachService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case PlayActions.ACTION_STOP:
                    stopPlayback();
                    break;
            }
        }
        // Not sticky: if the system kills the service, it is not recreated until it is started
        // again.
        return START_NOT_STICKY;
    }

    private void stopPlayback() {
        MusicPlayer.getInstance().stop();
        MusicNotifier.getInstance().cancelNotification();
    }
}
