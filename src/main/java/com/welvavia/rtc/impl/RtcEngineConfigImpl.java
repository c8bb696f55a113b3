package com.welvavia.rtc.impl;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

/** The engine settings handed to the native initRtcEngine; the native side reads them through the getters. */
@Keep
class RtcEngineConfigImpl {

    public enum RTCAudioAecType {
        kAudioAecDefault(0), kAudioAecOff(1), kAudioAecBuiltIn(2), kAudioAecSoftware(3);

        private final int value;

        RTCAudioAecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCAudioSoftwareAecType {
        kAudioSoftwareAecDefault(0), kAudioSoftwareAecLow(1), kAudioSoftwareAecHigh(2);

        private final int value;

        RTCAudioSoftwareAecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCAudioAgcType {
        kAudioAgcDefault(0), kAudioAgcOff(1), kAudioAgcOn(2);

        private final int value;

        RTCAudioAgcType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCAudioNsType {
        kAudioNsDefault(0), kAudioNsOff(1), kAudioNsOn(2);

        private final int value;

        RTCAudioNsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCAudioNsLevel {
        kAudioNsLvlDefault(0), kAudioNsLvlLow(1), kAudioNsLvlHigh(2);

        private final int value;

        RTCAudioNsLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCAudioLayer {
        kPlatformDefaultAudio(0), kAndroidJavaAudio(1), kAndroidOpenSLESAudio(2);

        private final int value;

        RTCAudioLayer(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String appId;
    private String serverURI;
    private boolean videoHWEncode;
    private boolean videoHWDecode;
    private int audioAecType;
    private int audioScenario;

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setServerURI(String serverURI) {
        this.serverURI = serverURI;
    }

    void setVideoHWEncode(boolean enabled) {
        this.videoHWEncode = enabled;
    }

    void setVideoHWDecode(boolean enabled) {
        this.videoHWDecode = enabled;
    }

    void setAudioAecType(int type) {
        this.audioAecType = type;
    }

    void setAudioScenario(int scenario) {
        this.audioScenario = scenario;
    }

    @CalledByNative
    public String getAppId() {
        return appId;
    }

    @CalledByNative
    public String getServerURI() {
        return serverURI;
    }

    @CalledByNative
    public boolean getVideoHWEncode() {
        return videoHWEncode;
    }

    @CalledByNative
    public boolean getVideoHWDecode() {
        return videoHWDecode;
    }

    @CalledByNative
    public int getAudioAecType() {
        return audioAecType;
    }

    @CalledByNative
    public int getAudioScenario() {
        return audioScenario;
    }
}
