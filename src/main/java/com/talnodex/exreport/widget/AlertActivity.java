package com.talnodex.exreport.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

/**
 * Shows the alert that DialogManager set up in AlertConfig: title, message, and an ok and a cancel
 * button, each shown only when it has a text. A button runs its listener, or else starts its
 * intent, and closes the alert.
 */
public class AlertActivity extends Activity {
    /** How long an alert without buttons stays up when autoDismiss is set. */
    private static final long AUTO_DISMISS_MS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlertConfig config = AlertConfig.getInstance();
        if (config.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.dialog_activity_title_content_two_button);
        setFinishOnTouchOutside(false);
        showText((TextView) findViewById(R.id.tv_title), config.getTitle());
        showText((TextView) findViewById(R.id.tv_content), config.getMessage());
        bindButton((TextView) findViewById(R.id.tv_right_button), config.getOkText(),
                config.getOkButtonListener(), config.getOkButtonIntent());
        bindButton((TextView) findViewById(R.id.tv_left_button), config.getCancelText(),
                config.getCancelButtonListener(), config.getCancelButtonIntent());
        if (config.isAutoDismiss()) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, AUTO_DISMISS_MS);
        }
    }

    private void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(TextView button, String text,
                            final DialogManager.DialogButtonListener listener, final Intent intent) {
        showText(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogBottomButtonClick();
                } else if (intent != null) {
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (AlertConfig.getInstance().isCancelable()) {
            super.onBackPressed();
        }
    }
}
