/*
 * Opens a URL from the web page in a new PluginActivity and tells the page how that activity
 * finished. The callback builds the intent from the request's url and starts it for result under
 * request code 81. onActivityResult then sends success with data "1" or "0".
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.UrlRequest;

import org.json.JSONObject;

/**
 * 打开URL
 */

public class UrlOpenHandler extends BaseJsHandler {

    public UrlOpenHandler(String method, WebViewFragment fragment) {
        super(method, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<UrlRequest>(false) {

            @Override
            protected JSONObject handle(UrlRequest request) {
                // PluginActivity receives these extras under the exact keys below, so renaming a
                // key here changes what it sees.
                Intent intent = new Intent(fragment.getContext(), PluginActivity.class);
                intent.putExtra("mode", "url");
                intent.putExtra("url", request.getUrl());
                intent.putExtra("is_show_title", false);
                intent.putExtra("shownonet", true);
                intent.putExtra("NEEDHARDACCELERATED", false);

                // Started from the fragment, so the fragment gets the result for request code 81.
                fragment.startActivityForResult(intent, 81);
                return null;
            }
        };
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results for other request codes are ignored. Any resultCode, including a cancel,
            // still yields success.
            if (81 == requestCode) {
                JSONObject object = new JSONObject();
                // "1" when the page finished with RESULT_OK, otherwise "0"
                object.put("data", -1 == resultCode ? "1" : "0");
                callback.success(object);
            }
        } catch (Exception e) {
            // Any failure while building the object becomes ERROR_UNKOWN_ERROR.
            e.printStackTrace();
            callback.error("ERROR_UNKOWN_ERROR");
        }
    }
}
