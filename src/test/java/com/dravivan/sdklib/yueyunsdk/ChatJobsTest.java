/*
 * End-to-end chat jobs run against a local IM server. Each test logs a fresh phone number into the
 * SDK and logs in one or more Peer accounts. The peer sends frames with request() and reads what
 * reached it with push(), while the test drives IImService. acked() turns the callback-style send
 * calls into a returned UIData, and history() and box() read the SDK's local database back.
 * await() waits until pushes and stores have landed, and after each test the user's database is
 * released so the next login opens its own.
 */
package com.dravivan.sdklib.yueyunsdk;

import android.app.Application;

import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.dravivan.sdklib.yueyunsdk.im.IImService;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.CustomMessageContent;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.MessageSearchResult;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static com.dravivan.sdklib.yueyunsdk.Loopback.im;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The chat jobs of IImService / IChatBoxService, between the SDK and a peer on the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobsTest {

    /** Each test's account keeps its own database: the next login opens its own. */
    @org.junit.After
    public void closeTheUsersDatabase() {
        YueyunClient.releaseDatabase();
    }

    private static IImService chat() {
        return YueyunClient.getImService();
    }

    /** Sends a message and returns what the callback got on the server's answer. */
    private static UIData acked(java.util.function.Consumer<INotifyCallBack> send) {
        // The same callback may be handed several UIData objects. Only the one with func id
        // 352322048 is kept, and await returns it, so other func ids sent to that callback are
        // ignored.
        AtomicReference<UIData> answer = new AtomicReference<>();
        send.accept((INotifyCallBack<UIData>) d -> {
            if (d.getFuncId() == 352322048) answer.set(d);
        });
        return await(answer::get);
    }

    private static List<ImMessage> history(int peer) {
        List<ImMessage> list = new ArrayList<>();
        // Reads the stored messages of the one-to-one chat whose id is the peer's id in decimal;
        // the list is filled in place.
        chat().queryMessageByChatId(String.valueOf(peer), list, 0, 1);
        return list;
    }

    /** The "e" pairs of a custom content, by their "k". */
    private static Map<String, String> pairs(JSONObject content) throws Exception {
        Map<String, String> pairs = new HashMap<>();
        JSONArray e = content.getJSONArray("e");
        for (int i = 0; i < e.length(); i++) pairs.put(e.getJSONObject(i).getString("k"), e.getJSONObject(i).getString("v"));
        return pairs;
    }

    private static ChatBox box(int peer) {
        List<ChatBox> boxes = new ArrayList<>();
        // Only the first 50 chat boxes are searched. The result is null when the peer has none,
        // which the tests read as no conversation.
        chat().queryChatBox(boxes, 50);
        for (ChatBox b : boxes) if (b.getChatId().equals(String.valueOf(peer))) return b;
        return null;
    }

    @Test
    public void aWordMessageReachesThePeerAndItsAnswerIsStoredListedAndCounted() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer peer = Peer.login()) {
            // The peer's word message, module 0x15 command 6 with the text under "m", is what the
            // SDK stores as a received message.
            peer.request(0x15, 6, me, "{\"m\":\"hi there\"}");
            await(() -> history(peer.id).size() == 1);
            assertEquals("hi there", history(peer.id).get(0).getMsgContent());
            // The unread count is read both from the chat box and from the per-chat query, and
            // both are 1 before the chat is marked read.
            await(() -> box(peer.id) != null && box(peer.id).getUnreadCount() == 1);
            assertEquals(1, chat().queryUnreadMessageCountByChatId(String.valueOf(peer.id), 1));
            List<MessageSearchResult> found = new ArrayList<>();
            // A substring of the text finds the message, and the search result names the chat it
            // belongs to.
            chat().queryMessageByCondition("there", found, -1);
            assertEquals(1, found.size());
            assertEquals(String.valueOf(peer.id), found.get(0).chatId);
            chat().setMessageReadByChatId(String.valueOf(peer.id), 1);
            await(() -> chat().queryUnreadMessageCountByChatId(String.valueOf(peer.id), 1) == 0);

            // Sending back reports error 0 and message status 1. The peer's frame comes from this
            // user, and the sent message is stored too, giving two messages in history.
            UIData sent = acked(cb -> chat().reqSendWordMessage("hello", String.valueOf(peer.id), 1, cb));
            assertEquals(0, sent.getErrorCode());
            assertEquals(1, ((ImMessage) sent.getData()).getStatus());
            Peer.Frame got = peer.push(0x15, 6);
            assertEquals(me, got.from);
            assertEquals("hello", got.json().getString("m"));
            await(() -> history(peer.id).size() == 2);
        }
    }

    @Test
    public void aMessageAndAnInviteToAnOfflineUserWaitForTheirNextLogin() throws Exception {
        String phone = Loopback.newPhone();
        int me = Loopback.login(phone);
        // Logging out and switching account leaves the user offline while the peer sends a message
        // and a friend invite (module 0x13 command 2). The server still answers both with 0, and
        // the next login with the same phone brings both in.
        im(cb -> YueyunClient.getAuthService().reqLogout(cb));
        YueyunClient.switchAccount(YueyunClient.getAppContext());
        try (Peer peer = Peer.login()) {
            assertEquals(0, peer.request(0x15, 6, me, "{\"m\":\"while you were away\"}").err);
            assertEquals(0, peer.request(0x13, 2, me, "{\"n\":\"hello\"}").err);
            Loopback.login(phone);
            await(() -> history(peer.id).stream().anyMatch(m -> m.getMsgContent().equals("while you were away")));
            await(() -> YueyunClient.getFriendService().queryInviteCount() == 1);
        }
    }

    @Test
    public void theConversationListKeepsDraftsTopNoDisturbAndDeletes() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer peer = Peer.login()) {
            peer.request(0x15, 6, me, "{\"m\":\"ping\"}");
            String chatId = String.valueOf(peer.id);
            await(() -> box(peer.id) != null);
            // A draft saved for the chat is read back by the same chat id.
            chat().saveChatBuffer(chatId, "half a thought");
            await(() -> chat().queryChatBuffer(chatId).equals("half a thought"));
            // The timestamp "123" is enough to make the chat count as top. After no-disturb is
            // set, deleting the box makes box() return null.
            chat().updateTopTimestamp(chatId, "123");
            assertTrue(chat().isChatTop(chatId, 1));
            chat().updateNobother(true, chatId, 1);
            await(() -> chat().isNobother(chatId, 1));
            chat().delChatBoxById(chatId, 1);
            await(() -> box(peer.id) == null);
        }
    }

    @Test
    public void eachMessageKindGoesOutUnderItsCommandWithItsFields() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer peer = Peer.login()) {
            String to = String.valueOf(peer.id);
            // Expressions and gifs both go out under command 12. The expression keeps its id in
            // "a" and its name in "b", and the gif keeps its name in "m". A location goes under
            // command 11 with its text in "m".
            acked(cb -> chat().reqSendExpressionMessage("[smile]", "e1", "smile", to, 1, cb));
            JSONObject expression = peer.push(0x15, 12).json();
            assertEquals("e1", expression.getString("a"));
            assertEquals("smile", expression.getString("b"));
            acked(cb -> chat().reqSendGifMessage("cat.gif", to, 1, cb));
            assertEquals("cat.gif", peer.push(0x15, 12).json().getString("m"));
            acked(cb -> chat().reqSendLocationMessage("30.1,120.2", to, 1, cb));
            assertEquals("30.1,120.2", peer.push(0x15, 11).json().getString("m"));
            // Custom type 100 is registered before use. Its content reaches the peer under command
            // 13 as a JSON string in "m", whose "e" array holds each field as a string, so version
            // 2 arrives as "2".
            chat().addCustomMessageType(100);
            CustomMessageContent gift = new CustomMessageContent();
            gift.setCustomMsgType(100);
            gift.setVersion(2);
            gift.setExtJsonString("{\"gift\":\"rose\"}");
            gift.setDesc("a rose");
            acked(cb -> chat().reqSendCustomMessage(gift, peer.id, 1, cb));
            Map<String, String> custom = pairs(new JSONObject(peer.push(0x15, 13).json().getString("m")));
            assertEquals("100", custom.get("type"));
            assertEquals("2", custom.get("version"));
            assertEquals("rose", new JSONObject(custom.get("ext")).getString("gift"));
            assertEquals("a rose", custom.get("desc"));
            // a shared article goes out as its raw body; the same body from the peer is stored as a share
            acked(cb -> chat().reqShareOrgContentToChat("book club 3", 1, "A-77", to, 1, cb));
            JSONObject share = peer.push(0x15, 13).json();
            assertEquals("A-77", pairs(share).get("desc"));
            peer.request(0x15, 13, me, share.toString());
            await(() -> history(peer.id).stream().anyMatch(m -> m.getSenderId() == peer.id && m.getMsgType() == 8194));

            // The peer takes its copy of the question before the reply is sent. The reply's "a"
            // object carries the asked message's timestamp as a string.
            UIData first = acked(cb -> chat().reqSendWordMessage("question", to, 1, cb));
            ImMessage asked = (ImMessage) first.getData();
            peer.push(0x15, 6);
            acked(cb -> chat().reqSendWordMessageReply("answer", to, 1, asked, cb));
            JSONObject reply = peer.push(0x15, 6).json();
            assertEquals(String.valueOf(asked.getTimestamp()), reply.getJSONObject("a").getString("t"));
            // a gif sent as a reply keeps the expression id the peer loads it by
            acked(cb -> chat().reqSendGifMessageReply("dog.gif", to, 1, asked, cb));
            assertEquals("EId-gif-v1", peer.push(0x15, 12).json().getString("a"));
        }
    }

    @Test
    public void aMediaMessageUploadsItsFileWhichThePeerFetchesFromTheFileHost() throws Exception {
        Loopback.login(Loopback.newPhone());
        Peer.goodDevice();
        try (Peer peer = Peer.login()) {
            // Seeded random bytes are written under the SDK's file path as a 30000-byte voice
            // file. fileType 2 with duration 4 then sends it under command 8, with no callback.
            byte[] voice = new byte[30000];
            new java.util.Random(3).nextBytes(voice);
            File file = new File(YFileHelper.getPathByName("voice1.amr"));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), voice);
            FileParam param = new FileParam();
            param.setFileName("voice1.amr");
            param.setFileType(2);
            param.setDuration(4);
            chat().reqSendMediaMessage(param, String.valueOf(peer.id), 1, null);
            JSONObject audio = peer.push(0x15, 8).json();
            assertEquals(4, audio.getInt("c"));
            byte[] fetched = new URL("http://127.0.0.1/" + audio.getString("a")).openStream().readAllBytes();
            assertArrayEquals(voice, fetched);
        }
    }

    @Test
    public void aMessageToAnUnknownUserOrWithoutTextFails() throws Exception {
        Loopback.login(Loopback.newPhone());
        // An unknown receiver yields error 9 with message status 2. Empty text yields error 2, and
        // the peer gets no command 6 frame within the wait of 300.
        UIData unknown = acked(cb -> chat().reqSendWordMessage("anyone?", "99999", 1, cb));
        assertEquals(9, unknown.getErrorCode());
        assertEquals(2, ((ImMessage) unknown.getData()).getStatus());
        try (Peer peer = Peer.login()) {
            UIData empty = acked(cb -> chat().reqSendWordMessage("", String.valueOf(peer.id), 1, cb));
            assertEquals(2, empty.getErrorCode());
            assertFalse(peer.gotPush(0x15, 6, 300));
        }
    }

    @Test
    public void aRevokeReachesThePeerForItsCopyAndAStrangeOneIsRefused() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer peer = Peer.login()) {
            AtomicReference<Object> revoked = new AtomicReference<>();
            // Revoke results arrive on the notifier for func id 352321558, carrying an RspParam.
            chat().registNotifier(352321558, revoked::set);
            ImMessage sent = (ImMessage) acked(cb -> chat().reqSendWordMessage("oops", String.valueOf(peer.id), 1, cb)).getData();
            Peer.Frame copy = peer.push(0x15, 6);
            chat().revokeRequest(sent.getMsgIdFullBytes(), String.valueOf(peer.id), null);
            Peer.Frame revoke = peer.push(0x15, 22);
            // The revoke frame, command 22, carries the same message id as the copy the peer
            // received and comes from this user. Its result code is 0.
            assertEquals(copy.msgId, revoke.msgId);
            assertEquals(me, revoke.from);
            assertEquals(0, ((com.dravivan.sdklib.yueyunsdk.common.entities.RspParam) ((UIData) await(revoked::get)).getData()).getErrcode());

            // Cleared so that await waits for the second revoke's result instead of returning the
            // first. Revoking the same message again gives code 19.
            revoked.set(null);
            chat().revokeRequest(sent.getMsgIdFullBytes(), String.valueOf(peer.id), null);
            assertEquals(19, ((com.dravivan.sdklib.yueyunsdk.common.entities.RspParam) ((UIData) await(revoked::get)).getData()).getErrcode());
        }
    }

    @Test
    public void readReceiptsGoToTheSenderBothWays() throws Exception {
        int me = Loopback.login(Loopback.newPhone());
        try (Peer peer = Peer.login()) {
            AtomicReference<Object> read = new AtomicReference<>();
            chat().registNotifier(352323072, read::set);
            acked(cb -> chat().reqSendWordMessage("did you read this", String.valueOf(peer.id), 1, cb));
            peer.push(0x15, 6);
            peer.request(0x15, 6, me, "{\"m\":\"and this?\"}");
            await(() -> history(peer.id).size() == 2);
            // Index 0 holds this user's message and index 1 the peer's, as the asserts below
            // check.
            ImMessage received = history(peer.id).get(1);
            // Informing the read sends a command 49 frame from this user that carries the read
            // message's timestamp. The peer's message then reaches receipt status 4, while this
            // user's own message does not.
            assertTrue(im(cb -> chat().reqInformReadMessage(peer.id, received.getTimestamp(), cb)).isRspSuccess());
            Peer.Frame receipt = peer.push(0x15, 49);
            assertEquals(me, receipt.from);
            assertEquals(received.getTimestamp(), receipt.time);
            // reading the peer's message leaves one's own unread by the peer
            await(() -> history(peer.id).get(1).getReceiptStatus() == 4);
            assertEquals(me, history(peer.id).get(0).getSenderId());
            assertNotEquals(4, history(peer.id).get(0).getReceiptStatus());

            // The peer's own receipt, command 49 with this user's id under "g", fires the notifier
            // for 352323072. It also moves this user's message to receipt status 4.
            peer.request(0x15, 49, 0, "{\"g\":" + me + "}");
            assertNotNull(await(read::get));
            await(() -> history(peer.id).get(0).getReceiptStatus() == 4);
        }
    }

    @Test
    public void resendAndForwardSendTheMessageAgain() throws Exception {
        Loopback.login(Loopback.newPhone());
        try (Peer peer = Peer.login(); Peer other = Peer.login()) {
            ImMessage sent = (ImMessage) acked(cb -> chat().reqSendWordMessage("again", String.valueOf(peer.id), 1, cb)).getData();
            peer.push(0x15, 6);
            // The Robolectric clock moves on one second before each resend. The resend reaches the
            // same peer with the same text, and forwarding sends it to the second peer.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
            chat().reqResendMessage(sent, null);
            assertEquals("again", peer.push(0x15, 6).json().getString("m"));
            assertTrue(acked(cb -> chat().forwardMessage(sent, String.valueOf(other.id), 1, null, cb)).isRspSuccess());
            assertEquals("again", other.push(0x15, 6).json().getString("m"));

            chat().addCustomMessageType(100);
            CustomMessageContent gift = new CustomMessageContent();
            gift.setCustomMsgType(100);
            gift.setExtJsonString("{}");
            gift.setDesc("a rose");
            // A custom message that is resent or forwarded keeps its "e" pairs, so both peers read
            // the same desc.
            ImMessage custom = (ImMessage) acked(cb -> chat().reqSendCustomMessage(gift, peer.id, 1, cb)).getData();
            peer.push(0x15, 13);
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
            chat().reqResendMessage(custom, null);
            assertEquals("a rose", pairs(new JSONObject(peer.push(0x15, 13).json().getString("m"))).get("desc"));
            assertTrue(acked(cb -> chat().forwardMessage(custom, String.valueOf(other.id), 1, null, cb)).isRspSuccess());
            assertEquals("a rose", pairs(new JSONObject(other.push(0x15, 13).json().getString("m"))).get("desc"));
        }
    }
}
