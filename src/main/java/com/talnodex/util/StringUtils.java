/*
 * Static helpers for strings: number formatting, lenient parsing with defaults, joining lists,
 * splitting into typed lists, regex highlighting, trimmed comparison and shortening in the middle.
 * Most methods turn null or empty input into a default instead of throwing. The join and split
 * overloads pass down to their fullest form, where a Converter or ItemFactory does the work for
 * each element.
 */
package com.talnodex.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类名:StringUtils
 * 类描述:提供字符串操作的一些非字符串自身的方法
 */

public class StringUtils {

    /**
     * 格式化一个big数字为百分位 例如 10000.0000 => 10,000
     *
     * @param numBig
     * @return
     */
    public static String formatDecimal(BigDecimal numBig, boolean groupingUsed) {
        // A null number formats as "0" instead of throwing.
        if (numBig == null) {
            return "0";
        }
        // getInstance uses the default locale, so separators depend on it. In an English locale
        // 12345.67891 becomes "12,345.6789" with grouping and "12345.6789" without, with digits
        // past the fourth decimal rounded away.
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(4);
        formatter.setGroupingUsed(groupingUsed);
        return formatter.format(numBig);
    }

    /**
     * 将字符串转换成int，转换失败时返回default 先尝试用int转换，
     * 如果失败再用double转成再强转成int.
     *
     * @param strNum
     * @param def
     * @return
     */
    public static int parseInt(String strNum, int def) {
        int result = def;
        // Null or empty input returns def untouched, and whitespace is trimmed before parsing.
        if (!TextUtils.isEmpty(strNum)) {
            strNum = strNum.trim();
            try {
                result = Integer.parseInt(strNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // The double fallback accepts decimals and exponents and cuts toward zero: "3.7"
                // gives 3, "-3.7" gives -3, "1e3" gives 1000. A value past int range such as
                // "3000000000" clamps to Integer.MAX_VALUE by Java's narrowing rules, and "NaN"
                // gives 0.
                try {
                    double d = Double.parseDouble(strNum);
                    result = (int) d;
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 将字符串转换成int，转换失败时返回0 先尝试用int转换，如果失败再用double转成再强转成int.
     *
     * @param strNum
     * @return
     */
    public static int parseInt(String strNum) {
        return parseInt(strNum, 0);
    }

    /**
     * 将字符串转换成long，转换失败时返回default 先尝试用long转换，
     * 如果失败再用double转成再强转成long.
     *
     * @param strNum
     * @param def
     * @return
     */
    public static long parseLong(String strNum, long def) {
        long result = def;
        if (!TextUtils.isEmpty(strNum)) {
            strNum = strNum.trim();
            try {
                result = Long.parseLong(strNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Same fallback as parseInt but into a long: "2.9" gives 2, and values past the
                // long range clamp to Long.MAX_VALUE or Long.MIN_VALUE.
                try {
                    double d = Double.parseDouble(strNum);
                    result = (long) d;
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 将字符串转换成long，转换失败时返回0 先尝试用long转换，如果失败再用double转成再强转成long.
     *
     * @param strNum
     * @return
     */
    public static long parseLong(String strNum) {
        return parseLong(strNum, 0L);
    }

    /**
     * 将字符串转换成float，转换失败时返回default 先尝试用float转换，
     * 如果失败再用double转成再强转成float.
     *
     * @param strNum
     * @param def
     * @return
     */
    public static float parseFloat(String strNum, float def) {
        float result = def;
        if (!TextUtils.isEmpty(strNum)) {
            strNum = strNum.trim();
            try {
                // A value too large for a float, such as "1e40", parses as Infinity instead of
                // failing, so def is not returned for it.
                result = Float.parseFloat(strNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                try {
                    double d = Double.parseDouble(strNum);
                    result = (float) d;
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 将字符串转换成float，转换失败时返回0 先尝试用float转换，如果失败再用double转成再强转成float.
     *
     * @param strNum
     * @return
     */
    public static float parseFloat(String strNum) {
        return parseFloat(strNum, 0F);
    }

    /**
     * 将字符串转换成double，转换失败时返回default 先尝试用double转换.
     *
     * @param strNum
     * @param def
     * @return
     */
    public static double parseDouble(String strNum, double def) {
        double result = def;
        if (!TextUtils.isEmpty(strNum)) {
            strNum = strNum.trim();
            try {
                // Input such as "abc" leaves def, while "Infinity" and "NaN" parse as those
                // values.
                result = Double.parseDouble(strNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将字符串转换成double，转换失败时返回0 先尝试用double转换.
     *
     * @param strNum
     * @return
     */
    public static double parseDouble(String strNum) {
        return parseDouble(strNum, 0);
    }

    /**
     * 用逗号分隔集合中的字符串元素
     *
     * @param values
     *            字符串元素集合
     * @return 分割后的字符串
     */
    public static <T> String join(List<T> values) {
        return join(values, ",");
    }

    /**
     * 将集合中的元素用separator分开
     *
     * @param <T>
     * @param values
     * @param separator
     * @return String
     */
    public static <T> String join(List<T> values, String separator) {
        // Elements become text through toString; the converter is only reached for elements that
        // are not null.
        return join(values, separator, new Converter<T>() {
            @Override
            public String convert(T t) {
                return t.toString();
            }

        });
    }

    /**
     * 元素转换成字符串的转换接口
     */
    public interface Converter<T> {

        /**
         * 转换
         *
         * @param t 元素
         * @return 转换后的字符串
         */
        String convert(T t);
    }

    /**
     * 对Collection的元素进行拼接
     *
     * @param collection
     *            要拼接的集合
     * @param separator
     *            分隔符
     * @param converter
     *            数组元素转换接口
     * @return 拼接后的字符串
     */
    public static <T> String join(List<T> collection, String separator,
                                  Converter<T> converter) {
        return join(collection, separator, "", converter);
    }

    /**
     * 对Collection的元素进行拼接
     *
     * @param collection
     *            要拼接的集合
     * @param separator
     *            分隔符
     * @param emptyContent
     *            集合为空时的内容
     * @return 拼接后的字符串
     */
    public static <T> String join(List<T> collection, String separator,
                                  String emptyContent, Converter<T> converter) {
        // When CollectionUtils reports the list as empty, emptyContent comes back unchanged; the
        // shorter overloads pass "" here.
        String content = emptyContent;
        if (!CollectionUtils.isEmpty(collection)) {
            StringBuilder buffer = new StringBuilder();
            int size = collection.size();
            for (int i = 0; i < size; i++) {
                T each = collection.get(i);
                // Null elements are skipped, and the separator follows each kept element except
                // the one at the last index, so ["a", null, "b"] joins to "a,b".
                if (each != null) {
                    buffer.append(converter.convert(each));
                    if (i < size - 1) {
                        buffer.append(separator);
                    }
                }
            }
            content = buffer.toString();
        }
        return content;
    }
    /**
     * 转换工厂接口
     *
     * @param <T>
     *            转换后的类
     */
    public interface ItemFactory<T> {
        /**
         * 构建转换算法
         *
         * @param item
         *            针对的每个单元项
         * @return T
         */
        public T build(String item);
    }


    /**
     * 比较两个字符串是否首字大小写相同
     *
     * @param str1
     *            字符串1
     * @param str2
     *            字符串2
     * @return boolean
     */
    public static boolean equalsFirstCharIgnoreCase(String str1, String str2) {
        // A null on either side counts as not equal. Both strings must be non-empty, since
        // substring(0, 1) throws on an empty string.
        if (str1 == null || str2 == null) {
            return false;
        }
        String sub1 = str1.substring(0, 1);
        String sub2 = str2.substring(0, 1);
        // Only the first characters are compared, after upper-casing in the default locale, so
        // "apple" and "Avocado" match.
        sub1 = sub1.toUpperCase();
        sub2 = sub2.toUpperCase();
        return sub1.equals(sub2);
    }
    /**
     * 分隔字符串并转换成正式的类型
     *
     * @param toSplit
     *            要分隔的字符串
     * @param delimiter
     *            分隔符
     * @param factory
     *            字符串到目标类的转换工厂
     * @return 字符串集合
     */
    public static <T> List<T> splitAndBuild(String toSplit, String delimiter,
                                            ItemFactory<T> factory) {
        List<T> ids = new ArrayList<T>();
        if (!TextUtils.isEmpty(toSplit)) {
            // With no delimiter, the whole string goes to the factory as a single item.
            if (TextUtils.isEmpty(delimiter)) {
                T item = factory.build(toSplit);
                if (item != null) {
                    ids.add(item);
                }
            } else {
                // split reads the delimiter as a regular expression, so "." or "|" must be
                // escaped. Empty pieces and null factory results are dropped, so "a,,b" gives two
                // items.
                String[] items = toSplit.split(delimiter);
                if (!CollectionUtils.isEmpty(items)) {
                    for (String item : items) {
                        if (!TextUtils.isEmpty(item)) {
                            T itemOfTarString = factory.build(item);
                            if (itemOfTarString != null) {
                                ids.add(itemOfTarString);
                            }
                        }
                    }
                }
            }
        }
        return ids;
    }

    /**
     * 默认按照逗号分隔
     *
     * @param toSplit
     *            要分隔的字符串
     * @return 字符串集合
     */
    public static List<String> splitToStrings(String toSplit) {
        // Pieces are kept as they are, without trimming: "a, b" gives "a" and " b".
        return splitAndBuild(toSplit, ",", new StringUtils.ItemFactory<String>() {

            @Override
            public String build(String item) {
                return item;
            }
        });
    }

    /**
     * 相应字符串高亮显示,支持正则
     *
     * @param keywordRegex
     * @param text
     * @return
     */
    public static SpannableString highlightMatches(String keywordRegex,
                                                   @NonNull String text) {
        // Empty text gives an empty SpannableString; TextUtils.isEmpty also treats null this way.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);

        if (!TextUtils.isEmpty(keywordRegex)) {
            // keywordRegex is compiled as a regular expression, so a plain keyword containing
            // characters such as "(" needs Pattern.quote. A pattern that fails to compile is
            // caught, and the text comes back without highlights.
            try {
                Pattern pattern = Pattern.compile(keywordRegex);
                Matcher matcher = pattern.matcher(spannableString);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // Every match is coloured red. For keyword "ab" in "abcab", the spans cover 0
                    // to 2 and 3 to 5.
                    spannableString.setSpan(
                            new ForegroundColorSpan(Color.RED), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return spannableString;
    }

    /**
     * 比较两个字符串是否相等，先去除掉两端的空格，再比较
     *
     * @param str1 字符串1
     * @param str2 字符串2
     * @return 是否相等
     */
    public static boolean equalsTrimmed(String str1, String str2) {
        // Null counts as empty, so null equals "   " and " x " equals "x".
        str1 = nullToEmpty(str1).trim();
        str2 = nullToEmpty(str2).trim();
        return str1.equals(str2);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 将字符串显示成 开头n个字符..末尾m个字符 格式，例如150非法分子...处
     *
     * @param src                     原字符串
     * @param maxCharacters           最多字符数目
     * @param charactersAfterEllipsis 省略号后的字符数目
     * @return
     */
    public static String ellipsize(String src, int maxCharacters, int charactersAfterEllipsis) {
        // Three characters are kept for the "..." itself, so maxCharacters has to leave room for
        // it plus the tail.
        if (maxCharacters < 3) {
            throw new IllegalArgumentException("maxCharacters must be at least 3 because the ellipsis already take up 3 characters");
        }
        // charactersAfterEllipsis may be at most maxCharacters - 3; at that limit, no leading
        // characters are kept.
        if (maxCharacters - 3 < charactersAfterEllipsis) {
            throw new IllegalArgumentException("charactersAfterEllipsis must be less than maxCharacters");
        }
        // Strings shorter than maxCharacters come back unchanged, while one of exactly
        // maxCharacters is still shortened.
        if (src == null || src.length() < maxCharacters) {
            return src;
        }
        // The result has exactly maxCharacters characters. For a 20-character string with
        // maxCharacters 10 and charactersAfterEllipsis 2, it keeps the first 5, adds "..." and
        // then the last 2.
        return src.substring(0, maxCharacters - 3 - charactersAfterEllipsis) + "..." + src.substring(src.length() - charactersAfterEllipsis);
    }

}
