/*
 * A finished live seen as a history room: its lesson plays through MusicPlayer, the screen and its
 * notification follow the player, the lesson list dialog marks what plays, and the creator lists
 * the room as a highlight. Rooms are made through the backend and their lessons are given playable
 * media in Robolectric's media player before any screen opens. The detail screen is opened through
 * a controller so it can be destroyed midway, showing the player keeps going without it.
 */
package com.priroria.libpano.view;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.Loopback.Http;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libpano.R;
import com.priroria.libpano.dialog.HistoryAudioListDialog;
import com.ralnelio.libhttp.been.LessonPeriod;
import com.ralnelio.libhttp.service.HttpAction;
import com.ralnelio.libmedia.musicplay.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static com.dravivan.sdklib.yueyunsdk.Loopback.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A past live: its detail and lesson periods played back, and listing it as a highlight. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryTest {

    /**
     * Fetches the room's lesson periods and takes the first (a history room has one). It registers
     * a 60 000 ms clip with no preparation delay for that period's file URL, so Robolectric's
     * media player can prepare it when played.
     */
    private static String lessonOf(String roomId) {
        Http<List<LessonPeriod>> periods = http(l -> HttpAction.getHttpAction().getLessonPeriods(roomId, l));
        LessonPeriod period = periods.data.get(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/" + period.getFid()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return period.getPeriodName();
    }

    /**
     * Compares icons by the resource the shown drawable was created from, since drawables
     * themselves can't be compared by equality.
     */
    private static int playIcon(HistoryDetailActivity detail) {
        return shadowOf(detail.moudule_pano_history_iv_audio_play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPastLiveShowsItsLessonsAndIsListedByItsCreator() throws Exception {
        // MusicPlayer is one for the process, and Robolectric keeps static state between tests: a
        // new one, as at the app's start.
        Constructor<MusicPlayer> fresh = MusicPlayer.class.getDeclaredConstructor();
        // Both the private constructor and the holder's field need setAccessible; the field is
        // static, so it is set on null.
        fresh.setAccessible(true);
        Field instance = Class.forName(MusicPlayer.class.getName() + "$InstanceHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, fresh.newInstance());

        // This user creates both rooms and also watches them.
        PanoTests.login();
        LiveDetailBean first = PanoTests.historyRoom("第一讲");
        LiveDetailBean second = PanoTests.historyRoom("第二讲");
        assertEquals("第一讲", lessonOf(first.getRoomId()));
        // The second room's media is registered too; its period name isn't checked.
        lessonOf(second.getRoomId());

        // Kept as a controller so the screen can be destroyed below, not just finished.
        ActivityController<HistoryDetailActivity> screen = PanoTests.screen(HistoryDetailActivity.class,
                new Intent().putExtra("EXTRA_ROOM_ID", first.getRoomId()));
        HistoryDetailActivity detail = screen.get();
        // Both names are awaited, since they fill in from the backend after setup.
        Loopback.await(() -> "第一讲".equals(detail.moudule_pano_history_tv_name.getText().toString())
                && "第一讲".equals(detail.moudule_pano_live_tv_roomName.getText().toString()));
        assertEquals(View.VISIBLE, detail.moudule_pano_histort_title.getVisibility());
        // The first lesson plays at once, through libmedia's player; the play button pauses it.
        Loopback.await(() -> MusicPlayer.getInstance().isPlaying());
        // While playing, the button shows the stop icon; after the pause below it shows the play
        // icon.
        assertEquals(R.drawable.moudule_pano_icon_history_stop, playIcon(detail));
        // Tapping the playback notification comes back to this lesson's room.
        NotificationManager notices = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent is a PendingIntent; its shadow gives back the Intent it wraps, which
        // should carry the room id.
        Intent tap = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(first.getRoomId(), tap.getStringExtra("EXTRA_ROOM_ID"));
        PanoTests.click(detail.getWindow().getDecorView(), R.id.moudule_pano_history_ll_audio_play);
        Loopback.await(() -> MusicPlayer.getInstance().isPaused());
        assertEquals(R.drawable.moudule_pano_icon_history_play, playIcon(detail));
        // A second tap within a second of the last is dropped.
        PanoTests.click(detail.getWindow().getDecorView(), R.id.moudule_pano_history_iv_list);
        // No dialog: this tap came within a second of the pause tap above.
        assertNull(PanoTests.dialog());
        // Moves the main looper's clock 1100 ms forward, past the one-second window, so the next
        // tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        PanoTests.click(detail.getWindow().getDecorView(), R.id.moudule_pano_history_iv_list);
        HistoryAudioListDialog lessons = (HistoryAudioListDialog) PanoTests.dialog();
        RecyclerView rows = PanoTests.root(lessons).findViewById(R.id.moudule_pano_dialog_rcv_history_audio);
        assertEquals("第一讲", PanoTests.rows(rows, R.id.moudule_pano_item_tv_audio_name).get(0));
        // Only the lesson in the player is marked.
        Http<List<LessonPeriod>> other = http(l -> HttpAction.getHttpAction().getLessonPeriods(second.getRoomId(), l));
        // Gives the dialog the second room's periods; the row marks then show which row is the
        // lesson in the player.
        lessons.setPeriods(other.data, v -> lessons.dismiss());
        assertEquals(2, PanoTests.rows(rows, R.id.moudule_pano_item_tv_audio_name).size());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.moudule_pano_item_iv_audio_play).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.moudule_pano_item_iv_audio_play).getVisibility());
        PanoTests.click(PanoTests.root(lessons), R.id.moudule_pano_dialog_tv_room_cancle);
        detail.finish();
        // Once closed, the screen is no longer called by the player, which plays on.
        screen.destroy();
        MusicPlayer.getInstance().togglePlayPause();
        Loopback.await(() -> MusicPlayer.getInstance().isPlaying());
        assertEquals(R.drawable.moudule_pano_icon_history_play, playIcon(detail));

        PutawayHistoryActivity mine = PanoTests.open(PutawayHistoryActivity.class,
                new Intent().putExtra("EXTRA_ROOM_ID", second.getRoomId()));
        TextView right = mine.moudule_pano_histort_show_putaway_title.findViewById(R.id.moudule_base_title_tv_more);
        Loopback.await(() -> "上架精华".equals(right.getText().toString()));
        View more = mine.moudule_pano_histort_show_putaway_title.findViewById(R.id.moudule_base_title_rl_more);
        // Cancelling the question changes nothing; confirming lists the room.
        PanoTests.tap(more);
        PanoTests.click(PanoTests.root(PanoTests.dialog()), R.id.moudule_base_rb_tip_dialog_cancel);
        // Cancelling sends nothing: the backend still has up status 0.
        assertEquals(0, PanoTests.room(second.getRoomId()).getUpStatus());
        PanoTests.tap(more);
        PanoTests.click(PanoTests.root(PanoTests.dialog()), R.id.moudule_base_rb_tip_dialog_confirm);
        Loopback.await(() -> "下架精华".equals(right.getText().toString()));
        assertEquals(1, PanoTests.room(second.getRoomId()).getUpStatus());
        // Stopped so a playing player doesn't reach the next test, since the instance is
        // process-wide.
        MusicPlayer.getInstance().stop();
    }
}
