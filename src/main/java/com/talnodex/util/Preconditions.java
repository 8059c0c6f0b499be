/*
 * Argument checks that either return the checked value or throw, with a small %s formatter that
 * builds the index error messages.
 */
package com.talnodex.util;

import android.support.annotation.Nullable;

public final class Preconditions {

	public static <T> T checkNotNull(T reference) {
        if(reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    public static int checkElementIndex(int index, int size) {
        return checkElementIndex(index, size, "index");
    }

    public static int checkElementIndex(int index, int size, @Nullable String desc) {
        // Valid indexes are 0 to size - 1; e.g. index 3 with size 3 throws.
        if(index >= 0 && index < size) {
            return index;
        } else {
            throw new IndexOutOfBoundsException(badElementIndexMessage(index, size, desc));
        }
    }

    private static String badElementIndexMessage(int index, int size, String desc) {
        // A negative index is reported before size is looked at; a negative size with a
        // non-negative index throws IllegalArgumentException instead of building a message.
        if(index < 0) {
            return format("%s (%s) must not be negative", new Object[]{desc, Integer.valueOf(index)});
        } else if(size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return format("%s (%s) must be less than size (%s)", new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
        }
    }

    static String format(String template, @Nullable Object ... args) {
        template = String.valueOf(template);
        // The capacity is an estimate of 16 characters per argument.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;

        int i;
        int placeholderStart;
        // Each pass fills the next %s with the next argument, and the update moves templateStart
        // past it, e.g. "%s (%s)" with "index" and -1 gives "index (-1)".
        for(i = 0; i < args.length; templateStart = placeholderStart + 2) {
            placeholderStart = template.indexOf("%s", templateStart);
            if(placeholderStart == -1) {
                break;
            }

            builder.append(template.substring(templateStart, placeholderStart));
            builder.append(args[i++]);
        }

        builder.append(template.substring(templateStart));
        // Arguments left over with no placeholder are appended in brackets, e.g. "a %s" with 1 and
        // 2 gives "a 1 [2]"; placeholders with no argument stay as a literal %s.
        if(i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);

            while(i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }

            builder.append(']');
        }

        return builder.toString();
    }
}
