/*
 * Builds the compact JSON text sent as a chat message's payload, one encoder per message kind,
 * using single-letter keys that MessageParser reads back: "m" for text, "a", "b", "c" and "i" for
 * the kind's own fields, and "g" for the group id. The six message encoders (expression, file,
 * raw, photo, word, audio) first write their kind's keys, then write "g" when the chat type is 2,
 * and last call putReplyInfo. putReplyInfo decides by whether "a" is already set, so it must run
 * after the other puts. On JSONException each method logs and returns "", except
 * encodeExtensionArray, which returns null. All methods are static and share no state.
 */
package com.dravivan.sdklib.chat.codec;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.im.entities.ReadMsgEntity;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息格式Json的编码服务
 *
 */
public class MessageJsonEncoder {

    /**
     * Adds the reply info under key "a" only for reply messages. In the photo, audio and
     * expression encoders "a" already holds the file or expression id the receiver reads, so it
     * is kept and no reply info goes with them.
     */
    private static void putReplyInfo(ImMessage msg, JSONObject json) throws JSONException {
        if (msg.isReplyMsg() && !json.has("a")) {
            JSONObject replyInfo = new JSONObject();
            // Both ids go out as strings, e.g. an iid of 42 and a timestamp of 1700 become
            // {"i":"42","t":"1700"}.
            replyInfo.put("i", String.valueOf(msg.getBeRepliedIid()));
            replyInfo.put("t", String.valueOf(msg.getBeRepliedTimestamp()));
            json.put("a", replyInfo);
        }
    }

    public static String encodeExpressionMessage(ImMessage msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("m", msg.getMsgContent());
            json.put("a", msg.getExpressionId());
            json.put("b", msg.getExpressionName());
            // Chat type 2 marks a group chat, and its chat id must be numeric text: a value such
            // as "abc" makes Integer.parseInt throw NumberFormatException, which this catch does
            // not handle, so it reaches the caller.
            if (2 == msg.getChatType()) {
                json.put("g", Integer.parseInt(msg.getChatId()));
            }
            // Must stay after the other puts, because putReplyInfo checks whether "a" is already
            // set.
            putReplyInfo(msg, json);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    public static String encodeFileMessage(ImMessage msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("m", msg.getMsgContent());
            // The file id goes under "i", which parseFileMessage reads as the real file id, and
            // "m" becomes the receiver's file name; "a" stays free, so reply info can be added.
            json.put("i", getUploadFileId(msg));
            if (2 == msg.getChatType()) {
                json.put("g", Integer.parseInt(msg.getChatId()));
            }
            putReplyInfo(msg, json);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    public static String encodeRawMessage(ImMessage msg) {
        try {
            // The content must already be JSON object text; anything else throws JSONException and
            // yields "". The content's keys are kept, but for group chats its "g" is overwritten,
            // and an "a" in it stops the reply info from being added.
            JSONObject json = new JSONObject(msg.getMsgContent());
            if (2 == msg.getChatType()) {
                json.put("g", Integer.parseInt(msg.getChatId()));
            }
            putReplyInfo(msg, json);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    public static String encodePhotoMessage(ImMessage msg) {
        try {
            JSONObject json = new JSONObject();
            // No "m" is written, so parsePhotoMessage's optString("m") gives "" on the receiving
            // side.
            json.put("a", getUploadFileId(msg));
            json.put("b", msg.getPhotoRadio());
            if (2 == msg.getChatType()) {
                json.put("g", Integer.parseInt(msg.getChatId()));
            }
            putReplyInfo(msg, json);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    public static String encodeWordMessage(ImMessage msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("m", msg.getMsgContent());
            if (2 == msg.getChatType()) {
                json.put("g", Integer.parseInt(msg.getChatId()));
            }
            putReplyInfo(msg, json);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    private static String getUploadFileId(ImMessage msg) {
        // Falls back to the message content when no uploaded id is set. TextUtils.isEmpty covers
        // both null and "", so a null real id with content "f1" returns "f1".
        String realUploadFileId = msg.getRealUploadFileId();
        return TextUtils.isEmpty(realUploadFileId) ? msg.getMsgContent() : realUploadFileId;
    }

    public static String encodeAudioMessage(ImMessage msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("a", getUploadFileId(msg));
            // parseAudioMessage reads the duration back with optInt("c"), which yields 0 when the
            // key is missing.
            json.put("c", msg.getDuration());
            if (2 == msg.getChatType()) {
                json.put("g", Integer.parseInt(msg.getChatId()));
            }
            putReplyInfo(msg, json);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    /**
     * The content of a custom message, in encodeExtensionArray's form: an "e" array of {"k","v"}
     * pairs holding its type, version, data (JSON text) and description, each value a string.
     * The receiver's resolveMsgType reads the type from the "type" pair.
     */
    public static String encodeCustomContent(int customMsgType, int version, String extJson, String desc) {
        try {
            JSONArray array = new JSONArray();
            array.put(new JSONObject().put("k", "type").put("v", String.valueOf(customMsgType)));
            array.put(new JSONObject().put("k", "version").put("v", String.valueOf(version)));
            // extJson is stored as a string value, so it is escaped rather than nested: {"a":1}
            // goes out as "{\"a\":1}".
            array.put(new JSONObject().put("k", "ext").put("v", extJson));
            array.put(new JSONObject().put("k", "desc").put("v", desc));
            JSONObject json = new JSONObject();
            json.put("e", array);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    public static String encodeGroupId(int groudId) {
        try {
            JSONObject json = new JSONObject();
            json.put("g", groudId);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    public static String encodeGroupIdQuietly(int groudId) {
        JSONObject json = new JSONObject();

        try {
            json.put("g", groudId);
        } catch (JSONException e) {
            YLog.e(e);
        }

        return "";
    }


    public static String encodeExtensionArray(int extId, int action, String jsonArray, String uid) {
        try {
            JSONObject o1 = new JSONObject();
            o1.put("k", "type");
            o1.put("v", "2");
            //{"e": [{"k":"method","v":"uac.setStatus"}，{"k":"method","v":"2.1"}]}
            JSONArray array = new JSONArray(jsonArray);
            // The type pair is added after the caller's pairs, so an input of
            // [{"k":"method","v":"x"}] gives {"e":[{"k":"method","v":"x"},{"k":"type","v":"2"}]}.
            // A type pair already in the input is kept as well.
            array.put(o1);
            JSONObject json = new JSONObject();
            // e 的内容
            json.put("e", array);
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            // Unlike the other encoders, this returns null instead of "" when jsonArray is not
            // valid JSON array text, so callers have to check for null.
            return null;
        }
    }

    private static String unescapeJson(String json) {
        return json.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
    }

    /**
     * 编码已读回执
     *
     * @param entity
     */
    public static String encodeReadReceipt(ReadMsgEntity entity) {
        try {
            JSONObject json = new JSONObject();

            // The group id is written only when it is positive, so a one-to-one receipt is "{}",
            // and parseReadMsg's optInt("g") reads it back as 0.
            if (entity.getGroupId() > 0) {
                json.put("g", entity.getGroupId());
            }
            return json.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

}
