/*
 * Lists the events of the callback type RtcEngineConfig carries, covering channel state, remote
 * users' audio, video and screen streams, whiteboard state, first data, devices and failover,
 * followed by optional ones for render and start results, active speakers, network quality,
 * snapshots and capture state.
 */
package com.welvavia.rtc.api;

/** The engine's events, on the thread the native side calls from. The ones with a body may be left out. */
public interface RtcEngineCallback {
    /**
     * The methods from here through onChannelFailover have no default body, so every
     * implementation must write each one, even if empty.
     */
    void onChannelJoinConfirm(Constants.QResult result);

    void onChannelLeaveIndication(Constants.QResult result);

    void onChannelCountDown(long remain);

    /**
     * The join event carries the user's name; the leave event only the id and a
     * Constants.UserLeaveReason.
     */
    void onUserJoinIndication(long userId, String userName);

    void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason);

    void onUserAudioStart(long userId);

    void onUserAudioStop(long userId);

    /**
     * Audio, video and screen each report a subscription outcome as a
     * Constants.MediaSubscribeResult beside the user id.
     */
    void onUserAudioSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserVideoStart(long userId, Constants.VideoProfileType maxProfile);

    void onUserVideoStop(long userId);

    void onUserVideoSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserAudioMute(long userId);

    void onUserAudioUnmute(long userId);

    void onUserVideoMute(long userId);

    void onUserVideoUnmute(long userId);

    void onUserScreenStart(long userId);

    void onUserScreenStop(long userId);

    void onUserScreenSubscribe(long userId, Constants.MediaSubscribeResult result);

    void onUserScreenMute(long userId);

    void onUserScreenUnmute(long userId);

    void onWhiteboardAvailable();

    void onWhiteboardUnavailable();

    void onWhiteboardStart();

    void onWhiteboardStop();

    void onFirstAudioDataReceived(long userId);

    void onFirstVideoDataReceived(long userId);

    void onFirstScreenDataReceived(long userId);

    void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState);

    void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState);

    void onChannelFailover(Constants.FailoverState state);

    /**
     * An overload distinct from the argument-less onWhiteboardStart above: overriding one does not
     * cover the other, and the same holds for onWhiteboardStop.
     */
    default void onWhiteboardStart(String sessionId) {
    }

    default void onWhiteboardStop(String sessionId) {
    }

    default void onFirstVideoFrameRendered(long userId) {
    }

    default void onFirstScreenFrameRendered(long userId) {
    }

    default void onAudioStartResult(Constants.QResult result) {
    }

    default void onVideoStartResult(Constants.QResult result) {
    }

    default void onScreenStartResult(Constants.QResult result) {
    }

    default void onActiveSpeakerListUpdated(long[] activeSpeakers) {
    }

    default void onNetworkQuality(long uid, Constants.QualityRating rating) {
    }

    default void onVideoSnapshotCompleted(boolean succeeded, long uid, String jpegFilePath) {
    }

    default void onVideoCaptureStateChanged(String deviceId, Constants.VideoCaptureState state) {
    }
}
