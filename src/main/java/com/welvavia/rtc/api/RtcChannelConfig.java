package com.welvavia.rtc.api;

/**
 * Passed to joinChannel; fields left alone keep the values below.
 */
public class RtcChannelConfig {
    /** Shown to the other members; may not hold '/' or '\'. */
    public String userName;
    public boolean mode_1v1 = false;
    public int serviceFlags = 0;
    public boolean subscribeAudioAll = true;
}
