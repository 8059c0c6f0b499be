package com.talnodex.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.a.b_2;
import com.yanzhenjie.permission.i;

/**
 * a() opens the details settings screen of this app, using the given request code. b() does
 * nothing.
 */
class AppSettingsExecutor implements i {

    private b_2 executor;
    private int requestCode;

    AppSettingsExecutor(@NonNull b_2 e, int code) {
        executor = e;
        requestCode = code;
    }

    @Override
    public void a() {
        Context context = executor.a();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The screen is addressed by a URI of the form package:<package name>.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        executor.a(intent, requestCode);
    }

    @Override
    public void b() {
        // do nothing
    }

}
