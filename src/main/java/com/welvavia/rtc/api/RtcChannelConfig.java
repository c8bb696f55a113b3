package com.welvavia.rtc.api;

public class RtcChannelConfig {
    public String userName;
    public boolean mode_1v1 = false;
    /** Bit flags of the channel services to use; see the SERVICE_ constants. */
    public int serviceFlags = SERVICE_MEDIA | SERVICE_MESSAGE;
    public boolean subscribeAudioAll = true;

    public static final int SERVICE_MEDIA = 1;
    public static final int SERVICE_WHITEBOARD = 2;
    public static final int SERVICE_MESSAGE = 4;
}
