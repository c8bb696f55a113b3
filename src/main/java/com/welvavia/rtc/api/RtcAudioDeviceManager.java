/*
 * Declares device-level audio controls: reading recording and playout levels and the two device
 * volumes, and setting the volumes, loudspeaker, playout device and microphone mute, each setter
 * answering with a Constants.QResult.
 */
package com.welvavia.rtc.api;

public interface RtcAudioDeviceManager {
    int getRecordingLevel();

    int getPlayoutLevel();

    boolean isLoudspeakerOn();

    Constants.QResult setLoudspeakerStatus(boolean enableSpeaker);

    Constants.QResult enablePlayoutDeviceSelection(boolean enable);

    Constants.QResult setPlayoutDevice(Constants.AudioDevice audioDevice);

    int getPlayoutDeviceVolume();

    int getRecordDeviceVolume();

    Constants.QResult setPlayoutDeviceVolume(int volume);

    Constants.QResult setRecordDeviceVolume(int volume);

    Constants.QResult setMicrophoneMuteStatus(boolean mute);
}
