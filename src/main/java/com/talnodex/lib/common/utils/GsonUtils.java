/*
 * Builds one shared Gson whose boolean, int and long fields, boxed or primitive, go through
 * lenient adapters. Reading accepts numbers, numeric strings and nulls in place of the expected
 * JSON type. Writing emits booleans as "1"/"0" and numbers as JSON strings. getGson creates the
 * instance on first use and returns the same one afterwards.
 */
package com.talnodex.lib.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtils {
    /**
     * Created lazily in getGson and reused for every later call.
     */
    private static Gson gson;

    private static final TypeAdapter<Boolean> BOOLEAN_ADAPTER = new TypeAdapter<Boolean>() {

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // Written as a quoted string, e.g. true becomes "1".
                out.value(value ? "1" : "0");
            }
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    // Any non-zero number counts as true: 2 gives true, 0 gives false.
                    return in.nextInt() != 0;
                case STRING:
                    String s = in.nextString();
                    // Only integer text is accepted. "1" and "0" work, while "true" throws
                    // NumberFormatException.
                    return Integer.parseInt(s) != 0;
            }
            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    };

    private static final TypeAdapter<Integer> INTEGER_ADAPTER = new TypeAdapter<Integer>() {

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // Emits the number as a JSON string, e.g. 42 becomes "42".
            out.value(String.valueOf(value));
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case NULL:
                    in.nextNull();
                    // JSON null becomes 0, never a null Integer.
                    return 0;
                case STRING:
                    String nextString = in.nextString();
                    // An empty string also maps to 0. Non-numeric text throws
                    // NumberFormatException.
                    return !TextUtils.isEmpty(nextString) ? Integer.parseInt(nextString) : 0;
                case NUMBER:
                    // Read as a double and then cast, so the fraction is dropped: 3.9 becomes 3.
                    return (int) in.nextDouble();
            }
            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    };

    private static final TypeAdapter<Long> LONG_ADAPTER = new TypeAdapter<Long>() {

        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            out.value(String.valueOf(value));
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case NULL:
                    in.nextNull();
                    // Follows the same lenient rules as the int adapter, with 0L for null or empty
                    // input.
                    return 0L;
                case STRING:
                    String nextString = in.nextString();
                    return !TextUtils.isEmpty(nextString) ? Long.parseLong(nextString) : 0L;
                case NUMBER:
                    // The fraction is dropped here too, e.g. 7.5 becomes 7.
                    return (long) in.nextDouble();
            }
            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
        }
    };

    public static Gson getGson() {
        if(gson == null) {
            // Registers both the primitive and the boxed class, since Gson looks adapters up by
            // exact type.
            gson = new GsonBuilder()
                    .registerTypeAdapter(boolean.class, BOOLEAN_ADAPTER)
                    .registerTypeAdapter(Boolean.class, BOOLEAN_ADAPTER)
                    .registerTypeAdapter(int.class, INTEGER_ADAPTER)
                    .registerTypeAdapter(Integer.class, INTEGER_ADAPTER)
                    .registerTypeAdapter(long.class, LONG_ADAPTER)
                    .registerTypeAdapter(Long.class, LONG_ADAPTER)
                    .create();
        }
        return gson;

    }
}
