package com.priroria.libpano.view;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.Loopback.Http;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import butterknife.internal.DebouncingOnClickListener;

import com.hjq.toast.ToastUtils;
import com.ralnelio.libhttp.service.HttpAction;
import com.ralnelio.libmedia.musicplay.LessonPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.dravivan.sdklib.yueyunsdk.Loopback.http;
import static org.junit.Assert.assertNull;

/** Test helper: a logged-in user, rooms made through the backend, and lookups in the screens. */
public final class PanoTests {

    private PanoTests() {
    }

    /** Logs in a new user (the SDK's self from now on); returns its id. */
    public static int login() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        try {
            // A test that ended between a tap and its re-enable leaves taps off in this sandbox.
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Loopback.login(Loopback.newPhone());
    }

    public static LiveDetailBean createRoom(String name, int channelType) {
        LiveDetailBean bean = new LiveDetailBean();
        bean.setRoomName(name);
        bean.setIntroduction(name + " 简介");
        bean.setChannelType(channelType);
        bean.setOpenStatus(1);
        if (channelType == 2) bean.setAppointmentTime(System.currentTimeMillis() + 86400000L);
        Http<LiveDetailBean> r = http(l -> HttpAction.getHttpAction().createRoomMsg(bean, l));
        assertNull(r.error);
        return r.data;
    }

    public static LiveDetailBean room(String roomId) {
        Http<LiveDetailBean> r = http(l -> HttpAction.getHttpAction().getRoomDetail(roomId, l));
        return r.data;
    }

    /** A live started and finished: a history room with one lesson period. */
    public static LiveDetailBean historyRoom(String name) {
        LiveDetailBean live = createRoom(name, 1);
        Http<LiveDetailBean> r = http(l -> HttpAction.getHttpAction().finishRoomLive(live.getRoomId(), l));
        assertNull(r.error);
        return r.data;
    }

    /** A backend call made as another user (raw HTTP with that user's id), for data this user sees. */
    public static String postAs(int userId, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9050/tdapp/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("iid", String.valueOf(userId));
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen as the app does; its lesson player service answers the screen's binding. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return screen(cls, intent).get();
    }

    /** As open, with the controller that can close the screen again. */
    public static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        LessonPlayService player = Robolectric.buildService(LessonPlayService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LessonPlayService.class), player.onBind(new Intent()));
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    public static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes taps again only then). */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown rows of a list, laid out first. */
    public static List<String> rows(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(textId);
            if (t != null) texts.add(t instanceof TextView ? ((TextView) t).getText().toString() : "");
        }
        return texts;
    }

    /** The first shown view of the tree whose text is the given one. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
