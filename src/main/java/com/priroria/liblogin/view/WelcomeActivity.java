package com.priroria.liblogin.view;

import android.content.Intent;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.priroria.libbase.upload.ActivityLauncher;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.liblogin.R;

/**
 * Launcher screen. A user who is logged in already goes straight on to the main screen; anyone
 * else starts from here to the phone log in.
 */
public class WelcomeActivity extends BaseActivity {

    /** The app's main screen, started by name because this module cannot see the app's classes. */
    public static final String MAIN_ACTIVITY = "com.priroria.xfly.view.MainActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_login_activity_welcome;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A logged-in user leaves at once; anyone else stays on this screen until onStartClikc.
        if (YueyunClient.isLoginStatus(this)) {
            ActivityLauncher.startActivityByName(this, MAIN_ACTIVITY, null);
            // Finished so the back key from the main screen does not return here.
            finish();
        }
    }

    public void onStartClikc() {
        startActivity(new Intent(this, LoginActivity.class));
        // The same holds for log in: back from it does not return here.
        finish();
    }
}
