/*
 * Splits audio control between two back ends. Levels, volumes, mute and the device test go to
 * native code through the engine handle and return QResult codes. Speaker, earpiece and route
 * selection go to a Java AudioDeviceManager created from the application context. Route selection
 * uses int device codes, where 0 is speakerphone, 1 is wired headset, 2 is earpiece and 3 is
 * Bluetooth, as mapped in setPlayoutDevice. start must run before routing events are delivered,
 * and stop or releaseDeviceManager ends it.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants.AudioDevice;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.RtcAudioDeviceManager;

import java.util.Set;

import video.pano.rtc.audio.AudioDeviceManager;
import video.pano.rtc.impl.GlobalRef;

public class RtcAudioDeviceMgrImpl implements RtcAudioDeviceManager {
    private final static String TAG = "[pano]";
    private final long mNativeHandle;
    private final AudioDeviceManager mDeviceMgr;
    RtcAudioDeviceMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
        mDeviceMgr = AudioDeviceManager.create(GlobalRef.applicationContext);
    }

    @Override
    public int getRecordingLevel() {
        return getRecordingLevel(mNativeHandle);
    }

    @Override
    public int getPlayoutLevel() {
        return getPlayoutLevel(mNativeHandle);
    }

    @Override
    public boolean isLoudspeakerOn() {
        // The loudspeaker counts as on only when the selected device code is 0, the speakerphone.
        return mDeviceMgr.getSelectedAudioDevice() == 0;
    }

    @Override
    public QResult setLoudspeakerStatus(boolean enableSpeaker) {
        // Turning the speaker off sets the default to code 2, the earpiece, and not to a headset.
        mDeviceMgr.setDefaultAudioDevice(enableSpeaker ? 0 : 2);
        return QResult.OK;
    }

    @Override
    public QResult enablePlayoutDeviceSelection(boolean enable) {
        mDeviceMgr.enableAudioDeviceSelection(enable);
        return QResult.OK;
    }

    @Override
    public QResult setPlayoutDevice(AudioDevice audioDevice) {
        // An AudioDevice value not listed in the switch leaves -1, and that is passed on as is.
        int deviceType = -1;
        switch (audioDevice) {
            case Speakerphone:
                deviceType = 0;
                break;
            case WiredHeadset:
                deviceType = 1;
                break;
            case Earpiece:
                deviceType = 2;
                break;
            case Bluetooth:
                deviceType = 3;
                break;
        }
        mDeviceMgr.selectAudioDevice(deviceType);
        return QResult.OK;
    }

    @Override
    public int getPlayoutDeviceVolume() {
        return getPlayoutDeviceVolume(mNativeHandle);
    }

    @Override
    public int getRecordDeviceVolume() {
        return getRecordDeviceVolume(mNativeHandle);
    }

    @Override
    public QResult setPlayoutDeviceVolume(int volume) {
        return QResult.valueOf(setPlayoutDeviceVolume(mNativeHandle, volume));
    }

    @Override
    public QResult setRecordDeviceVolume(int volume) {
        return QResult.valueOf(setRecordDeviceVolume(mNativeHandle, volume));
    }

    @Override
    public QResult setMicrophoneMuteStatus(boolean mute) {
        return QResult.valueOf(setMicrophoneMuteStatus(mNativeHandle, mute));
    }

    public QResult startAudioDeviceTest(String playPath, String recordPath) {
        return QResult.valueOf(startAudioDeviceTest(mNativeHandle, playPath, recordPath));
    }

    public QResult stopAudioDeviceTest() {
        return QResult.valueOf(stopAudioDeviceTest(mNativeHandle));
    }

    void releaseDeviceManager() {
        mDeviceMgr.stop();
    }

    public void setAudioMode(int mode) {
        mDeviceMgr.setAudioMode(mode);
    }

    void start(int audioOutputMode, int usage) {
        // The device-change event is delegated to the interface's default handling, while
        // selected-device changes are ignored here.
        mDeviceMgr.start(audioOutputMode, usage, false, new AudioDeviceManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(int selectedAudioDevice, Set<Integer> availableAudioDevices) {
                AudioDeviceManager.AudioManagerEvents.super.onAudioDeviceChanged(selectedAudioDevice, availableAudioDevices);
            }

            @Override
            public void onAudioSelectedDeviceChanged(int selectedAudioDevice) {

            }
        });
    }

    /**
     * Does the same as releaseDeviceManager, as both stop the Java device manager.
     */
    void stop() {
        mDeviceMgr.stop();
    }

    private native int getRecordingLevel(long nativeHandle);

    private native int getPlayoutLevel(long nativeHandle);

    private native int getPlayoutDeviceVolume(long nativeHandle);

    private native int getRecordDeviceVolume(long nativeHandle);

    private native int setPlayoutDeviceVolume(long nativeHandle, int volume);

    private native int setRecordDeviceVolume(long nativeHandle, int volume);

    private native int setMicrophoneMuteStatus(long nativeHandle, boolean mute);

    private native int startAudioDeviceTest(long nativeHandle, String playPath, String recordPath);

    private native int stopAudioDeviceTest(long nativeHandle);
}
