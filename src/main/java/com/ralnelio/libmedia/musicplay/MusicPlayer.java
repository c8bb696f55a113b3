/*
 * Plays a list of lesson periods as streamed audio through one MediaPlayer held by a process-wide
 * singleton. A small state machine drives it: playIndex resets and prepares a period
 * asynchronously (PREPARING), the prepared callback calls play (PLAYING), pauseInternal moves to
 * PAUSED, and stop resets to IDLE. While playing, it holds audio focus, the noisy receiver and a
 * main-thread progress ticker, and pausing releases them. init must run first, because the
 * handler, focus helper, receiver and player are created there.
 */
package com.ralnelio.libmedia.musicplay;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnelio.libhttp.been.LessonPeriod;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {
    private static class InstanceHolder {
        private static MusicPlayer INSTANCE = new MusicPlayer();
    }

    public static MusicPlayer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    // Player state
    private int state = STATE_IDLE;

    private static final long PROGRESS_INTERVAL_MS = 300;

    private MediaPlayer mediaPlayer;

    private List<LessonPeriod> periods = new ArrayList<>();
    private int currentIndex = -1;

    private Context context;
    /**
     * The default rate of 1.05 is applied to every newly prepared period by playIndex.
     */
    private float playbackSpeed = 1.05f;
    private String currentFileId;

    private final List<AudioPlayerListener> listeners = new ArrayList<>();
    private BecomingNoisyReceiver noisyReceiver;
    private AudioFocusHelper audioFocusHelper;
    private IntentFilter noisyFilter;
    private Handler handler;

    /**
     * Reposts itself every PROGRESS_INTERVAL_MS until it is removed, but reports position only
     * while PLAYING. play removes it before posting so only one chain runs, and pauseInternal
     * removes it.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (AudioPlayerListener l : listeners) {
                    l.onPlaybackProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private MusicPlayer() {
    }

    public float getSpeed() {
        return playbackSpeed;
    }

    public boolean isIdle() {
        return STATE_IDLE == state;
    }

    public boolean isPaused() {
        return STATE_PAUSED == state;
    }

    public boolean isPlaying() {
        return STATE_PLAYING == state;
    }

    public boolean isPreparing() {
        return STATE_PREPARING == state;
    }

    /**
     * From index 0 this asks for -1, which playIndex wraps to the last period; playNext likewise
     * wraps from the last period to 0, so completion loops the list.
     */
    public void playPrevious() {
        if (periods.isEmpty()) {
            return;
        }
        playIndex(getCurrentIndex() - 1);
    }

    public void playNext() {
        if (periods.isEmpty()) {
            return;
        }
        playIndex(getCurrentIndex() + 1);
    }

    public void pause() {
        pauseInternal(true);
    }

    /**
     * While preparing, the toggle cancels the load; when idle, it reloads the current period, for
     * example after stop.
     */
    public void togglePlayPause() {
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPaused()) {
            play();
        } else {
            playIndex(getCurrentIndex());
        }
    }

    /**
     * Resumes only from PREPARING or PAUSED. If focus is refused, nothing changes and the state
     * stays as it was.
     */
    public void play() {
        if (!isPreparing() && !isPaused()) {
            return;
        }
        if (audioFocusHelper.requestFocus()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
            MusicNotifier.getInstance().notifyPeriodChanged(getCurrentPeriod());
            context.registerReceiver(noisyReceiver, noisyFilter);
            for (AudioPlayerListener l : listeners) {
                l.onPlayerStart();
            }
        }
    }

    public void stop() {
        if (isIdle()) {
            return;
        }
        // pause acts only when playing, releasing focus, the ticker and the receiver; from
        // PREPARING it does nothing, and reset alone drops the pending load.
        pause();
        mediaPlayer.reset();
        state = STATE_IDLE;
    }

    /**
     * Can run again: an existing MediaPlayer is kept, but the helpers and handler are replaced and
     * the listeners set again. Only the application context is stored.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        audioFocusHelper = new AudioFocusHelper(context);
        noisyReceiver = new BecomingNoisyReceiver();
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        handler = new Handler(Looper.getMainLooper());

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The state check stops a load that finishes after the state has left PREPARING
                // from starting playback.
                if (isPreparing()) {
                    play();
                }
            }
        });

        this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                for (AudioPlayerListener l : listeners) {
                    l.onBufferingUpdate(i);
                }
            }
        });
    }

    public void seekTo(int msec) {
        if (isPlaying() || isPaused()) {
            mediaPlayer.seekTo(msec);
            for (AudioPlayerListener l : listeners) {
                l.onPlaybackProgress(msec, mediaPlayer.getDuration());
            }
        }
    }

    /**
     * Clamps an out-of-range index to 0 and stores it; with three periods and currentIndex at -1
     * or 5, it returns 0.
     */
    public int getCurrentIndex() {
        if (currentIndex < 0 || currentIndex >= periods.size()) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    public void removeListener(AudioPlayerListener l) {
        this.listeners.remove(l);
    }

    public LessonPeriod getCurrentPeriod() {
        if (periods.isEmpty()) {
            return null;
        }
        return periods.get(getCurrentIndex());
    }

    /**
     * Copies the periods into the player's own list and takes index unchecked, to be clamped
     * later. Playback switches only when a file has been played before and fid differs from it; on
     * the first call nothing starts, so the caller must call playIndex.
     */
    public void setPeriods(List<LessonPeriod> periods, int index, String fid) {
        this.periods.clear();
        this.periods.addAll(periods);
        this.currentIndex = index;
        if (!TextUtils.isEmpty(this.currentFileId)) {
            if (!fid.equals(this.currentFileId)) {
                playIndex(index);
            }
        }
    }

    /**
     * Needs API 23 for PlaybackParams. Returns false on older APIs, when there is no player, or
     * when applying fails. The speed is stored before applying, so it is kept even when applying
     * fails.
     */
    public boolean setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer != null) {
                try {
                    boolean isPlaying = mediaPlayer.isPlaying();
                    PlaybackParams params = new PlaybackParams();
                    playbackSpeed = speed;
                    params.setSpeed(speed);
                    mediaPlayer.setPlaybackParams(params);
                    // setting playback params starts a paused player, so pause it again
                    if (!isPlaying && isPaused()) {
                        mediaPlayer.pause();
                    }
                    return true;
                } catch (Exception ignore) {
                }
            }
        }
        return false;
    }

    /**
     * An out-of-range index wraps: -1 becomes the last period and size becomes 0. A period with an
     * empty fid only reports an error and leaves the state unchanged, although currentIndex has
     * already moved to it.
     */
    public void playIndex(int index) {
        if (periods.isEmpty()) {
            return;
        }
        if (index < 0) {
            index = periods.size() - 1;
        } else if (index >= periods.size()) {
            index = 0;
        }
        currentIndex = index;
        LessonPeriod period = getCurrentPeriod();
        try {
            if (!TextUtils.isEmpty(period.getFid())) {
                mediaPlayer.reset();
                currentFileId = period.getFid();
                YLog.d("LessonPlayer", "mCurrentPlayFileID:" + currentFileId);
                String url = "http://files.example/" + currentFileId;
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                state = STATE_PREPARING;
                for (AudioPlayerListener l : listeners) {
                    l.onLessonPeriodChanged(period);
                }
                setSpeed(playbackSpeed);
                setSpeed(playbackSpeed);
                MusicNotifier.getInstance().notifyPeriodChanged(period);
            } else {
                for (AudioPlayerListener l : listeners) {
                    l.showAudioError();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            for (AudioPlayerListener l : listeners) {
                l.showAudioError();
            }
        }
    }

    /**
     * abandonAudioFocus is false only for a transient focus loss, so focus is kept and the helper
     * can resume playback when focus returns.
     */
    public void pauseInternal(boolean abandonAudioFocus) {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSED;
        handler.removeCallbacks(progressTicker);
        MusicNotifier.getInstance().notifyPeriodChanged(getCurrentPeriod());
        if (noisyReceiver != null) {
            context.unregisterReceiver(noisyReceiver);
        }
        if (abandonAudioFocus) {
            audioFocusHelper.abandonFocus();
        }
        for (AudioPlayerListener l : listeners) {
            l.onPlayerPause();
        }
    }

    /**
     * Duplicates are ignored. Callbacks iterate this list directly, so listeners must not be added
     * or removed from inside a callback.
     */
    public void addListener(AudioPlayerListener l) {
        if (!this.listeners.contains(l)) {
            this.listeners.add(l);
        }
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }
}
