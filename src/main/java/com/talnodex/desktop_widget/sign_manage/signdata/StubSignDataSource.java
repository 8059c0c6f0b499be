/*
 * SignDataSource whose query returns at once without reading the condition or calling either
 * callback method, so a caller waiting on it receives no result; the context is only stored.
 */
package com.talnodex.desktop_widget.sign_manage.signdata;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.Map;

public class StubSignDataSource implements SignDataSource {

    private final Context context;

    public StubSignDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void query(Map<String, ?> condition, DataCallback<SignConfig> callback) {
    }
}
