/*
 * Gives fragments the ErrorView and ProgressView callbacks, backed by the host activity. onAttach
 * keeps the host as a FragmentActivity, and finish and showMessage use it, so both need onAttach
 * to have run first. showLoading3 and hideLoading share one loading dialog. The dialog is built on
 * first use, shown in the child fragment manager, and reused on later calls. recordFragment
 * reports the page to PageTracker under the runtime class name.
 */
package com.talnodex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.application.PageTracker;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.lib.common.view.ErrorView;
import com.talnodex.lib.common.view.ProgressView;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

public abstract class BaseFragment extends BaseBaseFragment implements ErrorView, ProgressView {

    /**
     * Created lazily by showLoading3 and kept for the fragment's lifetime, so later shows reuse
     * the same dialog instance.
     */
    protected DialogFragment dialogFragment;

    protected FragmentActivity attachedActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        attachedActivity = (FragmentActivity) activity;

    }

    @Override
    public void showLoading3() {
        // Only the first call creates the dialog. Later calls show it again only when it is not
        // already added, so repeated calls never stack dialogs.
        if (dialogFragment == null) {
            dialogFragment = DialogFragmentHelper.showLoading(getChildFragmentManager(), null);
        } else {
            if (!dialogFragment.isAdded()) {
                FragmentManager fragmentManager = getChildFragmentManager();
                dialogFragment.show(fragmentManager, "CustomDialogFragment");
            }
        }
    }

    @Override
    public void hideLoading() {
        if (dialogFragment != null) {
            // dismissAllowingStateLoss avoids an IllegalStateException when hiding after the host
            // has saved its state. Before the first showLoading3 this does nothing.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public void recordFragment() {
        // Class.toString yields "class " followed by the fully qualified name, and that whole
        // string is the tracked page name.
        String name = getClass().toString();
        PageTracker.trackPage(getActivity(), name);
    }

    @Override
    public void finish() {
        attachedActivity.finish();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(attachedActivity, msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle tmpBundle) {
        return super.onCreateView(inflater, container, tmpBundle);
    }
}
