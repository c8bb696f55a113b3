package com.welvavia.rtc.impl;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

/** The join settings handed to the native joinChannel; the native side reads them through the getters. */
@Keep
class RtcChannelConfigImpl {
    private String token;
    private String userName;
    private boolean mode_1v1;
    private int serviceFlags;
    private boolean subscribeAudioAll;

    void setToken(String token) {
        this.token = token;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    void setMode_1v1(boolean mode_1v1) {
        this.mode_1v1 = mode_1v1;
    }

    void setServiceFlags(int serviceFlags) {
        this.serviceFlags = serviceFlags;
    }

    void setSubscribeAudioAll(boolean subscribeAudioAll) {
        this.subscribeAudioAll = subscribeAudioAll;
    }

    @CalledByNative
    public String getToken() {
        return token;
    }

    @CalledByNative
    public String getUserName() {
        return userName;
    }

    @CalledByNative
    public boolean getMode_1v1() {
        return mode_1v1;
    }

    @CalledByNative
    public int getServiceFlags() {
        return serviceFlags;
    }

    @CalledByNative
    public boolean getSubscribeAudioAll() {
        return subscribeAudioAll;
    }
}
