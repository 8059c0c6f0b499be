/*
 * Base activity that runs a fixed startup sequence: onCreate validates arguments, then calls
 * initData, initViews and updateViews in that order, or shows an error toast and finishes when
 * validation fails. Subclasses fill in these hooks, and only initViews is required. The back key
 * is routed to onBackPressed, so subclasses handle back in one place. Dialogs are found by fixed
 * fragment tags, so showing and dismissing always refer to the same instances.
 */
package com.talnodex.plugin.common.acitivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.im.view.dialog.MessageWithTwoButtonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FileBaseActivity extends UserTrackActivity {

    /**
     * Holds the application context, not the activity, and is set before any hook runs.
     */
    protected Context context;
    private String twoButtonTag = "flag_dialog_message_with_two_button";
    private String oneButtonTag = "flag_dialog_message_with_one_button";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // Order matters: initData loads fields first, initViews inflates and binds the views, and
        // updateViews fills them.
        if (this.validateArguments(savedInstanceState)) {
            this.initData(savedInstanceState);
            this.initViews();
            this.updateViews();
        } else {
            ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.chucuole));
            this.finish();
        }
    }

    /**
     * The default accepts everything; returning false makes onCreate show the error toast and
     * finish without building any views.
     */
    public boolean validateArguments(Bundle savedInstanceState) {
        return true;
    }

    public void initData(Bundle savedInstanceState) {
    }

    public abstract void initViews();

    public void updateViews() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default handling in super.onKeyDown does not
        // also run for back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showTwoButtonDialog(String message, String leftText, BaseDialogFragment.OnClickListener leftListener,
                                    String rightText, BaseDialogFragment.OnClickListener rightListener) {

        // A dialog already registered under the tag is reused as is. Its message and button texts
        // stay, and only the two listeners are replaced.
        MessageWithTwoButtonDialog twoButtonDialog = (MessageWithTwoButtonDialog) getSupportFragmentManager()
                .findFragmentByTag(twoButtonTag);
        if (twoButtonDialog == null) {
            twoButtonDialog = MessageWithTwoButtonDialog.newInstance(message, leftText, rightText);
        }
        twoButtonDialog.setLeftListener(leftListener);
        twoButtonDialog.setRightListener(rightListener);

        // The isAdded check keeps the same fragment from being shown a second time.
        if (!twoButtonDialog.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            twoButtonDialog.show(fragmentManager, twoButtonTag);
        }
    }

    /**
     * Collects whichever of the two tagged dialogs currently exist, skipping absent ones, and
     * dismisses each one.
     */
    public void dismissDialogs() {

        List<BaseDialogFragment> dialogs = new ArrayList<>();
        MessageWithTwoButtonDialog twoButtonDialog = (MessageWithTwoButtonDialog) getSupportFragmentManager()
                .findFragmentByTag(twoButtonTag);
        MessageWithOneButtonDialog oneButtonDialog = (MessageWithOneButtonDialog) getSupportFragmentManager()
                .findFragmentByTag(oneButtonTag);
        if (twoButtonDialog != null) dialogs.add(twoButtonDialog);
        if (oneButtonDialog != null) dialogs.add(oneButtonDialog);
        for (BaseDialogFragment dialog : dialogs) {
            dialog.dismissSafely();
        }
    }
}
