/*
 * Extracts the "t" long from a JSON param string, returning 0 when the input is empty or malformed
 * or has no "t".
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampParser {

    public synchronized static long parseTimestamp(String param) {
        long timestamp = 0;
        if (TextUtils.isEmpty(param)) {
            return timestamp;
        }

        try {
            JSONObject jsonObject = new JSONObject(param);
            timestamp = jsonObject.optLong("t");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

}
