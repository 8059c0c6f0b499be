package com.talnodex.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A JSON array. Nested objects come back as JsonObject2 that share their content with it. */
public class JsonArray2 {

    final JSONArray array;

    public JsonArray2() {
        this(new JSONArray());
    }

    /** Parses text that holds one JSON array. */
    public JsonArray2(String text) throws JsonException {
        try {
            array = new JSONArray(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    JsonArray2(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    /** Appends value. */
    public JsonArray2 put(Object value) {
        array.put(JsonObject2.unwrap(value));
        return this;
    }

    public JsonArray2 add(Object value) {
        return put(value);
    }

    /** Removes the value at index and returns it, or null when index is out of range. */
    public Object remove(int index) {
        return JsonObject2.wrap(array.remove(index));
    }

    public Object get(int index) throws JsonException {
        try {
            return JsonObject2.wrap(array.get(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(int index) throws JsonException {
        try {
            return array.getString(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject2 getJsonObject(int index) throws JsonException {
        try {
            return new JsonObject2(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject2 getJSONObject(int index) throws JsonException {
        return getJsonObject(index);
    }

    /** The object at index, or null when there is none. */
    public JsonObject2 optJsonObject(int index) {
        JSONObject value = array.optJSONObject(index);
        return value == null ? null : new JsonObject2(value);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
