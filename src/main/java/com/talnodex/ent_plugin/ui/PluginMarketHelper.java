/*
 * Static helpers for plugin market screens. They open the scope selection page with a scope and a
 * result callback, choose which of four scope labels to show for a PluginScope, and keep a
 * red-point flag in the default shared preferences. The methods share no state with each other;
 * the selection page receives its inputs through ScopeSelectAction's static setters.
 */
package com.talnodex.ent_plugin.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.ent_plugin.data.entity.CodeName;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.jsaction.ScopeSelectAction;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.StringUtils;

import java.util.List;

public class PluginMarketHelper {

    public static void openPluginMarket(Activity activity, PluginScope pluginScope, ScopeSelectAction.ScopeCallback callback) {
        // The scope and callback are passed to ScopeSelectAction through static setters before the
        // page URL is opened.
        ScopeSelectAction.setScopeEntity(pluginScope);
        ScopeSelectAction.setScopeCallback(callback);
        PluginManager.openUrl(activity, ApiUrls.getRangeSelectPageUrl());
    }

    /**
     * Only defaultTV shows for a null scope or for a scope with no departments and no employees.
     * Only wholeEntTV shows for a whole-enterprise scope. Otherwise departmentTV and employeeTV
     * show in any mix. For example, two departments and no employees shows departmentTV with both
     * names joined into its template and hides the other three labels.
     */
    public static void bindScopeLabels(PluginScope pluginScope, TextView defaultTV, TextView wholeEntTV, TextView departmentTV, TextView employeeTV) {
        if (pluginScope == null) {
            defaultTV.setVisibility(View.VISIBLE);
            wholeEntTV.setVisibility(View.GONE);
            departmentTV.setVisibility(View.GONE);
            employeeTV.setVisibility(View.GONE);
        } else if (pluginScope.isWholeEnt()) {
            defaultTV.setVisibility(View.GONE);
            wholeEntTV.setVisibility(View.VISIBLE);
            departmentTV.setVisibility(View.GONE);
            employeeTV.setVisibility(View.GONE);
        } else {
            List<CodeName> departments = pluginScope.getDepartments();
            List<CodeName> employees = pluginScope.getEmployees();
            if (CollectionUtils.isEmpty(departments) && CollectionUtils.isEmpty(employees)) {
                defaultTV.setVisibility(View.VISIBLE);
                wholeEntTV.setVisibility(View.GONE);
                departmentTV.setVisibility(View.GONE);
                employeeTV.setVisibility(View.GONE);
            } else {
                defaultTV.setVisibility(View.GONE);
                wholeEntTV.setVisibility(View.GONE);
                if (!CollectionUtils.isEmpty(departments)) {
                    departmentTV.setVisibility(View.VISIBLE);
                    // Text is set only when the label is shown; a hidden label keeps whatever text
                    // it had before.
                    departmentTV.setText(String.format(ResourceHelper.getString2(R.string.shiyongbumen_), StringUtils.join(pluginScope.getDepartmentNames())));
                } else {
                    departmentTV.setVisibility(View.GONE);
                }
                if (!CollectionUtils.isEmpty(employees)) {
                    employeeTV.setVisibility(View.VISIBLE);
                    employeeTV.setText(String.format(ResourceHelper.getString2(R.string.shiyongyuangong_), StringUtils.join(pluginScope.getEmployeeNames())));
                } else {
                    employeeTV.setVisibility(View.GONE);
                }
            }
        }
    }

    public static boolean isRedPointVisible() {
        String shared_key = "plugin_market_show_red_point";
        // The read and the write below use the same key literal. If the key has never been
        // written, the default of true keeps the red point visible until markRedPointSeen stores
        // false.
        return PreferenceHelper.getDefaultPrefs().getBoolean(shared_key, true);
    }

    public static void markRedPointSeen() {
        String shared_key = "plugin_market_show_red_point";
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate isRedPointVisible call already returns false.
        PreferenceHelper.getDefaultPrefs().edit().putBoolean(shared_key, false).apply();
    }
}
