// Stand-in for ActivityDialog (com.xingray.activitydialog.DialogActivity), written from its callers: the activity that hosts one builder's layout
// in a dialog window.
package com.xingray.activitydialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogActivity extends Activity {
    static final String EXTRA_ID = "com.xingray.activitydialog.id";

    private ActivityDialogBuilder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
        builder = ActivityDialogBuilder.take(getIntent().getIntExtra(EXTRA_ID, 0));
        if (builder == null || builder.layoutId == 0) {
            finish();
            return;
        }
        builder.activity = this;
        View view = LayoutInflater.from(this).inflate(builder.layoutId, null);
        setContentView(view);
        getWindow().setLayout(builder.width, builder.height);
        setFinishOnTouchOutside(builder.cancelable);
        if (builder.viewHandler != null) {
            builder.viewHandler.onViewCreated(view);
            builder.viewHandler.onBindView(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (builder == null || builder.cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (builder != null && builder.activity == this) {
            builder.activity = null;
        }
        super.onDestroy();
    }
}
