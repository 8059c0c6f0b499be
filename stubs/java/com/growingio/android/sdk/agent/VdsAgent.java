// Stand-in for GrowingIO's VdsAgent (autotrack instrumentation hooks, not served), for the hooks that the
// server-expiry screen keeps: tracking hooks do nothing; showDialog shows the dialog.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }
}
