/*
 * Receives the result of a permission request as a list of granted or denied permission strings.
 */
package com.talnodex.permission;

import android.support.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

	void onGranted(@NonNull List<String> permissions);

	void onDenied(@NonNull List<String> permissions);
}
