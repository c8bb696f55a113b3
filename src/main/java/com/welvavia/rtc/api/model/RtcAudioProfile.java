/*
 * Public audio profile settings; a new instance asks for 48K sample rate, mono and the default
 * profile quality.
 */
package com.welvavia.rtc.api.model;

import com.welvavia.rtc.api.Constants;

public class RtcAudioProfile {
    public Constants.AudioSampleRate sampleRate = Constants.AudioSampleRate.Rate48K;
    public Constants.AudioChannel channel = Constants.AudioChannel.Mono;
    public Constants.AudioProfileQuality profileQuality = Constants.AudioProfileQuality.Default;
}
