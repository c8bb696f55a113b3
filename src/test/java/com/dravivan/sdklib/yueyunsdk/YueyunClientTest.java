/*
 * Drives YueyunClient's account service against the loopback IM server, covering code, password
 * and tourist log in, registration, password reset and change, and logout. It also covers
 * reconnection, auto log in, account switching, the heartbeat, the version check, the live-room
 * message helpers and a room push from the HTTP backend. Each request goes through Loopback.im,
 * which hands the SDK a callback and yields the UIData it receives, while ImServer and
 * StandInServer show what reached the server side. The SDK keeps the self id and log in status
 * across calls, so most tests begin with init or a fresh log in on a new phone.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.app.Application;
import android.util.Pair;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.auth.service.AuthProvider;
import com.dravivan.sdklib.yueyunsdk.auth.IAuthService;
import com.dravivan.sdklib.yueyunsdk.auth.entities.RtmEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.VersionInfo;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveRoomUserBean;
import com.ralnelio.libhttp.been.PanoBean;
import com.ralnelio.libhttp.service.HttpAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ImServer;
import stubs.server.StandInServer;
import stubs.shadows.ShadowLXLib;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static com.dravivan.sdklib.yueyunsdk.Loopback.im;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The account module's jobs through YueyunClient, against the stand-in IM server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YueyunClientTest {

    private static IAuthService auth() {
        return YueyunClient.getAuthService();
    }

    /** A code for the phone, issued by the IM server through the SDK's own request. */
    private static String code(String phone) {
        // Init comes first so the helper works whether or not the calling test has set up the SDK
        // yet; register relies on that.
        Loopback.init();
        UIData r = im(cb -> auth().reqGetCode("86", phone, phone, 1, "300", cb));
        assertTrue(r.isRspSuccess());
        return StandInServer.issuedCode(phone);
    }

    /**
     * Registers with a fresh code, then logs in with the password so that getSelfId returns the
     * new account's id rather than an earlier one.
     */
    private static int register(String phone, String password) {
        String code = code(phone);
        UIData r = im(cb -> auth().reqRegist(phone, password, code, "Alice", cb));
        assertTrue("registered", r.isRspSuccess());
        UIData login = im(cb -> auth().reqLogin(phone, password, true, true, cb));
        assertTrue(login.isRspSuccess());
        return YueyunClient.getSelfId();
    }

    @Test
    public void codeLoginTakesTheIssuedCodeAndRefusesAnother() {
        Loopback.init();
        String phone = Loopback.newPhone();
        String code = code(phone);
        // Builds a code that cannot match the issued one: an issued 000000 gives 111111, and
        // anything else gives 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        UIData refused = im(cb -> auth().reqCodeLogin(phone, wrong, cb));
        // The server refuses the wrong code with error code 8, and the issued code still logs in
        // after that refusal.
        assertEquals(8, refused.getErrorCode());
        UIData ok = im(cb -> auth().reqCodeLogin(phone, code, cb));
        assertTrue(ok.isRspSuccess());
        // Both sides are checked: the server sees the self id online, and the SDK reports the app
        // context as logged in.
        assertTrue(ImServer.isOnline(YueyunClient.getSelfId()));
        assertTrue(YueyunClient.isLoginStatus(YueyunClient.getAppContext()));
    }

    @Test
    public void passwordLoginAfterRegisterAndRefusalsOfBadOnes() {
        String phone = Loopback.newPhone();
        int id = register(phone, "secret1");
        assertTrue(ImServer.isOnline(id));
        // Three refusals with their codes: 7 for a wrong password, 9 for a phone never registered
        // (a new one from newPhone), and 10 for registering a phone that already has an account,
        // even with a freshly issued code.
        assertEquals(7, im(cb -> auth().reqLogin(phone, "wrong", true, true, cb)).getErrorCode());
        assertEquals(9, im(cb -> auth().reqLogin(Loopback.newPhone(), "secret1", true, true, cb)).getErrorCode());
        String code = code(phone);
        assertEquals(10, im(cb -> auth().reqRegist(phone, "x", code, phone, cb)).getErrorCode());
    }

    @Test
    public void touristLoginGetsAnAccount() {
        Loopback.init();
        UIData r = im(cb -> auth().reqTouristLogin("visitor", "", cb));
        assertTrue(r.isRspSuccess());
        assertTrue(ImServer.isOnline(YueyunClient.getSelfId()));
    }

    @Test
    public void passwordIsResetWithACodeAndModifiedWithTheOldOne() {
        String phone = Loopback.newPhone();
        register(phone, "first1");
        String code = code(phone);
        // Resetting takes a code instead of the old password; the log in after it proves the new
        // password took effect.
        assertTrue(im(cb -> auth().reqGetBackPassword(phone, code, "second2", cb)).isRspSuccess());
        assertTrue(im(cb -> auth().reqLogin(phone, "second2", true, true, cb)).isRspSuccess());
        // Modifying checks the current password: first1 was replaced by second2, so it is refused
        // with 7, the same code a wrong log in password gets.
        assertEquals(7, im(cb -> auth().reqModifyPassword("first1", "third3", cb)).getErrorCode());
        assertTrue(im(cb -> auth().reqModifyPassword("second2", "third3", cb)).isRspSuccess());
        assertTrue(im(cb -> auth().reqLogin(phone, "third3", true, true, cb)).isRspSuccess());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() {
        int id = Loopback.login(Loopback.newPhone());
        assertTrue(ImServer.isOnline(id));
        im(cb -> auth().reqLogout(cb));
        // No await here: the server already shows the id offline once im has returned the logout
        // answer.
        assertFalse(ImServer.isOnline(id));
    }

    @Test
    public void afterADroppedConnectionTheSdkReconnectsAndLogsInAgain() {
        int id = Loopback.login(Loopback.newPhone());
        // The wait needs both conditions, the server having dropped the id and the SDK's
        // connection back at CONNECTED, so the re-login below starts on a live link.
        ImServer.dropConnections();
        await(() -> !ImServer.isOnline(id) && ProtocolManager.getInstance().getConnectStatus() == ShadowLXLib.CONNECTED);
        // At this point the link is up but the user is offline on the server; the network change
        // notice is what makes the SDK log in again, under the same self id.
        YueyunClient.onNetworkStateChanged();
        await(() -> ImServer.isOnline(id));
        assertEquals(id, YueyunClient.getSelfId());
    }

    @Test
    public void autoLoginAtTheNextStartUsesTheLastLoginAndNeedsOne() {
        String phone = Loopback.newPhone();
        int id = Loopback.login(phone);
        ImServer.dropConnections();
        await(() -> !ImServer.isOnline(id) && ProtocolManager.getInstance().getConnectStatus() == ShadowLXLib.CONNECTED);
        // Auto log in reuses the last successful log in of this phone, so it needs no credentials
        // here.
        assertTrue(im(cb -> auth().reqAutoLogin(cb)).isRspSuccess());
        assertTrue(ImServer.isOnline(id));
        YueyunClient.switchAccount(YueyunClient.getAppContext());
        // After switchAccount there is no last log in to reuse, and the request fails with 11003.
        assertEquals(11003, im(cb -> auth().reqAutoLogin(cb)).getErrorCode());
    }

    @Test
    public void switchingAccountLogsInAnotherUser() {
        int first = Loopback.login(Loopback.newPhone());
        YueyunClient.switchAccount(YueyunClient.getAppContext());
        // Switching clears the self id to 0 before anyone else logs in.
        assertEquals(0, YueyunClient.getSelfId());
        int second = Loopback.login(Loopback.newPhone());
        assertNotEquals(first, second);
        assertFalse(ImServer.isOnline(first));
        assertTrue(ImServer.isOnline(second));
    }

    @Test
    public void theHeartbeatReachesTheServer() {
        int id = Loopback.login(Loopback.newPhone());
        // The heartbeat is sent straight through the auth provider, outside the request-callback
        // path, so the test waits until the server records a time for this id.
        AuthProvider.getServiceShare().sendHeartbeat();
        await(() -> ImServer.lastHeartbeat(id) > 0);
    }

    @Test
    public void versionCheckTellsOfANewerVersion() {
        Loopback.login(Loopback.newPhone());
        UIData r = im(cb -> auth().reqCheckVersion(cb));
        VersionInfo info = r.getData();
        // An upgrade indicator of 1 marks a newer version; the same result is then readable from
        // getIsUpgrade, hasUpdate and getNewVersionInfo without another request.
        assertEquals(1, info.getUpgradeIndicator());
        assertTrue(info.getUpgradeUrl().startsWith("http://www.download.example/"));
        assertEquals(1, auth().getIsUpgrade().getUpgradeIndicator());
        assertTrue(auth().hasUpdate());
        assertEquals(info.getUpgradeUrl(), auth().getNewVersionInfo().getUpgradeUrl());
    }

    @Test
    public void liveRoomMessagesAreBuiltAndReadBack() throws Exception {
        Loopback.login(Loopback.newPhone());
        // Each builder and parser pair round-trips: a text message to room1 reads back as type 1
        // with its text, the emoji message built with "3" reads back as type 3 with BroadID ann,
        // and speak state 2 comes back as the pair's second value.
        Pair<Integer, String> text = auth().getRtmMsg(auth().reqSendRtmTextMsg("room1", "hello"));
        assertEquals(Integer.valueOf(1), text.first);
        assertEquals("hello", text.second);
        RtmEntity emoji = auth().getHandUpHandle(auth().reqSendRtmImojMsg("emoji", "3", "ann", ""));
        assertEquals(3, emoji.getType());
        assertEquals("ann", emoji.getBroadID());
        Pair<Integer, Integer> speak = auth().getAudioState(auth().reqSpeakState(2, "7"));
        assertEquals(Integer.valueOf(2), speak.second);
        // The token parsers take the token from data.token of a JSON answer whose ret is 0.
        assertEquals("tok", auth().getRtcToken("{\"ret\":0,\"data\":{\"token\":\"tok\"}}"));
        assertEquals("rtm", auth().getRtmToken("{\"ret\":0,\"data\":{\"token\":\"rtm\"}}"));
        // The record requests are JSON whose cname is the room; getstartRecord returns the sid of
        // the start answer, and that sid is what the stop request is built with.
        JSONObject start = new JSONObject(auth().reqStartRecord("room1", "7", "t", "bucket", "ak", "sk"));
        assertEquals("room1", start.getString("cname"));
        assertEquals("sid9", auth().getstartRecord("{\"sid\":\"sid9\",\"resourceId\":\"r\"}"));
        assertEquals("room1", new JSONObject(auth().reqStopRecord("room1", "sid9")).getString("cname"));
    }

    @Test
    public void aRoomChangeOnTheBackendIsPushedToItsMembers() {
        String phone = Loopback.newPhone();
        Loopback.login(phone);
        LiveDetailBean bean = new LiveDetailBean();
        bean.setRoomName("Pushed");
        bean.setChannelType(1);
        // The room is created on the HTTP backend and its channel token fetched, both before the
        // push listener is registered.
        LiveDetailBean room = Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().createRoomMsg(bean, l)).data;
        Loopback.<PanoBean>http(l -> HttpAction.getHttpAction().getChannelToken(room.getRoomId(), l));
        AtomicReference<LiveRoomUserBean> pushed = new AtomicReference<>();
        // The push callback stores the room bean it receives, and await returns that bean once it
        // is set, so the new name has to arrive through the push.
        YueyunClient.getVoiceService().registRoomChangePush((INotifyCallBack<UIData>) d -> pushed.set(d.getData()));
        Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().updateRoom(room.getRoomId(), "Renamed", "", l));
        assertEquals("Renamed", await(pushed::get).getRoomName());
    }
}
