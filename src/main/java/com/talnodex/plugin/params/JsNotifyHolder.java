/*
 * Holds one TypedDataRequest so it can be passed around and replaced through its getter and
 * setter.
 */
package com.talnodex.plugin.params;

import com.talnodex.plugin.bridge.TypedDataRequest;

public class JsNotifyHolder {
    private TypedDataRequest paramJSNotify;

    public JsNotifyHolder(TypedDataRequest paramJSNotify) {
        this.paramJSNotify = paramJSNotify;
    }

    public TypedDataRequest getParamJSNotify() {
        return paramJSNotify;
    }

    public void setParamJSNotify(TypedDataRequest paramJSNotify) {
        this.paramJSNotify = paramJSNotify;
    }
}
