/*
 * Stores the two authority lists as Gson JSON strings in a SharedPreferences file per user id,
 * under the keys module_group_list and function_list. Each load parses its entry and calls onError
 * when the result is null. Each save writes JSON, or an empty string for a null list, and then
 * calls the optional callback synchronously. The has methods only test whether an entry is
 * non-empty.
 */
package com.talnodex.authority.cache.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.cache.AuthorityDataSource;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.PreferenceHelper;

import java.util.List;

public class LocalAuthorityDataSource implements AuthorityDataSource {

    private final SharedPreferences preferences;

    /**
     * The file name uses the uid current at construction, so a later change of user does not
     * switch files.
     */
    public LocalAuthorityDataSource(Context context) {
        this.preferences = PreferenceHelper.getSharedPreferences(context,
                "authority_" + UserInfo.getUserInfo().getUid());
    }

    @Override
    public void loadModuleGroups(DataCallback<List<ModuleAuthority>> callback) {
        String moduleGroupListJson = PreferenceHelper.getString(preferences, "module_group_list");
        List<ModuleAuthority> list = null;
        // Gson returns null for an empty entry, so a cleared or never-written list reaches the
        // error branch, as does any parse exception.
        try {
            list = new Gson().fromJson(moduleGroupListJson,
                    new TypeToken<List<ModuleAuthority>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == list) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        }
        else {
            callback.onSuccess(list);
        }
    }

    @Override
    public void saveModuleGroups(
            List<ModuleAuthority> moduleAuthorityList, SimpleCallback callback) {
        // Clearing writes an empty string rather than removing the key; loadModuleGroups and
        // hasModuleGroups both treat it as absent.
        if (null == moduleAuthorityList) {
            PreferenceHelper.putString(preferences, "module_group_list", "");
        } else {
            PreferenceHelper.putString(preferences, "module_group_list",
                    new Gson().toJson(moduleAuthorityList));
        }

        if (null != callback) {
            callback.onDone();
        }
    }

    @Override
    public void loadFunctions(DataCallback<List<FunctionAuthority>> callback) {
        String functionsJson = PreferenceHelper.getString(preferences, "function_list");
        List<FunctionAuthority> list = null;
        try {
            list = new Gson().fromJson(functionsJson,
                    new TypeToken<List<FunctionAuthority>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == list) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        }
        else {
            callback.onSuccess(list);
        }
    }

    @Override
    public void saveFunctions(
            List<FunctionAuthority> functionAuthorityList, SimpleCallback callback) {
        if (null == functionAuthorityList) {
            PreferenceHelper.putString(preferences, "function_list", "");
        } else {
            PreferenceHelper.putString(preferences, "function_list",
                    new Gson().toJson(functionAuthorityList));
        }

        if (null != callback) {
            callback.onDone();
        }
    }

    /**
     * Checks the raw string only; a stored value that fails to parse still counts as present.
     */
    public boolean hasModuleGroups() {
        return !TextUtils.isEmpty(PreferenceHelper.getString(preferences, "module_group_list"));
    }

    public boolean hasFunctions() {
        return !TextUtils.isEmpty(PreferenceHelper.getString(preferences, "function_list"));
    }
}
