/*
 * Builds the JSON request bodies the SDK sends, each as a compact string with single-letter keys.
 * The login-family builders (auth, auth upload, token, sign, file upload) share one device block:
 * device id, IP, MAC, product and version numbers read from SharedPreferences, and mobile info.
 * The RTM builders wrap a mod/cmd/name envelope around an optional body, which
 * JsonResponseParser.parseRtmEntity, parseCmdType and parseCommandBody read back. On JSONException
 * the login-family and message builders log and return an empty string, while the status, channel,
 * recording, resource and RTM builders return null.
 */
package com.dravivan.sdklib.auth.json;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.utils.DeviceHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestBuilder {

    /**
     * Unlike the other login-family builders, this one gathers its own device data, from
     * ProtocolManager preferences and DeviceHelper, before building the body.
     */
    public static String buildAuthRequest(String user, boolean pass_cs){
        String deviceId = "";
        String mobileInfo = "";
        SharedPreferences preferences = ProtocolManager.getPreferences();
        String ip = DeviceHelper.getLocalIPv4Address(SdkCore.getAppContext());
        String localMac = DeviceHelper.getLocalMacAddressFromIp(SdkCore.getAppContext(), ip);
        // A stored device id wins; only when it is empty or missing is a fresh one read from
        // DeviceHelper.getDeviceNumber.
        deviceId = preferences.getString("SHARE_KEY_DEVICE_ID", "");
        mobileInfo = preferences.getString("SHARE_KEY_MOBILE_INFO", "");
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceHelper.getDeviceNumber(SdkCore.getAppContext());
        }
        YLog.d("deviceId:" + deviceId + " mobileInfo:" + mobileInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("w", user);
            // The "s" key appears only when pass_cs is true; when it is false the body has no "s"
            // at all.
            if(pass_cs) {
                jsonObject.put("s", "aa");
            }
            jsonObject.put("d", deviceId);
            jsonObject.put("i", ip);
            jsonObject.put("m", localMac);
            jsonObject.put("f", "");
            // These four preference values must hold decimal integers; a missing key yields "",
            // and Integer.parseInt then throws NumberFormatException, which the JSONException
            // handler does not catch, so it reaches the caller.
            jsonObject.put("p", Integer.parseInt(preferences.getString("SHARE_KEY_PRODUCTID", "")));
            jsonObject.put("h", Integer.parseInt(preferences.getString("SHARE_KEY_MAINVERSION", "")));
            jsonObject.put("o", Integer.parseInt(preferences.getString("SHARE_KEY_SUBVERSION", "")));
            jsonObject.put("c", Integer.parseInt(preferences.getString("SHARE_KEY_CLIENT_TYPE", "")));
            jsonObject.put("e", preferences.getString("SHARE_KEY_LOGIN_ID", ""));
            // "l" is the string "2" here and in buildAuthUploadRequest, and the string "1" in the
            // token, sign and file-upload bodies.
            jsonObject.put("l", String.valueOf(2));
            jsonObject.put("z", mobileInfo);
            // The same mobileInfo value is written twice, under both "z" and "t".
            jsonObject.put("t", mobileInfo);
            jsonObject.put("n", DeviceHelper.getPhotoSystemVersion());
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * Takes its device data from the caller and differs from buildFileUploadRequest only in "l",
     * which is "2" here and "1" there.
     */
    public static String buildAuthUploadRequest(SharedPreferences preferences, String ip, String localMac, String deviceId, String mobileInfo, String realMemberName, String companyId, String permission){
        try {
            JSONObject jsonObject = new JSONObject();
            // A null permission is turned into "" because org.json's put with a null value removes
            // the key; this keeps "w" present in the body.
            jsonObject.put("w", TextUtils.isEmpty(permission) ? "" : permission);
            jsonObject.put("d", deviceId);
            jsonObject.put("i", ip);
            jsonObject.put("m", localMac);
            jsonObject.put("f", "");
            jsonObject.put("p", Integer.parseInt(preferences.getString("SHARE_KEY_PRODUCTID", "")));
            jsonObject.put("h", Integer.parseInt(preferences.getString("SHARE_KEY_MAINVERSION", "")));
            jsonObject.put("o", Integer.parseInt(preferences.getString("SHARE_KEY_SUBVERSION", "")));
            jsonObject.put("c", Integer.parseInt(preferences.getString("SHARE_KEY_CLIENT_TYPE", "")));
            // Upload bodies send an empty "e" instead of the stored login id that the auth, token
            // and sign bodies carry.
            jsonObject.put("e", "");
            jsonObject.put("l", String.valueOf(2));
            jsonObject.put("z", mobileInfo);
            jsonObject.put("u", realMemberName);
            jsonObject.put("k", 3);//客户端输入该字段值填3
            jsonObject.put("g", companyId);
            jsonObject.put("t", mobileInfo);
            jsonObject.put("n", DeviceHelper.getPhotoSystemVersion());
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * Produces the same fields as buildSignRequest, with "l" set to "1"; the only difference is
     * that the user goes under "w" here and under "a" there.
     */
    public static String buildTokenRequest(String user, SharedPreferences preferences, String ip, String localMac, String deviceId, String mobileInfo){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("w", user);
            jsonObject.put("d", deviceId);
            jsonObject.put("i", ip);
            jsonObject.put("m", localMac);
            jsonObject.put("f", "");
            jsonObject.put("p", Integer.parseInt(preferences.getString("SHARE_KEY_PRODUCTID", "")));
            jsonObject.put("h", Integer.parseInt(preferences.getString("SHARE_KEY_MAINVERSION", "")));
            jsonObject.put("o", Integer.parseInt(preferences.getString("SHARE_KEY_SUBVERSION", "")));
            jsonObject.put("c", Integer.parseInt(preferences.getString("SHARE_KEY_CLIENT_TYPE", "")));
            jsonObject.put("e", preferences.getString("SHARE_KEY_LOGIN_ID", ""));
            jsonObject.put("l", String.valueOf(1));
            jsonObject.put("z", mobileInfo);
            jsonObject.put("t", mobileInfo);
            jsonObject.put("n", DeviceHelper.getPhotoSystemVersion());
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    public static String buildSignRequest(String user, SharedPreferences preferences, String ip, String localMac, String deviceId, String mobileInfo){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("a", user);
            jsonObject.put("d", deviceId);
            jsonObject.put("i", ip);
            jsonObject.put("m", localMac);
            jsonObject.put("f", "");
            jsonObject.put("p", Integer.parseInt(preferences.getString("SHARE_KEY_PRODUCTID", "")));
            jsonObject.put("h", Integer.parseInt(preferences.getString("SHARE_KEY_MAINVERSION", "")));
            jsonObject.put("o", Integer.parseInt(preferences.getString("SHARE_KEY_SUBVERSION", "")));
            jsonObject.put("c", Integer.parseInt(preferences.getString("SHARE_KEY_CLIENT_TYPE", "")));
            jsonObject.put("e", preferences.getString("SHARE_KEY_LOGIN_ID", ""));
            jsonObject.put("l", String.valueOf(1));
            jsonObject.put("z", mobileInfo);
            jsonObject.put("t", mobileInfo);
            jsonObject.put("n", DeviceHelper.getPhotoSystemVersion());
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * Same shape as buildAuthUploadRequest, including the fixed "k", company "g" and member name
     * "u"; only "l" differs.
     */
    public static String buildFileUploadRequest(SharedPreferences preferences, String ip, String localMac, String deviceId, String mobileInfo,String realMemberName, String companyId, String permission){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("w", TextUtils.isEmpty(permission) ? "" : permission);
            jsonObject.put("d", deviceId);
            jsonObject.put("i", ip);
            jsonObject.put("m", localMac);
            jsonObject.put("f", "");
            jsonObject.put("p", Integer.parseInt(preferences.getString("SHARE_KEY_PRODUCTID", "")));
            jsonObject.put("h", Integer.parseInt(preferences.getString("SHARE_KEY_MAINVERSION", "")));
            jsonObject.put("o", Integer.parseInt(preferences.getString("SHARE_KEY_SUBVERSION", "")));
            jsonObject.put("c", Integer.parseInt(preferences.getString("SHARE_KEY_CLIENT_TYPE", "")));
            jsonObject.put("e", "");
            jsonObject.put("l", String.valueOf(1));
            jsonObject.put("z", mobileInfo);
            jsonObject.put("u", realMemberName);
            jsonObject.put("k", 3);//客户端输入该字段值填3
            jsonObject.put("g", companyId);
            jsonObject.put("t", mobileInfo);
            jsonObject.put("n", DeviceHelper.getPhotoSystemVersion());
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * The numeric strings are parsed before writing, so "12" is sent as the number 12, and userId
     * is parsed as a long under "m". A non-numeric argument throws NumberFormatException to the
     * caller.
     */
    public static String buildVersionRequest(String productId, String mainVersion, String subVersion, int clientType, String userId){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("p", Integer.parseInt(productId));
            jsonObject.put("h", Integer.parseInt(mainVersion));
            jsonObject.put("o", Integer.parseInt(subVersion));
            jsonObject.put("c", clientType);
            jsonObject.put("m", Long.parseLong(userId));
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    public static String buildAccountRequest(String account){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("a", account);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * The id is sent as a JSON number; for example "42" becomes {"a":42}. Non-numeric input throws
     * NumberFormatException, which is not caught.
     */
    public static String buildLongIdRequest(String userId){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("a", Long.parseLong(userId));
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * The product and SDK version come from the YueyunConfigs constants rather than preferences,
     * and "d" is always the number 2.
     */
    public static String buildProductInfoRequest(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("a", Integer.parseInt(YueyunConfigs.PRODUCT_ID));
            jsonObject.put("b", Integer.parseInt(YueyunConfigs.SDK_MAIN_VERSION));
            jsonObject.put("c", Integer.parseInt(YueyunConfigs.SDK_SUB_VERSION));
            jsonObject.put("d", Integer.parseInt("2"));
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * The argument order differs from the key order: contentType goes under "c" and content under
     * "w", and the receiver is parsed into a long under "m".
     */
    public static String buildMessageRequest(String receiverId, String contentType, String content){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", Long.parseLong(receiverId));
            jsonObject.put("w", content);
            jsonObject.put("c", contentType);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * Same as buildMessageRequest, plus the name under "n" and the action under "a".
     */
    public static String buildNotifyRequest(String receiverId, String content, String contentType, String name, String action){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", Long.parseLong(receiverId));
            jsonObject.put("w", content);
            jsonObject.put("n", name);
            jsonObject.put("c", contentType);
            jsonObject.put("a", action);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * Writes just three keys: the receiver as a long under "m", the content under "w" and the name
     * under "n".
     */
    public static String buildPartialNotifyRequest(String receiverId, String content, String contentType, String name, String taskId, String userId){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", Long.parseLong(receiverId));
            jsonObject.put("w", content);
            jsonObject.put("n", name);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    public static String buildPairRequest(String nativeNumber, String opsNumber){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("a", nativeNumber);
            jsonObject.put("b", opsNumber);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * Unlike the login-family builders, this returns null rather than "" when building fails.
     */
    public static String buildStatusRequest(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("b", "");
            jsonObject.put("a", 2);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return null;
    }

    /**
     * The nested clientRequest is an empty object, so the body always looks like
     * {"cname":..,"uid":..,"clientRequest":{}}.
     */
    public static String buildChannelRequest(String cname, String uid){
        JSONObject object = new JSONObject();
        JSONObject clientRequest = new JSONObject();
        try {
            object.put("cname", cname);
            object.put("uid", uid);
            object.put("clientRequest",clientRequest);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The body nests three levels: top-level cname and uid, then clientRequest holding the token,
     * then recordingConfig and storageConfig inside it. The bucket and keys are copied unchanged
     * into storageConfig.
     */
    public static String buildCloudRecordingRequest(String cname, String uid, String token, String bucket, String accessKey, String secretKey){
        String YZW = "100002";
        String PAD = "10000";
        JSONObject object = new JSONObject();
        JSONObject recordingConfig = new JSONObject();
        try {
            recordingConfig.put("channelType", 1);
            recordingConfig.put("streamTypes",2);

            String videoUids[] = {YZW};
            String audioUids[] = {PAD};
            // Each subscribe list holds exactly one fixed uid string, YZW for video and PAD for
            // audio.
            JSONArray videoArray = new JSONArray();
            videoArray.put(YZW);

            JSONArray audioArray = new JSONArray();
            audioArray.put(PAD);
            recordingConfig.put("subscribeVideoUids",videoArray);
            recordingConfig.put("subscribeAudioUids",audioArray);
            JSONObject storageConfig = new JSONObject();
            storageConfig.put("vendor", 0);
            storageConfig.put("region",0);
            storageConfig.put("bucket",bucket);
            storageConfig.put("accessKey",accessKey);
            storageConfig.put("secretKey",secretKey);
            JSONObject clientRequest = new JSONObject();
            clientRequest.put("token",token);
            clientRequest.put("recordingConfig",recordingConfig);
            clientRequest.put("storageConfig",storageConfig);
            object.put("cname", cname);
            object.put("uid", uid);
            object.put("clientRequest", clientRequest);
            return object.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return null;
    }

    /**
     * The int uid is written as a string, so 7 becomes "uid":"7"; the nested clientRequest asks
     * for a 24-hour resource expiry.
     */
    public static String buildResourceRequest(String mChannelName, int uId) {
        JSONObject object = new JSONObject();
        try {
            object.put("cname", mChannelName);
            object.put("uid", String.valueOf(uId));
            JSONObject clientRequest = new JSONObject();
            clientRequest.put("resourceExpiredHour", 24);

            object.put("clientRequest", clientRequest);
            return object.toString();

        } catch (JSONException e) {
            YLog.e(e);
        }
        return null;
    }

    /**
     * Builds a mod 1 / cmd 1 envelope whose body carries the channel under "a", the user under "b"
     * and the isPad flag under "c".
     */
    public static String buildRtmBodyRequest(String name, String channel, String user, String isPad) {
        JSONObject object = new JSONObject();
        try {
            object.put("mod", 1);
            object.put("cmd", 1);
            object.put("name", name);
            JSONObject body = new JSONObject();
            body.put("a", channel);
            body.put("b", user);
            body.put("c", isPad);
            object.put("body", body);
            return object.toString();

        } catch (JSONException e) {
            YLog.e(e);
        }
        return null;
    }

    /**
     * Builds a mod 2 / cmd 2 envelope named after the local user, so YueyunClient.getSelfInfo()
     * must return non-null or getUserName throws. parseRtmEntity reads body "a" back as the type
     * and "b" as the broad id.
     */
    public static String buildRtmReplyRequest(int type, String yzwId) {
        JSONObject object = new JSONObject();
        try {
            object.put("mod", 2);
            object.put("cmd", 2);
            object.put("name", YueyunClient.getSelfInfo().getUserName());
            JSONObject body = new JSONObject();
            body.put("a", type);
            body.put("b", yzwId);
            object.put("body", body);
            return object.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return null;
    }

    /**
     * Uses the same mod 1 / cmd 1 envelope as buildRtmBodyRequest, but the body holds only "a",
     * which parseCommandBody returns paired with cmd.
     */
    public static String buildRtmCommandRequest(String name, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mod", 1);
            jsonObject.put("cmd", 1);
            jsonObject.put("name",name);

            JSONObject body = new JSONObject();
            body.put("a", content);

            jsonObject.put("body",body);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return null;
    }

    /**
     * Sends a mod 2 / cmd 1 envelope with no body; parseRtmEntity skips the body step for such a
     * message and leaves type and broad id unset.
     */
    public static String buildSelfInfoRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mod", 2);
            jsonObject.put("cmd", 1);
            jsonObject.put("name",YueyunClient.getSelfInfo().getUserName());
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return null;
    }
}
