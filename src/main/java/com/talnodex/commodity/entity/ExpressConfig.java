/*
 * Holds the express delivery setting: an open flag stored as "1" or "0" text, and a list of
 * express companies. Each company is a PinyinSortItem whose sort key and first letter are derived
 * from its name. The name is re-encoded as GB2312, the two bytes of a Chinese character are turned
 * into a section-position code, and that code is looked up in two parallel tables. Both derived
 * values are computed on first request and then cached.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import com.talnodex.base.SortableItem;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ExpressConfig {
    public static final String YES = "1";
    public static final String NO = "0";

    public static class PinyinSortItem implements SortableItem {
        /**
         * 国标码和拼音对照表
         */
        private final static int[] li_SecPosValue = {1601, 1637, 1833, 2078,
                2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722,
                3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
        /**
         * Letter i applies to codes from li_SecPosValue[i] up to, but not including,
         * li_SecPosValue[i + 1]. That is why this array has one entry fewer than the code table.
         */
        private final static String[] lc_FirstLetter = {"a", "b", "c", "d",
                "e", "f", "g", "h", "j", "k", "l", "m", "n", "o", "p", "q",
                "r", "s", "t", "w", "x", "y", "z"};

        private String name;// 名称
        /**
         * The value '0' means "not computed yet", and getFirstChar replaces it on first call.
         */
        private char firstChar = '0';// 首字母
        private String code;// 编码
        /**
         * Stays null until getSortLetter caches the initials of name.
         */
        private String sortChar;//获取每个汉字的拼音首字母

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String getSortLetter() {
            // The value is cached once, so a later setName does not refresh the sort key.
            if (sortChar == null) {
                sortChar = getAllFirstLetter(name);
            }
            return sortChar;
        }

        @Override
        public char getFirstChar() {
            if (firstChar == '0') {
                // Upper-cases the first initial of name. For example, the name "sf" gives 'S'.
                firstChar = getFirstLetter(name).toUpperCase().charAt(0);
            }
            return firstChar;
        }

        /**
         * 获取拼音首字母
         *
         * @param chinese
         * @return String
         */
        public String getFirstLetter(String chinese) {
            if (chinese == null || chinese.trim().length() == 0) {
                return "";
            }
            // Encodes the text as GB2312 and reads the bytes back as ISO8859-1, so each resulting
            // char holds one byte value from 0 to 255. A single Chinese character therefore
            // becomes two chars.
            chinese = conversionStr(chinese, "GB2312", "ISO8859-1");

            if (chinese.length() > 1) // 判断是不是汉字
            {
                int li_SectorCode = (int) chinese.charAt(0); // 汉字区码
                int li_PositionCode = (int) chinese.charAt(1); // 汉字位码
                // Subtracting 160 turns the two bytes into section and position numbers. For
                // example, bytes 176 and 161 give 16 and 1, so the code is 16 * 100 + 1 = 1601.
                li_SectorCode = li_SectorCode - 160;
                li_PositionCode = li_PositionCode - 160;
                int li_SecPosCode = li_SectorCode * 100 + li_PositionCode; // 汉字区位码
                // Only codes strictly between 1600 and 5590 are looked up. The loop checks 23
                // half-open ranges, each paired with one letter.
                if (li_SecPosCode > 1600 && li_SecPosCode < 5590) {
                    for (int i = 0; i < 23; i++) {
                        if (li_SecPosCode >= li_SecPosValue[i]
                                && li_SecPosCode < li_SecPosValue[i + 1]) {
                            chinese = lc_FirstLetter[i];
                            break;
                        }
                    }
                } else // 非汉字字符,如图形符号或ASCII码
                {
                    // Outside that range the bytes are turned back into text and only the first
                    // char is kept. For example, "sf" makes a negative code and returns "s".
                    chinese = conversionStr(chinese, "ISO8859-1", "GB2312");
                    chinese = chinese.substring(0, 1);
                }
            }

            return chinese;
        }

        /**
         * 字符串编码转换
         *
         * @param str
         * @param charsetName
         *            原来的编码
         * @param toCharsetName
         *            转换后的编码
         * @return String
         */
        private String conversionStr(String str, String charsetName,
                                     String toCharsetName) {
            try {
                // If either charset name is unsupported, the exception message is printed and str
                // is returned unconverted.
                str = new String(str.getBytes(charsetName), toCharsetName);
            } catch (UnsupportedEncodingException ex) {
                System.out.println("字符串编码转换异常：" + ex.getMessage());
            }

            return str;
        }

        public String getAllFirstLetter(String chinese) {
            if (chinese == null || chinese.trim().length() == 0) {
                return "";
            }
            String pinyin = "";
            for (int i = 0; i < chinese.length(); i++) {
                // Each char is converted on its own, so a char that stays one byte long is kept as
                // it is. For example, "a1" gives "a1".
                pinyin += getFirstLetter(chinese.substring(i, i + 1));
            }
            return pinyin;
        }
    }

    /**
     * Kept as text, and isOpen() treats only "1" as open.
     */
    private String isOpen;
    private List<PinyinSortItem> expressCode;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public List<PinyinSortItem> getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(List<PinyinSortItem> expressCode) {
        this.expressCode = expressCode;
    }

    public boolean isOpen() {
        // TextUtils.equals accepts null, so an unset flag reads as closed rather than throwing.
        return TextUtils.equals(isOpen, YES);
    }

}
