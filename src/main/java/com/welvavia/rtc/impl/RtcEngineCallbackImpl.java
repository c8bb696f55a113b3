package com.welvavia.rtc.impl;

/** What the native engine calls back, with its raw codes; RtcEngineImpl turns them into the API's types. */
interface RtcEngineCallbackImpl {
    void onChannelJoinConfirm(int i);

    void onChannelCountDown(long remainSeconds);

    void onChannelLeaveIndication(int i);

    void onVideoStartResult(int i);

    void onScreenStartResult(int i);

    void onAudioStartResult(int i);

    void onFirstVideoDataReceived(long userId);

    void onFirstVideoFrameRendered(long userId);

    void onFirstScreenDataReceived(long userId);

    void onFirstScreenFrameRendered(long userId);

    void onFirstAudioDataReceived(long userId);

    void onAudioDeviceStateChanged(String deviceId, int type, int state);

    void onVideoDeviceStateChanged(String deviceId, int type, int state);

    void onVideoCaptureStateChanged(String deviceId, int state);

    void onWhiteboardAvailable();

    void onWhiteboardUnavailable();

    void onWhiteboardStart(String wbId);

    void onWhiteboardStop();

    void onWhiteboardStop(String wbId);

    void onUserJoinIndication(long userId, String roomId);

    void onUserLeaveIndication(long userId, int reason);

    void onUserVideoStart(long userId, int type);

    void onUserVideoStop(long userId);

    void onUserAudioStart(long userId);

    void onUserAudioStop(long userId);

    void onUserAudioMute(long userId);

    void onUserAudioUnmute(long userId);

    void onUserVideoMute(long userId);

    void onUserVideoUnmute(long userId);

    void onNetworkQuality(long userId, int quality);

    void onChannelFailover(int state);

    void onUserScreenStart(long userId);

    void onUserScreenStop(long userId);

    void onUserScreenMute(long userId);

    void onUserScreenUnmute(long userId);

    void onUserVideoSubscribe(long userId, int result);

    void onUserScreenSubscribe(long userId, int result);

    void onUserAudioSubscribe(long userId, int result);

    void onAudioMixingStateChanged(long taskId, int state);

    void onProcessDocshowSettings(String content);

    void onMessage(long userId, byte[] message);

    void onVideoSnapshotCompleted(boolean succeed, long userId, String filename);

    void onWhiteboardStart();

    void onActiveSpeakerListUpdated(long[] active_list);
}
