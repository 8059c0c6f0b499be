/*
 * Shares one scope selection between native code and a web page through static state. Native code
 * stores a PluginScope and a callback; the page reads the scope with a get request and writes back
 * with a set request. A set copies the scope type, departments and employees into the stored
 * object, fires the callback once, then clears both, so later sets change nothing until new state
 * is stored. Get and set requests are answered through success; requests of any other type get no
 * reply.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.ent_plugin.data.entity.CodeName;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.ScopeRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScopeSelectAction extends BaseJsHandler {

    public static void setScopeEntity(PluginScope scopeEntity) {
        ScopeSelectAction.scopeEntity = scopeEntity;
    }

    /**
     * Being static, this value is shared by all handler instances; it is null until setScopeEntity
     * is called, and again after a set request consumes it.
     */
    private static PluginScope scopeEntity;

    public ScopeSelectAction(String apiStr, WebViewFragment fragment) {
        super(apiStr, fragment);
    }

    public static void setScopeCallback(ScopeCallback scopeCallback) {
        ScopeSelectAction.scopeCallback = scopeCallback;
    }

    public interface ScopeCallback {
        void onScopeSaved();
    }

    private static ScopeCallback scopeCallback;

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<ScopeRequest>(false) {
            @Override
            protected JSONObject handle(ScopeRequest scopeRequest) {

                if(scopeRequest.isTypeGet()) {
                    // A get with no stored scope replies with an empty JSON object.
                    success(scopeToJson(scopeEntity));
                } else if(scopeRequest.isTypeSet()) {
                    ScopeRequest.ScopeParams.ScopeData scopeData = scopeRequest.getData();
                    // Without a stored scope the set data is discarded, but the page still gets an
                    // empty success reply.
                    if (scopeEntity != null) {
                        scopeEntity.setScopeType(scopeData.getScopeType());
                        scopeEntity.setDepartments(scopeData.getOrgList());
                        scopeEntity.setEmployees(scopeData.getEmpList());
                        if (scopeCallback != null) {
                            scopeCallback.onScopeSaved();
                            // Cleared after use, so the listener hears about a single save only.
                            scopeCallback = null;
                        }
                        scopeEntity = null;
                    }
                    success(new JSONObject());
                }

                return null;
            }
        };
    }

    /**
     * Builds an object with scopeType, empList and orgList, each list holding objects with name
     * and code. A list is left out when the entity's list is null, and a null entity gives an
     * empty object.
     */
    public static JSONObject scopeToJson(PluginScope scopeEntity) {
        JSONObject json = new JSONObject();

        if (scopeEntity != null) {
            try {
                json.put("scopeType", scopeEntity.getScopeType());
                if (scopeEntity.getEmployees() != null) {
                    JSONArray empArray = new JSONArray();
                    for (CodeName employee : scopeEntity.getEmployees()) {
                        JSONObject o = new JSONObject();
                        o.put("name", employee.getName());
                        o.put("code", employee.getCode());
                        empArray.put(o);
                    }
                    json.put("empList", empArray);
                }
                if (scopeEntity.getDepartments() != null) {
                    JSONArray orgArray = new JSONArray();
                    for (CodeName department : scopeEntity.getDepartments()) {
                        JSONObject o = new JSONObject();
                        o.put("name", department.getName());
                        o.put("code", department.getCode());
                        orgArray.put(o);
                    }
                    json.put("orgList", orgArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
