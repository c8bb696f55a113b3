/*
 * Subscribing to an appointment and paging its subscribers, end to end against the loopback
 * backend. Each PanoTests.login makes a new user the SDK's self, so whoever logged in last is the
 * one who subscribes, taps or asks. The anchor creates two appointment rooms. Twenty-four users
 * subscribe to the first, and the viewer then checks the paged list, subscribes, and opens the
 * full list. The second room is started early so that subscribing to it is refused, and the first
 * is dismissed so that its next page fails.
 */
package com.priroria.libpano.view;

import android.app.Application;
import android.content.Intent;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.Loopback.Http;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.priroria.libpano.R;
import com.ralnelio.libhttp.service.HttpAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dravivan.sdklib.yueyunsdk.Loopback.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribing to an appointment, and its subscriber list, 23 a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppointmentTest {

    /**
     * Subscribes as whoever is logged in; any error text from the backend fails the test here.
     */
    private static void subscribe(String roomId) {
        Http<LiveDetailBean> r = http(l -> HttpAction.getHttpAction().subscribeAppointmentLiveRoom(roomId, 1, l));
        assertNull(r.error);
    }

    @Test
    public void aViewerSubscribesAndTheSubscribersArePaged() {
        // The anchor logs in first, so both rooms below are created as the anchor.
        int anchor = PanoTests.login();
        LiveDetailBean forecast = PanoTests.createRoom("周末分享会", 2);
        LiveDetailBean started = PanoTests.createRoom("提前开讲", 2);
        // Each pass logs in a fresh user who subscribes once, giving 24 distinct subscribers.
        for (int i = 0; i < 24; i++) {
            PanoTests.login();
            subscribe(forecast.getRoomId());
        }
        // The viewer logs in last and has not subscribed yet.
        PanoTests.login();

        // The first page holds 23 subscribers and a "more" entry, which opens the full list.
        UserSubLiveActivity detail = PanoTests.open(UserSubLiveActivity.class,
                new Intent().putExtra("EXTRA_ROOM_ID", forecast.getRoomId()));
        // Waits for the list and the room's name together, so the checks below never read a
        // half-loaded screen.
        Loopback.await(() -> detail.moudule_pano_recycleView.getAdapter().getItemCount() == 24
                && "周末分享会".equals(detail.moudule_pano_tv_foreshow_name.getText().toString()));
        assertEquals("立即预约", detail.moudule_pano_rb_sub_status.getText().toString());
        PanoTests.tap(detail.moudule_pano_rb_sub_status);
        Loopback.await(() -> "已预约".equals(detail.moudule_pano_rb_sub_status.getText().toString()));
        // Reads the room back from the backend as the viewer, so the flag reflects the server and
        // not just the button.
        assertTrue(PanoTests.room(forecast.getRoomId()).isSubscribeStatus());
        // Lays the list out, so view holders exist for findViewHolderForAdapterPosition below;
        // before layout it returns null.
        PanoTests.rows(detail.moudule_pano_recycleView, R.id.moudule_pano_item_tv_name);
        // Position 23 is the 24th item, the entry after the 23 subscribers.
        PanoTests.tap(detail.moudule_pano_recycleView.findViewHolderForAdapterPosition(23).itemView);
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubLiveUserListActivity.class.getName(), more.getComponent().getClassName());

        SubLiveUserListActivity all = PanoTests.open(SubLiveUserListActivity.class, more);
        // 25 rows: the 24 earlier subscribers plus the viewer who subscribed at the tap above.
        Loopback.await(() -> PanoTests.rows(all.moudule_pano_recycleView, R.id.moudule_pano_item_tv_name).size() == 25);

        // Once the anchor has started a live, subscribing to it is refused and nothing changes.
        PanoTests.postAs(anchor, "pano/getChannelToken?channelId=" + started.getRoomId(), "{}");
        // The viewer is still the SDK's self; the channel token was asked for as the anchor, over
        // raw HTTP.
        UserSubLiveActivity late = PanoTests.open(UserSubLiveActivity.class,
                new Intent().putExtra("EXTRA_ROOM_ID", started.getRoomId()));
        Loopback.await(() -> "提前开讲".equals(late.moudule_pano_tv_foreshow_name.getText().toString()));
        PanoTests.tap(late.moudule_pano_rb_sub_status);
        Loopback.await(() -> "直播已开始".equals(PanoTests.toast()));
        assertEquals("立即预约", late.moudule_pano_rb_sub_status.getText().toString());

        // A later page that can't be had is told to the list, so it can be asked for again.
        PanoTests.postAs(anchor, "room/dismissRoomLive", "{\"roomId\":\"" + forecast.getRoomId() + "\"}");
        // Asks for the next page directly, without scrolling, now that the room no longer exists
        // on the backend.
        all.onLoadMore();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) all.moudule_pano_recycleView.getAdapter();
        Loopback.await(() -> rows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
    }
}
