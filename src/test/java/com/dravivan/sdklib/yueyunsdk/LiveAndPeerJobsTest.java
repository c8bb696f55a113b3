/*
 * Live notices, the peer-to-peer pass-through and friend-info pushes, each run against the local
 * servers. openLive() creates a room over HTTP on port 9050 as the given peer, and a follower of
 * that peer then receives a live notice. The p2p test hooks the SDK's dispatcher for module 0x71
 * to see the answers that sendP2p and sendP2e route back to the caller's module.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.app.Application;

import com.dravivan.sdklib.dispatch.DispatcherHolder;
import com.dravivan.sdklib.live.notify.bean.LiveNotifyBean;
import com.dravivan.sdklib.live.notify.service.NotifyService;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.common.TaskProcess;
import com.ralnelio.libhttp.service.HttpAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static com.dravivan.sdklib.yueyunsdk.Loopback.im;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live notices and voice pushes, the third-party pass-through and the user-info pushes of module 0x64. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveAndPeerJobsTest {

    /** Each test's account keeps its own database: the next login opens its own. */
    @org.junit.After
    public void closeTheUsersDatabase() {
        YueyunClient.releaseDatabase();
    }

    /** A live room opened on the backend by the peer. */
    private static void openLive(Peer creator, String name) throws Exception {
        // The creator is named by the "iid" header and the room name goes in the JSON body's
        // roomName. A reply code of 0 is required.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9050/tdapp/room/createRoomMsg").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("iid", String.valueOf(creator.id));
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"roomName\":\"" + name + "\",\"channelType\":1}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(0, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code"));
    }

    @Test
    public void liveNoticesArePushedListedCountedAndMarkedRead() throws Exception {
        Loopback.login(Loopback.newPhone());
        try (Peer host = Peer.login(); Peer other = Peer.login()) {
            // This user follows both peers, so each peer's room produces a notice.
            Loopback.http(l -> HttpAction.getHttpAction().followUser(String.valueOf(host.id), 1, Loopback.cast(l)));
            Loopback.http(l -> HttpAction.getHttpAction().followUser(String.valueOf(other.id), 1, Loopback.cast(l)));
            AtomicInteger heard = new AtomicInteger();
            INotifyCallBack<UIData> counter = d -> heard.incrementAndGet();
            // The counter is registered for notice pushes and counts each one heard.
            YueyunClient.getVoiceService().registNoticePush(counter);
            openLive(host, "晚读");
            await(() -> heard.get() == 1);
            NotifyService notices = NotifyService.getInstance();
            await(() -> notices.getUnreadCount() == 1);
            // Page 1 holds the one notice, whose text is the room name. Marking it read brings the
            // unread count back to 0.
            List<LiveNotifyBean> list = notices.getNotifyList(1);
            assertEquals(1, list.size());
            assertEquals("晚读", list.get(0).getMsg());
            notices.markNotifyRead(list.get(0).getNotifyId());
            assertEquals(0, notices.getUnreadCount(1));

            // After unregistering, the second room still lands in the list, but the counter stays
            // at 1.
            YueyunClient.getVoiceService().unRegistNoticePush(counter);
            openLive(other, "早读");
            await(() -> notices.getNotifyList(1).size() == 2);
            assertEquals(1, heard.get());
        }
    }

    @Test
    public void p2pMessagesReachTheOnlinePeerAndTheAnswerTheCallersModule() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        AtomicReference<String> answered = new AtomicReference<>();
        // Starts at -100, so the later checks for 0 pass only if the dispatcher really delivered
        // an error code.
        AtomicInteger errors = new AtomicInteger(-100);
        AtomicReference<String> body = new AtomicReference<>();
        // Answers routed to module 0x71 reach this process. It records mid/cid, the error, and the
        // first len bytes of the body as UTF-8.
        DispatcherHolder.getInstance().registerMid(0x71, new TaskProcess() {
            @Override
            public void dataProcess(int mid, int cid, int fiid, int tiid, long msgId, byte[] full, long time, int err, int len, byte[] param) {
                errors.set(err);
                body.set(new String(param, 0, len, StandardCharsets.UTF_8));
                answered.set(mid + "/" + cid);
            }

            @Override
            public void notifyStatus(int status) {
            }
        });
        AtomicReference<Object> kept = new AtomicReference<>();
        // Payloads of module 0x70 command 4 reach this notifier, which keeps the P2pPayload.
        com.dravivan.sdklib.yueyunsdk.thpart.service.ThPartService.getInstance().registNotifier(
                UIData.createDefaultFuncId(0x70, 4), (INotifyCallBack<UIData>) d -> kept.set(d.getData()));
        try (Peer peer = Peer.login()) {
            // the peer's own messages to this user, as it is and while it is away
            assertEquals(0, peer.request(0x70, 1, 0, "{\"f\":" + me + ",\"e\":\"card\",\"d\":\"{}\"}").err);
            assertEquals(0, peer.request(0x70, 4, 0, "{\"f\":" + me + ",\"e\":\"card\",\"d\":\"{}\"}").err);
            assertEquals(peer.id, ((com.dravivan.sdklib.p2p.model.P2pPayload) await(kept::get)).getFromIid());
            // text with quotes reaches the peer as it was written
            YueyunClient.getThPartService().sendP2p(peer.id, 1, "card", "say \"hi\"", 0x71, 3);
            assertEquals("say \"hi\"", peer.push(0x70, 1).json().getString("d"));
            await(() -> answered.get() != null);
            // Reset so that the next await waits for the second answer.
            answered.set(null);
            YueyunClient.getThPartService().sendP2p(peer.id, 1, "card", "{\"x\":1}", 0x71, 3);
            JSONObject got = peer.push(0x70, 1).json();
            assertEquals(me, got.getInt("f"));
            assertEquals("card", got.getString("e"));
            await(() -> answered.get() != null);
            assertEquals("113/3", answered.get());
            assertEquals(0, errors.get());
            assertEquals(peer.id, new JSONObject(body.get()).getInt("t"));
        }
        // After the peer's block, a p2p message to id 99999 comes back with error 9. sendP2e names
        // no peer and is answered under command 4 with error 0.
        answered.set(null);
        YueyunClient.getThPartService().sendP2p(99999, 1, "card", "{}", 0x71, 3);
        await(() -> answered.get() != null);
        assertEquals(9, errors.get());
        answered.set(null);
        YueyunClient.getThPartService().sendP2e("order", "{\"n\":2}", 0x71, 4);
        assertEquals("113/4", await(answered::get));
        assertEquals(0, errors.get());
    }

    @Test
    public void aFriendsNewNickIsPushedIntoTheContacts() throws Exception {
        Loopback.login(Loopback.newPhone());
        try (Peer friend = Peer.login()) {
            assertTrue(im(cb -> YueyunClient.getFriendService().reqAddFriend(friend.id, "hi", cb)).isRspSuccess());
            friend.push(0x13, 3);
            friend.request(0x13, 4, YueyunClient.getSelfId(), "{\"a\":1}");
            await(() -> YueyunClient.getFriendService().isFriend(friend.id));
            // The friend's nick change under command 13 is pushed to the SDK, which updates the
            // nick it stores for that friend.
            friend.request(0x13, 13, 0, "{\"n\":\"改名了\"}");
            await(() -> "改名了".equals(YueyunClient.getFriendService().getUserNickDB(friend.id)));
        }
    }
}
