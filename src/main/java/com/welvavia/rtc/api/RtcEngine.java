/*
 * Holds a single engine in a static field guarded by the class lock: create fills it only when
 * empty, getInstance reads it, and destroy empties it so a later create starts over. The rest is
 * the abstract surface a concrete engine provides, from joining and leaving a channel through
 * audio, video, screen, whiteboard and annotation control to feedback, dumps and options.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.impl.RtcEngineImpl;

/**
 * The RTC engine: one per process. create() loads the native library, builds the engine and
 * initialises it with the config; destroy() tears it down.
 */
public abstract class RtcEngine {
    /**
     * Null until create succeeds and again after destroy; read and written only inside the
     * synchronized static methods.
     */
    private static RtcEngine sInstance;

    /** What sendFeedback sends. */
    public static class FeedbackInfo {
        public Constants.FeedbackType type = Constants.FeedbackType.General;
        public String productName;
        public String description;
        public String contact;
        public String extraInfo;
        public boolean uploadLogs;
    }

    /**
     * Returns the engine already made when there is one. Throws when the native library can't be
     * loaded or the engine refuses the config.
     */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        // The config matters only on the first call: once an engine is stored, later calls return
        // it and ignore the config passed.
        if (sInstance == null) {
            // On a load failure nothing is stored, so a later create tries to load again.
            if (!RtcEngineImpl.initNativeLibs()) {
                throw new IllegalStateException("native library panortc not loaded");
            }
            RtcEngineImpl engine = new RtcEngineImpl(config);
            Constants.QResult ret = engine.initialize(config);
            if (ret != Constants.QResult.OK) {
                // The half-built engine is torn down before throwing and sInstance stays null, so
                // create can be retried; the message names the QResult.
                engine.doDestroy();
                throw new IllegalStateException("RtcEngine.initialize: " + ret);
            }
            // Stored only after initialize returned OK, so getInstance never hands out an engine
            // that failed to start.
            sInstance = engine;
        }
        return sInstance;
    }

    /**
     * Returns null before the first successful create and after destroy; it never builds an
     * engine.
     */
    public static synchronized RtcEngine getInstance() {
        return sInstance;
    }

    /**
     * A second call finds sInstance null and does nothing.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            ((RtcEngineImpl) sInstance).doDestroy();
            // Cleared after teardown, so the next create loads and initialises a new engine.
            sInstance = null;
        }
    }

    /**
     * create calls this once with the same config the constructor received; any result but OK
     * makes create destroy the engine and throw.
     */
    public abstract Constants.QResult initialize(RtcEngineConfig config);

    public abstract long getNativeHandle();

    public abstract RtcAudioDeviceManager getAudioDeviceManager();

    public abstract RtcAudioMixingMgr getAudioMixingMgr();

    public abstract RtcNetworkManager getNetworkManager();

    public abstract RtcExternalAudioRecorder getExternalAudioRecorder();

    public abstract RtcExternalAudioPlayer getExternalAudioPlayer();

    public abstract String getSdkVersion();

    public abstract RtcVideoStreamManager getVideoStreamManager();

    public abstract RtcVideoDeviceManager getVideoDeviceManager();

    public abstract RtcWhiteboard getWhiteboard();

    public abstract RtcWhiteboard getWhiteboardById(String whiteboardId);

    public abstract Constants.QResult switchWhiteboard(String whiteboardId);

    public abstract PanoAnnotationManager getAnnotationMgr();

    /**
     * RtcChannelConfig carries the user name and the other options for this join.
     */
    public abstract Constants.QResult joinChannel(String token, String channelId, long userId, RtcChannelConfig config);

    public abstract Constants.QResult leaveChannel();

    public abstract Constants.QResult startAudio();

    public abstract Constants.QResult stopAudio();

    public abstract Constants.QResult muteAudio();

    public abstract Constants.QResult unmuteAudio();

    public abstract Constants.QResult muteVideo();

    public abstract Constants.QResult unmuteVideo();

    public abstract RtcMessageService getMessageService();

    public abstract Constants.QResult subscribeAudio(long userId);

    public abstract Constants.QResult unsubscribeAudio(long userId);

    public abstract boolean isLoudspeakerOn();

    public abstract Constants.QResult setLoudspeakerStatus(boolean enabled);

    public abstract int getPlayoutDeviceVolume();

    public abstract Constants.QResult setPlayoutDeviceVolume(int volume);

    public abstract int getPlayoutLevel();

    public abstract int getRecordDeviceVolume();

    public abstract Constants.QResult setRecordDeviceVolume(int volume);

    public abstract int getRecordingLevel();

    public abstract Constants.QResult setAudioIndication(RtcAudioIndication is);

    public abstract Constants.QResult setMicrophoneMuteStatus(boolean muted);

    public abstract Constants.QResult setAudioReverb(Constants.AudioReverbMode reverb);

    public abstract Constants.QResult setAudioEqualization(Constants.AudioEqualizationMode eq);

    public abstract Constants.QResult enableUploadAudioDump(boolean enabled);

    public abstract Constants.QResult setAudioEarMonitoring(boolean enabled);

    public abstract Constants.QResult unsubscribeVideo(long userId);

    public abstract Constants.QResult setRemoteVideoRender(long userId, IVideoRender render);

    public abstract Constants.QResult setLocalVideoRender(IVideoRender render);

    public abstract Constants.QResult setVideoFrameRate(Constants.VideoFrameRateType frt);

    /**
     * The two startVideo forms order their arguments differently: the camera flag comes first with
     * an RtcVideoConfig, which adds source mirroring, and last with a bare profile.
     */
    public abstract Constants.QResult startVideo(boolean frontCamera, RtcVideoConfig config);

    public abstract Constants.QResult startVideo(Constants.VideoProfileType config, boolean frontCamera);

    public abstract Constants.QResult stopVideo();

    public abstract Constants.QResult subscribeVideo(long userId, Constants.VideoProfileType config);

    public abstract Constants.QResult switchCamera();

    public abstract Constants.QResult setFaceBeautify(boolean enabled);

    public abstract Constants.QResult setFaceBeautifyIntensity(float intensity);

    public abstract Constants.QResult startPreview(Constants.VideoProfileType config, boolean frontCamera);

    public abstract Constants.QResult stopPreview();

    public abstract Constants.QResult startScreen();

    public abstract Constants.QResult stopScreen();

    public abstract Constants.QResult subscribeScreen(long userId);

    public abstract Constants.QResult unsubscribeScreen(long userId);

    public abstract Constants.QResult setRemoteScreenRender(long userId, IVideoRender render);

    public abstract Constants.QResult startAudioDump(long secs);

    public abstract Constants.QResult stopAudioDump();

    public abstract Constants.QResult enableUploadDebugLogs(boolean enabled);

    public abstract Constants.QResult sendFeedback(FeedbackInfo info);

    public abstract Constants.DeviceRating queryDeviceRating();

    public abstract Constants.QResult setMediaStatsObserver(RtcMediaStatsObserver obs);

    public abstract Constants.QResult snapshotVideo(String filename, long userId, RtcSnapshotVideoOption option);

    public abstract Constants.QResult setParameters(String params);

    /**
     * processor and config are plain Objects, so nothing checks their classes at compile time;
     * setOption takes its option the same way.
     */
    public abstract Constants.QResult setMediaProcessor(Constants.MediaProcessorType type, Object processor, Object config);

    public abstract Constants.QResult setOption(Constants.PanoOptionType type, Object option);
}
