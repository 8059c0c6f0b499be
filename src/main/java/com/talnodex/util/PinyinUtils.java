/*
 * Converts text to pinyin, as full spellings or as initials, through a singleton that caches
 * results per input string. toPinyin and toInitials walk the text one char at a time, keep
 * single-byte chars and send all others to charToPinyin, which uses pinyin4j. containsKeyword
 * matches a keyword against the text or its full pinyin. Both caches are ConcurrentHashMaps that
 * are filled on first conversion and never cleared in this class.
 */
package com.talnodex.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 拼音工具类 <br>
 */
public class PinyinUtils {

	private Map<String, String> fullPinyinCache = new ConcurrentHashMap<String, String>();

	private Map<String, String> initialsCache = new ConcurrentHashMap<String, String>();

	private PinyinUtils() {
		// toPinyin checks this cache before converting, so this string always yields the seeded
		// value. toInitials uses its own cache and is not affected.
		fullPinyinCache.put("重庆市", "chongqingshi");
	}

	public static PinyinUtils getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 转换字符串的全拼串，非ASCII字符转换为拼音，其他字符不变，例如：TU长虹 -> TUchanghong;
	 * 无法转换的字符用“#”表示 <br>
	 *
	 * @param text 要转换为拼音的字符串
	 * @return 输出拼音格式： xxxx
	 */
	public String toPinyin(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		String py = fullPinyinCache.get(text);
		if (!TextUtils.isEmpty(py)) {
			return py;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			String source = text.substring(i, i + 1);
			String c = "";
			// 如果是ASCII就直接添加，如果是不是ASCII就转为拼音
			if (source.getBytes().length >= 2) {
				c = charToPinyin(source);

				if (c == null) {
					c = "unknown";
				}
			} else {
				c = source;
			}

			sb.append(c);
		}
		py = sb.toString();
		if (!TextUtils.isEmpty(py)) {
			fullPinyinCache.put(text, py);
		}

		return py;
	}

	/**
	 * 转换字符串的首字母串，非ASCII字符转换为拼音首字母，其他字符不变，例如：TU长虹 -> TUch;
	 * 无法转换的字符用“#”表示 <br>
	 *
	 * @param text 要转换为拼音首字母的字符串
	 * @return 输出拼音格式： xxxx
	 */
	public String toInitials(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		String initials = initialsCache.get(text);
		if (!TextUtils.isEmpty(initials)) {
			return initials;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			String source = text.substring(i, i + 1);

			String c = "";
			// 如果是ASCII就直接添加，如果是不是ASCII就转为拼音
			if (source.getBytes().length >= 2) {
				c = charToPinyin(source);

				if (c == null) {
					c = "unknown";
				} else if (c.length() >= 1) {
					// Only the first letter of the reading is kept, so a char with no reading
					// stays #.
					c = c.substring(0, 1);
				}
			} else {
				c = source;
			}

			sb.append(c);
		}
		initials = sb.toString();

		if (!TextUtils.isEmpty(initials)) {
			initialsCache.put(text, initials);
		}

		return initials;
	}

	/**
	 * 判断文本或其全拼中是否包含关键词 <br>
	 */
	public boolean containsKeyword(String text, String keyword) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}

		String pinyin = toPinyin(text);
		// An empty keyword matches any non-empty text, since contains of an empty string is true.
		if (text.contains(keyword) || pinyin.contains(keyword)) {
			return true;
		}

		return false;
	}

	private String charToPinyin(String c) {
		String pingyin = "#";
		// 取首字符的拼音并去掉末尾的声调数字，无法转换时返回“#”
		try {
			char asciiCode = c.charAt(0);
			String[] p = PinyinHelper.toHanyuPinyinStringArray(asciiCode);
			// pinyin4j returns readings that end in a tone digit, so the last char is dropped and
			// only the first reading is used. A char with no reading makes this line fail, and the
			// empty catch leaves #.
			pingyin = p[0].substring(0, p[0].length() - 1);
		} catch (Exception e) {
		}
		return pingyin;
	}

	/**
	 * The holder class defers building the instance until getInstance first touches it.
	 */
	private static class SingletonHolder {
		private static final PinyinUtils INSTANCE = new PinyinUtils();
	}
}
