/*
 * Reads visit screen switches from AppPreferences, along with the visit-route module permission.
 */
package com.talnodex.visit.schedule5;

import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.util.database.AppPreferences;

public class VisitSwitches {

    /**
     * The default when the key is unset comes from getBoolean.
     */
    public static boolean isCancelWorkShown() {
        AppPreferences pref = AppPreferences.
                getInstance(SOSApplication.getAppContext());
        return pref.getBoolean("SHOW_CANCEL_WORK");
    }

    public static boolean isCompleteWorkShown() {
        AppPreferences pref = AppPreferences.getInstance(SOSApplication.getAppContext());
        // Defaults to shown when SHOW_COMPLETE_WORK has never been stored.
        return pref.getBooleanOrDefault("SHOW_COMPLETE_WORK", true);
    }

	public static boolean hasVisitRouteModule() {
		// Same M_VISIT_ROUTE check as VisitPermissions.canUseVisitRoute.
		return AuthorityManager.getInstance().isAllowed("M_VISIT_ROUTE");
	}
}
