package com.talnodex.plugin.jsbridge.bridge;

import java.util.Map;

/**
 * Params of online.text / offline.text: the url to post to, the form data and the function type.
 */
public class TextRequest {

    private String url;
    private Map<String, Object> jsonObj;
    private String functionType;

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getJsonObj() {
        return jsonObj;
    }

    public String getFunctionType() {
        return functionType;
    }
}
