/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano.rtc.audio;

import android.content.Context;
import android.media.AudioManager;

import java.util.Set;

/**
 * Output device choice over Android's AudioManager. Device codes: 0 speakerphone, 1 wired
 * headset, 2 earpiece, 3 bluetooth.
 */
public class AudioDeviceManager {
    public interface AudioManagerEvents {
        default void onAudioDeviceChanged(int selectedAudioDevice, Set<Integer> availableAudioDevices) {
        }

        default void onAudioSelectedDeviceChanged(int selectedAudioDevice) {
        }
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private int defaultDevice = 0;
    private int selectedDevice = 0;
    private int audioMode = AudioManager.MODE_IN_COMMUNICATION;
    private boolean selectionEnabled = true;
    private boolean running;

    private AudioDeviceManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioDeviceManager create(Context context) {
        return new AudioDeviceManager(context);
    }

    public void start(int audioOutputMode, int usage, boolean bluetooth, AudioManagerEvents events) {
        this.events = events;
        running = true;
        audioManager.setMode(audioMode);
        selectAudioDevice(defaultDevice);
    }

    public void stop() {
        if (running) {
            running = false;
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        events = null;
    }

    public void setAudioMode(int mode) {
        audioMode = mode;
        if (running) {
            audioManager.setMode(mode);
        }
    }

    public void setDefaultAudioDevice(int device) {
        defaultDevice = device;
        selectAudioDevice(device);
    }

    public void selectAudioDevice(int device) {
        if (!selectionEnabled || device < 0) {
            return;
        }
        selectedDevice = device;
        audioManager.setSpeakerphoneOn(device == 0);
        if (events != null) {
            events.onAudioSelectedDeviceChanged(device);
        }
    }

    public int getSelectedAudioDevice() {
        return selectedDevice;
    }

    public void enableAudioDeviceSelection(boolean enable) {
        selectionEnabled = enable;
    }
}
