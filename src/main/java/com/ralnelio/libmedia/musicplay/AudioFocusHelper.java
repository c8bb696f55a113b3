/*
 * Requests and releases music-stream audio focus for MusicPlayer and reacts to focus changes by
 * pausing, ducking or resuming its playback. A transient loss pauses without giving up focus and
 * sets a flag, so the next gain resumes only what that loss paused.
 */
package com.ralnelio.libmedia.musicplay;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Set only by a transient loss and cleared on every gain, so playback stopped by a permanent
     * loss or a user pause is never resumed here.
     */
    private boolean pausedByFocusLoss;
    private AudioManager audioManager;

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 放弃焦点
     */
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    /**
     * 获取焦点
     */
    public boolean requestFocus() {
        // True only when focus is granted at once; MusicPlayer.play starts the player only in that
        // case.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // 焦点长时间丢失
                MusicPlayer.getInstance().pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂时失去焦点（被其他程序暂时占用）
                // 暂停播放
                MusicPlayer.getInstance().pauseInternal(false);
                // 记录播放暂停状态
                pausedByFocusLoss = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 焦点丢失，但是播放可以进行。
                // 通过降低播放音量的方式实现此效果
                MusicPlayer.getInstance().getPlayer().setVolume(0.5f, 0.5f);
                break;
            // Every gain restores full volume, undoing the 0.5 duck applied by a can-duck loss.
            case AudioManager.AUDIOFOCUS_GAIN:
                // 获取焦点
                if (pausedByFocusLoss) {
                    // 暂停时，重新开始播放
                    MusicPlayer.getInstance().play();
                }
                // 播放音量恢复
                MusicPlayer.getInstance().getPlayer().setVolume(1.0f, 1.0f);
                pausedByFocusLoss = false;
                break;
        }
    }
}
