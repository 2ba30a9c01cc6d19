/*
 * Converts Chinese text to uppercase pinyin through PinyinDict lookups, and builds initials from
 * the first letter of each character's pinyin.
 */
package com.melvirex.yangguangdao.pinyin;

import android.text.TextUtils;

import java.util.ArrayList;

public class PinyinUtils {

	/**
	 * 获取中文汉字的拼音
	 */
	public static String getPinyin(String chinese) {
		ArrayList<PinyinDict.Entry2> pyEntrys = PinyinDict.getInstance().findEntries(chinese);
		StringBuilder sub = new StringBuilder();
		if (pyEntrys != null && pyEntrys.size() > 0) {
			for (PinyinDict.Entry2 e : pyEntrys) {
				// Entries of type 2 contribute their abbreviation and all others their full
				// pinyin; with no entries the result is empty.
				if (2 == e.type) {
					sub.append(e.abbreviation);
				} else {
					sub.append(e.pinyin);
				}
			}
		}
		
		return sub.toString().toUpperCase();
	}
	
	public static String getPinyinInitials(String chineseText) {
		if(TextUtils.isEmpty(chineseText)) { return ""; }
		
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < chineseText.length(); i++) {
			char[] chars = new char[1];
			chars[0] = chineseText.charAt(i);
			String text = new String(chars);
			// Looks up one character at a time. A found entry gives its first letter, already
			// uppercased by getPinyin, and a character with no pinyin is copied as is.
			String pinying = getPinyin(text);
			if(!TextUtils.isEmpty(pinying)) {
				sb.append(pinying.charAt(0));
			} else {
				sb.append(chineseText.charAt(i));
			}
		}
		
		return sb.toString();
	}
}
