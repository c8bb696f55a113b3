/*
 * The notice centre for one follower of an anchor. The follower's notices come from two lives, one
 * already ended, and the test checks the unread badge, row order and tapping rows and their enter
 * buttons. It ends with read-all and delete-all, each behind a confirm dialog. The anchor acts
 * over raw HTTP, since the SDK's self is the follower for the whole test. A second centre screen
 * is opened and destroyed to show a reply arriving after the screen closed is dropped.
 */
package com.priroria.libpano.view;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.sdklib.live.notify.service.NotifyService;
import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.Loopback.Http;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.google.gson.JsonParser;
import com.priroria.libpano.R;
import com.ralnelio.libhttp.service.HttpAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.dravivan.sdklib.yueyunsdk.Loopback.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The notice centre: notices of a followed anchor's lives, unread badges, read marks, clearing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyCentreTest {

    /**
     * Creates a room as the anchor over raw HTTP and reads the new room's id from the reply's data
     * object.
     */
    private static String startLive(int anchor, String name) {
        String reply = PanoTests.postAs(anchor, "room/createRoomMsg",
                "{\"roomName\":\"" + name + "\",\"channelType\":1,\"openStatus\":1}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("roomId").getAsString();
    }

    @Test
    public void noticesAreListedReadAndCleared() {
        // Anchor first, then the follower, who stays the SDK's self from here on.
        int anchor = PanoTests.login();
        PanoTests.login();
        Http<UserInfoBeen> follow = http(l -> HttpAction.getHttpAction().followUser(String.valueOf(anchor), 1, l));
        assertEquals(null, follow.error);
        String morning = startLive(anchor, "早课");
        PanoTests.postAs(anchor, "room/finishRoomLive", "{\"roomId\":\"" + morning + "\"}");
        startLive(anchor, "晚课");
        // Two notices, one per live started; the morning live is finished before the evening one
        // starts.
        Loopback.await(() -> NotifyService.getInstance().getUnreadCount(1) == 2);

        NotifyCentreActivity centre = PanoTests.open(NotifyCentreActivity.class, new Intent());
        // The badge shows the unread count; the system badge is hidden because nothing else
        // arrived.
        assertEquals("2", centre.moudule_pano_bt_live_notify.getText().toString());
        assertEquals(View.GONE, centre.moudule_pano_bt_system_notify.getVisibility());
        NotifyCenterFragment live = (NotifyCenterFragment) centre.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = live.moudule_pano_recycleView;
        // Newest first: the evening live above the morning one.
        assertEquals(Arrays.asList("晚课", "早课"), PanoTests.rows(list, R.id.moudule_pano_tv_notify_desc));

        // Going in from a notice, then leaving before the room's answer: the answer is dropped.
        ActivityController<NotifyCentreActivity> left = PanoTests.screen(NotifyCentreActivity.class, new Intent());
        NotifyCenterFragment page = (NotifyCenterFragment) left.get().getSupportFragmentManager().getFragments().get(0);
        // Lays the list out so its first row exists to be clicked.
        PanoTests.rows(page.moudule_pano_recycleView, R.id.moudule_pano_tv_notify_desc);
        page.moudule_pano_recycleView.getChildAt(0).findViewById(R.id.moudule_pano_tv_notify_into).performClick();
        left.destroy();
        // Runs the main looper for a second of wall time, giving the room request time to be
        // answered.
        long answered = System.currentTimeMillis() + 1000;
        Loopback.await(() -> System.currentTimeMillis() > answered);
        // Had the reply reached the destroyed screen, it would have shown the request-failed
        // toast.
        assertNotEquals("请求失败", PanoTests.toast());

        // Tapping the first (evening) row marks it read, so the badge drops from 2 to 1.
        PanoTests.tap(list.getChildAt(0));
        Loopback.await(() -> "1".equals(centre.moudule_pano_bt_live_notify.getText().toString()));

        // The morning live has ended: going in from its notice is refused.
        PanoTests.rows(list, R.id.moudule_pano_tv_notify_desc);
        PanoTests.tap(list.getChildAt(1).findViewById(R.id.moudule_pano_tv_notify_into));
        Loopback.await(() -> "直播已经结束啦...".equals(PanoTests.toast()));

        PanoTests.click(centre.getWindow().getDecorView(), R.id.moudule_pano_tv_read);
        PanoTests.click(PanoTests.root(PanoTests.dialog()), R.id.moudule_base_rb_tip_dialog_confirm);
        Loopback.await(() -> centre.moudule_pano_bt_live_notify.getVisibility() == View.GONE);
        assertEquals(0, NotifyService.getInstance().getUnreadCount(1));

        PanoTests.click(centre.getWindow().getDecorView(), R.id.moudule_pano_tv_delete);
        PanoTests.click(PanoTests.root(PanoTests.dialog()), R.id.moudule_base_rb_tip_dialog_confirm);
        Loopback.await(() -> PanoTests.rows(list, R.id.moudule_pano_tv_notify_desc).isEmpty());
        assertEquals(0, NotifyService.getInstance().getNotifyList(1).size());
    }
}
