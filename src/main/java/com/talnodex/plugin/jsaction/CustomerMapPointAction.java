/*
 * Opens a native map screen for one customer point, using the name, address and coordinates from a
 * web page. The screen is started with request code 66. The page is answered only when the host
 * later calls handleIntent, which always sends an empty success.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.talnodex.customer.page.map.mappoint.CustomerMapPointActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.LocationRequest;
import com.talnodex.plugin.jsbridge.entity.MapPointParams;

import org.json.JSONObject;

public class CustomerMapPointAction extends BaseJsHandler {

    public CustomerMapPointAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<LocationRequest>(false) {

            @Override
            protected JSONObject handle(LocationRequest data) {
                MapPointParams params = data.getParams();
                // The first text argument is always an empty string. Latitude and longitude arrive
                // as strings and must parse as doubles before the screen can start.
                CustomerMapPointActivity.startFromFragmentForResult(
                        fragment, 66,
                        "", params.getName(), params.getAddress(),
                        Double.parseDouble(params.getLatitude()), Double.parseDouble(params.getLongitude()));
                return null;
            }
        };
    }

    /**
     * The Intent is not read. Any returned Intent, including null, sends the page an empty JSON
     * object as success.
     */
    public void handleIntent(Intent intent) {
        JSONObject jSONObject = new JSONObject();
        callback.success(jSONObject);
    }
}
