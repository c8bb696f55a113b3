package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.ralnelio.libhttp.util.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
        await(edit::isFinishing);
        UserInfoBeen saved = Users.profile(me);
        assertEquals("Hal Jordan", saved.getUserName());
        assertEquals("Pilot", saved.getOccupation());
        assertEquals("Flies test planes", saved.getAutograph());
        assertEquals("Hal Jordan", UserInfoManager.getInstance().getUserInfoCache(me).getUserName());
    }
}
