/*
 * Turns a push payload into an ExtraInfo. The XML path walks the document with a pull parser: an r
 * element starts a fresh ExtraInfo, and t, i and n elements fill its type, id and name from their
 * text. The JSON path only checks that the param parses as JSON, and returns null when it does
 * not.
 */
package com.dravivan.sdklib.extra.parse;

import android.text.TextUtils;

import com.dravivan.sdklib.extra.model.ExtraInfo;
import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parser of extra information.
 * 
 */
public class ExtraInfoParser {

	public static ExtraInfo parseExtraInfo(RspParam rspParam) {
		ExtraInfo extraInfo = null;
		try {
			extraInfo = new ExtraInfo();
			JSONObject object = new JSONObject(rspParam.getParam());

		} catch (JSONException e) {
			YLog.e("parseExtraInfo exp:" + e.toString());
			return null;
		}
		return extraInfo;
	}

	/**
	 * Synchronized on the class, so concurrent callers parse one at a time; empty input returns
	 * null before any parser is built.
	 */
	public synchronized static ExtraInfo parseExtraInfoXml(String xml) {

		if (TextUtils.isEmpty(xml))
			return null;

		ExtraInfo info = null;
		ByteArrayInputStream in = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			in = new ByteArrayInputStream(xml.getBytes());
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("r".equals(tagName)) {
						// A later r element replaces the object, so only the last record in the
						// document is returned.
						info = new ExtraInfo();
					} else if ("t".equals(tagName)) {
						// Integer.parseInt throws NumberFormatException, which neither catch
						// clause handles, so non-numeric t or i text reaches the caller.
						info.setType(Integer.parseInt(parser.nextText()));
					} else if ("i".equals(tagName)) {
						info.setId(Integer.parseInt(parser.nextText()));
					} else if ("n".equals(tagName)) {
						info.setName(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return info;
	}
}
