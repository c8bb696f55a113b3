package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.ralnelio.libhttp.util.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void servers() {
        // up before the app starts, as on a phone: the SDK connects when the Application starts
        StandInServer.start();
    }

    @Test
    public void showsAnotherUserAndFollowsThem() {
        String bea = Users.logIn("Bea");
        // Al logs in last, so Bea's page is seen by another user.
        String al = Users.logIn("Al");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("EXTRA_USER_ID", bea);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The profile loads from the backend, so wait for the name.
        await(() -> "Bea".equals(info.moudule_main_tv_username.getText().toString()));
        assertEquals("关注", info.moudule_main_rb_edit_info.getText().toString());
        assertEquals("0", info.moudule_main_tv_fans_num.getText().toString());
        // only the user's own page has the bookings and favourites tabs
        assertEquals(1, info.moudule_main_vp_user.getAdapter().getCount());
        // an edit of one's own profile is broadcast to every open screen; this one stays on Bea
        UserInfoManager.getInstance().putUserInfoCache(al, Users.profile(al));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("td.action.update.user.info"));
        // Deliver the broadcast before the name is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Bea", info.moudule_main_tv_username.getText().toString());

        // The follow is made as Al; the label changes only after the backend answers.
        info.moudule_main_rb_edit_info.performClick();
        await(() -> "已关注".equals(info.moudule_main_rb_edit_info.getText().toString()));
        // Read back from the backend: the follow and Bea's one fan both come from Al.
        UserInfoBeen seen = Users.profile(bea);
        assertTrue(seen.isFollowStatus());
        assertEquals(1, seen.getFansNum());
    }
}
