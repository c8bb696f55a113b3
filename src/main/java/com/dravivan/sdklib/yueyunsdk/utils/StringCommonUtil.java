/*
 * Static helpers for an Android SDK that read and write the clipboard (branching on platform
 * version), pull web links and a fid value out of text, hash a string to hex MD5, and test strings
 * against mobile-number, URL and whitespace patterns. The methods share only the precompiled
 * patterns. gatherLinks reports each match as a LinkSpec.
 */
package com.dravivan.sdklib.yueyunsdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringCommonUtil {
	/**
	 * Both patterns are used with matches(), so the whole input must be '1' followed by exactly
	 * ten digits, eleven characters in all.
	 */
	private static final Pattern MOBILE_PATTERN1 = Pattern.compile("[1]\\d{10}");
	private static final	Pattern MOBILE_PATTERN = Pattern.compile("(1)\\d{10}$");
    public static final Pattern URL_PATTERN = Pattern.compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)");
    
    /**
     * Web链接识别 
     */
    private static final String WEB_REG = "(http|https|rtsp://)://(([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})[A-Za-z0-9\\._\\?%&+\\-=/#]*|[A-Za-z0-9\\._\\?%&+\\-=/#]*)";
    
    
    /**
     * Does nothing when text or context is null; API 11 and later store the text as an unlabelled
     * plain-text ClipData, older versions use the legacy text clipboard.
     */
    public static void copyToClipboard(Context context, String text) {
        if (text != null && context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        }
    }
    
   
    /**
     * Returns null both for null input and when nothing matches, never an empty list, so callers
     * must null-check; each LinkSpec holds start inclusive and end exclusive offsets into s.
     */
    public static final List<LinkSpec> gatherLinks(String s) {
        if (s == null) {
            return null;
        }
    	Spannable spanText = new SpannableString(s);
    	Matcher m = Pattern.compile(WEB_REG, Pattern.CASE_INSENSITIVE).matcher(s);
    	List<LinkSpec> array = null;
    	while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (array == null) {
                array = new ArrayList<LinkSpec>();
            }
            LinkSpec spec = new LinkSpec();
            spec.url = spanText.subSequence(start, end).toString();
            spec.start = start;
            spec.end = end;
            array.add(spec);
        }
    	return array;
    }
    
	/**
	 * 得到粘贴版中的String
	 *
	 * @param context
	 * @return
	 */
	public static String getClipboardString(Context context) {
	    if (context == null) {
	        return null;
	    }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // A missing or itemless clip gives an empty string, while a first item that carries no
            // text gives null.
            if (clip != null && clip.getItemCount() > 0) {
            	CharSequence sequence = clip.getItemAt(0).getText();
            	if (sequence != null) {
            		return sequence.toString();
            	}
            	return null;
            }
            return "";
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence sequence = clipboard.getText();
            if (sequence != null) {
        		return sequence.toString();
        	}
            return null;
        }
	}

	/**
	 * 从消息协议中拿出fid 值
	 *
	 * @param msg
	 * @return fid 值, 没有时返回空串
	 */
	public static String getFidFormUrl(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return "";
		}
		// Only a fid preceded by '&' is found, so a string that begins with "fid=" returns empty;
		// the value starts just past the five characters of "&fid=".
		int index = msg.indexOf("&fid=");
		if (index == -1) {
			return "";
		}
		// The search starts after the found '&', so the next '&' ends the value: "a=1&fid=42&b=2"
		// gives "42", and with no later '&' the rest of the string is returned.
		int last = msg.indexOf("&", index + 1);
		if (last > index) {
			return msg.substring(index + 5, last);
		}
		return msg.substring(index + 5);

	}
	
	/**
	 * Finds the first "fid=" with or without a leading '&' and returns the text up to the next
	 * '&': "fid=7&x=1" gives "7", and empty or fid-less input gives an empty string.
	 */
	public static String getFidFormUrlNew(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return "";
		}
		int index = msg.indexOf("fid=");
		if (index == -1) {
			return "";
		}
		String str = msg.substring(index + 4,msg.length());
		int lastAnd = str.indexOf("&");
		if(lastAnd==-1){
			return str;			
		}else{
		return str.substring(0, lastAnd);
	}
	}
	
	 
    /**
     * 根据String获取md5
     * @param psw
     * @return
     */
    public static String getMd5Password(String psw) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			YLog.e(e);
			return "";
		}
		// 每个字符只取低 8 位
		char[] c = psw.toCharArray();
		byte[] b = new byte[c.length];
		for (int i = 0; i < c.length; i++) {
			b[i] = (byte) c[i];
		}
		byte[] result = digest.digest(b);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < result.length; i++) {
			// Masking with 0xff maps the signed byte to 0..255, and values under 16 get a leading
			// zero (10 becomes "0a"), so the result is always 32 lowercase hex characters.
			int number = result[i] & 0xff;
			if (number < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(number));
		}
		return buffer.toString();
    }
    public static boolean isMobileNO(String mobiles) {
        Matcher m = MOBILE_PATTERN.matcher(mobiles);
        return m.matches();
    }
    
    public static boolean isMobileNO1(String mobiles) {
        Matcher m = MOBILE_PATTERN1.matcher(mobiles);
        return m.matches();
    }

    /**
     * 判断EditText是否为空
     * @param edit
     * @return
     */
    public static boolean isTextEmpte(EditText edit){
    	return TextUtils.isEmpty(edit.getText().toString().trim());
    }
    
    
    /**
     * 判断是否为网址
     * @param input
     * @return
     */
    public static boolean isUrl(String input) {
        // Null, empty or whitespace-only input returns false before the pattern runs; otherwise
        // URL_PATTERN must match the whole input.
        if (input == null || input.trim().length() == 0) {
            return false;
        }
        Matcher m = URL_PATTERN.matcher(input);
        return m.matches();
    }
    
    /**
     * 去除空格 \t \r \n
     */
    public static final Pattern BLANK_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Null gives an empty string; every whitespace character is removed, including those inside
     * the text, so "a b\n" becomes "ab".
     */
    public static String replaceBlank(String content) {
    	if(content == null) {
    		return "";
    	}
    	Matcher m = BLANK_PATTERN.matcher(content);
        return  m.replaceAll("");
    }
    
    
    /**
     * toString returns url, or an empty string when url is null.
     */
    public static class LinkSpec {
        public int start;
        public int end;
        public String url;

        @Override
        public String toString() {
        	if (url == null) {
        		return "";
        	}
            return url.toString();
        }
    }
}
