/*
 * Base for report fragments that hide themselves and then act after a short pause. hideWithDelay
 * commits a hide transaction that includes any extra operations a subclass adds, and 600 ms later
 * a handler calls onDelayedHide unless the fragment has been collected or marked destroyed. The
 * destroyed flag is set in onDetach and onDestroy and cleared in onResume. onCreate requires the
 * host activity to be a ReportBaseActivity and takes the shared filter from it.
 */
package com.talnodex.report.module;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talnodex.report.ReportBaseActivity;

import java.lang.ref.WeakReference;

public abstract class ReportLocationBaseFragment extends Fragment {

    private WeakHandler handler;
    private boolean destroyed;
    public ReportBaseActivity activity;
    public ReportFilter filter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new WeakHandler(this);
        activity = (ReportBaseActivity) getActivity();
        filter = activity.getModule();
    }

    @Override
    public void onResume() {
        destroyed = false;
        super.onResume();
    }

    @Override
    public void onDetach() {
        destroyed = true;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public abstract void onDelayedHide();

    public void hideWithDelay() {
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        addHideOperations(transaction);
        transaction.hide(this);
        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state, at the cost of the hide being lost on restore.
        transaction.commitAllowingStateLoss();
        handler.sendEmptyMessageDelayed(0, 600);
    }

    public abstract void addHideOperations(FragmentTransaction transaction);





    static class WeakHandler extends Handler {
        /**
         * The weak reference keeps a pending delayed message from holding the fragment in memory.
         */
        private WeakReference<ReportLocationBaseFragment> fragmentRef;

        private WeakHandler(ReportLocationBaseFragment imFragmentBase) {
            fragmentRef = new WeakReference<>(imFragmentBase);
        }

        @Override
        public void handleMessage(Message msg) {
            ReportLocationBaseFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.onDelayedHide();
                    break;
            }
        }
    }
}
