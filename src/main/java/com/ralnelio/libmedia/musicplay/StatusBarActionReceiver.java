/*
 * Receives the broadcasts from the notification's buttons and turns them into player commands: the
 * string under EXTRA_KEY chooses between next track and play/pause toggle on the shared
 * MusicPlayer.
 */
package com.ralnelio.libmedia.musicplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class StatusBarActionReceiver extends BroadcastReceiver
{
    public static final String ACTION_STATUS_BAR   = "com.ralnelio.readdemo.STATUS_BAR_ACTIONS";
    public static final String EXTRA_KEY           = "extra";
    public static final String VALUE_PLAY_PAUSE    = "play_pause";
    public static final String VALUE_NEXT          = "next";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any non-empty action passes, since it is not compared with ACTION_STATUS_BAR; a missing
        // or unknown extra does nothing.
        if (intent == null || TextUtils.isEmpty(intent.getAction()))
        {
            return;
        }


        String extra = intent.getStringExtra(EXTRA_KEY);
        if (TextUtils.equals(extra, VALUE_NEXT))
        {
            MusicPlayer.getInstance().playNext();
        }
        else if (TextUtils.equals(extra, VALUE_PLAY_PAUSE))
        {
            MusicPlayer.getInstance().togglePlayPause();
        }
    }
}
