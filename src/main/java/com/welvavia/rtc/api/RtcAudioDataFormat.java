package com.welvavia.rtc.api;

public class RtcAudioDataFormat {
    public int sampleRate = 48000;
    public int channels = 1;
}
