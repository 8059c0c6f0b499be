/*
 * Pads an int to at least two digits: 5 gives 05, 123 stays 123, and -5 gives -05.
 */
package com.talnodex.util;

import java.text.DecimalFormat;

/**
 * 数字格式工具类
 */
public class NumberFormatUtils
{

	/**
	 * 将数字保留两位，并返回字符串形式，不足两位用0补齐
	 */
	public static String formatTwoDigits(int num)
	{
		DecimalFormat df = new DecimalFormat("00");
		return df.format(num);
	}
}
