package com.talnodex.db.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Stores a JSON tree column as its JSON text.
 */
public class JsonConverter {

    public String toJson(JsonElement element) {
        return element == null ? null : element.toString();
    }

    public JsonElement fromJson(String json) {
        return json == null ? null : new JsonParser().parse(json);
    }
}
