/*
 * Base activity that shows one reusable loading dialog and reports messages as short toasts.
 */
package com.talnodex.fromcrm.ui;

import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.view.ErrorView;
import com.talnodex.lib.common.view.ProgressView;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

public class CRMBaseActivity extends UserTrackActivity implements ErrorView, ProgressView {

    protected DialogFragment loadingDialog;

    @Override
    public void showLoading3() {
        // The first call creates and shows the dialog through DialogFragmentHelper; later calls
        // reshow the same instance only when it is not already added, so repeated calls never
        // stack dialogs.
        if (null == loadingDialog) {
            loadingDialog = DialogFragmentHelper.showLoading(getSupportFragmentManager(), null);
        } else {
            if (!loadingDialog.isAdded()) {
                loadingDialog.show(getSupportFragmentManager(), "CustomDialogFragment");
            }
        }
    }


    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            // Allows dismissal after the activity state is saved, so hiding from a late callback
            // does not throw.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
