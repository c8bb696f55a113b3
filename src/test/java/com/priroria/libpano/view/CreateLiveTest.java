/*
 * Runs the create screen three ways, each time in a new user's session, and reads every created
 * room back from the backend by the EXTRA_ROOM_ID the room screen is started with. The first test
 * adds a cover: it answers the picker and crop requests by hand, waits for the uploaded cover id
 * in a private field, and checks that the room carries it. The second flips the two switches once
 * each. The third checks that an appointment needs a time from the time dialog and announces
 * itself by broadcast. The title bar's "more" button submits the form.
 */
package com.priroria.libpano.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libpano.R;
import com.priroria.libpano.dialog.SelectTimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a live now and an appointment, through the create screen and its time dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateLiveTest {

    @Test
    public void aLiveIsCreatedOnceTitledAndItsRoomOpens() throws Exception {
        PanoTests.login();
        CreateLiveActivity create = PanoTests.open(CreateLiveActivity.class, new Intent());
        create.moudule_pano_et_live_introduction.setText("每周一课");
        PanoTests.click(create.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        // Submitting without a title toasts and starts nothing.
        assertEquals(create.getString(R.string.moudule_pano_string_please_wirter_live_title), PanoTests.toast());
        assertNull(shadowOf(create).getNextStartedActivity());

        // A cover: picked, cropped (the crop screen writes its output file), then uploaded.
        PanoTests.tap(create.findViewById(R.id.moudule_pano_rl_upload_cover));
        // Tapping the cover area starts the image picker for a result; the crop request comes only
        // after the picker's result.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        File picked = new File(create.getCacheDir(), "cover.png");
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers with the chosen paths in "selectItems"; one PNG written to the cache
        // stands in for the user's pick.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        // No crop screen runs, so the test writes a JPEG to the "desPath" output the screen asked
        // for.
        String cropped = crop.intent.getStringExtra("desPath");
        // The output directory may not exist yet, and FileOutputStream cannot create it.
        new File(cropped).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A successful crop result is what triggers the cover upload.
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // posterId is private and only set when the upload finishes, so it is read reflectively
        // inside the wait.
        java.lang.reflect.Field poster = CreateLiveActivity.class.getDeclaredField("posterId");
        poster.setAccessible(true);
        Object coverId = Loopback.await(() -> {
            try {
                return poster.get(create);
            } catch (IllegalAccessException e) {
                // Access was opened just above, so this only wraps the checked exception for the
                // lambda.
                throw new AssertionError(e);
            }
        });

        create.moudule_pano_et_live_title.setText("晨读");
        PanoTests.click(create.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        // the picker and the crop screen were started before the room
        Intent room = Loopback.await(() -> {
            Intent next = shadowOf(create).getNextStartedActivity();
            return next != null && RoomDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        LiveDetailBean created = PanoTests.room(room.getStringExtra("EXTRA_ROOM_ID"));
        assertEquals("晨读", created.getRoomName());
        assertEquals("每周一课", created.getIntroduction());
        // Channel type 1 is a live started now, the screen's default; the appointment test expects
        // 2.
        assertEquals(1, created.getChannelType());
        // The room's poster is the id the upload stored, compared as an object because its type is
        // not fixed here.
        assertEquals(coverId, created.getPosterId());
        // The create screen finishes once the room screen is started.
        assertTrue(create.isFinishing());
    }

    @Test
    public void oneTapOnEachSwitchMakesAPrivateRoomWithoutPlayback() {
        PanoTests.login();
        CreateLiveActivity create = PanoTests.open(CreateLiveActivity.class, new Intent());
        // The password row starts hidden, matching a public room by default.
        assertEquals(android.view.View.GONE, create.moudule_pano_ll_password.getVisibility());
        // One tap on the publish switch makes the room private (open status 2), so the password
        // typed below is kept.
        PanoTests.tap(create.moudule_pano_switch_publish_live);
        PanoTests.tap(create.moudule_pano_switch_playback_live);
        create.moudule_pano_et_live_title.setText("私课");
        create.moudule_pano_et_live_introduction.setText("只给学员");
        create.moudule_pano_et_live_pwd.setText("2468");
        PanoTests.click(create.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        Intent room = Loopback.await(() -> shadowOf(create).getNextStartedActivity());
        LiveDetailBean created = PanoTests.room(room.getStringExtra("EXTRA_ROOM_ID"));
        assertEquals(2, created.getOpenStatus());
        assertEquals("2468", created.getPassword());
        // One tap on the playback switch turns playback off, stored as 0.
        assertEquals(0, created.getPlaybackStatus());
    }

    @Test
    public void anAppointmentNeedsAPickedTime() {
        PanoTests.login();
        CreateLiveActivity create = PanoTests.open(CreateLiveActivity.class, new Intent());
        // This tab switches the form to an appointment, which is then created with channel type 2.
        PanoTests.tap(create.moudule_pano_tv_sub_live);
        create.moudule_pano_et_live_title.setText("夜谈");
        create.moudule_pano_et_live_introduction.setText("预约一场");
        PanoTests.click(create.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        // An appointment without a chosen time is rejected by this toast.
        assertEquals("请选择开播时间", PanoTests.toast());

        PanoTests.tap(create.moudule_pano_ll_live_time);
        // The tap shows the time dialog; it is the latest dialog and is cast to its class.
        SelectTimeDialog time = (SelectTimeDialog) PanoTests.dialog();
        // Confirming a start time closes the dialog and stores the time on the form.
        PanoTests.click(PanoTests.root(time), R.id.moudule_pano_rb_select_live_start_time);
        assertTrue(!time.isShowing());
        PanoTests.click(create.getWindow().getDecorView(), R.id.moudule_base_title_rl_more);
        Intent room = Loopback.await(() -> shadowOf(create).getNextStartedActivity());
        LiveDetailBean created = PanoTests.room(room.getStringExtra("EXTRA_ROOM_ID"));
        assertEquals(2, created.getChannelType());
        // The stored appointment time must be positive.
        assertTrue(created.getAppointmentTime() > 0);
        // The last broadcast sent is the room-list update, which tells lists to refresh after the
        // new room.
        Intent update = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("td.action.update.room.list", update.getAction());
    }
}
