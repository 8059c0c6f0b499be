package com.talnodex.util;

import org.json.JSONArray;

import java.util.Collection;

/** Turns collections into the text forms that requests carry. */
public class CollectionMapper {

    /** Each item as text, in order, as the JSON array that requests carry; null gives an empty one. */
    public static JSONArray toStringList(Collection<?> items) {
        JSONArray result = new JSONArray();
        if (items != null) {
            for (Object item : items) {
                result.put(String.valueOf(item));
            }
        }
        return result;
    }

    /** The items as text joined by commas, e.g. "1,2,3"; null or empty gives "". */
    public static String join(Collection<?> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }
}
