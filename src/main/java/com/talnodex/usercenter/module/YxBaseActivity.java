/*
 * Base activity that adds a reusable loading dialog and a toast helper on top of
 * UserTrackActivity.
 */
package com.talnodex.usercenter.module;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

public class YxBaseActivity extends UserTrackActivity {

    protected DialogFragment loadingDialog;

    public void showLoadingDialog(){
        // The first call creates and shows the dialog; later calls reshow the same instance only
        // when it is not already added, so repeated calls do not stack dialogs.
        if (loadingDialog == null){
            loadingDialog = DialogFragmentHelper.showLoading(getSupportFragmentManager(), null);
        } else if (!loadingDialog.isAdded()){
            FragmentManager fragmentManager = getSupportFragmentManager();
            loadingDialog.show(fragmentManager, "CustomDialogFragment");
        }
    }

    public void dismissLoadingDialog(){
        if (loadingDialog != null){
            // Dismissing with state loss allowed lets this run after state is saved; a dialog that
            // was never created is ignored.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToastFromApp(this,msg);
    }

}
