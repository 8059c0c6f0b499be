// Stand-in for ActivityDialog (com.xingray.activitydialog.ActivityDialogViewHandler), written from its callers.
package com.xingray.activitydialog;

import android.view.View;

/** Fills the dialog's view; both hooks run once the content layout is inflated. */
public abstract class ActivityDialogViewHandler {
    ActivityDialogBuilder builder;

    protected void onViewCreated(View view) {
    }

    protected void onBindView(View view) {
    }

    public void dismiss() {
        if (builder != null) {
            builder.dismiss();
        }
    }
}
