/*
 * Shared helpers for report models: a "0" fallback for empty strings and conversion of a date
 * string to month/day form.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FirstPageReportBase {
	public String orDefault(String string) {
		if (TextUtils.isEmpty(string)) {
			return "0";
		} else {
			return string;
		}
	}
	/**
	 * Parses with the given pattern in the default locale and prints MM/dd; unparseable input
	 * yields an empty string.
	 */
	public static String reformatDate(String date, String format) {
		SimpleDateFormat inputTF = new SimpleDateFormat(format);
		SimpleDateFormat outputTF = new SimpleDateFormat("MM/dd");
		String ret = "";
		try {
			ret = outputTF.format(inputTF.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
