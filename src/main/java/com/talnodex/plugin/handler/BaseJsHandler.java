package com.talnodex.plugin.handler;

import android.content.Intent;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.JsHandlerFactory;

/**
 * Base of the bridge actions that live in their own class: it holds the action name, the page
 * fragment and the current callback, and registers itself on the page's bridge.
 */
public abstract class BaseJsHandler {

    protected final String name;
    protected final WebViewFragment fragment;
    protected JsBridge.JsCallback callback;

    public BaseJsHandler(String name, WebViewFragment fragment) {
        this.name = name;
        this.fragment = fragment;
    }

    /**
     * Sets callback to a new callback for one call of the action.
     */
    protected abstract void initCallback();

    public void register(JsBridge bridge) {
        bridge.registerHandler(name, new JsHandlerFactory() {
            @Override
            public JsBridge.JsCallback create(int id) {
                initCallback();
                return callback;
            }
        });
    }

    /** The page's screen result reaches the action that opened the screen, as its handleResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
    }
}
