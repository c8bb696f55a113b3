/*
 * Holds the RTC engine and acts as its callback, so every engine event arrives at the overrides
 * below. init comes first: getEngine, joinChannel and leaveChannel all go through the engine that
 * RtcEngine.create made there, and IntentConstants.onCreate calls init at startup. Screens add
 * themselves as listeners while in a room and remove themselves after. Only the join confirmation
 * is passed on to them. Leave, user join and leave, and failover are only logged, and the
 * remaining events have no effect.
 */
package com.priroria.libbase.rtc;

import android.content.Context;
import android.util.Log;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.ralnelio.libhttp.been.PanoBean;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineCallback;
import com.welvavia.rtc.api.RtcEngineConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one RTC engine: init creates it for the application, joinChannel joins a room's
 * channel with the token the backend issued for it, and the engine's channel events go to the
 * listeners the room screens add.
 */
public class RtcEngineManager implements RtcEngineCallback {
    private static final String TAG = "RtcEngineManager";
    private static final String APP_ID = "xfly";
    /**
     * Guarded by the synchronized getInstance, so two threads asking at once still share one
     * manager.
     */
    private static RtcEngineManager sInstance;

    /**
     * Copy-on-write, so a listener may remove itself or add another from inside
     * onChannelJoinConfirm; the loop keeps walking the list as it stood when dispatch began.
     */
    private final List<RtcChannelListener> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized RtcEngineManager getInstance() {
        if (sInstance == null) {
            sInstance = new RtcEngineManager();
        }
        return sInstance;
    }

    /** Creates the engine once; a failure is logged and the engine stays absent. */
    public synchronized void init(Context context) {
        // The library keeps the engine as its own instance, so repeated init calls are harmless:
        // only the first creates an engine and registers this manager as its callback.
        if (RtcEngine.getInstance() != null) {
            return;
        }
        RtcEngineConfig config = new RtcEngineConfig();
        // The application context keeps the long-lived engine from holding on to a screen.
        config.context = context.getApplicationContext();
        config.appId = APP_ID;
        config.callback = this;
        try {
            RtcEngine.create(config);
        } catch (Exception e) {
            Log.e(TAG, "create RtcEngine failed", e);
        }
    }

    /** The engine init created, until RtcEngine.destroy(). */
    public RtcEngine getEngine() {
        return RtcEngine.getInstance();
    }

    public void addListener(RtcChannelListener listener) {
        // The contains check keeps a listener added twice from getting each confirmation twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(RtcChannelListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Joins the room's channel as the logged-in user, with the token the backend issued for it;
     * the outcome also comes to onChannelJoinConfirm.
     */
    public Constants.QResult joinChannel(PanoBean bean, String roomId) {
        // The self id serves both as the numeric user id and, as text, as the user name: self id
        // 1024 joins as user 1024 named "1024".
        long userId = YueyunClient.getSelfId();
        RtcChannelConfig config = new RtcChannelConfig();
        config.userName = String.valueOf(userId);
        // Only the token is taken from the bean; the room id names the channel.
        return getEngine().joinChannel(bean.getToken(), roomId, userId, config);
    }

    public Constants.QResult leaveChannel() {
        return getEngine().leaveChannel();
    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        Log.i(TAG, "onChannelJoinConfirm " + result);
        // Each listener gets the same result, in the order the listeners were added.
        for (RtcChannelListener listener : mListeners) {
            listener.onChannelJoinConfirm(result);
        }
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
        // Listeners are not told when the channel is left.
        Log.i(TAG, "onChannelLeaveIndication " + result);
    }

    /**
     * This and the media, whiteboard and device events below have empty bodies: they are received
     * but change nothing.
     */
    @Override
    public void onChannelCountDown(long remain) {
    }

    @Override
    public void onUserJoinIndication(long userId, String userName) {
        Log.i(TAG, "onUserJoinIndication " + userId);
    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        Log.i(TAG, "onUserLeaveIndication " + userId + " " + reason);
    }

    @Override
    public void onUserAudioStart(long userId) {
    }

    @Override
    public void onUserAudioStop(long userId) {
    }

    @Override
    public void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result) {
    }

    @Override
    public void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile) {
    }

    @Override
    public void onUserVideoStop(long userId) {
    }

    @Override
    public void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result) {
    }

    @Override
    public void onUserAudioMute(long userId) {
    }

    @Override
    public void onUserAudioUnmute(long userId) {
    }

    @Override
    public void onUserVideoMute(long userId) {
    }

    @Override
    public void onUserVideoUnmute(long userId) {
    }

    @Override
    public void onUserScreenStart(long userId) {
    }

    @Override
    public void onUserScreenStop(long userId) {
    }

    @Override
    public void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result) {
    }

    @Override
    public void onUserScreenMute(long userId) {
    }

    @Override
    public void onUserScreenUnmute(long userId) {
    }

    @Override
    public void onWhiteboardAvailable() {
    }

    @Override
    public void onWhiteboardUnavailable() {
    }

    @Override
    public void onWhiteboardStart() {
    }

    @Override
    public void onWhiteboardStop() {
    }

    @Override
    public void onFirstAudioDataReceived(long userId) {
    }

    @Override
    public void onFirstVideoDataReceived(long userId) {
    }

    @Override
    public void onFirstScreenDataReceived(long userId) {
    }

    @Override
    public void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType,
                                          Constants.AudioDeviceState deviceState) {
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType,
                                          Constants.VideoDeviceState deviceState) {
    }

    @Override
    public void onChannelFailover(Constants.FailoverState state) {
        // Failover state is only logged; listeners hear nothing of it.
        Log.i(TAG, "onChannelFailover " + state);
    }
}
