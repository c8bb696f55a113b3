/*
 * Builds and reads the JSON envelopes for peer-to-peer messages under short keys. The two build
 * methods put the routing fields plus the app param under d and pass the object through
 * toJsonString. The parse methods either fill a P2pPayload from a raw reply or rewrite a RspParam
 * in place, replacing its param with the inner d value. Every public method is synchronized on the
 * class, and each logs failures and returns null or leaves its argument unchanged rather than
 * throwing.
 */
package com.dravivan.sdklib.p2p.codec;

import android.text.TextUtils;

import com.dravivan.sdklib.p2p.model.P2pPayload;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codec of p2p messages.
 * 
 */
public class P2pCodec {

	private static final String TAG = "a";

	/**
	 * A param holding a JSON object is inlined as that object, so "{\"a\":1}" becomes {"a":1};
	 * any other param stays a string, with its quotes and backslashes escaped.
	 */
	private static String toJsonString(JSONObject object) {
		try {
			object.put("d", new JSONObject(object.optString("d")));
		} catch (JSONException e) {
			// not a JSON object: sent as the string it is
		}
		return object.toString();
	}

	/**
	 * Keys map as f to fromIid, t to toIid, e to param and d to businessTag; absent keys give 0 or
	 * an empty string through optInt and optString.
	 */
	public static synchronized P2pPayload parseP2pResp(String resp) {
		if (TextUtils.isEmpty(resp)) {
			YLog.d(TAG, "parseP2p resp is null");
			return null;
		}

		try {
			P2pPayload p2pResp = new P2pPayload();

			JSONObject object = new JSONObject(resp);

			p2pResp.setFromIid(object.optInt("f"));
			p2pResp.setToIid(object.optInt("t"));
			p2pResp.setParam(object.optString("e"));
			p2pResp.setBusinessTag(object.optString("d"));
			return p2pResp;
		} catch (Exception e) {
			YLog.e(e);
		}
		return null;
	}

	/**
	 * <pre>
	 * {"f":to,"s":sid,"e":app_business_tag,"d":app_param}
	 * </pre>
	 */
	public static synchronized String buildP2pRequest(int to, int sid,
			String otherIid, String param) {
		try {
			JSONObject object = new JSONObject();

			object.put("f", to);
			object.put("s", sid);
			object.put("e", otherIid);
			object.put("d", param);

			return toJsonString(object);
		} catch (JSONException e) {
			YLog.e(e);
		}

		return null;
	}

	/**
	 * <pre>
	 * {"e":app_business_tag,"d":app_param}
	 * </pre>
	 */
	public static synchronized String buildE2pRequest(String otherIid,
			String param) {
		try {
			JSONObject object = new JSONObject();

			object.put("e", otherIid);
			object.put("d", param);

			return toJsonString(object);
		} catch (JSONException e) {
			YLog.e(e);
		}

		return null;
	}

	/**
	 * Mutates its argument: afterwards the param holds only the d field. A param that is not valid
	 * JSON fails before any setter runs, so the object stays unchanged.
	 */
	public static synchronized void parseP2pParam(RspParam rspParam) {
		if (rspParam == null) {
			YLog.d(TAG, "parseP2p rspParam is null");
			return;
		}

		try {
			JSONObject object = new JSONObject(rspParam.getParam());
			rspParam.setToIid(object.optInt("t"));
			rspParam.setBusinessTag(object.optString("e"));
			rspParam.setParam(object.optString("d"));
		} catch (Exception e) {
			YLog.e(e);
		}
	}

	public static synchronized String parseE2pResp(String resp) {
		if (TextUtils.isEmpty(resp)) {
			YLog.d(TAG, "parseE2p resp is null");
			return null;
		}

		try {
			JSONObject object = new JSONObject(resp);

			// optString returns an empty string, not null, when d is missing, so null here means
			// empty input or unparseable JSON.
			return object.optString("d");
		} catch (Exception e) {
			YLog.e(e);
		}

		return null;
	}

	public static synchronized void parseE2pParam(RspParam rspParam) {
		if (rspParam == null) {
			YLog.d(TAG, "parseE2p rspParam is null");
			return;
		}

		try {
			JSONObject object = new JSONObject(rspParam.getParam());
			rspParam.setParam(object.optString("d"));
		} catch (Exception e) {
			YLog.e(e);
		}

	}
}
