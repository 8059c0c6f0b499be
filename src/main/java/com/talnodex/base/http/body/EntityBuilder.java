package com.talnodex.base.http.body;

import org.apache.http.HttpEntity;

/**
 * Turns a request value into the HTTP body that is sent.
 */
public interface EntityBuilder<Param> {

    EntityBuilder<Param> setValue(Param value);

    HttpEntity toHttpEntity();
}
