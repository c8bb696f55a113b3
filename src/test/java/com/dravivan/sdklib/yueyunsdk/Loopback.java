package com.dravivan.sdklib.yueyunsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import stubs.server.StandInServer;
import stubs.shadows.ShadowLXLib;

/**
 * Test helper: the SDK started against the stand-in servers on loopback, logins by SMS code, and
 * waits for callbacks (delivered on the main looper, which the test thread runs).
 */
public final class Loopback {

    private static int nextPhone = 1000;

    private Loopback() {
    }

    public static void init() {
        StandInServer.start();
        YueyunClient.init(RuntimeEnvironment.getApplication(), "1", "0", false);
        await(ShadowLXLib::isConnected);
    }

    /** A phone number no other test uses. */
    public static synchronized String newPhone() {
        return "1390000" + nextPhone++;
    }

    /** Logs in by SMS code (issued through the backend) as the phone's user; returns the user id. */
    public static int login(String phone) {
        init();
        Http<Object> code = http(l -> HttpAction.getHttpAction().getPhoneCode(phone, cast(l)));
        if (code.error != null) throw new AssertionError(code.error);
        UIData r = im(cb -> YueyunClient.getAuthService().reqCodeLogin(phone, StandInServer.issuedCode(phone), cb));
        if (!r.isRspSuccess()) throw new AssertionError("login refused: " + r.getErrorCode());
        return YueyunClient.getSelfId();
    }

    /** A reply of the backend: data on success, error text on refusal. */
    public static final class Http<T> {
        public T data;
        public String error;
        boolean done;
    }

    public static <T> Http<T> http(Consumer<OnHttpRequestListener<T>> call) {
        Http<T> r = new Http<>();
        call.accept(new OnHttpRequestListener<T>() {
            @Override
            public void onSuccess(T been) {
                r.data = been;
                r.done = true;
            }

            @Override
            public void onFailure(String error) {
                r.error = error;
                r.done = true;
            }
        });
        await(() -> r.done);
        return r;
    }

    /** Runs an SDK request and returns what its callback got. */
    public static UIData im(Consumer<INotifyCallBack> call) {
        AtomicReference<UIData> got = new AtomicReference<>();
        call.accept((INotifyCallBack<UIData>) got::set);
        return await(got::get);
    }

    @SuppressWarnings("unchecked")
    public static <T> OnHttpRequestListener<T> cast(OnHttpRequestListener<?> l) {
        return (OnHttpRequestListener<T>) l;
    }

    /** Runs the main looper until the value is there (not null, not false), at most 30 s. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Runs step with the phone offline, then online again: a request the cache can't answer fails. */
    public static void offline(Runnable step) {
        ConnectivityManager connectivity = (ConnectivityManager) YueyunClient.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            step.run();
        } finally {
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }
}
