/*
 * Turns Chinese characters into pinyin without tones through pinyin4j, and leaves ASCII and
 * unknown characters as they are. Each instance owns one formatter whose case setting every call
 * changes, so the static form builds a new instance for each call.
 */
package com.dravivan.sdklib.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	
	interface CaseMode {
		int UPPERCASE = 0;
		int LOWERCASE = 1;
		int CAPITALIZED = 2;
	} 
	
	HanyuPinyinOutputFormat formatter = null;
	
	public PinyinUtils() {
		formatter = new HanyuPinyinOutputFormat();
		formatter.setCaseType(HanyuPinyinCaseType.UPPERCASE); //转换为大写
		formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE); //不含声调
	}
	
	/** The pinyin of a name, upper case with no tones; "" when it can't be converted. */
	public static String toPinyin(String hanzi) {
		try {
			return new PinyinUtils().toPinyin(hanzi, "", CaseMode.UPPERCASE);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return "";
		}
	}
	
	public String toPinyin(String hanzi, String separator) throws BadHanyuPinyinOutputFormatCombination {
		return toPinyin(hanzi, separator, CaseMode.UPPERCASE);
	}
	
	public String toPinyin(String hanzi, String separator, int caseMode) throws BadHanyuPinyinOutputFormatCombination {
		if(hanzi == null || hanzi.trim().length() == 0) return "";
		
		if(caseMode == CaseMode.UPPERCASE) {
			formatter.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		} else {
			formatter.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		}
		
		String str = "";
		int length = hanzi.length();
		
		for(int i = 0; i < length; i++) {
			char ch = hanzi.charAt(i);
			
			// Characters up to 128 are copied as they are, as are characters pinyin4j has no
			// reading for, and neither kind gets a separator.
			if(ch <= 128) {
				str += ch;
			} else {
				String[] result = PinyinHelper.toHanyuPinyinStringArray(ch, formatter);
				if(result == null) {
					str += ch;
				} else {
					// Only the first reading of a character with several readings is used.
					// CAPITALIZED runs with the lower-case formatter and then upper-cases the
					// first letter, so "zhang" becomes "Zhang".
					String temp = result[0];
					if(caseMode == CaseMode.CAPITALIZED) {
						temp = result[0].toUpperCase().charAt(0) + temp.substring(1);
					}
					
					// No separator follows the last character: "张三" with "-" gives "ZHANG-SAN".
					str += temp + (i == length - 1 ? "":separator); //添加分隔符
				}
			}
		}
		
		return str.trim();
	}
}
