/*
 * Tests the HTTP cache through HttpAction with Robolectric's connectivity shadow. While a network
 * is active, each room-detail call reflects the latest rename; with no active network, the last
 * reply for that room comes back and an uncached request fails. Each test creates its own room
 * under a fresh login, and the @After hook restores the saved network so the next test runs
 * online.
 */
package com.ralnelio.libhttp.service;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CacheInterceptor: online each call goes to the backend; offline the cached reply is served. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheInterceptorTest {

    /**
     * Holds the network that was active before a test went offline; it stays null when a test
     * never goes offline, so online() then leaves the shadow alone.
     */
    private android.net.NetworkInfo saved;

    private static ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) YueyunClient.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static String roomName(String roomId) {
        Loopback.Http<LiveDetailBean> r = Loopback.http(l -> HttpAction.getHttpAction().getRoomDetail(roomId, l));
        // Returns the error text when no data comes back, so a single assertEquals covers both a
        // served name and a failed call.
        return r.data == null ? r.error : r.data.getRoomName();
    }

    private static LiveDetailBean room(String name) {
        // A fresh login per room, so each test owns the room it renames.
        Loopback.login(Loopback.newPhone());
        LiveDetailBean bean = new LiveDetailBean();
        bean.setRoomName(name);
        bean.setChannelType(1);
        return Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().createRoomMsg(bean, l)).data;
    }

    private static void rename(String roomId, String name) {
        Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().updateRoom(roomId, name, "", l));
    }

    @After
    public void online() {
        if (saved != null) network().setActiveNetworkInfo(saved);
    }

    @Test
    public void onlineEachCallReachesTheBackend() {
        LiveDetailBean room = room("First");
        assertEquals("First", roomName(room.getRoomId()));
        rename(room.getRoomId(), "Second");
        assertEquals("Second", roomName(room.getRoomId()));
    }

    @Test
    public void offlineTheLastReplyIsServedFromTheCache() {
        LiveDetailBean room = room("Before");
        assertEquals("Before", roomName(room.getRoomId()));
        rename(room.getRoomId(), "After");
        // The active network is saved before being cleared, so online() can put it back after the
        // test.
        saved = ((ConnectivityManager) YueyunClient.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network().setActiveNetworkInfo(null);
        // Offline, the reply cached when the room was named Before comes back, even though the
        // backend now holds After.
        assertEquals("Before", roomName(room.getRoomId()));
        // A room that was never fetched has no cached reply, so the offline call fails and the
        // error text is returned.
        assertEquals("请求失败", roomName("no-such-room"));
    }
}
