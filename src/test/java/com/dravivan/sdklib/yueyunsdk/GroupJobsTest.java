/*
 * Drives IGroupService group jobs end to end. The SDK's logged-in user owns each group, while Peer
 * connections act as the other members: they read the pushes the server sends them and send frames
 * of their own. Each SDK request goes through Loopback.im, which runs the main looper until the
 * callback hands back a UIData. The tests cover creating, inviting, messaging, revoking and
 * kicking; muting, pay settings, notices and handing ownership on; and disbanding. After each test
 * the user's database is released, so the next login opens its own.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.app.Application;

import com.dravivan.sdklib.yueyunsdk.group.IGroupService;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static com.dravivan.sdklib.yueyunsdk.Loopback.im;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The group jobs of IGroupService, with members on the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupJobsTest {

    /** Each test's account keeps its own database: the next login opens its own. */
    @org.junit.After
    public void closeTheUsersDatabase() {
        YueyunClient.releaseDatabase();
    }

    private static IGroupService groups() {
        return YueyunClient.getGroupService();
    }

    /**
     * Creates a group owned by the logged-in user with the given members. Each member must get a
     * push on module 0x17, command 6 with t equal to 1. Returns the group id taken from the
     * reply's GroupEntity.
     */
    private static String create(String name, Peer... members) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (Peer p : members) ids.add(p.id);
        UIData r = im(cb -> groups().reqCreateGroup(YueyunClient.getSelfId(), "每周共读一本书", name, ids, 0, cb));
        assertTrue(r.isRspSuccess());
        for (Peer p : members) assertEquals(1, p.push(0x17, 6).json().getInt("t"));
        return ((GroupEntity) r.getData()).getGroupId();
    }

    /**
     * A member speaks in the group with its own frame on module 0x15, command 14, addressed to the
     * group id. Returns the server's error code; the tests expect 0 when the member may speak.
     */
    private static int say(Peer p, String group, String text) throws Exception {
        return p.request(0x15, 14, Integer.parseInt(group), "{\"m\":\"" + text + "\",\"g\":" + group + "}").err;
    }

    @Test
    public void aGroupIsCreatedJoinedTalkedInAndAMemberKicked() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer b = Peer.login(); Peer c = Peer.login()) {
            String g = create("书友会", b);
            GroupEntity info = (GroupEntity) im(cb -> groups().reqGetGroupInfo(g, cb)).getData();
            assertEquals("书友会", info.getGroupName());
            assertEquals("每周共读一本书", info.getGroupDescribe());
            // The owner plus the one member added at creation.
            assertEquals(2, info.getGroupMemberCount());

            List<Integer> more = new ArrayList<>();
            more.add(c.id);
            // Inviting c makes a third member, and c's push carries t equal to 3. The member query
            // reads local rows, so it is polled until the reqGetGroupMembers reply has stored all
            // three.
            assertTrue(im(cb -> groups().reqInviteMembers(me, g, "", more, cb)).isRspSuccess());
            assertEquals(3, c.push(0x17, 6).json().getInt("t"));
            im(cb -> groups().reqGetGroupMembers(g, cb));
            await(() -> {
                List<GroupUserEntity> members = new ArrayList<>();
                groups().queryAllMembers(members, g);
                return members.size() == 3;
            });

            java.util.concurrent.atomic.AtomicReference<ImMessage> sent = new java.util.concurrent.atomic.AtomicReference<>();
            // Only the callback with function id 352322048 carries the sent ImMessage, and its
            // full id is what the revoke needs.
            YueyunClient.getImService().reqSendWordMessage("大家好", g, 2, (INotifyCallBack<UIData>) d -> {
                if (d.getFuncId() == 352322048) sent.set((ImMessage) d.getData());
            });
            JSONObject heard = c.push(0x15, 14).json();
            assertEquals("大家好", heard.getString("m"));
            assertEquals(Integer.parseInt(g), heard.getInt("g"));
            // b's copy of the message supplies the msgId that b's revoke push must carry.
            long copy = b.push(0x15, 14).msgId;
            YueyunClient.getImService().revokeGroupRequest(await(sent::get).getMsgIdFullBytes(), g, null);
            assertEquals(copy, b.push(0x15, 23).msgId);
            // c's revoke push is taken here so it does not stay in c's frame list.
            c.push(0x15, 23);
            assertEquals(0, say(b, g, "hi all"));
            // The group's local history is polled until b's message has been stored.
            await(() -> {
                List<ImMessage> history = new ArrayList<>();
                YueyunClient.getImService().queryMessageByChatId(g, history, 0, 2);
                return history.stream().anyMatch(m -> m.getMsgContent().equals("hi all"));
            });

            // After the kick, c's push carries t equal to 4, and c's next message is refused with
            // 18.
            assertTrue(im(cb -> groups().reqKickGroupMember(g, c.id, cb)).isRspSuccess());
            assertEquals(4, c.push(0x17, 6).json().getInt("t"));
            assertEquals(18, say(c, g, "still here?"));
        }
    }

    @Test
    public void theOwnerRulesShutUpPayNoticeAndHandsTheGroupOn() throws Exception {
        Loopback.login(Loopback.newPhone());
        try (Peer b = Peer.login()) {
            String g = create("规矩群", b);
            // Muting b (1) sends b a push with c equal to 1 and makes b's message fail with 21.
            // Unmuting (0) lets b speak again.
            assertTrue(im(cb -> groups().reqGroupShutUp(b.id, g, 1, cb)).isRspSuccess());
            assertEquals(1, b.push(0x17, 38).json().getInt("c"));
            assertEquals(21, say(b, g, "let me speak"));
            assertTrue(im(cb -> groups().reqGroupShutUp(b.id, g, 0, cb)).isRspSuccess());
            assertEquals(0, say(b, g, "thanks"));

            // The pay setting of 500 reaches b as field b. After the notice, b's own request on
            // command 5 is refused with 14.
            assertTrue(im(cb -> groups().setGroupPay(1, 500, Integer.parseInt(g), cb)).isRspSuccess());
            assertEquals(500, b.push(0x17, 39).json().getInt("b"));
            assertTrue(im(cb -> groups().reqPubGroupAffice(1, g, "周五读书", cb)).isRspSuccess());
            b.push(0x17, 49);
            assertEquals(14, b.request(0x17, 5, Integer.parseInt(g), "").err);

            // The owner's exit fails with 14 until ownership passes to b. After that the exit
            // succeeds and b is told t equal to 2.
            assertEquals(14, im(cb -> groups().reqExitGroup(g, cb)).getErrorCode());
            assertTrue(im(cb -> groups().transferGroup(g, b.id, cb)).isRspSuccess());
            b.push(0x17, 46);
            assertTrue(im(cb -> groups().reqExitGroup(g, cb)).isRspSuccess());
            assertEquals(2, b.push(0x17, 6).json().getInt("t"));
        }
    }

    @Test
    public void aDisbandedGroupIsGoneForItsMembers() throws Exception {
        Loopback.login(Loopback.newPhone());
        try (Peer b = Peer.login()) {
            String g = create("短命群", b);
            // After the disband, b's push carries t equal to 5. Speaking, fetching the group info
            // and disbanding again all answer 17.
            assertTrue(im(cb -> groups().reqDisbandGroup(g, cb)).isRspSuccess());
            assertEquals(5, b.push(0x17, 6).json().getInt("t"));
            assertEquals(17, say(b, g, "hello?"));
            assertEquals(17, im(cb -> groups().reqGetGroupInfo(g, cb)).getErrorCode());
            // disbanding it again, with no local row left, still gets its answer
            assertEquals(17, im(cb -> groups().reqDisbandGroup(g, cb)).getErrorCode());
        }
    }
}
