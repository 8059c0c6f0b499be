/*
 * Converts a list property to and from a JSON text column with Gson, passing null through
 * unchanged in both directions.
 */
package com.talnodex.db.converter;

import com.google.gson.Gson;

import java.util.List;

import de.greenrobot.dao.converter.PropertyConverter;

/**
 * Stores a list column as its JSON text.
 */
public class ListConverter implements PropertyConverter<List, String> {

    private final Gson gson = new Gson();

    @Override
    public List convertToEntityProperty(String databaseValue) {
        // Without a type token Gson builds elements of its default types, so the text [1,2] reads
        // back as 1.0 and 2.0.
        return databaseValue == null ? null : gson.fromJson(databaseValue, List.class);
    }

    @Override
    public String convertToDatabaseValue(List entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
