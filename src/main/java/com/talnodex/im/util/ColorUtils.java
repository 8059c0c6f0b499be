/*
 * Checks and parses color strings that start with "#" or "0x". isValidColor accepts 6 or 8 hex
 * digits after either prefix and then tries a hex parse. parseColor passes "#" strings to
 * Color.parseColor, parses "0x" strings itself, and throws for any other prefix.
 */
package com.talnodex.im.util;

import android.graphics.Color;

public class ColorUtils {
    /**
     * 是否是合法的颜色字符串
     */
    public static boolean isValidColor(String color) {
        if(color == null || color.length() == 0) {
            return false;
        }
        //以#开头，或者0x开头即可
        if(!(color.startsWith("#") || color.startsWith("0x"))) {
            return false;
        }
        //长度不对
        if((color.startsWith("#") && (color.length() != 7 && color.length() != 9)) ||
                (color.startsWith("0x") && (color.length() != 8 && color.length() != 10))) {
            return false;
        }
        //带alpha的值可能超出int的范围，所以用long来parse
        int startIndex = color.startsWith("#") ? 1 : 2;
        if(color.startsWith("#")) {
            final int length = color.length();
            // For example, "#12AB34" becomes "ff12AB34". Only the parse below depends on this
            // string.
            if(length - startIndex == 6) {//只包括RGB，没有alpha，全部修正为FF
                color = "ff" + color.substring(startIndex);
            } else if(length - startIndex == 8) {//包括RGB和alpha
                color = color.substring(startIndex);
            }
        } else if(color.startsWith("0x")) {
            // The "0x" prefix is matched in lowercase only, so "0X..." has already been rejected
            // above.
            color = color.substring(startIndex);
        }
        try {
            // Only whether the parse succeeds matters; eight hex digits always fit in a long. For
            // example, "0xGG0000" fails here and returns false.
            int value = (int) Long.parseLong(color, 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 这个方法可以解析 # 以及 0x 开头的颜色字符串
     */
    public static int parseColor(String color) {
        if (color.startsWith("#")) {
            return Color.parseColor(color);
        }
        if (color.startsWith("0x")) {
            // Six hex digits get opaque alpha, so "0xFF0000" gives opaque red, like "#FF0000".
            long value = Long.parseLong(color.substring("0x".length()), 16);
            if (color.length() == 8) {
                // Eight-digit values keep their own alpha: "0x80FF0000" stays half-transparent
                // red.
                value |= 0xFF000000L;
            }
            return (int) value;
        }
        throw new IllegalArgumentException("Unknown color");
    }
}
