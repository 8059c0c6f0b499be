package com.talnodex.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object: name/value pairs. Nested objects and arrays come back as JsonObject2 and
 * JsonArray2 that share their content with this object, so changing them changes it.
 */
public class JsonObject2 {

    final JSONObject json;

    public JsonObject2() {
        this(new JSONObject());
    }

    /** Parses text that holds one JSON object. */
    public JsonObject2(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    JsonObject2(JSONObject json) {
        this.json = json;
    }

    /** The form org.json stores: the content behind a JsonObject2 or JsonArray2, else value. */
    static Object unwrap(Object value) {
        if (value instanceof JsonObject2) {
            return ((JsonObject2) value).json;
        }
        if (value instanceof JsonArray2) {
            return ((JsonArray2) value).array;
        }
        return value;
    }

    /** The form callers get: JsonObject2 or JsonArray2 for nested content, else value. */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObject2((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray2((JSONArray) value);
        }
        return value;
    }

    // ---- writing

    /** Sets name to value; a null value removes name. */
    public JsonObject2 put(String name, Object value) throws JsonException {
        try {
            json.put(name, unwrap(value));
            return this;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject2 put(String name, int value) throws JsonException {
        return put(name, (Object) value);
    }

    public JsonObject2 put(String name, long value) throws JsonException {
        return put(name, (Object) value);
    }

    public JsonObject2 put(String name, double value) throws JsonException {
        return put(name, (Object) value);
    }

    public JsonObject2 put(String name, boolean value) throws JsonException {
        return put(name, (Object) value);
    }

    public JsonObject2 putInt(String name, int value) throws JsonException {
        return put(name, value);
    }

    public JsonObject2 putLong(String name, long value) throws JsonException {
        return put(name, value);
    }

    public JsonObject2 putBoolean(String name, boolean value) throws JsonException {
        return put(name, value);
    }

    /** Removes name and returns its old value, or null. */
    public Object remove(String name) {
        return wrap(json.remove(name));
    }

    // ---- reading

    public boolean has(String name) {
        return json.has(name);
    }

    public boolean hasKey(String name) {
        return has(name);
    }

    /** True when name is missing or holds JSON null. */
    public boolean isNull(String name) {
        return json.isNull(name);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public int length() {
        return json.length();
    }

    /** The value of name; throws when name is missing. */
    public Object get(String name) throws JsonException {
        try {
            return wrap(json.get(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public Object getValue(String name) throws JsonException {
        return get(name);
    }

    public String getString(String name) throws JsonException {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(String name) throws JsonException {
        try {
            return json.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public long getLong(String name) throws JsonException {
        try {
            return json.getLong(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject2 getJsonObject(String name) throws JsonException {
        try {
            return new JsonObject2(json.getJSONObject(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject2 getJSONObject(String name) throws JsonException {
        return getJsonObject(name);
    }

    public JsonObject2 getObject(String name) throws JsonException {
        return getJsonObject(name);
    }

    public JsonArray2 getJsonArray(String name) throws JsonException {
        try {
            return new JsonArray2(json.getJSONArray(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray2 getJSONArray(String name) throws JsonException {
        return getJsonArray(name);
    }

    public JsonArray2 getArray(String name) throws JsonException {
        return getJsonArray(name);
    }

    // ---- reading with a fallback instead of an exception

    /** The value as text, or "" when name is missing. */
    public String optString(String name) {
        return json.optString(name);
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    public long optLong(String name) {
        return json.optLong(name);
    }

    public boolean optBoolean(String name) {
        return json.optBoolean(name);
    }

    /** The nested object, or null when name is missing or holds something else. */
    public JsonObject2 optJsonObject(String name) {
        JSONObject value = json.optJSONObject(name);
        return value == null ? null : new JsonObject2(value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
