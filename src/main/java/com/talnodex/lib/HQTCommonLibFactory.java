package com.talnodex.lib;

import com.talnodex.lib.base.inject.BaseLibFactory;
import com.talnodex.lib.base.inject.HqtRuntime;

import javax.inject.Inject;

/**
 * Entry of the common library: holds the runtime that the application hands in. Before init the
 * runtime is null, and the image loader then uses URLs as given.
 */
public class HQTCommonLibFactory extends BaseLibFactory {

    private static final HQTCommonLibFactory INSTANCE = new HQTCommonLibFactory();

    @Inject
    HqtRuntime runtime;

    public static HQTCommonLibFactory getInstance() {
        return INSTANCE;
    }

    public HqtRuntime getRuntime() {
        return runtime;
    }
}
