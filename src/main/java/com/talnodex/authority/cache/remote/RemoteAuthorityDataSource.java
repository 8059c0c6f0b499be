/*
 * Talks to the server through a blocking HTTP client, so each callback runs on the calling thread
 * before the method returns. The two loads and the module-group save share one outcome ladder. A
 * failed HTTP result gives -254, and a missing body or a body marked unsuccessful gives -256. Only
 * a successful body reaches onSuccess or onDone. Function lists are processed before delivery:
 * scopes are unified against the enterprise code, and each function gains an ACCESS action. Saving
 * functions makes no request and always reports an error.
 */
package com.talnodex.authority.cache.remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.cache.AuthorityDataSource;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.ActionAuthority;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.Module;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteAuthorityDataSource implements AuthorityDataSource {

    @Override
    public void loadModuleGroups(DataCallback<List<ModuleAuthority>> callback) {
        // No parameters are added, so the request carries only what buildParams supplies on its
        // own.
        RequestBuilder builder = new RequestBuilder();
        HttpResult<List<ModuleAuthority>> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .request(ApiUrls.getEntModuleListUrl(),
                                builder.buildParams(), new TypeToken<List<ModuleAuthority>>() {
                        });

        if (result.isSuccess()) {
            ApiResponse<List<ModuleAuthority>> response = result.data;

            if (response != null) {
                String desc = response.getDesc();

                // The description is read before the success check so that it can serve as the
                // message when the server rejects the request.
                if (response.isSuccess()) {
                    callback.onSuccess(response.getConvertedData());
                } else {
                    callback.onError(-256, desc);
                }
            } else {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.maosiwangluoduankaile));
        }
    }

    @Override
    public void saveModuleGroups(
            List<ModuleAuthority> moduleAuthorityList, SimpleCallback callback) {

        RequestBuilder builder = new RequestBuilder();
        // Flattens the modules of every group into one list, skipping null groups and groups
        // without modules; for groups A{m1,m2}, null, B{} the payload is [m1, m2].
        List<Module> modules = new ArrayList<>();
        if (!CollectionUtils.isEmpty(moduleAuthorityList)) {
            for (ModuleAuthority moduleAuthority : moduleAuthorityList) {
                if (null != moduleAuthority) {
                    List<Module> moduleList = moduleAuthority.getModules();
                    if (!CollectionUtils.isEmpty(moduleList)) {
                        modules.addAll(moduleList);
                    }
                }
            }
        }
        JSONArray modulesJsonArray ;
        // Gson builds a JSON string that is reparsed into an org.json array for the request
        // builder; if reparsing throws, the modules parameter is left out and the request is still
        // sent.
        try {
            String gson = new Gson().toJson(modules,
                    new TypeToken<List<Module>>(){}.getType());
            modulesJsonArray = new JSONArray(gson);
        } catch (JSONException e) {
            e.printStackTrace();
            modulesJsonArray = null;
        }
        if (null != modulesJsonArray) {
            builder.put("modules", modulesJsonArray);
        }

        HttpResult<JsonElement> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .request(ApiUrls.getEntModuleModifyUrl(),
                        builder.buildParams(), JsonElement.class);
        if (result.isSuccess()) {
            ApiResponse<JsonElement> response = result.data;
            if (null != response) {
                String desc = response.getDesc();
                if (response.isSuccess()) {
                    callback.onDone();
                } else {
                    callback.onError(-256, desc);
                }
            } else {
                callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            }
        } else {
            callback.onError(-254, ResourceHelper.getString2(R.string.maosiwangluoduankaile));
        }
    }

    @Override
    public void loadFunctions(DataCallback<List<FunctionAuthority>> callback) {
        RequestBuilder builder = new RequestBuilder();

        HttpResult<List<FunctionAuthority>> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .request(ApiUrls.getAuthUrl(),
                                builder.buildParams(), new TypeToken<List<FunctionAuthority>>() {
                        });

        if (!result.isSuccess()) {
            callback.onError(-254, ResourceHelper.getString2(R.string.maosiwangluoduankaile));
            return;
        }

        ApiResponse<List<FunctionAuthority>> response = result.data;

        if (response == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }

        if (!response.isSuccess()) {
            String desc = response.getDesc();
            callback.onError(-256, desc);
            return;
        }

        // Department codes are unified first, so the ACCESS action added next receives scopes that
        // have already been processed.
        List<FunctionAuthority> functionList = response.getConvertedData();
        unifyDeptCodes(functionList);
        addAccessAction(functionList);
        callback.onSuccess(functionList);
    }

    /**
     * Appends an ACCESS action to each non-null function, copying its data-auth, include-self,
     * open and scope values so that viewing is checked like any other action. For example, actions
     * [UPDATE] become [UPDATE, ACCESS], and a null list becomes [ACCESS]. It is appended whether
     * or not an ACCESS action is already there.
     */
    private void addAccessAction(List<FunctionAuthority> functionList) {
        if (!CollectionUtils.isEmpty(functionList)) {
            for (FunctionAuthority function : functionList) {
                if (function != null) {
                    ActionAuthority accessAction = new ActionAuthority();
                    accessAction.setActionCode("ACCESS");
                    accessAction.setHasDataAuth(function.getHasDataAuth());
                    accessAction.setIncludeSelf(function.getIncludeSelf());
                    accessAction.setIsOpen(function.getIsOpen());
                    accessAction.setScopes(function.getScopes());
                    List<ActionAuthority> actions = function.getActions();
                    if (null == actions) {
                        actions = new ArrayList<>();
                        function.setActions(actions);
                    }
                    actions.add(accessAction);
                }
            }
        }
    }

    @SuppressWarnings("all")
    private void unifyDeptCodes(List<FunctionAuthority> functionList) {
        if (null != functionList) {
            for (FunctionAuthority function : functionList) {
                if (null != function) {
                    DeptScope.unifyDeptCodes(function.getScopes(), UserInfo.getUserInfo().getEntCode());
                    List<ActionAuthority> actions = function.getActions();
                    if (null != actions) {
                        for (ActionAuthority action : actions) {
                            if (null != action) {
                                DeptScope.unifyDeptCodes(action.getScopes(), UserInfo.getUserInfo().getEntCode());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No request is made; the callback always receives -256, so it must be non-null.
     */
    @Override
    public void saveFunctions(
            List<FunctionAuthority> functionAuthorityList, SimpleCallback callback) {
        callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
    }

}
