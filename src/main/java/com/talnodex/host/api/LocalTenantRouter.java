/*
 * Keeps the tenant server list on the device and answers the rest of the TenantRouter contract
 * with immediate failures. saveTenantServers turns the list into Gson JSON and writes it under one
 * preference key, and loadTenantServers reads that key back and rebuilds the list. Every other
 * method calls its callback at once with code -256 and the R.string.wufahuoqushuju message,
 * without making any request.
 */
package com.talnodex.host.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalTenantRouter implements TenantRouter {

    /**
     * Single key holding the whole list as one JSON array string; an empty string means no saved
     * servers.
     */
    private static final String KEY_TENANT_SERVERS = "tenant_servers";

    private final Context context;
    private final SharedPreferences preferences;

    public LocalTenantRouter(Context context) {
        this.context = context;
        // All reads and writes go through this one preferences object, obtained under the name
        // tenant_server.
        this.preferences = PreferenceHelper.getSharedPreferences(context, "tenant_server");
    }

    @Override
    public void routeByPhone(String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback) {
        // The network methods below all end the same way, with -256 and no request, so callers
        // routed here get a failure rather than data.
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void routeByCreateEnt(String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void routeByUserEnt(String userEntCode, boolean isPre, DataCallback<List<HostEntry>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void routeByThirdPart(String thirdPartKey, int accountType, boolean isPre, RouteCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void sendSms(String phoneNumber, String vCodeType, String verifyCode, String env, boolean isPre, ServerListCallback callback) {
        // ServerListCallback reports errors through onError rather than onFailure, so this stub
        // uses that method with the same code and message.
        callback.onError(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void verifyVcode(String phoneNumber, String vcode, DataCallback<Boolean> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void checkAccountExists(String account, DataCallback<Boolean> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void setPcQuickMarkInfo(String uid, String pcKey, String osTypeName, String sessionId, DataCallback<Boolean> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void saveTenantServers(List<HostEntry> servers, SimpleCallback callback) {
        // An empty list is stored as an empty string instead of JSON, which loadTenantServers
        // reads back as an empty list; callback may be null in both branches.
        if (CollectionUtils.isEmpty(servers)) {
            PreferenceHelper.putString(preferences, KEY_TENANT_SERVERS, "");
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        String json = new Gson().toJson(servers);
        PreferenceHelper.putString(preferences, KEY_TENANT_SERVERS, json);
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void loadTenantServers(DataCallback<List<HostEntry>> callback) {
        // Starts empty and is filled only from a successful parse, so the callback always receives
        // a non-null list and onSuccess is the only outcome.
        List<HostEntry> retList = new ArrayList<>();
        String json = PreferenceHelper.getString(preferences, KEY_TENANT_SERVERS);
        if (TextUtils.isEmpty(json)) {
            callback.onSuccess(retList);
            return;
        }

        List<HostEntry> loadTenancys = null;
        try {
            // The TypeToken keeps the List<HostEntry> element type, which Gson needs to build
            // HostEntry objects instead of generic maps.
            loadTenancys = new Gson().fromJson(json, new TypeToken<List<HostEntry>>() {
            }.getType());
        } catch (Exception e) {
            // Unparseable stored text is logged and treated as no data, so the caller gets an
            // empty list instead of an error.
            DebugUtil.logException(e);
        }

        if (!CollectionUtils.isEmpty(loadTenancys)) {
            retList.addAll(loadTenancys);
        }
        callback.onSuccess(retList);
    }
}
