package com.talnodex.plugin.template;

import com.google.gson.Gson;

/**
 * Copies a record between its database entity and the bean the pages use: every field of the
 * target takes the value of the source's field of the same name. Fields the source lacks stay unset.
 */
public final class EntityMapper {

    private static final Gson GSON = new Gson();

    private EntityMapper() {
    }

    public static <T> T convert(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJsonTree(source), targetClass);
    }
}
