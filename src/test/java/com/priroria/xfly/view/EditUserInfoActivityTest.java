/*
 * Exercises the profile editor under Robolectric against StandInServer: text fields saved to the
 * backend, a save made before the own profile is cached, and an avatar that is picked, cropped,
 * uploaded and stored as a file id. Each test logs in a fresh user through Users.logIn, drives the
 * screen by clicks, and uses await to wait for the screen to close or the backend to change. The
 * avatar test plays the picker and crop screens itself by feeding their results back through
 * ShadowActivity.receiveResult, in the order the editor starts them.
 */
package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.libbase.upload.FileUploader;
import com.ralnelio.libhttp.util.UserInfoManager;
import com.ralnelio.pickerimagelib.ImagePicker;
import com.ralnelio.pickerimagelib.ImagePickerActivity;
import com.ralnelio.pickerimagelib.clip.ClipImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @BeforeClass
    public static void servers() {
        // up before the app starts, as on a phone: the SDK connects when the Application starts
        StandInServer.start();
    }

    @Test
    public void savesNameJobAndIntroduction() {
        String me = Users.logIn("Hal");
        // the main screen caches the own profile
        UserInfoManager.getInstance().putUserInfoCache(me, Users.profile(me));
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("Hal", edit.moudule_main_ed_username.getText().toString());

        // the name is required
        edit.moudule_main_ed_username.setText("  ");
        edit.findViewById(com.priroria.xfly.R.id.moudule_main_rb_commit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ShadowLooper.idleMainLooper(); // the click binding takes one click per main-loop turn
        edit.moudule_main_ed_username.setText("Hal Jordan");
        edit.moudule_main_et_past.setText("Pilot");
        edit.moudule_main_ed_autograph.setText("Flies test planes");
        edit.findViewById(com.priroria.xfly.R.id.moudule_main_rb_commit).performClick();
        // await polls until the screen closes itself, and only then are the backend values read.
        await(edit::isFinishing);
        UserInfoBeen saved = Users.profile(me);
        assertEquals("Hal Jordan", saved.getUserName());
        assertEquals("Pilot", saved.getOccupation());
        assertEquals("Flies test planes", saved.getAutograph());
        // The new name must also reach the cached own profile, not just the backend.
        assertEquals("Hal Jordan", UserInfoManager.getInstance().getUserInfoCache(me).getUserName());
    }

    @Test
    public void savesBeforeTheOwnProfileIsCached() {
        String me = Users.logIn("Ivy");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        edit.moudule_main_ed_username.setText("Ivy Bell");
        edit.moudule_main_et_past.setText("Chef");
        edit.findViewById(com.priroria.xfly.R.id.moudule_main_rb_commit).performClick();
        await(() -> "Ivy Bell".equals(Users.profile(me).getUserName()));
    }

    /** A small JPEG of one colour, as the gallery and the crop screen hold them. */
    private static File picture(String path, int colour, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(path);
        // mkdirs lets the path point into a folder that does not exist yet, such as the crop
        // destination the screen chooses.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // These exact JPEG bytes are what the avatar test later compares against the thumbnail
            // the server returns.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void uploadsThePickedAndCroppedAvatarAndSavesItsFileId() throws Exception {
        String me = Users.logIn("Ada");
        UserInfoManager.getInstance().putUserInfoCache(me, Users.profile(me));
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        ShadowActivity screen = shadowOf(edit);

        // tapping the avatar opens the picker; one gallery picture comes back
        File photo = picture(edit.getCacheDir() + "/gallery.jpg", Color.RED, 40, 30);
        edit.moudule_main_iv_headview.performClick();
        // getNextStartedActivityForResult also removes the request, so the next call returns the
        // crop request and not this one.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker returns the chosen paths as a string list under EXTRA_SELECT_ITEMS; here it
        // holds a single path.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImagePicker.EXTRA_SELECT_ITEMS, new ArrayList<>(Collections.singletonList(photo.getPath()))));

        // the crop screen gets that picture and writes its square where the screen asks
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("path"));
        // The test writes the crop file itself at the desPath the screen chose, playing the crop
        // screen's part, and keeps the bytes for the final comparison.
        byte[] cropped = Files.readAllBytes(picture(crop.getStringExtra("desPath"), Color.BLUE, 30, 30).toPath());
        // A null data intent is enough: the editor is told only RESULT_OK and uploads the file
        // already waiting at desPath.
        screen.receiveResult(crop, Activity.RESULT_OK, null);

        // Runs pending main-loop work, which also re-enables ButterKnife's click debouncing (see
        // Users.logIn) before the commit click.
        ShadowLooper.idleMainLooper();
        edit.moudule_main_et_past.setText("Engineer");
        edit.findViewById(com.priroria.xfly.R.id.moudule_main_rb_commit).performClick();
        await(edit::isFinishing);
        // getHeadLogo holds the uploaded file's id; the thumbnail served for it must equal the
        // blue crop bytes, which shows that the crop and not the gallery picture was uploaded.
        String fid = Users.profile(me).getHeadLogo();
        try (InputStream in = new URL(FileUploader.getInstance().getThumbnailUrl(fid)).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }
}
