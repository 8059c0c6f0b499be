/*
 * Serializes the stored value to JSON with a new Gson instance and wraps the text in a UTF-8
 * string entity for an Apache HTTP request. setValue returns the builder itself, so a call can
 * chain straight into toHttpEntity.
 */
package com.talnodex.base.http.body;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class JsonRequestBody<Param> implements EntityBuilder<Param> {

    Param value;

    @Override
    public EntityBuilder<Param> setValue(Param value) {
        this.value = value;
        return this;
    }

    @Override
    public HttpEntity toHttpEntity() {
        Gson gson = new Gson();
        String gsonStr = gson.toJson(value);
        StringEntity entity = null;
        try {
            entity = new StringEntity(gsonStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
