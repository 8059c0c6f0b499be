package com.talnodex.lib.base.inject;

import android.content.Context;

import javax.inject.Inject;

/**
 * Base of the library factories: init() has the application fill the factory's @Inject fields.
 */
public class BaseLibFactory {

    @Inject
    Context context;

    public void init(Injectable injectable) {
        injectable.inject(this);
    }

    public Context getContext() {
        return context;
    }
}
