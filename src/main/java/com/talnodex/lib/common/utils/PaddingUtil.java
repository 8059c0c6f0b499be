package com.talnodex.lib.common.utils;

/**
 * Builds the padding that fills a text up to a fixed length.
 */
public class PaddingUtil {

    /**
     * count spaces; none for a count below one.
     */
    public static String padding(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
