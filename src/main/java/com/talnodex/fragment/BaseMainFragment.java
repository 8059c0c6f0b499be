/*
 * Base class for main-screen fragments. It logs each lifecycle callback under the "TestFragment"
 * tag and turns three signals into onVisible and onInVisible hooks for subclasses: the first
 * resume while the user-visible hint is set, changes to that hint, and hidden-state changes. Three
 * flags tie these together. hasBeenShown survives recreation through the saved bundle, visible
 * records the last state reported, and activityCreated keeps hint changes from being reported
 * before onActivityCreated. openReport starts a report screen chosen by product type.
 */
package com.talnodex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.base.BaseBaseFragment;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.log.Logs;
import com.talnodex.util.ProductUtils;

public abstract class BaseMainFragment extends BaseBaseFragment {

    protected FragmentActivity attachedActivity;

    /**
     * Set whenever onVisible fires and written to the saved state, so a recreated fragment skips
     * the first-resume onVisible.
     */
    private boolean hasBeenShown;
    /**
     * Last state reported to the hooks. It is not saved, so it starts false after recreation.
     */
    private boolean visible;
    /**
     * A pager can call setUserVisibleHint before the fragment is created. Until this is true,
     * hints only reach super, and first visibility comes from onResume instead.
     */
    private boolean activityCreated;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onAttach");
        this.attachedActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means first creation, and the false default stands.
        if (savedInstanceState != null) {
            hasBeenShown = savedInstanceState.getBoolean("hasBeenShown", false);
        }
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logs.debug("TestFragment", "to save instanceState: " + this.getClass().getCanonicalName());
        // Written before calling super so the flag is part of the saved bundle.
        outState.putBoolean("hasBeenShown", hasBeenShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onActivityCreated");
        activityCreated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onResume");

        // Only the first resume with the user visible hint set fires onVisible. Later resumes, such
        // as returning from another activity, do not.
        if (!hasBeenShown && getUserVisibleHint()) {
            Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onVisible");
            hasBeenShown = true;
            visible = true;
            onVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logs.debug("TestFragment",
                "Fragment: " + this.getClass().getCanonicalName() + "setUserVisibleHint: " + isVisibleToUser);
        // A hint change before onActivityCreated is passed to super but not reported. onResume
        // later reads it through getUserVisibleHint.
        if (activityCreated == true) {
            Logs.debug("TestFragment",
                    "Fragment: " + this.getClass().getCanonicalName() + "setUserVisibleHint: " + isVisibleToUser);
            // This branch does not check visible, so two true hints in a row fire onVisible twice.
            // A pager swipe away and back gives onInVisible, then onVisible.
            if (isVisibleToUser) {
                visible = true;
                hasBeenShown = true;
                Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onVisible");
                onVisible();
            } else {
                visible = false;
                onInVisible();
                Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onInVisible");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + "onHiddenChanged: " + hidden);
        // Only real transitions fire. For example, a show (hidden false) after a hint has already
        // reported visible does nothing, and a hide while already invisible does nothing.
        if (!hidden && !visible) {
            visible = true;
            hasBeenShown = true;
            Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onVisible");
            onVisible();
        } else if (hidden && visible) {
            visible = false;
            onInVisible();
            Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onInVisible");
        }
    }

    /**
     * Empty hook for subclasses. Called on the main thread from onResume, setUserVisibleHint or
     * onHiddenChanged.
     */
    public void onVisible() {

    }

    public void onInVisible() {

    }

    /**
     * Returns false here. It is public and not final, so subclasses can answer true.
     */
    public boolean isLazyEnabled() {
        return false;
    }

    /**
     * 启动统计报表界面
     */
    protected void openReport() {
        // The CRM build opens the report list by class name through PageRouter. Other builds start
        // ReportActivity, which resolves to this package because it is not imported.
        if (ProductUtils.isCrmProduct()) {
            Intent intent = PageRouter.getInstance()
                    .newIntent(attachedActivity, "com.talnodex.hqcrm.report.ui.ReportListActivity");
            startActivity(intent);
        } else {
            startActivity(new Intent(attachedActivity, ReportActivity.class));
        }
    }

}
