package com.talnodex.plugin.template;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies a record between its database entity and the bean the pages use: every field of the
 * target takes the value of the source's field of the same name. Fields the source lacks stay unset.
 * The entity keeps a structured part (summary, content, extend) as JSON text: an object or array
 * becomes its text where the target field is a String, and such text becomes the object again
 * where the target field is a structure.
 */
public final class EntityMapper {

    private static final Gson GSON = new Gson();

    private EntityMapper() {
    }

    public static <T> T convert(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        JsonElement tree = GSON.toJsonTree(source);
        if (tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            for (Class<?> type = targetClass; type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    JsonElement value = object.get(field.getName());
                    if (value == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    if (field.getType() == String.class && (value.isJsonObject() || value.isJsonArray())) {
                        object.addProperty(field.getName(), value.toString());
                    } else if (field.getType() != String.class && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                            && value.getAsString().matches("(?s)\\s*[\\[{].*")) {
                        object.add(field.getName(), JsonParser.parseString(value.getAsString()));
                    }
                }
            }
        }
        return GSON.fromJson(tree, targetClass);
    }
}
