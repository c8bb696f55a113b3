/*
 * Checks two rows of SettingActivity against StandInServer. The privacy row opens
 * TbsWebViewActivity on the backend's privacy page. Logging out finishes the screen, clears the
 * task back to LoginActivity and leaves the SDK logged out.
 */
package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.priroria.liblogin.view.LoginActivity;
import com.priroria.xfly.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void servers() {
        // up before the app starts, as on a phone: the SDK connects when the Application starts
        StandInServer.start();
    }

    @Test
    public void privacyRowOpensThePrivacyPage() {
        Users.logIn("Eve");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_user_privacy).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(TbsWebViewActivity.class.getName(), page.getComponent().getClassName());

        TbsWebViewActivity web = Robolectric.buildActivity(TbsWebViewActivity.class, page).setup().get();
        // mTbsWebView holds the platform WebView as its first child, and the shadow of that child
        // records the URL it loaded.
        WebView platform = (WebView) web.mTbsWebView.getChildAt(0);
        assertEquals("http://service.example:9050/#/privacy", shadowOf(platform).getLastLoadedUrl());
        assertEquals(true, platform.getSettings().getJavaScriptEnabled());
        // the page the backend serves there, and its title on the title bar
        TextView title = web.findViewById(R.id.moudule_base_title_tv_title);
        await(() -> title.getText().toString().equals("隐私政策"));
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        Users.logIn("Fay");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.moudule_main_bt_outApp).performClick();
        // The test waits for the screen to close before reading the intent it started.
        await(settings::isFinishing);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exact equality: the login screen starts a new task with the old one cleared, so back
        // cannot return to settings.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Checks the SDK's own login state as well, not only where the navigation ends up.
        assertFalse(YueyunClient.isLoginStatus(RuntimeEnvironment.getApplication()));
    }
}
