/*
 * Drives the anchor application form through its validation in order: the user agreement first,
 * then each field, then a real submission. After submitting, it follows the result screen and its
 * back button. The user id from login links the submitted job to the profile the backend stores.
 */
package com.priroria.libpano.view;

import android.app.Application;
import android.content.Intent;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.Loopback.Http;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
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

/** Applying for anchor certification, then leaving the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnchorAuthenticationTest {

    @Test
    public void anApplicationNeedsTheAgreementAndEveryField() {
        // The returned id is the user whose profile is fetched after submitting.
        int me = PanoTests.login();
        AnchorAuthenticationActivity apply = PanoTests.open(AnchorAuthenticationActivity.class, new Intent());
        apply.moudule_pano_et_name.setText("张三");
        apply.moudule_pano_et_job.setText("声乐老师");
        apply.moudule_pano_et_introduction.setText("教了十年");
        PanoTests.tap(apply.moudule_login_btn_commit);
        // Every text field is filled here, so this toast shows the agreement check runs before any
        // field check and blocks the submission outright.
        assertEquals("请先勾选用户协议", PanoTests.toast());
        // A rejected submit starts no activity.
        assertNull(shadowOf(apply).getNextStartedActivity());

        apply.moudule_login_cb_protocol.setChecked(true);
        // With the agreement ticked, emptying just the job field is enough to get that field's own
        // prompt.
        apply.moudule_pano_et_job.setText("");
        PanoTests.tap(apply.moudule_login_btn_commit);
        assertEquals(apply.getString(R.string.moudule_pano_string_please_wirter_job), PanoTests.toast());

        apply.moudule_pano_et_job.setText("声乐老师");
        PanoTests.tap(apply.moudule_login_btn_commit);
        // Submission goes through the backend, so the result screen starts later; the wait yields
        // its intent.
        Intent result = Loopback.await(() -> shadowOf(apply).getNextStartedActivity());
        assertEquals(AuthenticationResultActivity.class.getName(), result.getComponent().getClassName());
        Http<UserInfoBeen> user = http(l -> HttpAction.getHttpAction().getUserMsg(String.valueOf(me), l));
        // The job entered on the form is stored as the user's occupation.
        assertEquals("声乐老师", user.data.getOccupation());

        // The result screen is opened with the very intent the form started, extras included.
        AuthenticationResultActivity done = PanoTests.open(AuthenticationResultActivity.class, result);
        assertEquals("您已成功提交相关资料，", done.moudule_pano_tv_tip_one.getText().toString());
        PanoTests.tap(done.moudule_pano_rb_back);
        // One tap on back finishes both the result screen and the form behind it.
        Loopback.await(() -> apply.isFinishing() && done.isFinishing());
        assertTrue(apply.isFinishing());
    }
}
