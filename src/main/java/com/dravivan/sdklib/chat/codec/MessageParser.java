/*
 * Turns an incoming RspParam, whose param holds the same single-letter JSON keys
 * MessageJsonEncoder writes, into an ImMessage or a receipt entity. Each message parser copies the
 * id bytes, the sender (fiid) and the timestamp from the RspParam. It reads its kind's keys with
 * optString or optInt, so missing keys become "" or 0, and it sets a fixed type code that matches
 * the MESSAGE_TYPE codes in MessageDao (0 text, 1 audio, 2 photo, 3 video, 4 file, 5 location, 6
 * expression). hasGroupId picks the chat: the group id from "g" with chat type 2, or the sender's
 * id with chat type 1. A param that is not JSON object text is logged and the method returns null,
 * so callers must handle null.
 */
package com.dravivan.sdklib.chat.codec;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.OtherSideReceiveEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ReadMsgEntity;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

    public static ImMessage parseAudioMessage(RspParam protoRspEntity, boolean hasGroupId) {
        try {

            ImMessage msg = new ImMessage();

            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));

            JSONObject content = new JSONObject(protoRspEntity.getParam());
            msg.setMsgContent(content.optString("m"));
            msg.setRealFileId(content.optString("a"));
            // optInt gives 0 when "c" is absent or not a number.
            msg.setDuration(content.optInt("c"));

            msg.setTimestamp(protoRspEntity.getTimestamp());
            msg.setMsgType(1);
            msg.setSenderId(protoRspEntity.getFiid());
            if(hasGroupId){
                // optString turns the encoder's numeric "g" back into text, e.g. {"g":12} gives
                // chat id "12". A group message without "g" gets chat id "".
                msg.setChatId(content.optString("g"));
            }else{
                // In a one-to-one chat, the chat is keyed by the sender, e.g. fiid 1001 gives chat
                // id "1001".
                msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
            }
            // Chat type and chat id come from the same flag, so here a type 2 message carries the
            // group id and a type 1 message carries the sender id.
            msg.setChatType(hasGroupId ? 2 : 1);

            return msg;
        } catch (JSONException e) {
            YLog.e("parseAudioMessage exp:" + e.toString());
        }
        return null;
    }

    public static ImMessage parseExpressionMessage(RspParam protoRspEntity, boolean hasGroupId) {
        try {

            ImMessage msg = new ImMessage();
            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));
            JSONObject content = new JSONObject(protoRspEntity.getParam());

            msg.setMsgContent(content.optString("m"));
            msg.setSenderId(protoRspEntity.getFiid());

            // These are the same "a" and "b" keys that encodeExpressionMessage writes.
            String expressionId = content.optString("a");
            String expressionName = content.optString("b");
            msg.setExpressionId(expressionId);
            msg.setExpressionName(expressionName);

            msg.setTimestamp(protoRspEntity.getTimestamp());
            msg.setMsgType(6);
            // 这里chatType与     chatId 是 一 一 对 应 的。
            if(hasGroupId){
                msg.setChatId(content.optString("g"));
            }else{
                msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
            }
            msg.setChatType(hasGroupId ? 2 : 1);
            return msg;
        } catch (JSONException e) {
            YLog.e("parseExpressionMessage exp:" + e.toString());
        }
        return null;
    }

    public static ImMessage parseFileMessage(RspParam protoRspEntity, boolean hasGroupId) {
        try {

            ImMessage msg = new ImMessage();
            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));

            JSONObject content = new JSONObject(protoRspEntity.getParam());
            // The encoder's "m" becomes the file name here, not the content, and "i" becomes the
            // real file id; this method leaves the message content unset.
            msg.setSendFileName(content.optString("m"));
            msg.setRealFileId(content.optString("i"));
            msg.setSenderId(protoRspEntity.getFiid());
            msg.setTimestamp(protoRspEntity.getTimestamp());
            msg.setMsgType(4);

             if(hasGroupId){
                 msg.setChatId(content.optString("g"));
             }else{
                 msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
             }
            msg.setChatType(hasGroupId? 2 : 1);
            return msg;
        } catch (JSONException e) {
            YLog.e("parseFileMessage exp:" + e.toString());
        }
        return null;
    }

    public static ImMessage parseLocationMessage(RspParam protoRspEntity, boolean hasGroupId) {
        try {
            ImMessage msg = new ImMessage();
            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));

            JSONObject content = new JSONObject(protoRspEntity.getParam());
            // Location text arrives whole under "m"; no other key is read apart from "g".
            msg.setMsgContent(content.optString("m"));
            msg.setTimestamp(protoRspEntity.getTimestamp());
            msg.setMsgType(5);
            msg.setSenderId(protoRspEntity.getFiid());

            if(hasGroupId){
                msg.setChatId(content.optString("g"));
            }else{
                msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
            }
            msg.setChatType(hasGroupId? 2 : 1);
            return msg;
        } catch (JSONException e) {
            YLog.e("parseLocationMessage exp:" + e.toString());
        }
        return null;
    }

    public static ImMessage parseWordMessage(RspParam protoRspEntity,boolean hasGroupId) {

        try {
            ImMessage msg = new ImMessage();
            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));
            // Parsing is still needed to read "g" and to reject text that is not a JSON object.
            JSONObject content = new JSONObject(protoRspEntity.getParam());
            // The whole param text is kept as the content, e.g. {"m":"hi","g":3} is stored as it
            // is, while parseWordMessageWithTime keeps only "hi".
            msg.setMsgContent(protoRspEntity.getParam());
            msg.setSenderId(protoRspEntity.getFiid());
            msg.setTimestamp(protoRspEntity.getTimestamp());
            msg.setMsgType(0);

            if(hasGroupId){
                msg.setChatId(content.optString("g"));
            }else{
                msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
            }
            msg.setChatType(hasGroupId ? 2 : 1);
            return msg;
        } catch (JSONException e) {
            YLog.e("parseWordMessage exp:" + e.toString());
        }
        return null;
    }

    public static ImMessage parsePhotoMessage(RspParam protoRspEntity, boolean hasGroupId) {
        try {
            ImMessage msg = new ImMessage();
            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));

            JSONObject content = new JSONObject(protoRspEntity.getParam());
            msg.setMsgContent(content.optString("m"));
            // The uploaded id that the encoder sends under "a" is stored as the real file id.
            msg.setRealFileId(content.optString("a"));
            msg.setPhotoRadio(content.optString("b"));
            msg.setTimestamp(protoRspEntity.getTimestamp());
            msg.setMsgType(2);
            msg.setSenderId(protoRspEntity.getFiid());


            if(hasGroupId){
                msg.setChatId(content.optString("g"));
            }else{
                msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
            }
            msg.setChatType(hasGroupId ? 2 : 1);
            return msg;
        } catch (JSONException e) {
            YLog.e("parsePhotoMessage exp:" + e.toString());
        }
        return null;
    }

    public static ImMessage parseVideoMessage(RspParam protoRspEntity, boolean hasGroupId) {
        try {
            ImMessage msg = new ImMessage();
            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));
            JSONObject content = new JSONObject(protoRspEntity.getParam());
            // Reads the same "m", "a" and "c" keys as parseAudioMessage; only the type code, 3,
            // differs.
            msg.setMsgContent(content.optString("m"));
            msg.setRealFileId(content.optString("a"));
            msg.setDuration(content.optInt("c"));
            msg.setTimestamp(protoRspEntity.getTimestamp());

            msg.setSenderId(protoRspEntity.getFiid());
            msg.setMsgType(3);
            if(hasGroupId){
                msg.setChatId(content.optString("g"));
            }else{
                msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
            }
            msg.setChatType(hasGroupId ? 2 : 1);
            return msg;
        } catch (JSONException e) {
            YLog.e("parseVideoMessage exp:" + e.toString());
        }
        return null;
    }

    public static ImMessage parseWordMessageWithTime(RspParam protoRspEntity, boolean hasGroupId) {

        try {
            ImMessage msg = new ImMessage();

            msg.setMsgIdFullBytes(new String(protoRspEntity.getMsgIdFullBytes()));

            JSONObject content = new JSONObject(protoRspEntity.getParam());
            msg.setMsgContent(content.optString("m"));
            msg.setSenderId(protoRspEntity.getFiid());
            // Logs the raw timestamp at debug level before storing it. Apart from that, this
            // differs from parseWordMessage only in keeping just "m" as the content.
            YLog.d("timetamp","" + protoRspEntity.getTimestamp());
            msg.setTimestamp(protoRspEntity.getTimestamp());
            msg.setMsgType(0);
            if(hasGroupId){
                msg.setChatId(content.optString("g"));
            }else{
                msg.setChatId(String.valueOf(protoRspEntity.getFiid()));
            }
            msg.setChatType(hasGroupId ? 2 : 1);
            return msg;
        } catch (JSONException e) {
            YLog.e("parseWordMessage exp:" + e.toString());
        }
        return null;
    }

    public static ReadMsgEntity parseReadMsg(RspParam protoRspEntity) {
        try {
            ReadMsgEntity msg = new ReadMsgEntity();
            JSONObject content = new JSONObject(protoRspEntity.getParam());

            // The sender comes from fiid and the receiver from tiid. When "g" is absent, as in a
            // one-to-one receipt from encodeReadReceipt, the group id becomes 0.
            msg.setSenderId(protoRspEntity.getFiid());
            msg.setReceiverId(protoRspEntity.getTiid());
            msg.setSenderTimestamp(protoRspEntity.getTimestamp());
            msg.setGroupId(content.optInt("g"));
            return msg;
        } catch (JSONException e) {
            YLog.e("parseOtherSideReceiveMsg exp:" + e.toString());
        }
        return null;
    }

    public static OtherSideReceiveEntity parseOtherSideReceive(RspParam protoRspEntity) {
        try {

            // Fills the same four fields from the same sources as parseReadMsg, but into an
            // OtherSideReceiveEntity.
            OtherSideReceiveEntity msg = new OtherSideReceiveEntity();
            JSONObject content = new JSONObject(protoRspEntity.getParam());

            msg.setSenderId(protoRspEntity.getFiid());
            msg.setReceiverId(protoRspEntity.getTiid());
            msg.setSenderTimestamp(protoRspEntity.getTimestamp());
            msg.setGroupId(content.optInt("g"));

            return msg;
        } catch (JSONException e) {
            YLog.e("parseOtherSideReceiveMsg exp:" + e.toString());
        }
        return null;
    }

    private static void applyContentFallback(ImMessage msg, String body) {
    }
}
