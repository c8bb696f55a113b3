/*
 * Serializes request arguments into compact JSON strings keyed by one-letter fields. Each method
 * builds a fresh JSONObject or JSONArray, adds its arguments and returns toString(). Any
 * JSONException is logged and turned into an empty string, so callers get "" rather than an
 * exception.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往后台发送的json数据
 */
public class RequestJsonBuilder {

    //{'b':string,'n':string}
    // name body set
    public static String buildNameBody(String body, String name) {
        try {
            // With org.json, putting a null value removes the key, so a null name or body simply
            // leaves that field out of the output.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("n", name);
            jsonObject.put("b", body);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }


    //{'s':int,'b':string,'d':string}
    //status body desc set
    public static String buildStatusBody(Integer status, String body, String desc) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null status is left out the same way as null strings, e.g. (1, "x", null) gives
            // {"s":1,"b":"x"}.
            jsonObject.put("s", status);
            jsonObject.put("b", body);
            jsonObject.put("d", desc);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    //{'a':object,'b',object}
    //key= a ,value ==  b
    public static String buildPairBody(String a, String b) {
        // Produces {"a":a,"b":b}; both arguments are stored as values under these two fixed keys.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("a", a);
            jsonObject.put("b", b);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    //{'a':object}
    public static String buildSingleBody(String a) {
        // Any string, including "", is written as-is under "a"; only null drops the key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("a", a);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    //{'t':long}
    //key=t value=timestamp
    public static String buildTimestampBody(long t) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The long is stored as a JSON number, e.g. 1500 gives {"t":1500}; buildTimeOnlyBody
            // produces the same shape.
            jsonObject.put("t", t);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    //{'n':String}
    public static String buildNameOnlyBody(String name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("n", name);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    // m:String,c:String
    public static String buildMessageBody(String m, String c) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", m);
            jsonObject.put("c", c);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    // a:Integer b:String n:String
    public static String buildFlagBody(boolean flag, String body, String name) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The boolean is encoded as 1 for true and 2 for false, never 0.
            jsonObject.put("a", flag ? 1 : 2);
            jsonObject.put("b", body);
            jsonObject.put("n", name);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }


    // m:String
    public static String buildMessageOnlyBody(String m) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("m", m);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    public static String buildOptionalBody(Integer status, String body, String desc) {
        try {
            JSONObject jsonObject = new JSONObject();
            // -1 marks "no status" and leaves out "s"; any other value, including 0, is written.
            if (status != -1) {
                jsonObject.put("s", status);
            }
            // Null and empty strings are both skipped here, unlike the other builders, which still
            // write an empty string.
            if (!TextUtils.isEmpty(body)) {
                jsonObject.put("b", body);
            }
            if (!TextUtils.isEmpty(desc)) {
                jsonObject.put("d", desc);
            }
            // Example: (-1, "x", null) gives {"b":"x"}, and (-1, null, "") gives {}.
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    public static String buildTimeOnlyBody(long bt) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("t", bt);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    /**
     * Uses the same "b" key that buildNameBody and buildStatusBody use for the body text.
     */
    public static String buildBodyOnly(String body) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("b", body);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }

    // jsonArray [{"i":int}]
    public static String buildIdArray(List<Integer> userIds) {
        // Output is a bare JSON array, not an object; each id becomes its own one-key object, e.g.
        // [3, 5] gives [{"i":3},{"i":5}] and an empty list gives [].
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < userIds.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("i", userIds.get(i));
                jsonArray.put(item);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            YLog.e(e);
        }
        return "";
    }
}
