/*
 * Drives a phone-number change end to end under Robolectric against StandInServer, from the
 * account-safety screen through ChangePhoneActivity and the code-login step to the result screen.
 * Each screen is built from the Intent that the screen before it started, so the test follows the
 * app's own navigation instead of opening screens directly. It checks that a malformed number is
 * refused on the phone, and that afterwards the backend profile and UserInfoManager's cache both
 * hold the new number.
 */
package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.priroria.liblogin.view.CodeLoginActivity;
import com.priroria.xfly.R;
import com.dravivan.sdklib.yueyunsdk.Loopback;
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
public class ChangePhoneActivityTest {

    @BeforeClass
    public static void servers() {
        // up before the app starts, as on a phone: the SDK connects when the Application starts
        StandInServer.start();
    }

    @Test
    public void changesThePhoneWithACode() {
        String me = Users.logIn("Gus");
        String phone = Users.profile(me).getPhone();
        // Loopback.newPhone gives a fresh number, so the change has a target that differs from the
        // current phone.
        String newPhone = Loopback.newPhone();
        // the main screen caches the own profile
        UserInfoManager.getInstance().putUserInfoCache(me, Users.profile(me));
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        assertEquals(phone, safety.moudule_main_item_tv_phone.getText().toString());
        safety.findViewById(R.id.moudule_main_item_rl_phone).performClick();
        Intent next = shadowOf(safety).getNextStartedActivity();
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();

        // a number of the wrong form is refused before any request
        change.moudule_main_et_phone.setText("2390000060");
        change.moudule_main_rb_next.performClick();
        assertEquals(change.getString(R.string.str_login_phone_error), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so null here shows that the
        // refused click started no screen at all.
        assertNull(shadowOf(change).getNextStartedActivity());

        ShadowLooper.idleMainLooper(); // the click binding takes one click per main-loop turn
        change.moudule_main_et_phone.setText(newPhone);
        change.moudule_main_rb_next.performClick();
        // The click triggers a request, so the test polls with await instead of checking straight
        // after the click; peek leaves the intent queued for the next line to take.
        await(() -> shadowOf(change).peekNextStartedActivity() != null);
        Intent codeStep = shadowOf(change).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), codeStep.getComponent().getClassName());
        CodeLoginActivity code = Robolectric.buildActivity(CodeLoginActivity.class, codeStep).setup().get();
        ((EditText) code.findViewById(R.id.moudule_login_et_input_code)).setText(codeStep.getStringExtra("EXTRA_PHONE_CODE"));
        await(() -> shadowOf(code).peekNextStartedActivity() != null);
        Intent result = shadowOf(code).getNextStartedActivity();
        assertEquals(ChangeResultActivity.class.getName(), result.getComponent().getClassName());

        ChangeResultActivity done = Robolectric.buildActivity(ChangeResultActivity.class, result).setup().get();
        assertEquals("您已更改手机号码为:" + newPhone, done.moudule_pano_tv_tip_two.getText().toString());
        UserInfoBeen server = Users.profile(me);
        assertEquals(newPhone, server.getPhone());
        // The change must reach the local cache as well, not only the backend record read just
        // above.
        assertEquals(newPhone, UserInfoManager.getInstance().getUserInfoCache(me).getPhone());
    }
}
