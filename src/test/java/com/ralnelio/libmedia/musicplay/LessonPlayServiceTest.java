/*
 * Drives the lesson player under Robolectric. A fresh MusicPlayer plays two lessons whose media is
 * registered with the shadow player. The tests check progress, seeking, stepping and wrapping
 * between lessons, the notification's text and buttons, audio focus and the headset-unplug
 * broadcast. Before every test, playFirstLesson resets the singleton, creates LessonPlayService
 * and starts Lesson A. A Recorder listener turns each player callback into a string in events, and
 * the assertions search those strings. Time passes only through idle, which moves the main
 * looper's clock.
 */
package com.ralnelio.libmedia.musicplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libmedia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LessonPlayServiceTest {
    /**
     * Length in milliseconds of both lessons; it is also the denominator in every expected
     * progress string.
     */
    private static final int DURATION = 60_000;

    /**
     * Callback strings in the order they arrived, newest last; the notification test reads the
     * last one.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private MusicPlayer player;

    @Before
    public void playFirstLesson() throws Exception {
        // MusicPlayer is a process-wide singleton, and Robolectric keeps static state between tests
        Constructor<MusicPlayer> constructor = MusicPlayer.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Replaces the holder's static INSTANCE with an object built by the private constructor.
        // Renaming the holder class or its field makes this throw before any test runs.
        Field instance = Class.forName(MusicPlayer.class.getName() + "$InstanceHolder")
                .getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // the shadow player streams nothing: it plays what is registered for each URL
        for (String fid : new String[]{"fid-a", "fid-b"}) {
            // Each lesson is 60,000 ms long and becomes prepared after 10 ms of looper time, which
            // the idle(20) calls after each start cover.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/" + fid),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 10));
        }
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(LessonPlayService.class).create();
        player = MusicPlayer.getInstance();
        // The recorder is added before setPeriods and play, so the first change to Lesson A is
        // recorded too.
        player.addListener(new Recorder());
        // as the history screen does with the lesson periods it loaded
        player.setPeriods(Arrays.asList(period("1", "Lesson A", "fid-a"), period("2", "Lesson B", "fid-b")),
                0, "fid-a");
        player.togglePlayPause();
        idle(20);
        assertTrue(player.isPlaying());
    }

    @Test
    public void playsTheListStepsSeeksAndReportsProgress() {
        assertEquals(DataSource.toDataSource("http://files.example/fid-a"), dataSource());
        assertEquals("Lesson A", notificationTitle());
        // After 300 ms of playback a report of 300 out of 60,000 is expected.
        idle(300);
        assertTrue(events.contains("progress 300/" + DURATION));

        player.seekTo(30_000);
        // idle(0) runs what is already posted without moving the clock, so this report comes from
        // the seek, not from a timed tick.
        idle(0);
        assertTrue(events.contains("progress 30000/" + DURATION));
        assertEquals(30_000, player.getPlayer().getCurrentPosition());

        player.playNext();
        idle(20);
        assertTrue(player.isPlaying());
        assertEquals("Lesson B", player.getCurrentPeriod().getPeriodName());
        assertEquals(DataSource.toDataSource("http://files.example/fid-b"), dataSource());
        assertEquals("Lesson B", notificationTitle());
        // one progress report a tick, however often the lesson changed
        int seen = events.size();
        idle(300);
        assertEquals(1, events.subList(seen, events.size()).stream().filter(e -> e.startsWith("progress")).count());

        // the end of the last lesson moves on to the first
        idle(DURATION + 20);
        assertEquals("Lesson A", player.getCurrentPeriod().getPeriodName());
        assertTrue(player.isPlaying());
        // The three changes are Lesson A at setup, Lesson B from playNext and Lesson A again from
        // the wrap.
        assertEquals(Arrays.asList("period Lesson A", "period Lesson B", "period Lesson A"), periodEvents());

        player.stop();
        assertTrue(player.isIdle());
        // Stopping reports onPlayerPause, which the recorder writes as "stopped".
        assertTrue(events.contains("stopped"));
    }

    @Test
    public void notificationButtonsReachThePlayerThroughTheReceiver() {
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        // The class is compared by name as a string, so the test does not need that activity on
        // its classpath.
        assertEquals("com.priroria.libpano.view.HistoryDetailActivity", tap.getComponent().getClassName());

        View next = notificationView().findViewById(R.id.iv_next);
        // The view is inflated from the notification's RemoteViews, and clicking it fires that
        // button's pending intent; idle(20) lets it reach the player and lets Lesson B prepare.
        next.performClick();
        idle(20);
        assertEquals("Lesson B", player.getCurrentPeriod().getPeriodName());
        assertTrue(player.isPlaying());

        notificationView().findViewById(R.id.iv_play_pause).performClick();
        idle(0);
        assertTrue(player.isPaused());
        // The pause from the notification must be the last callback, recorded as "stopped".
        assertEquals("stopped", events.get(events.size() - 1));
    }

    @Test
    public void losingAudioFocusPauses() {
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // The listener the player registered when it asked for focus; calling it directly stands
        // for the system.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // a short loss pauses and keeps the focus request; its return resumes
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(player.isPaused());
        assertEquals(null, audio.getLastAbandonedAudioFocusListener());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());

        // a lasting loss pauses and gives the focus up
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(player.isPaused());
        assertEquals(focus, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void unpluggingTheHeadsetPausesOnlyWhilePlaying() {
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // idle(0) delivers the broadcast to its receiver.
        idle(0);
        assertTrue(player.isPaused());

        // once paused, the receiver is gone: a second unplug must not resume
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(0);
        assertTrue(player.isPaused());
    }

    public static LessonPeriod period(String id, String name, String fid) {
        LessonPeriod period = new LessonPeriod();
        period.setPeriodId(id);
        period.setPeriodName(name);
        period.setFid(fid);
        return period;
    }

    /**
     * Moves the main looper's clock by millis and runs everything that falls due in that time.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private DataSource dataSource() {
        // The shadow shows which data source the player's MediaPlayer was last given.
        return shadowOf(player.getPlayer()).getDataSource();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, on the assumption that the player's is the only
        // one.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private View notificationView() {
        // Inflates the latest notification's RemoteViews afresh on each call, so the title read
        // through it follows lesson changes.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    private String notificationTitle() {
        return ((TextView) notificationView().findViewById(R.id.tv_title)).getText().toString();
    }

    private List<String> periodEvents() {
        List<String> periods = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("period ")) {
                periods.add(event);
            }
        }
        return periods;
    }

    /**
     * Maps every callback to a short string; buffering updates are dropped, and onPlayerPause is
     * written as "stopped", which stop also produces.
     */
    private class Recorder implements AudioPlayerListener {
        @Override
        public void onPlayerStart() {
            events.add("started");
        }

        @Override
        public void onPlayerPause() {
            events.add("stopped");
        }

        @Override
        public void onLessonPeriodChanged(LessonPeriod lessonPeriod) {
            events.add("period " + lessonPeriod.getPeriodName());
        }

        @Override
        public void onPlaybackProgress(int progress, int duration) {
            events.add("progress " + progress + "/" + duration);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void showAudioError() {
            events.add("error");
        }
    }
}
