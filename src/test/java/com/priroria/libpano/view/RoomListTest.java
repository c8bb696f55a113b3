/*
 * Robolectric tests that put room-list fragments in a bare FragmentActivity and check the rows
 * they show, then call LiveRoomManager.enterRoom to see which activity it starts or which dialog
 * or toast it shows instead. Each call to show() builds a new host activity, so host always holds
 * the activity of the fragment shown last, and next() reads started activities from it; enterRoom
 * must be given that same host. Each test logs in through PanoTests first and tags its room names
 * with System.nanoTime, so keyword searches match only the rooms that test made.
 */
package com.priroria.libpano.view;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.priroria.libbase.widget.dialog.RoomPasswordDialog;
import com.priroria.libbase.widget.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room lists (live, forecast, history, search), my rooms with collecting, and entering a room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomListTest {

    /**
     * Replaced on every show(); the broadcast and next() go through whichever activity was built
     * last.
     */
    private FragmentActivity host;

    private <F extends Fragment> F show(F fragment) {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a live activity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist by the time show()
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Set after the commit, as when a pager tab becomes visible.
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    @Test
    public void forecastRoomsAreListedAndSearchedByKeyword() {
        PanoTests.login();
        // The nanoTime suffix makes the tag unique per run, so rooms left by earlier runs never
        // match the search.
        String tag = "课" + System.nanoTime();
        PanoTests.createRoom(tag + "声乐", 2);
        PanoTests.createRoom(tag + "吉他", 2);

        // The keyword goes through setPassword before the fragment is created, so it must be set
        // first; the bare tag matches both rooms.
        LiveRoomManager.getInstance().setPassword(tag);
        // The channel type 2 matches the type the rooms were created with.
        BaseRoomListFragment all = show(BaseRoomListFragment.newInstance(true, 2));
        Loopback.await(() -> PanoTests.rows(all.moudule_pano_rlv_room, R.id.moudule_pano_item_tv_room_name).size() == 2);
        // Rows come in creation order: the vocal room, then the guitar room.
        assertEquals(Arrays.asList(tag + "声乐", tag + "吉他"), PanoTests.rows(all.moudule_pano_rlv_room, R.id.moudule_pano_item_tv_room_name));
        // a room created afterwards shows once the list is told of it
        PanoTests.createRoom(tag + "鼓", 2);
        // The extra carries the same channel type 2, and the row count then goes from 2 to 3.
        host.sendBroadcast(new Intent("td.action.update.room.list").putExtra("EXTRA_CREATE_ROOM_CHANNEL_TYPE", 2));
        Loopback.await(() -> PanoTests.rows(all.moudule_pano_rlv_room, R.id.moudule_pano_item_tv_room_name).size() == 3);

        // A room's full name as the keyword narrows the result to that one room.
        LiveRoomManager.getInstance().setPassword(tag + "吉他");
        BaseRoomListFragment one = show(BaseRoomListFragment.newInstance(true, 2));
        Loopback.await(() -> PanoTests.rows(one.moudule_pano_rlv_room, R.id.moudule_pano_item_tv_room_name).size() == 1);
        assertEquals(Collections.singletonList(tag + "吉他"), PanoTests.rows(one.moudule_pano_rlv_room, R.id.moudule_pano_item_tv_room_name));

        // A keyword nothing matches leaves the list empty and shows the empty view.
        LiveRoomManager.getInstance().setPassword(tag + "钢琴");
        BaseRoomListFragment none = show(BaseRoomListFragment.newInstance(true, 2));
        // An empty result shows one row that holds moudule_base_tv_empty and no room-name rows.
        Loopback.await(() -> PanoTests.rows(none.moudule_pano_rlv_room, R.id.moudule_base_tv_empty).size() == 1);
        assertEquals("暂无内容", PanoTests.rows(none.moudule_pano_rlv_room, R.id.moudule_base_tv_empty).get(0));
    }

    @Test
    public void myHistoryRoomsAreListedAndCollected() {
        // login returns the user's numeric id, which the user-room fragment takes as a string.
        int me = PanoTests.login();
        String tag = "史" + System.nanoTime();
        // Only the first bean is kept, because its room id is needed to check collecting later.
        LiveDetailBean first = PanoTests.historyRoom(tag + "一");
        PanoTests.historyRoom(tag + "二");

        AboutUserRoomFragment mine = show(AboutUserRoomFragment.newInstance(String.valueOf(me), 1));
        // The live tab comes first: none of this user's rooms is live. Its answer starts a new list;
        // the history tab waits for it, or that late page-1 answer would replace the history rows.
        BaseQuickAdapter<?, ?> rooms = (BaseQuickAdapter<?, ?>) mine.moudule_pano_rcv_about_user_live.getAdapter();
        // This is the adapter's list object before the live tab has answered.
        List<?> unanswered = rooms.getData();
        // The comparison is by reference, so it passes once the adapter holds a new list object,
        // not when the old one changes contents.
        Loopback.await(() -> rooms.getData() != unanswered);
        Loopback.await(() -> PanoTests.rows(mine.moudule_pano_rcv_about_user_live, R.id.moudule_base_tv_empty).size() == 1);
        // The tab is tapped only after the live tab's empty answer has arrived.
        PanoTests.tap(mine.moudule_pano_tv_tab_history);
        Loopback.await(() -> PanoTests.rows(mine.moudule_pano_rcv_about_user_live, R.id.moudule_pano_item_tv_room_name).size() == 2);
        assertEquals(Arrays.asList(tag + "一", tag + "二"),
                PanoTests.rows(mine.moudule_pano_rcv_about_user_live, R.id.moudule_pano_item_tv_room_name));
        // the footer row asks for page 2, which is empty; a row tapped while it changes the list has no position
        Loopback.await(() -> {
            PanoTests.rows(mine.moudule_pano_rcv_about_user_live, R.id.moudule_pano_item_tv_room_name);
            // The last attached child is the footer row; on an item row findViewById returns null
            // and the await keeps trying.
            View end = mine.moudule_pano_rcv_about_user_live.getChildAt(mine.moudule_pano_rcv_about_user_live.getChildCount() - 1).findViewById(com.chad.library.R.id.load_more_load_end_view);
            return end != null && end.getVisibility() == View.VISIBLE;
        });

        // The first row is the first history room, whose id the next await checks on the backend.
        PanoTests.tap(mine.moudule_pano_rcv_about_user_live.getChildAt(0).findViewById(R.id.moudule_pano_item_iv_collection));
        Loopback.await(() -> PanoTests.room(first.getRoomId()).isCollectStatus());

        // offline, the next page fails, and the list is told so that it can ask again
        Loopback.offline(() -> {
            // onLoadMore is called directly because the footer has already reached its end state.
            mine.onLoadMore();
            Loopback.await(() -> rooms.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        });
    }

    /**
     * Every bean has the password 1234, which is the code typed into the password dialog below.
     */
    private static LiveDetailBean bean(String roomId, int channelType, int creator, int openStatus) {
        LiveDetailBean bean = new LiveDetailBean();
        bean.setRoomId(roomId);
        bean.setChannelType(channelType);
        bean.setCreator(creator);
        bean.setOpenStatus(openStatus);
        bean.setPassword("1234");
        return bean;
    }

    private Intent next() {
        // Returns null when nothing was started, which the assertNull checks rely on.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void enteringARoomGoesByItsChannelTypeAndAsksWhatIsNeeded() {
        int me = PanoTests.login();
        // Any id other than the user's own stands for a room made by someone else.
        int other = me + 100000;
        // An empty fragment is shown only to build a host activity for enterRoom.
        show(new Fragment());
        LiveRoomManager rooms = LiveRoomManager.getInstance();
        // With no current room, enterRoom does not ask about leaving one.
        rooms.setLiveDetail(null);

        // Channel type 2 opens UserSubLiveActivity and passes the room id as EXTRA_ROOM_ID.
        rooms.enterRoom(host, bean("r1", 2, other, 1), 2);
        Intent sub = next();
        assertEquals(UserSubLiveActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("r1", sub.getStringExtra("EXTRA_ROOM_ID"));
        // With channel type 3, the last argument picks the screen: 7 gives PutawayHistoryActivity
        // and 2 gives HistoryDetailActivity.
        rooms.enterRoom(host, bean("r2", 3, other, 1), 7);
        assertEquals(PutawayHistoryActivity.class.getName(), next().getComponent().getClassName());
        rooms.enterRoom(host, bean("r3", 3, other, 1), 2);
        assertEquals(HistoryDetailActivity.class.getName(), next().getComponent().getClassName());
        // The user's own room with openStatus 2 opens RoomDetailActivity with no password asked.
        rooms.enterRoom(host, bean("r4", 1, me, 2), 2);
        assertEquals(RoomDetailActivity.class.getName(), next().getComponent().getClassName());

        // Someone else's locked room asks for its 4-digit password first.
        rooms.enterRoom(host, bean("r5", 1, other, 2), 2);
        assertTrue(PanoTests.dialog() instanceof RoomPasswordDialog);
        // Nothing starts while the password dialog is open.
        assertNull(next());
        ((TextView) PanoTests.root(PanoTests.dialog()).findViewById(R.id.moudule_login_et_input_code)).setText("1234");
        // Confirming with the matching 1234 starts the room.
        PanoTests.click(PanoTests.root(PanoTests.dialog()), R.id.moudule_base_rb_tip_dialog_confirm);
        assertEquals("r5", next().getStringExtra("EXTRA_ROOM_ID"));

        // Already in another room: asked before leaving it; saying no keeps the current room.
        rooms.setLiveDetail(bean("r6", 3, other, 1));
        rooms.enterRoom(host, bean("r7", 1, other, 1), 2);
        assertTrue(PanoTests.dialog() instanceof TipDialog);
        PanoTests.click(PanoTests.root(PanoTests.dialog()), R.id.moudule_base_rb_tip_dialog_cancel);
        assertNull(next());
        // The current room stays r6 after the cancel.
        assertEquals("r6", rooms.getLiveDetail().getRoomId());

        // The creator of the current room can't go to another one.
        rooms.setLiveDetail(bean("r8", 1, me, 1));
        // The current room r8 was created by this user, so entering r9 shows a toast and starts
        // nothing.
        rooms.enterRoom(host, bean("r9", 1, other, 1), 2);
        assertEquals("您身为当前直播间管理员,无法加入其他房间", PanoTests.toast());
        assertNull(next());
        // Clears the current room so other tests start without one.
        rooms.setLiveDetail(null);
    }
}
