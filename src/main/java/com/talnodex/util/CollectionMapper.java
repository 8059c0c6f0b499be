package com.talnodex.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Turns collections into the text forms that requests carry. */
public class CollectionMapper {

    /** Each item as text, in order; null gives an empty list. */
    public static List<String> toStringList(Collection<?> items) {
        List<String> result = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                result.add(String.valueOf(item));
            }
        }
        return result;
    }

    /** The items as text joined by commas, e.g. "1,2,3"; null or empty gives "". */
    public static String join(Collection<?> items) {
        StringBuilder builder = new StringBuilder();
        for (String item : toStringList(items)) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
