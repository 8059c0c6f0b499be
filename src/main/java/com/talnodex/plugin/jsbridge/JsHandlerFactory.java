package com.talnodex.plugin.jsbridge;

/**
 * Makes the callback that answers one call of a bridge action; id is the page's call id.
 */
public interface JsHandlerFactory {
    JsBridge.JsCallback create(int id);
}
