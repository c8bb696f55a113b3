/*
 * Tests MainActivity's unfinished-room bar, notice dot, forced logout and music bar under
 * Robolectric, against StandInServer and its IM socket. Backend state is set up through
 * Loopback.http calls to HttpAction, or through raw HTTP and socket writes that act as another
 * phone; then the screen is built and await waits for its views to change. Order matters in
 * several tests: the room must exist before the screen fetches, the follow must exist before the
 * host goes live, and a login code must be issued before the other phone logs in.
 */
package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.liblogin.view.LoginActivity;
import com.priroria.libpano.view.NotifyCentreActivity;
import com.priroria.xfly.R;
import com.ralnelio.libmedia.musicplay.LessonPlayServiceTest;
import com.ralnelio.libmedia.musicplay.MusicPlayer;
import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.ralnelio.libhttp.service.HttpAction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stubs.server.ImServer;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void servers() {
        // up before the app starts, as on a phone: the SDK connects when the Application starts
        StandInServer.start();
    }

    @Test
    public void showsTheRoomTabsAndTheUnfinishedRoomThenFinishesIt() {
        // The returned id is unused; the requests below run as the user logged in last, here Anna.
        Users.logIn("Anna");
        LiveDetailBean room = new LiveDetailBean();
        room.setRoomName("Morning talk");
        room.setIntroduction("coffee and news");
        room.setChannelType(1);
        // The room is created before the screen is built, so MainActivity's first fetch already
        // finds it unfinished.
        Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().createRoomMsg(room, l));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.moudule_main_ll_bottom_live.getVisibility() == View.VISIBLE);
        assertEquals("Morning talk", main.moudule_pano_main_tv_room_name.getText().toString());
        assertEquals("coffee and news", main.moudule_pano_main_tv_room_desc.getText().toString());
        // Three pages in the view pager; the title of the page at index 1 is checked next.
        assertEquals(3, main.moudule_viewpage.getAdapter().getCount());
        assertEquals("预告", main.moudule_viewpage.getAdapter().getPageTitle(1));

        main.moudule_pano_main_tv_finish_room.performClick();
        await(() -> main.moudule_main_ll_bottom_live.getVisibility() == View.GONE);
        // The backend's list of this user's unfinished rooms is queried directly, so the check
        // does not rest on the bar alone.
        List<LiveDetailBean> left = Loopback.<List<LiveDetailBean>>http(l -> HttpAction.getHttpAction().getUserNotFinishLiveRoom(l)).data;
        assertTrue(left.isEmpty());
    }

    @Test
    public void theUnfinishedRoomBarShowsWhenTheMainScreenComesBack() {
        Users.logIn("Lena");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Runs queued main-loop work so the bar's first state is settled before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.moudule_main_ll_bottom_live.getVisibility());
        // the user leaves for the create-live screen, creates a live and comes back
        controller.pause().stop();
        LiveDetailBean room = new LiveDetailBean();
        room.setRoomName("Lena live");
        room.setChannelType(1);
        Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().createRoomMsg(room, l));
        controller.restart().resume();
        await(() -> main.moudule_main_ll_bottom_live.getVisibility() == View.VISIBLE);
        assertEquals("Lena live", main.moudule_pano_main_tv_room_name.getText().toString());
    }

    @Test
    public void aFollowedHostGoingLiveLightsTheNoticeDot() throws Exception {
        String host = Users.logIn("Hugo");
        Users.logIn("Iris");
        // Iris, the user now logged in, follows Hugo before the screen opens.
        Loopback.<UserInfoBeen>http(l -> HttpAction.getHttpAction().followUser(host, 1, l));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.moudule_main_bt_notify_red.getVisibility());

        // the host goes live from another phone
        HttpURLConnection live = (HttpURLConnection) new URL("http://app.liveroom.example:9050/tdapp/room/createRoomMsg").openConnection();
        live.setRequestProperty("iid", host);
        live.setDoOutput(true);
        try (OutputStream out = live.getOutputStream()) {
            out.write("{\"roomName\":\"Hugo talks\",\"channelType\":1}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, live.getResponseCode());
        View notify = main.findViewById(R.id.moudule_main_rl_notify);
        // The width is taken before the dot appears, so it can be compared after the row is laid
        // out again.
        int notifyWidth = notify.getWidth();
        await(() -> main.moudule_main_bt_notify_red.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(); // lays the row out again
        // the dot sits by the 通知 text: the row keeps its shape
        assertEquals(notifyWidth, notify.getWidth());
        // The search box must keep a non-zero width beside the notice row once the dot shows.
        assertTrue(main.findViewById(R.id.moudule_main_ll_search).getWidth() > 0);
        notify.performClick();
        assertEquals(NotifyCentreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInElsewhereSendsThisPhoneBackToLogIn() throws Exception {
        String me = Users.logIn("Jack");
        String phone = Users.profile(me).getPhone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Requests a login code for Jack's phone, so that StandInServer.issuedCode below has a
        // code to return.
        Loopback.<UserInfoBeen>http(l -> HttpAction.getHttpAction().getPhoneCode(phone, l));
        // the same account logs in on another phone, in the IM stand-in's frames
        try (Socket other = new Socket(InetAddress.getLoopbackAddress(), StandInServer.IM_PORT)) {
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            // The body carries Jack's phone and the code StandInServer issued for it; its length
            // is counted in UTF-8 bytes, not in characters.
            byte[] login = ("{\"e\":\"" + phone + "\",\"a\":\"" + StandInServer.issuedCode(phone) + "\"}").getBytes(StandardCharsets.UTF_8);
            // DataOutputStream writes each field as a big-endian int and each long as 8 bytes; the
            // header, the two longs, the body length and the body must follow the layout that
            // ImServer reads.
            for (int field : new int[]{ImServer.REQUEST, 0x10, 16, 0, 0, 0}) out.writeInt(field);
            out.writeLong(1);
            out.writeLong(0);
            out.writeInt(login.length);
            out.write(login);
            out.flush();
            // await runs inside the try block, so the other connection stays open until this
            // screen has finished.
            await(main::isFinishing);
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Exact equality: the login intent must carry these two flags and no others, clearing the
        // old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void musicBarShowsWhetherTheLessonPlays() {
        Users.logIn("Ben");
        // the shadow player streams nothing: it plays what is registered for the URL
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/fid-m1"),
                new ShadowMediaPlayer.MediaInfo(60_000, 10));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.moudule_mian_rl_music_last.getVisibility());
        // as a history screen does with the lessons of a room
        MusicPlayer.getInstance().setPeriods(Arrays.asList(LessonPlayServiceTest.period("1", "Lesson 1", "fid-m1")), 0, "fid-m1");
        main.moudule_mian_ll_music_play.performClick();
        await(() -> MusicPlayer.getInstance().isPlaying());
        assertEquals(View.VISIBLE, main.moudule_mian_rl_music_last.getVisibility());
        // getCreatedFromResId tells which drawable the play button shows; the stop icon means the
        // lesson is playing.
        assertEquals(R.drawable.moudule_pano_icon_history_stop, shadowOf(main.moudule_mian_iv_music_play.getDrawable()).getCreatedFromResId());

        ShadowLooper.idleMainLooper(); // the click binding takes one click per main-loop turn
        main.moudule_mian_ll_music_play.performClick();
        // The second click pauses the player, and the icon switches back to the play drawable.
        await(() -> MusicPlayer.getInstance().isPaused());
        assertEquals(R.drawable.moudule_pano_icon_history_play, shadowOf(main.moudule_mian_iv_music_play.getDrawable()).getCreatedFromResId());
    }
}
