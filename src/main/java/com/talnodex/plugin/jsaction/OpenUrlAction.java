/*
 * Opens a URL supplied by the page in another app through an ACTION_VIEW intent in the BROWSABLE
 * category; no reply data is returned to the page.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.net.Uri;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.UrlRequest;

import org.json.JSONObject;

public class OpenUrlAction extends BaseJsHandler {

    public OpenUrlAction(String apiStr, WebViewFragment fragment) {
        super(apiStr, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<UrlRequest>(true) {
            @Override
            protected JSONObject handle(UrlRequest urlRequest) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the target to the system's intent
                // resolution rather than to any explicit component the intent could carry.
                i.setComponent(null);
                i.setSelector(null);
                i.setData(Uri.parse(urlRequest.getUrl()));
                fragment.getActivity().startActivity(i);
                return null;
            }
        };
    }
}
