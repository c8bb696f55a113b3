/*
 * Handles the noisy-audio broadcast; MusicPlayer registers it only while playing, so the toggle
 * here pauses playback.
 */
package com.ralnelio.libmedia.musicplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机状态改变的广播接收
 */
public class BecomingNoisyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 切换播放状态
        MusicPlayer.getInstance().togglePlayPause();
    }
}
