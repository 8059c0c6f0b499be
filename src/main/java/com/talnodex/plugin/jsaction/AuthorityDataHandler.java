/*
 * Answers a web page's request for the department scopes that authority settings grant for a
 * function and action pair. The page's request supplies functionCode and actionCode,
 * AuthorityManager returns the matching DeptScope list, and each scope becomes one JSON entry
 * under "data". Unlike the picker handlers in this package, the reply is built and returned
 * directly from handle instead of being sent later through callback.success.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.plugin.bridge.FunctionActionRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityDataHandler extends BaseJsHandler {

    public AuthorityDataHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<FunctionActionRequest>(true) {
            @Override
            protected JSONObject handle(FunctionActionRequest request) {
                JSONObject object = new JSONObject();
                JSONArray authorityData = new JSONArray();
                AuthorityManager manager = AuthorityManager.getInstance();
                try {
                    // The array is attached before it is filled; the object keeps a reference to
                    // it, so entries added in the loop still appear under "data", and an empty
                    // scope list yields {"data":[]}.
                    object.put("data", authorityData);
                    List<DeptScope> deptScopes = manager.getActionScopes(request.functionCode, request.actionCode);
                    for (DeptScope scope : deptScopes) {
                        JSONObject dept = new JSONObject();
                        // Each entry pairs the department code with its includeSub flag, for
                        // example {"depCode":"D1","includeSub":true}.
                        dept.put("depCode", scope.getDeptCode());
                        dept.put("includeSub", scope.getIncludeSub());
                        authorityData.put(dept);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        };

    }
}
