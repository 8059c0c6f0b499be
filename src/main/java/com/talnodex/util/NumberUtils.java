/*
 * Null-tolerant unboxing helpers that substitute a default, plus lenient string-to-BigDecimal
 * parsing. In that parsing, the regex check in isNumeric decides which strings reach the
 * BigDecimal constructor.
 */
package com.talnodex.util;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class NumberUtils {

    public static int intOrZero(Integer i) {
        return intOrDefault(i, 0);
    }

    public static int intOrDefault(Integer i, int defaultValue) {
        return i != null ? i.intValue() : defaultValue;
    }

    public static long longOrZero(Long l) {
        return longOrDefault(l, 0L);
    }

    public static long longOrDefault(Long l, long defaultValue) {
        return l != null ? l.longValue() : defaultValue;
    }

    public static double doubleOrZero(BigDecimal d) {
        return doubleOrDefault(d, 0);
    }

    public static double doubleOrDefault(BigDecimal d, double defaultValue) {
        return d != null ? d.doubleValue() : defaultValue;
    }

    /**
     * 转换字符串到BigDecimal
     *
     * @param s 如果传入的参数非数字则返回0
     */
    public static BigDecimal parseDecimal(String s) {
        BigDecimal value = BigDecimal.ZERO;
        if (TextUtils.isEmpty(s)){
            return value;
        }
        // The pattern also accepts a lone sign such as "-"; the constructor then throws and the
        // catch leaves the result at zero. Exponent forms like "1e5" fail the pattern and also
        // give zero.
        if (isNumeric(s)) {
            try {
                value = new BigDecimal(s);
            } catch (NumberFormatException e) {
                Log.e("NumberUtil", "com.talnodex.util.NumberUtil.value(s)转换字符串到BigDecimal，传入的参数非数字");
            }
        } else {
            Log.e("NumberUtil", "com.talnodex.util.NumberUtil.value(s)转换字符串到BigDecimal，传入的参数非数字");
        }
        return value;
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.equals(".", str)) {
            return false;
        }
        // Both digit runs may be empty, so "5.", ".5" and "-" match; a lone "." is rejected just
        // above. A null str passes that first check and makes the matcher throw
        // NullPointerException.
        Pattern pattern = Pattern.compile("[-+]?\\d*(\\.)?\\d*");
        return pattern.matcher(str).matches();
    }
}
