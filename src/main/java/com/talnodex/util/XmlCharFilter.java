/*
 * Filters strings against the XML 1.0 character ranges, with code point 0 also accepted.
 * containsValidChar reports whether any allowed code point exists, and stripInvalidChars uses it
 * as a guard before rebuilding the string from only the allowed code points.
 */
package com.talnodex.util;

import android.text.TextUtils;

public class XmlCharFilter {

    public static boolean containsValidChar(String s) {
        if (!TextUtils.isEmpty(s)) {
            // i steps one char at a time, so for a surrogate pair the low half is also checked on
            // its own; this only decides whether any valid point exists.
            for (int i = 0, len = s.length(); i < len; i++) {
                int c = s.codePointAt(i);
                if (isValidChar(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lone surrogates (0xD800 to 0xDFFF), 0xFFFE, 0xFFFF and most control codes below 0x20 fall
     * outside these ranges.
     */
    private static boolean isValidChar(int c) {
        /*XML 1.0
        #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
        另外保留 #x0 */
        return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }

    /**
     * 剔除非法字符
     */
    public static String stripInvalidChars(String str) {
        // Null, empty, or all-invalid input is returned unchanged, so a string made only of
        // control characters comes back as is.
        if (containsValidChar(str)) {
            StringBuilder sb = null;
            // Stepping by charCount copies each supplementary character once as a whole pair.
            for (int i = 0, len = str.length(); i < len; i += Character.charCount(str.codePointAt(i))) {
                int c = str.codePointAt(i);
                if (isValidChar(c)) {
                    if (sb == null) {
                        sb = new StringBuilder(str.length());
                    }
                    sb.appendCodePoint(c);
                }
            }

            if (sb != null && sb.length() != str.length()) {
                str = sb.toString();
            }
        }
        return str;
    }
}
