/*
 * Input filter that turns a dot typed into empty text into "0.". It refuses typing after the point
 * once the fraction has exactly maxDecimalDigits digits.
 */
package com.talnodex.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

	private final int maxDecimalDigits;

	/**
	 * 小数点后的数字位数控制
	 *
	 * @param maxDecimalDigits 小数点后允许的数字位数
	 */
	public DecimalDigitsInputFilter(int maxDecimalDigits) {
		this.maxDecimalDigits = maxDecimalDigits;
	}

	@Override
	public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
		if (dest.length() == 0 && src.equals(".")) {
			return "0.";
		}

		String[] points = dest.toString().split("\\.");
		// With no dot, indexOf is -1 and split gives one part, so nothing is refused.
		return (dstart > dest.toString().indexOf('.') && points.length > 1 && points[1].length() == maxDecimalDigits) ? "" : null;
	}
}
