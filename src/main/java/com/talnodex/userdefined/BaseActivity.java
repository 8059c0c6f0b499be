/*
 * Provides a deprecated abstract base for screens. onCreate hides the title bar, inflates the
 * subclass layout from getLayoutId and then calls initView, while onResume and onPause report the
 * page to PageTracker. A subclass may call checkSync, which invokes onSyncPrepare and, unless both
 * base-data sync flags are already true in AppPreferences, registers a receiver for the base-data
 * sync broadcast. That receiver later calls onSyncSuccess or shows a failure dialog offering a
 * retry. Back-key presses go through handleBack, which asks for confirmation while an enabled
 * submit button is showing, and every dialog attaches to the parent activity when this screen is
 * embedded in one.
 */
package com.talnodex.userdefined;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.PageTracker;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.database.AppPreferences;

@SuppressLint("NewApi")
@Deprecated
public abstract class BaseActivity extends UserTrackActivity {
    /**
     * Obtained at the end of onCreate, so it is still null while initView runs, and hideKeyboard
     * does nothing then.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Non-null only from registerSyncReceiver until onDestroy, which uses it to decide whether
     * there is anything to unregister.
     */
    private SyncedBroadCast syncReceiver = null;
    public ImageView imageView;
    public TextView textView;
    /**
     * Read by handleBack; if a subclass leaves it null, the back key always finishes the screen.
     */
    public Button submitButton;
    /**
     * Application context assigned in onCreate; the sync receiver is registered and unregistered
     * on this same field, and preferences are read through it.
     */
    public Context context;

    public abstract void initView();
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.debug("FileBaseActivity", "FileBaseActivity create!!!");
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getApplicationContext();
        setContentView(getLayoutId());
        // Runs after setContentView so subclasses can look up views from the inflated layout.
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    /**
     * Relies on context, so call it only after onCreate. When both flags are already true, no
     * receiver is registered and onSyncSuccess is not called from here.
     */
    public void checkSync() {
        onSyncPrepare();

        if (!showEmpty()) {
            registerSyncReceiver();
        }
    }

    public Dialog createDialog(String title, String message) {
        return DialogManager.getInstance(getParent() != null ? getParent() : this)
                            .showTipDialog(message);
    }

    /**
     * When embedded, the progress dialog goes on the parent activity; it is then made cancelable,
     * and cancelListener is handed to DialogManager.
     */
    public void showDialog2(String title, String message, DialogManager.CancelListener cancelListener) {
        Activity activityToBlock = this;
        if (getParent() != null) {
            activityToBlock = getParent();
        }
        DialogManager.getInstance(activityToBlock).showCancelableProgress(title, message, cancelListener);

        DialogManager.getInstance(activityToBlock).setDialogCancelable(true);
    }

    public void dismissDialog() {
        DialogManager.getInstance(getParent() != null ? getParent() : this).dismissProgressDialog();
    }

    /**
     * 注册本地同步广播
     */
    private void registerSyncReceiver() {
        syncReceiver = new SyncedBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixnofen.sync.basedata");
        context.registerReceiver(syncReceiver, filter);
    }

    /**
     * 本地基础数据是否已同步
     */
    private boolean showEmpty() {
        // True only when the sync_data and sync_base_once booleans are both true.
        return AppPreferences.getInstance(context).getBoolean("sync_data") && AppPreferences.getInstance(context).getBoolean("sync_base_once");
    }

    /**
     * 数据同步即将开始
     */
    public void onSyncPrepare() {}

    /**
     * 本地数据同步完成
     */
    public void onSyncSuccess() {}

    /**
     * Confirmation appears only when submitButton exists, is visible and enabled, and its text
     * equals the tijiao string; in any other state the screen finishes at once.
     */
    public void handleBack() {
        if (submitButton != null && submitButton.getVisibility() == View.VISIBLE
                && submitButton.getText().equals(ResourceHelper.getString2(R.string.tijiao))
                && submitButton.isEnabled()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on. False is returned for every key, back included, so no
        // event is reported as consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }

        return false;
    }

    public class SyncedBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixnofen.sync.basedata")) {
                // Re-reads the flags when the broadcast arrives: both true counts as success;
                // otherwise any progress dialog is dismissed before the failure alert.
                if (showEmpty()) {
                    onSyncSuccess();
                } else {
                    dismissDialog();
                    showSyncFailedDialog();
                }
            }
        }
    }

    public void showSyncFailedDialog() {
        DialogManager.getInstance(getParent() != null ? getParent() : this)
                     .showAlert(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.youyuwangluoyuanyin_shujutong),
                                ResourceHelper.getString2(R.string.queren),
                                new DialogManager.DialogButtonListener() {

                                    @Override
                                    public void onDialogBottomButtonClick() {
                                        // Confirming asks for another sync attempt through the
                                        // retry broadcast and closes this screen.
                                        Intent intent = new Intent("com.ixnofen.sync.retry");
                                        context.sendBroadcast(intent);
                                        finish();
                                    }
                                });
    }

    public void showExitConfirmDialog() {
        DialogManager.getInstance(getParent() != null ? getParent() : this)
                     .showAlertWithButtons(ResourceHelper.getString2(R.string.youqingtishi), ResourceHelper.getString2(R.string.qingquerenshujuyijingtijiao_),
                                           ResourceHelper.getString2(R.string.queren), new DialogManager.DialogButtonListener() {
                                    @Override
                                    public void onDialogBottomButtonClick() {
                                        finish();
                                    }
                                }, ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {

                                    // The cancel button takes no extra action here.
                                    @Override
                                    public void onDialogBottomButtonClick() {

                                    }
                                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver is not left on the application
        // context after the activity is gone.
        if (syncReceiver != null) {
            context.unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        super.onDestroy();
    }

    public void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and nothing is hidden
        // then.
        View view = getWindow().peekDecorView();
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
