package com.priroria.xfly.view;

import butterknife.internal.DebouncingOnClickListener;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.ralnelio.libhttp.service.HttpAction;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.host.AppLauncher;

/** Test helper: a new user, logged in on this phone and named. */
final class Users {

    private Users() {
    }

    /**
     * The new user stays logged in, so the last user made is the one every later call acts as.
     */
    static String logIn(String name) {
        try {
            // every screen binds the lesson player, which the phone hands out
            AppLauncher.handOutServices(RuntimeEnvironment.getApplication());
            // ButterKnife shuts clicks until the main looper runs again: an earlier test that
            // ended before it did leaves them shut
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // Null target: the field is static.
            enabled.setBoolean(null, true);
        } catch (Exception e) {
            // Any reflection failure fails the test.
            throw new AssertionError(e);
        }
        String id = String.valueOf(Loopback.login(Loopback.newPhone()));
        Loopback.<UserInfoBeen>http(l -> HttpAction.getHttpAction().updateUserInfo(name, null, null, null, l));
        return id;
    }

    static UserInfoBeen profile(String id) {
        // Read as whoever is logged in now.
        return Loopback.<UserInfoBeen>http(l -> HttpAction.getHttpAction().getUserMsg(id, l)).data;
    }
}
