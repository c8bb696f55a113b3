/*
 * Round-trip checks for the chat codec. Each case builds an ImMessage or ReadMsgEntity and encodes
 * it with MessageJsonEncoder. It then either reads the JSON directly, or wraps it with received()
 * into the RspParam that MessageParser reads back. Because received() fixes the receiver, the
 * timestamp and the message id, the parsed fields can be compared with exact values.
 */
package com.dravivan.sdklib.chat.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.ReadMsgEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What one side encodes the other side parses back, as the IM service sends and receives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCodecTest {

    /**
     * Builds the frame a parser reads. The given fiid becomes the parsed sender, the receiver is 9
     * every time, and the 18-byte id comes back as the string "0123456789abcdefgh".
     */
    private static RspParam received(String body, int fiid) {
        RspParam rsp = new RspParam();
        rsp.setParam(body);
        rsp.setFiid(fiid);
        rsp.setTiid(9);
        rsp.setTimestamp(1700000000000L);
        rsp.setMsgIdFullBytes("0123456789abcdefgh".getBytes());
        return rsp;
    }

    @Test
    public void groupPhotoMessageRoundTrip() {
        ImMessage sent = new ImMessage(12, "77", 2, "local.jpg", 1700000000000L);
        sent.setChatType(2);
        sent.setRealUploadFileId("file-1");
        sent.setPhotoRadio("640:480");

        // The boolean is true here, for a group chat, and false in the single-chat cases below.
        ImMessage got = MessageParser.parsePhotoMessage(received(MessageJsonEncoder.encodePhotoMessage(sent), 12), true);

        assertEquals("file-1", got.getRealFileId());
        assertEquals("640:480", got.getPhotoRadio());
        assertEquals("77", got.getChatId());
        assertEquals(2, got.getChatType());
        assertEquals(2, got.getMsgType());
        assertEquals(12, got.getSenderId());
        assertEquals("0123456789abcdefgh", got.getMsgIdFullBytes());
    }

    @Test
    public void singleChatFileSendsContentAsIdUntilUploadedAndTakesSenderAsChat() {
        ImMessage sent = new ImMessage(12, "34", 4, "init-id", 1L);
        sent.setChatType(1);

        // No real upload id is set, so the encoded file id is the content "init-id". For a single
        // chat the parsed chat id is the sender's 12, not the "34" the message was addressed to.
        ImMessage got = MessageParser.parseFileMessage(received(MessageJsonEncoder.encodeFileMessage(sent), 12), false);

        assertEquals("init-id", got.getRealFileId());
        assertEquals("12", got.getChatId());
        assertEquals(1, got.getChatType());
    }

    @Test
    public void replyInfoGoesAsStringsAndLeavesAnExpressionIdInPlace() throws Exception {
        ImMessage sent = new ImMessage(12, "34", 1, "answer", 1L);
        sent.setReplyMsg(true);
        sent.setBeRepliedIid(56);
        sent.setBeRepliedTimestamp(99L);

        JSONObject json = new JSONObject(MessageJsonEncoder.encodeWordMessage(sent));

        // The replied-to id 56 and timestamp 99 go inside object "a" as the strings "56" and "99",
        // and the word message has no "g" key.
        JSONObject reply = json.getJSONObject("a");
        assertEquals("56", reply.get("i"));
        assertEquals("99", reply.get("t"));
        assertFalse(json.has("g"));

        sent.setExpressionId("e1");
        // The same message, re-encoded as an expression after an id is set, puts that expression
        // id "e1" under "a".
        assertEquals("e1", new JSONObject(MessageJsonEncoder.encodeExpressionMessage(sent)).getString("a"));
    }

    @Test
    public void singleChatReadReceiptOmitsTheGroup() {
        ReadMsgEntity read = new ReadMsgEntity(0, 12, 5L, 1);
        String body = MessageJsonEncoder.encodeReadReceipt(read);
        // With group id 0 the receipt body is an empty object, so the parsed sender and receiver
        // come only from the frame's fiid 12 and tiid 9.
        assertEquals("{}", body);

        ReadMsgEntity got = MessageParser.parseReadMsg(received(body, 12));
        assertEquals(0, got.getGroupId());
        assertEquals(12, got.getSenderId());
        assertEquals(9, got.getReceiverId());
    }

    @Test
    public void bodyThatIsNotJsonGivesNoMessage() {
        assertNull(MessageParser.parseWordMessage(received("not json", 12), false));
        // Type 8194 with a body that is not JSON encodes to an empty string, just as parsing a
        // non-JSON word body gives null.
        assertEquals("", MessageJsonEncoder.encodeRawMessage(new ImMessage(1, "2", 8194, "not json", 3L)));
    }
}
