/*
 * Returns the chain of organization names above an employee to a web page. handle reads empCode,
 * gets its department code chain from OrgUtils, reverses it, drops entries that are empty or that
 * OrgUtils recognizes as an employee, and sends the remaining names under "data" through the
 * callback.
 */
package com.talnodex.plugin.jsaction;

import android.text.TextUtils;

import com.talnodex.common.cache.OrgUtils;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeHierarchyHandler extends BaseJsHandler{

    public EmployeeHierarchyHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<Map>(false) {
            @Override
            protected JSONObject handle(Map data) {
                String empCode = (String) data.get("empCode");
                // A missing or empty empCode is answered at once with ERROR_BAD_ARGUMENT.
                if(TextUtils.isEmpty(empCode)){
                    callback.error("ERROR_BAD_ARGUMENT");
                    return null;
                }
                List<String> deptCodes = OrgUtils.getDepartmentCodeChain(empCode);
                // The chain is reversed in place before use, so the output order is the opposite
                // of what getDepartmentCodeChain returns.
                Collections.reverse(deptCodes);
                JSONArray arrays = new JSONArray();
                for(String deptCode : deptCodes){
                    // Skipping codes for which isEmployeeExists is true keeps the employee out of
                    // the list, so only non-employee entries are named.
                    if(deptCode.isEmpty() || OrgUtils.isEmployeeExists(deptCode)){
                        continue;
                    }
                    String name = OrgUtils.getNameByCode(deptCode);
                    // A code with no known name still takes a slot as "", keeping the positions in
                    // step with the kept codes.
                    arrays.put(TextUtils.isEmpty(name) ? "" : name);
                }
                JSONObject object = new JSONObject();

                try {
                    object.put("data", arrays);
                    callback.success(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.error("ERROR_UNKOWN_ERROR");


                }
                // Null is returned because the reply has already been sent through callback.
                return null;
            }
        };
    }
}
