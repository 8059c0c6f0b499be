/*
 * Opens this app's page in the system application-details settings through a Target, starting it
 * for a result so the return reaches the target under the stored request code.
 */
package com.talnodex.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.target.Target;
import com.yanzhenjie.permission.SettingService;

/**
 * execute() opens the details settings screen of this app, using the given request code. cancel() does
 * nothing.
 */
class AppSettingsExecutor implements SettingService {

    private Target executor;
    private int requestCode;

    AppSettingsExecutor(@NonNull Target e, int code) {
        executor = e;
        requestCode = code;
    }

    @Override
    public void execute() {
        Context context = executor.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name is the data form the details-settings
        // action uses to pick which app it shows.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        executor.startActivityForResult(intent, requestCode);
    }

    @Override
    public void cancel() {
        // do nothing
    }

}
