package com.priroria.liblogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.dravivan.sdklib.app.ProtocolManager;
import com.priroria.liblogin.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.host.AppLauncher;
import stubs.server.StandInServer;

/** The way in: welcome, phone number, SMS code, main screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void startServer() {
        // One server for the whole class; every test uses its own phone, so the issued codes do
        // not mix.
        StandInServer.start();
    }

    /** Every screen binds the lesson player, which the phone hands out. */
    @Before
    public void handOutServices() throws Exception {
        AppLauncher.handOutServices(RuntimeEnvironment.getApplication());
        // ButterKnife shuts clicks until the main looper runs again: a test that ended before it
        // did leaves them shut for every later test of the JVM
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so this opens clicks for every screen at once.
        enabled.setBoolean(null, true);
    }

    @Test
    public void welcomeStartsTheLogIn() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        click(welcome, R.id.moudule_login_btn_start);
        assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedOnTheScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.moudule_login_rb_next);
        assertEquals(login.getString(R.string.str_login_phone_error), ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check sees the second refusal, not the first.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.moudule_login_et_phone)).setText("12812345678");
        click(login, R.id.moudule_login_rb_next);
        assertEquals(login.getString(R.string.str_login_phone_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void issuedCodeLogsInToTheMainScreen() {
        String phone = "13800000001";
        CodeLoginActivity codeLogin = askCode(phone);
        typeCode(codeLogin, StandInServer.issuedCode(phone));
        Intent main = started(codeLogin);
        assertEquals(WelcomeActivity.MAIN_ACTIVITY, main.getComponent().getClassName());
        assertTrue(codeLogin.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersError() {
        String phone = "13800000002";
        CodeLoginActivity codeLogin = askCode(phone);
        String wrong = "000000".equals(StandInServer.issuedCode(phone)) ? "111111" : "000000";
        typeCode(codeLogin, wrong);
        // The refusal comes back on a server thread, so the toast is waited for.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The screen shows the server's error number, 8 for a wrong code.
        assertEquals(codeLogin.getString(R.string.moudule_login_str_login_error, 8), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(codeLogin).getNextStartedActivity());
    }

    @Test
    public void nextStartGoesStraightToTheMainScreen() {
        // what a run that logged in leaves behind (the SDK keeps one context for the whole JVM,
        // so a log in made here would be saved under an earlier test's application)
        ProtocolManager.setLoginStatus(RuntimeEnvironment.getApplication(), true);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(WelcomeActivity.MAIN_ACTIVITY, shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void changePhoneChecksTheCodeThenBindsTheNewNumber() {
        String phone = "13800000004", newPhone = "13800000005";
        CodeLoginActivity codeLogin = askCode(phone);
        typeCode(codeLogin, StandInServer.issuedCode(phone));
        // Waits for the main screen, so the log in is done before change mode opens.
        started(codeLogin);
        // the app's ChangePhoneActivity sends the code and opens this screen in change mode
        Intent intent = askCodeIntent(newPhone).putExtra(CodeLoginActivity.EXTRA_CHANGE_PHONE, true);
        CodeLoginActivity change = Robolectric.buildActivity(CodeLoginActivity.class, intent).setup().get();
        // The code sent for the new phone travels in the intent.
        String code = intent.getStringExtra(CodeLoginActivity.EXTRA_PHONE_CODE);
        typeCode(change, "000000".equals(code) ? "111111" : "000000");
        // In change mode a wrong code is refused on the screen, against the code in the intent;
        // the toast is there without waiting for a server.
        assertEquals(change.getString(R.string.moudule_login_str_code_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());

        EditText input = change.findViewById(R.id.moudule_login_et_input_code);
        // Six deletes empty the six boxes before the right code is typed.
        for (int i = 0; i < 6; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        typeCode(change, code);
        Intent result = started(change);
        assertEquals("com.priroria.xfly.view.ChangeResultActivity", result.getComponent().getClassName());
        assertEquals(newPhone, result.getStringExtra("phone"));
    }

    /** Types the phone on the log in screen and opens the code screen it starts. */
    private CodeLoginActivity askCode(String phone) {
        return Robolectric.buildActivity(CodeLoginActivity.class, askCodeIntent(phone)).setup().get();
    }

    private Intent askCodeIntent(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.moudule_login_et_phone)).setText(phone);
        click(login, R.id.moudule_login_rb_next);
        Intent intent = started(login);
        // The code screen is started with the code the server issued for this phone.
        assertEquals(StandInServer.issuedCode(phone), intent.getStringExtra(CodeLoginActivity.EXTRA_PHONE_CODE));
        return intent;
    }

    /** ButterKnife lets the next click through only once the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeCode(CodeLoginActivity codeLogin, String code) {
        ((EditText) codeLogin.findViewById(R.id.moudule_login_et_input_code)).setText(code);
    }

    /** Waits for the screen to start another one (answers come from the servers' threads). */
    private static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-slot array, so the lambda can hand back the intent it found.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Thirty seconds at most; the looper is run between checks so that answers posted to it
        // arrive.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
