package com.talnodex.lib.base.inject;

/**
 * Fills the @Inject fields of an object from the application's object graph.
 */
public interface Injectable {

    void inject(Object object);
}
