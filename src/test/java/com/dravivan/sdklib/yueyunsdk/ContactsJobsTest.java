/*
 * Contact jobs of IFriendService run against the local server. The SDK's user and Peer accounts
 * invite, accept, remark, search and delete each other, and a peer reads profile edits back
 * through its own requests. named() gives a peer a nick first, and befriend() completes an
 * outgoing invite, so most tests start from a known friend. Results are checked both on the
 * callbacks, through im(), and in the SDK's own database after await().
 */
package com.dravivan.sdklib.yueyunsdk;

import android.app.Application;

import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.friend.IFriendService;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static com.dravivan.sdklib.yueyunsdk.Loopback.im;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The contact jobs of IFriendService: invites, friends, remarks, search, own profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsJobsTest {

    /** Each test's account keeps its own database: the next login opens its own. */
    @org.junit.After
    public void closeTheUsersDatabase() {
        YueyunClient.releaseDatabase();
    }

    private static IFriendService friends() {
        return YueyunClient.getFriendService();
    }

    private static Peer named(String nick) throws Exception {
        Peer p = Peer.login();
        // Command 13 of module 0x13 with {"n": nick} sets the peer's nick, and the server answers
        // 0.
        assertEquals(0, p.request(0x13, 13, 0, "{\"n\":\"" + nick + "\"}").err);
        return p;
    }

    /** The SDK's user invites the peer, who accepts. */
    private static void befriend(Peer peer) throws Exception {
        // The invite reaches the peer under command 3. The peer's answer, command 4 addressed to
        // this user with "a" 1, accepts it, and the friendship then shows locally.
        assertTrue(im(cb -> friends().reqAddFriend(peer.id, "hi", cb)).isRspSuccess());
        peer.push(0x13, 3);
        assertEquals(0, peer.request(0x13, 4, YueyunClient.getSelfId(), "{\"a\":1}").err);
        await(() -> friends().isFriend(peer.id));
    }

    @Test
    public void invitesAcceptedBothWaysMakeFriendsListedByPinyin() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer zhang = named("张三"); Peer li = named("李四")) {
            befriend(zhang);

            // In the other direction, li's invite (command 2) is listed locally before this user
            // accepts it. Li is then told under command 6, with this user's id in "i".
            li.request(0x13, 2, me, "{\"n\":\"hello\",\"b\":\"\"}");
            await(() -> {
                List<FriendInvite> invites = new ArrayList<>();
                friends().queryInvites(invites);
                return invites.stream().anyMatch(i -> i.getUserId() == li.id);
            });
            assertTrue(im(cb -> friends().reqReplyFriendInvite(true, li.id, "", "", cb)).isRspSuccess());
            assertEquals(me, li.push(0x13, 6).json().getInt("i"));
            await(() -> friends().isFriend(li.id));

            friends().reqFriendPost(0);
            // After reqFriendPost(0), the wait ends only once both friends are stored with their
            // two-character nicks. The order can then be checked on names: 李四 (li) sorts before 张三
            // (zhang).
            List<UserEntity> list = await(() -> {
                List<UserEntity> all = friends().queryAllFriendsFromDb();
                return all.size() == 2 && all.stream().allMatch(u -> u.getUserName().length() == 2) ? all : null;
            });
            assertEquals("李四", list.get(0).getUserName());
            assertEquals("张三", list.get(1).getUserName());
        }
    }

    @Test
    public void aFriendIsRemarkedFoundAndDeletedAndStrangersAreRefused() throws Exception {
        Loopback.login(Loopback.newPhone());
        // Inviting the unknown id 99999 gets error 9.
        assertEquals(9, im(cb -> friends().reqAddFriend(99999, "hi", cb)).getErrorCode());
        try (Peer wang = named("王五")) {
            befriend(wang);
            assertTrue(im(cb -> friends().reqAddOrgChangeFriendRemarks(wang.id, "老王", cb)).isRspSuccess());
            UIData found = im(cb -> friends().reqSearchFriend("王五", cb));
            assertTrue(((List<?>) found.getData()).stream().anyMatch(u -> ((UserEntity) u).getUserId() == wang.id));

            // Deleting tells the peer under command 6 with "c" 2. Deleting the same friend again
            // gets error 13.
            assertTrue(im(cb -> friends().reqDelFriend(wang.id, cb)).isRspSuccess());
            assertEquals(2, wang.push(0x13, 6).json().getInt("c"));
            await(() -> !friends().isFriend(wang.id));
            assertEquals(13, im(cb -> friends().reqDelFriend(wang.id, cb)).getErrorCode());
        }
    }

    @Test
    public void ownProfileEditsAreWhatOthersSee() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer other = Peer.login()) {
            // right after the login
            assertTrue(im(cb -> friends().reqModifyNick("新名字", cb)).isRspSuccess());
            // Command 8 returns the basic profile (nick in "n", phone in "p"). Command 9 returns
            // the extra one, where sex false reads as 2 in "a", the birthday is in "b" and the
            // signature in "c".
            assertEquals("新名字", other.request(0x13, 8, me, "").json().getString("n"));
            assertTrue(im(cb -> friends().reqModifySex(false, cb)).isRspSuccess());
            assertTrue(im(cb -> friends().reqModifyBirthday("1990-01-02", cb)).isRspSuccess());
            assertTrue(im(cb -> friends().reqModifySignature("hello all", cb)).isRspSuccess());
            JSONObject extra = other.request(0x13, 9, me, "").json();
            assertEquals(2, extra.getInt("a"));
            assertEquals("1990-01-02", extra.getString("b"));
            assertEquals("hello all", extra.getString("c"));

            String phone = Loopback.newPhone();
            assertTrue(im(cb -> friends().reqGetValidateCode(phone, cb)).isRspSuccess());
            // The wrong code is whichever of "000000" and "111111" differs from the issued one, so
            // the first bind fails with error 8 whatever code was issued.
            String code = StandInServer.issuedCode(phone);
            assertEquals(8, im(cb -> friends().reqBindCellPhone(phone, code.equals("000000") ? "111111" : "000000", cb)).getErrorCode());
            assertTrue(im(cb -> friends().reqBindCellPhone(phone, code, cb)).isRspSuccess());
            assertEquals(Long.parseLong(phone), other.request(0x13, 8, me, "").json().getLong("p"));
        }
    }

    @Test
    public void aNewHeadImageIsUploadedAndFriendsAreTold() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        Peer.goodDevice();
        try (Peer friend = named("赵六")) {
            befriend(friend);
            byte[] image = new byte[5000];
            new java.util.Random(4).nextBytes(image);
            java.io.File file = new java.io.File(com.dravivan.sdklib.yueyunsdk.utils.YFileHelper.getPathByName("head.jpg"));
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), image);
            // a picture that is not there fails its upload, and the caller is told
            assertFalse(im(cb -> friends().reqModifyHeadPortrait("gone.jpg", cb)).isRspSuccess());
            assertTrue(im(cb -> friends().reqModifyHeadPortrait("head.jpg", cb)).isRspSuccess());
            assertEquals(me, friend.push(0x13, 22).from);
            assertEquals(1, friend.request(0x13, 8, me, "").json().getInt("h"));
            String head = com.dravivan.sdklib.yueyunsdk.utils.YFileHelper.getHeadFileId(me);
            org.junit.Assert.assertArrayEquals(image, new java.net.URL("http://127.0.0.1/" + head).openStream().readAllBytes());
        }
    }
}
