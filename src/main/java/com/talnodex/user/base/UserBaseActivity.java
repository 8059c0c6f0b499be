/*
 * Base screen for the user flows. onCreate records the activity with ActivityManagerHelper, then
 * calls the subclass hooks initViews and initData, and finally checks the launch intent for a
 * kick-out request. A newly delivered intent repeats the intent check and initData, so subclasses
 * must cope with initData running more than once. The dialog helpers post their work to the UI
 * thread and skip it once the activity is no longer alive. A single loading dialog is built on
 * first use, shared by showLoading and dismissLoading, and closed in onDestroy.
 */
package com.talnodex.user.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.AppConstants;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityManagerHelper;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.SingleButtonDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;

public abstract class UserBaseActivity extends UserTrackActivity {

    /**
     * Holds this activity itself and is set in onCreate, so it is null before that; dialogs are
     * built on it because they need a window-bound context.
     */
    protected Activity activity;
    /**
     * Application context rather than the activity, set in onCreate alongside activity.
     */
    protected Context context;
    /**
     * Null until the first showLoading call, then reused for every later call.
     */
    private LoadingDialog loadingDialog;

    /**
     * Swipe-back is off for every user screen unless a subclass overrides this.
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context and activity are assigned before initViews and initData so the hooks can use
        // them; the intent check runs last, after the screen is built.
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        activity = this;
        ActivityManagerHelper.addActivity(this);
        initViews();
        initData();
        handleIntentOperation();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the loading dialog from outliving the activity
        // window it is attached to.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent arg0) {
        super.onNewIntent(arg0);
        // setIntent must come before handleIntentOperation, which reads getIntent(); without it
        // the original launch intent would be checked again.
        setIntent(arg0);
        handleIntentOperation();
        // initData runs again so the screen reloads for the new intent.
        initData();
    }

    protected void handleIntentOperation() {
        Intent intent = getIntent();
        // A missing operation extra reads as 0.
        int operation = intent.getIntExtra("operation", 0);
        Logs.info("Test", "login start operation: "+operation);
        // Only an operation equal to AppConstants.defaultMode triggers the kick-out, which passes
        // on the server text found in the message extra.
        if (operation == AppConstants.defaultMode) {
            String messageFromServer = intent.getStringExtra("message");
            Logs.info("Test", "to kick out: "+messageFromServer);
            LogoutUtil.kickOut(this, messageFromServer);
            Logs.info("user_logout", messageFromServer);
            // Flushes the log so the logout entry is written out right away rather than left
            // buffered.
            Logs.flush();
        }
    }

    /**
     * Callable from any thread because it posts to the UI thread; if the activity is no longer
     * alive when the post runs, nothing is shown.
     */
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isActivityAlive()){
                    new SingleButtonDialog(activity)
                            .setContentText(message)
                            .setButtonText(R.string.queding)
                            .show();
                }
            }
        });
    }

    /**
     * Left and right clicks are forwarded to listener; with a null listener the buttons call
     * nothing back.
     */
    public void showTwoButtonDialog(final String content, final String leftButton,
                                    final String rightButton, final DialogHelper.DialogActionListener listener) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isActivityAlive()) {
                    new TwoButtonDialog(activity)
                            .setContentText(content)
                            .setLeftButtonText(leftButton)
                            .setRightButtonText(rightButton)
                            .setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onLeftClick();
                                    }
                                }
                            })
                            .setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onRightClick();
                                    }
                                }
                            })
                            .show();
                }

            }
        });
    }

    /**
     * Delegates to DialogHelper.showSingleButtonAlert, which does its own UI-thread posting and
     * finishing check; listener may be null.
     */
    public void showSingleButtonDialog(String title, String message, String confirmText,
                                                @Nullable DialogHelper.ConfirmListener listener) {
        DialogHelper.showSingleButtonAlert(activity, title, message, confirmText, listener);
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    protected void showToastRes(@StringRes int resId) {
        ToastUtil.showToast(activity, resId);
    }

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Builds the dialog once and never shows it twice; nothing happens when the activity is not
     * alive.
     */
    protected void showLoading() {
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Does nothing if showLoading never ran or the dialog is already hidden.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
