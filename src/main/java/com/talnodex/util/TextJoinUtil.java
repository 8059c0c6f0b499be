package com.talnodex.util;

import android.text.SpannableStringBuilder;

import java.util.Collection;

/** Joins texts and keeps their styling (spans). */
public class TextJoinUtil {

    /** The parts with splitter between each two; null or empty gives empty text. */
    public static CharSequence join(Collection<? extends CharSequence> parts, CharSequence splitter) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (parts != null) {
            boolean first = true;
            for (CharSequence part : parts) {
                if (!first) {
                    builder.append(splitter);
                }
                builder.append(part);
                first = false;
            }
        }
        return builder;
    }
}
