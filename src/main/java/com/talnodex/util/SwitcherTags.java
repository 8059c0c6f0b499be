/*
 * Builds a tag of the form android:switcher:<viewId>:<position>; for example, 12 and 3 give
 * "android:switcher:12:3".
 */
package com.talnodex.util;

public class SwitcherTags {

    public static String makeSwitcherTag(int viewId, long positon) {
        return "android:switcher:" + viewId + ":" + positon;
    }
}
