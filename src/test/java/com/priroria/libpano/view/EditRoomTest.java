/*
 * Covers two edit screens, each in a new user's session. The room info screen takes its starting
 * values from the room set on the LiveRoomManager singleton, which the test clears again at the
 * end. The courseware screen gets its room and picture ids as intent extras and shows them in a
 * grid that ends in an add tile. That screen is reordered through its private drag callback,
 * pruned with a delete tap, and its saved order is checked in both the result intent and the
 * backend.
 */
package com.priroria.libpano.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.Loopback.Http;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libpano.DragItemCallback;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.service.HttpAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static com.dravivan.sdklib.yueyunsdk.Loopback.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Editing a room's title and introduction, and its coursewares (order by drag, delete). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditRoomTest {

    @Test
    public void roomInfoIsSavedOnceTitled() {
        PanoTests.login();
        LiveDetailBean live = PanoTests.createRoom("旧标题", 1);
        // The edit screen reads the room from this singleton rather than from its intent, so it
        // must be set before opening.
        LiveRoomManager.getInstance().setLiveDetail(PanoTests.room(live.getRoomId()));
        EditRoomInfoActivity edit = PanoTests.open(EditRoomInfoActivity.class, new Intent());
        // The title field starts with the room's current name.
        assertEquals("旧标题", edit.moudule_pano_et_edit_live_title.getText().toString());

        // A title of spaces alone counts as missing: the screen shows the title prompt and stays
        // open.
        edit.moudule_pano_et_edit_live_title.setText("  ");
        PanoTests.click(edit.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        assertEquals(edit.getString(R.string.moudule_pano_string_please_wirter_live_title), PanoTests.toast());
        assertFalse(edit.isFinishing());

        edit.moudule_pano_et_edit_live_title.setText("新标题");
        edit.moudule_pano_et_edit_live_desc.setText("新简介");
        PanoTests.click(edit.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        // Saving goes through the backend; the screen finishes once it is done, and only then is
        // the room read back.
        Loopback.await(edit::isFinishing);
        LiveDetailBean saved = PanoTests.room(live.getRoomId());
        assertEquals("新标题", saved.getRoomName());
        assertEquals("新简介", saved.getIntroduction());
        // The singleton outlives this test, so it is reset so later tests do not open with this
        // room.
        LiveRoomManager.getInstance().setLiveDetail(null);
    }

    @Test
    public void coursewaresAreReorderedDeletedAndSaved() throws Exception {
        PanoTests.login();
        LiveDetailBean live = PanoTests.createRoom("课件课", 1);
        // The screen takes its room id and its picture ids, in order, as extras.
        Intent intent = new Intent().putExtra("EXTRA_ROOM_ID", live.getRoomId())
                .putStringArrayListExtra("EXTRA_COURSEWARES", new ArrayList<>(Arrays.asList("p1", "p2", "p3")));
        EditCoursewaresActivity edit = PanoTests.open(EditCoursewaresActivity.class, intent);
        RecyclerView grid = edit.moudule_pano_recycleView;
        // Laying the grid out makes its rows exist as children; the returned texts are not used.
        PanoTests.rows(grid, R.id.sdv);
        // Four children are the three pictures plus the add tile.
        assertEquals(4, grid.getChildCount());

        Field f = EditCoursewaresActivity.class.getDeclaredField("dragCallback");
        f.setAccessible(true);
        // The callback is private, so it is reached by reflection, and onMove is called directly
        // instead of simulating a drag gesture.
        DragItemCallback drag = (DragItemCallback) f.get(edit);
        // Dropping onto the add tile moves nothing; p1 onto p2 swaps them.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(3));
        // After the swap the order is p2, p1, p3.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        PanoTests.rows(grid, R.id.sdv);
        // Position 2 now holds p3, so deleting it leaves p2, p1.
        PanoTests.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.moudule_pano_iv_delete_photo));
        PanoTests.rows(grid, R.id.sdv);
        // Three children are the two pictures left plus the add tile.
        assertEquals(3, grid.getChildCount());

        PanoTests.click(edit.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        Loopback.await(edit::isFinishing);
        // The ids are joined with a comma after each one, trailing comma included, and the same
        // string goes back to the caller.
        assertEquals("p2,p1,", org.robolectric.Shadows.shadowOf((Activity) edit).getResultIntent().getStringExtra("EXTRA_COURSEWARES"));
        Http<CoursewareBean> pics = http(l -> HttpAction.getHttpAction().getRoomPicList(live.getRoomId(), l));
        // The backend stores exactly that joined string for the room.
        assertEquals("p2,p1,", pics.data.getPicIds());
    }
}
