/*
 * Manages one reusable loading dialog fragment and shows short toasts, acting as the ErrorView and
 * ProgressView for activities that extend it.
 */
package com.talnodex.base.ui;

import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.view.ErrorView;
import com.talnodex.lib.common.view.ProgressView;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

public class BaseActivity extends UserTrackActivity implements ErrorView, ProgressView {

    /**
     * Created on the first show and reused after that; it stays null until then, which is why both
     * hide methods check it.
     */
    protected DialogFragment loadingDialog;
    protected boolean dialogShowing = false;

    @Override
    public void showLoading3() {
        // If the fragment manager refuses to show the dialog, for instance after state has been
        // saved, the exception is only printed and dialogShowing keeps its old value.
        try {
            if (loadingDialog == null) {
                FragmentManager fm = getSupportFragmentManager();
                loadingDialog = DialogFragmentHelper.showLoading(fm, null);
            } else if (!loadingDialog.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                loadingDialog.show(fm, "CustomDialogFragment");
            }
            dialogShowing = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Dismissing while allowing state loss lets the dismiss go through even after the activity
        // has saved its state.
        if (loadingDialog != null) loadingDialog.dismissAllowingStateLoss();
        dialogShowing = false;
    }

    public void hideLoading2() {
        if (loadingDialog != null) loadingDialog.dismissAllowingStateLoss();
        dialogShowing = false;
    }

    public void showLoadingDialog() {
        showLoading3();
    }

    /** Hides through hideLoading2, so subclasses whose hideLoading calls this do not loop. */
    public void dismissLoadingDialog() {
        hideLoading2();
    }

    public void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
