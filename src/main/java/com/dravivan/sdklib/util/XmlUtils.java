/*
 * Builds XML fragments by filling String.format patterns. Tag names, attribute pairs in single
 * quotes and content are inserted as given, with no escaping, and a null argument prints as
 * "null". openTag, openAttr3Tag and closeTag let callers write nested elements piece by piece,
 * while the other methods return a whole element.
 */
package com.dravivan.sdklib.util;

import java.util.Locale;

public class XmlUtils {
	
	public static String cdataElement(String name, String value) {
		// A value that contains "]]>" ends the CDATA section early, because it is inserted
		// unchanged.
		String format = "<%s><![CDATA[%s]]></%s>";
		return String.format(Locale.getDefault(), format, name, value, name);
	}
	
	public static String element(String name, String value) {
		// element("a", "1") gives "<a>1</a>", and content containing < or & is left as it is.
		String format = "<%s>%s</%s>";
		return String.format(Locale.getDefault(), format, name, value, name);
	}
	
	// tag = key;
	// content = value
	public static String attr2Element2(String tag, String content, String attrKey1, String attrVal1, String attrKey2, String attrVal2){
		// Gives the same text as attr2Element: tag t, content c, k1=v1 and k2=v2 yield "<t k1='v1'
		// k2='v2'>c</t>".
		String format = "<%s %s='%s' %s='%s'>%s</%s>";
		return String.format(Locale.getDefault(), format, tag, attrKey1, attrVal1, attrKey2, attrVal2, content, tag);
	}
	
public static String emptyAttrElement(String tag, String attrKey, String attrVal){
		// A self-closing form with no content: ("br", "id", "x") gives "<br id='x'/>".
		String format = "<%s %s='%s'/>";
		return String.format(Locale.getDefault(), format, tag, attrKey, attrVal);
	}
	public static String attrElement(String tag, String content, String attrKey, String attrVal){
		// An attribute value that holds a single quote ends the attribute early.
		String format = "<%s %s='%s'>%s</%s>";
		return String.format(Locale.getDefault(), format, tag, attrKey, attrVal, content, tag);
	}
	
	public static String attrCdataElement(String tag, String content, String attrKey, String attrVal){
		String format = "<%s %s='%s'><![CDATA[%s]]></%s>";
		return String.format(Locale.getDefault(), format, tag, attrKey, attrVal, content, tag);
	}
	
	public static String attr2Element(String tag, String content, String attrKey1, String attrVal1, String attrKey2, String attrVal2){
		String format = "<%s %s='%s' %s='%s'>%s</%s>";
		return String.format(Locale.getDefault(), format, tag, attrKey1, attrVal1, attrKey2, attrVal2, content, tag);
	}
	
	public static String attr2CdataElement(String tag, String content, String attrKey1, String attrVal1, String attrKey2, String attrVal2){
		// Two spaces separate the attributes here, which XML reads the same as one.
		String format = "<%s %s='%s'  %s='%s'><![CDATA[%s]]></%s>";
		return String.format(Locale.getDefault(), format, tag, attrKey1, attrVal1, attrKey2, attrVal2, content, tag);
	}
	
	public static String attr3Element(String tag, String content, String attrKey1, String attrVal1, String attrKey2, String attrVal2, String attrKey3, String attrVal3){
		String format = "<%s %s='%s' %s='%s' %s='%s'>%s</%s>";
		return String.format(Locale.getDefault(), format, tag, attrKey1, attrVal1, attrKey2, attrVal2, attrKey3, attrVal3, content, tag);
	}
	
	public static String openTag(String tag) {
		String format = "<%s>";
		return String.format(Locale.getDefault(), format, tag);
	}
	
	public static String openAttr3Tag(String tag, String attrKey1, String attrVal1, String attrKey2, String attrVal2, String attrKey3, String attrVal3){
		String format = "<%s %s='%s' %s='%s' %s='%s'>";
		return String.format(Locale.getDefault(), format, tag, attrKey1, attrVal1, attrKey2, attrVal2, attrKey3, attrVal3);
	}
	
	/**
	 * Pairs with openTag or openAttr3Tag when given the same tag name.
	 */
	public static String closeTag(String tag) {
		String format = "</%s>";
		return String.format(Locale.getDefault(), format, tag);
	}
	
	public static String attr3CdataElement(String tag, String content, String attrKey1, String attrVal1, String attrKey2, String attrVal2, String attrKey3, String attrVal3){
		String format = "<%s %s='%s' %s='%s' %s='%s'><![CDATA[%s]]></%s>";
		return String.format(Locale.getDefault(), format, tag, attrKey1, attrVal1, attrKey2, attrVal2, attrKey3, attrVal3, content, tag);
	}
	
	
}
