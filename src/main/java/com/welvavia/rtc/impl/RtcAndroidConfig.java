/*
 * Holds the Android-side settings the native engine reads at setup through its @CalledByNative
 * getters: the context, the shared EGL context, codec factories, audio scenario and
 * echo-cancellation type, docshow settings and a unique id. Most setters are package-private and
 * are filled in by engine code; context, hardware acceleration and H.264 high profile can be set
 * publicly.
 */
package com.welvavia.rtc.impl;

import android.content.Context;

import com.welvavia.rtc.api.Constants;

import video.pano.EglBase;
import video.pano.VideoDecoderFactory;
import video.pano.VideoEncoderFactory;
import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

public class RtcAndroidConfig {
    private Context context;
    private EglBase.Context eglSharedContext;
    /**
     * Default values: hardware codec acceleration off, audio scenario 0, echo cancellation set to
     * the Default type's value, and H.264 high profile on.
     */
    private boolean videoCodecHwAcceleration = false;
    private VideoEncoderFactory encoderFactory;
    private VideoDecoderFactory decoderFactory;
    private int audioScenario = 0;
    private int audioAecType = Constants.AudioAecType.Default.getValue();
    private DocshowSettings docshow;
    private String uniqueId;
    private boolean enableH264HighProfile = true;

    @CalledByNative
    @Keep
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @CalledByNative
    @Keep
    public EglBase.Context getEglSharedContext() {
        return eglSharedContext;
    }

    void setEglSharedContext(EglBase.Context eglSharedContext) {
        this.eglSharedContext = eglSharedContext;
    }

    @CalledByNative
    @Keep
    public boolean isVideoCodecHwAcceleration() {
        return videoCodecHwAcceleration;
    }

    public void setVideoCodecHwAcceleration(boolean videoCodecHwAcceleration) {
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
    }

    @CalledByNative
    @Keep
    public VideoEncoderFactory getEncoderFactory() {
        return encoderFactory;
    }

    void setEncoderFactory(VideoEncoderFactory encoderFactory) {
        this.encoderFactory = encoderFactory;
    }

    @CalledByNative
    @Keep
    public VideoDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    void setDecoderFactory(VideoDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    @CalledByNative
    @Keep
    public int getAudioScenario() {
        return audioScenario;
    }
    void setAudioScenario(int scenario) {
        this.audioScenario = scenario;
    }

    @CalledByNative
    @Keep
    public int getAudioAecType() {
        return audioAecType;
    }

    void setAudioAecType(int aecType) {
        audioAecType = aecType;
    }

    @CalledByNative
    @Keep
    public String getUniqueID() {
        return uniqueId;
    }

    void setUniqueID(String id) {
        uniqueId = id;
    }

    void setDocshowSettings(DocshowSettings settings) {
        docshow = settings;
    }

    @CalledByNative
    @Keep
    public DocshowSettings getDocshowSettings() {
        return docshow;
    }

    /**
     * Unlike the other getters, this one is package-private and not exposed to native code.
     */
    boolean isEnableH264HighProfile() {
        return enableH264HighProfile;
    }

    public void setEnableH264HighProfile(boolean enabledH264HighProfile) {
        this.enableH264HighProfile = enabledH264HighProfile;
    }
}
