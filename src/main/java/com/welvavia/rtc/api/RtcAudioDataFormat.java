package com.welvavia.rtc.api;

/** The format of external audio data; the native side fills it in. */
public class RtcAudioDataFormat {
}
