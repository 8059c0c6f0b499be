/*
 * Callback through which a dialog returns the user's chosen values as a map from names to values.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import java.util.Map;

public interface RemindResultListener {

    void onResult(Map<String, Object> result);

}
