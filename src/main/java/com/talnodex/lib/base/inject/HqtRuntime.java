package com.talnodex.lib.base.inject;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * What the hosting application offers the libraries at run time: turning the paths it stores
 * into absolute URLs, through the converter that it provides.
 */
public class HqtRuntime {

    @Inject
    @Named("GET_ABSOLUTE_URL")
    Converter<String, String> absoluteUrlProcessor;

    @Inject
    public HqtRuntime() {
    }

    public String resolveUrl(String url) {
        return absoluteUrlProcessor.convert(url);
    }
}
