/*
 * Answers a web page's permission query. Each requested function and action pair is checked
 * against the authority manager for the listed owner codes, and the result goes back as a JSON
 * array of one-key objects.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.ActionPermissionRequest;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityCheckAction extends BaseJsHandler {

    public AuthorityCheckAction(String apiStr, WebViewFragment fragment) {
        super(apiStr, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<ActionPermissionRequest>(true) {
            @Override
            protected JSONObject handle(ActionPermissionRequest permissionRequest) {
                JSONObject json = new JSONObject();
                JSONArray dataArray = new JSONArray();
                AuthorityManager authorityManager = AuthorityManager.getInstance();
                try {
                    // The array is attached before it is filled; JSONObject keeps the reference,
                    // so items added later still appear in the reply.
                    json.put("data", dataArray);
                    for (ActionPermissionRequest.ActionPermission permission : permissionRequest.params) {
                        JSONObject item = new JSONObject();
                        // Each key joins the function and action codes with a hyphen, so
                        // functionCode "F1" with actionCode "A2" gives {"F1-A2": true}; repeated
                        // pairs become separate items.
                        item.put(permission.functionCode + "-" + permission.actionCode, authorityManager
                                .isAllowedForOwners(
                                        permission.functionCode, permission.actionCode, Arrays.asList
                                                (permission.belongCode)));
                        dataArray.put(item);
                    }
                } catch (JSONException e) {
                    // If a put fails, the partly built reply is still returned.
                    e.printStackTrace();
                }
                return json;
            }
        };
    }
}
