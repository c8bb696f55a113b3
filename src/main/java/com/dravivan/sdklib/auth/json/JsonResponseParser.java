/*
 * Turns JSON response strings, either raw or wrapped in an RspParam, into entities, Pairs or
 * single values. Most methods return null for empty input or malformed JSON. Because they use opt
 * getters, a missing optional key gives "" or 0 rather than failing, while methods that call get
 * getters, such as getInt("ret") or getJSONObject("data"), treat a missing key as a parse failure.
 * Several methods parse a nested field's text a second time as its own JSON object. A few methods
 * are synchronized on the class, so those calls run one at a time.
 */
package com.dravivan.sdklib.auth.json;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dravivan.sdklib.auth.model.AuthEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.CompanyEntity;
import com.dravivan.sdklib.yueyunsdk.auth.entities.CompanyInfo;
import com.dravivan.sdklib.yueyunsdk.auth.entities.RtmEntity;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {


    /**
     * An empty param returns null; rspParam itself must be non-null. Missing keys fall back to ""
     * or 0, so {"i":5} yields iid 5, login mode 0, server time 0 and empty tokens.
     */
    public static AuthEntity parseAuthResult(RspParam rspParam) {
        if (TextUtils.isEmpty(rspParam.getParam())) {
            return null;
        }
        try {
            //解析Json
            AuthEntity authEntity = new AuthEntity();
            JSONObject jsonObject = new JSONObject(rspParam.getParam());
            authEntity.setRtmToken(jsonObject.optString("u"));
            authEntity.setRtcToken(jsonObject.optString("m"));
            authEntity.setLoginMode(jsonObject.optInt("o"));
            authEntity.setIid(jsonObject.optInt("i"));
            authEntity.setUserName(jsonObject.optString("p"));
            authEntity.setDeviceId(jsonObject.optString("f"));
            authEntity.setServerTime(jsonObject.optLong("t"));
            return authEntity;
        } catch (JSONException e) {
            YLog.e("parseAuthResponse exp:" + e.toString());
            return null;
        }

    }


    /**
     * There is no empty-input check here: "" fails to parse and returns null, and a body without
     * "t" returns "0".
     */
    public static String parseTimestamp(RspParam param) {
        try {
            JSONObject jsonObject = new JSONObject(param.getParam());
            return String.valueOf(jsonObject.optLong("t"));
        } catch (JSONException e) {
            YLog.e("parseAuthResponse exp:" + e.toString());
            return null;
        }
    }

    /**
     * Valid JSON without "resourceId" returns "" rather than null, because optString defaults to
     * "".
     */
    public static String parseResourceId(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            return jsonObject.optString("resourceId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only "sid" is returned; if it is absent the result is "".
     */
    public static String parseSessionId(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String sid = jsonObject.optString("sid");
            String recordingId = jsonObject.optString("resourceId");
            return sid;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both "ret" (as an int) and a "data" object must exist; if either is missing, the caught
     * JSONException makes the method return null. Otherwise it returns data.token, or "" if that
     * is absent.
     */
    public static String parseDataToken(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("ret");
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            String token = jsonObject1.optString("token");
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same rules as parseDataToken: "ret" and "data" are required and the result is
     * data.token.
     */
    public static String parseResultToken(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("ret");
            JSONObject data = jsonObject.getJSONObject("data");
            String token = data.optString("token");
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The "body" text is parsed again as JSON and its "a" is paired with "cmd", matching what
     * buildRtmCommandRequest writes. A missing cmd or body, or a body that is not JSON, returns
     * null.
     */
    public static Pair<Integer,String> parseCommandBody(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String body = jsonObject.getString("body");
            int cmd = jsonObject.getInt("cmd");
            JSONObject dataJson = new JSONObject(body);
            String value = dataJson.optString("a");
            return new Pair<> (cmd,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for empty input or malformed JSON, and "" when "c" is absent.
     */
    public static String parseCode(RspParam param){
        if(TextUtils.isEmpty(param.getParam())){
            return null;
        }
        String code = null;
        try{
            JSONObject jsonObject = new JSONObject(param.getParam());
            code = jsonObject.optString("c");

        }catch (JSONException e){
            YLog.e("parseGetCode exp:" + e.toString());

        }
        return code;
    }
    /**
     * Like parseDataToken, this requires "ret" and "data", then pairs data.a with data.b; for
     * example {"ret":0,"data":{"a":"x"}} gives ("x","").
     */
    synchronized public static Pair<String, String> parseDataPair(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("ret");
            JSONObject data = jsonObject.getJSONObject("data");
            String tex = data.optString("a");
            String voice = data.optString("b");
            return new Pair<>(tex,voice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 for empty input, bad JSON, a missing "data" or a missing data.a, so a real 0
     * cannot be told apart from failure.
     */
    public static int parseDataInt(String response) {
        if (TextUtils.isEmpty(response)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            int token = data.optInt("a");
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * "msg" and "code" are required, otherwise the method returns null; "data" is optional, and
     * when it is absent the entity's data is never set. Each element maps "a" to name, "b" to shop
     * info and "staffId" to staff id.
     */
    synchronized public static CompanyEntity parseCompanyList(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            CompanyEntity company = new CompanyEntity();
            JSONObject jsonObject = new JSONObject(response);
            company.setMsg(jsonObject.getString("msg"));
            company.setCode(jsonObject.getInt("code"));
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                List<CompanyInfo> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CompanyInfo companyInfo = new CompanyInfo();
                    JSONObject object = jsonArray.optJSONObject(i);
                    companyInfo.setCompanyName(object.optString("a"));
                    companyInfo.setShopInfo(object.optString("b"));
                    companyInfo.setStaffid(object.optInt("staffId"));
                    list.add(companyInfo);
                }
                company.setData(list);
            }
            return company;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the top-level "tel", "" if it is absent, or null on empty input or bad JSON.
     */
    synchronized public static String parseTel(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            return jsonObject.optString("tel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The "serverResponse" text is parsed as its own object to reach "fileList". If serverResponse
     * is absent, optString gives "", that second parse fails, and the method returns null.
     */
    public static String parseFileList(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String serverResponse = jsonObject.optString("serverResponse");
            JSONObject jsonRes = new JSONObject(serverResponse);
            return jsonRes.optString("fileList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The body is optional here: when it is missing or empty, type and broad id keep the entity's
     * defaults. A non-numeric body "a", such as the channel string buildRtmBodyRequest writes,
     * reads as type 0 through optInt.
     */
    public static RtmEntity parseRtmEntity(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            RtmEntity rtmEntity = new RtmEntity();
            JSONObject jsonObject = new JSONObject(response);
            rtmEntity.setMod(jsonObject.optInt("mod"));
            rtmEntity.setCmd(jsonObject.optInt("cmd"));
            rtmEntity.setName(jsonObject.optString("name"));
            // The entity is logged once before and once after the body is applied, so the two log
            // lines show its state with and without the body fields.
            Log.d("RTM_DEBUG","getHandUpHandle:" + rtmEntity.toString());
            String body = jsonObject.optString("body");
            if (!TextUtils.isEmpty(body)) {
                JSONObject dataJson = new JSONObject(body);
                rtmEntity.setType(dataJson.optInt("a"));
                rtmEntity.setBroadID(dataJson.optString("b"));
            }
            Log.d("RTM_DEBUG","getHandUpHandle:" + rtmEntity.toString());
            return rtmEntity;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parseRtmEntity, this has no guard for a missing body: the resulting "" fails to parse
     * and the method returns null.
     */
    public static Pair<Integer, Integer> parseCmdType(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int cmd = jsonObject.optInt("cmd");
            String body = jsonObject.optString("body");
            JSONObject dataJson = new JSONObject(body);
            int type = dataJson.optInt("a");
            return new Pair<>(cmd, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
