/*
 * Classifies package uid strings with static checks. A uid is drawable-named when it starts with
 * "drawable_", and membership in fixed string sets decides whether it is supported or primary.
 */
package com.talnodex.im.emoji.helper;

import android.text.TextUtils;

/**
 * 表情包类型判断，内置包以 drawable_ 命名区分
 */

public class EmojiTypes {

    public static boolean isDrawableName(String uid) {
        // A null or empty uid returns false before startsWith runs.
        if (TextUtils.isEmpty(uid)) return false;
        return uid.startsWith("drawable_");
    }

    public static boolean isSupportedType(String uid) {
        return TextUtils.equals("1", uid) || TextUtils.equals("2", uid) ||
                TextUtils.equals("3", uid) || TextUtils.equals("4", uid) ||
                TextUtils.equals("5", uid) || TextUtils.equals("6", uid);
    }

    public static boolean isPrimaryType(String uid) {
        return TextUtils.equals("1", uid) || TextUtils.equals("6", uid);
    }
}
