/*
 * Parses one contact status JSON object, sorts its id into the caller's online or offline list,
 * and returns a one-entry map from id to status, or null for empty or malformed input.
 */
package com.dravivan.sdklib.json;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactStatusParser {

    //{'i':Integer,'b':Integer,'c':Integer}
    public synchronized static Map<Integer, Integer> parseContactStatus(String param, List<String> onlines, List<String> offlines) {
        Map<Integer, Integer> statusMaps = null;

        if (TextUtils.isEmpty(param)) {
            return statusMaps;
        }

        try {
            statusMaps = new HashMap<Integer, Integer>();
            JSONObject jsonObject = new JSONObject(param);
            int iid = jsonObject.optInt("i");
            int status = jsonObject.optInt("b");
            jsonObject.optInt("c");

            // Only status 1 counts as online; a missing "b" reads as 0 and goes offline, e.g.
            // {"i":7,"b":1} adds "7" to onlines and returns {7=1}.
            if (status == 1) {          // online
                onlines.add(iid + "");  // add to onlines list
            } else {
                offlines.add(iid + "");     //add to offlines list
            }

            statusMaps.put(iid, status);

        } catch (JSONException e) {
            e.printStackTrace();

            statusMaps = null;
        }

        return statusMaps;
    }


}
