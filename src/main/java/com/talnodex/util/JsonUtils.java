package com.talnodex.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Turns objects into JSON text and back, with Gson. */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** The items of a JSON array; an empty or null text gives an empty list. */
    public static <T> List<T> fromJsonList(String json, Class<T> itemType) {
        List<T> items = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return items;
        }
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            items.add(GSON.fromJson(element, itemType));
        }
        return items;
    }

    /**
     * Reads a bean from the whole text. With camel2underline the JSON names are the field names
     * in lower case with underscores (userName is read from user_name).
     */
    public static <T> T parseBean(String json, Class<T> type, boolean camel2underline) throws JSONException {
        return parse(json, type, camel2underline);
    }

    /** Reads a bean from the "data" member of a server answer, or null when it has none. */
    public static <T> T parseBeanV2(String json, Class<T> type, boolean camel2underline) throws JSONException {
        JsonElement data = parseObject(json).get("data");
        return data == null || data.isJsonNull() ? null : parse(data.toString(), type, camel2underline);
    }

    private static JsonObject parseObject(String json) throws JSONException {
        try {
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    private static <T> T parse(String json, Class<T> type, boolean camel2underline) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        if (camel2underline) {
            builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }
        try {
            return builder.create().fromJson(json, type);
        } catch (RuntimeException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The text of a speech recognizer result: the words of {"ws":[{"cw":[{"w":...}]}]} joined,
     * the first candidate of each.
     */
    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        JsonArray words = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("ws");
        for (JsonElement word : words) {
            JsonArray candidates = word.getAsJsonObject().getAsJsonArray("cw");
            if (candidates != null && candidates.size() > 0) {
                text.append(candidates.get(0).getAsJsonObject().get("w").getAsString());
            }
        }
        return text.toString();
    }
}
