/*
 * Base page fragment that logs each lifecycle callback under "TestFragment", keeps the host as a
 * FragmentActivity, and carries a fragmentName across recreation through the saved bundle.
 * Visibility hooks fire only from two sources, with no first-resume rule. Pager hint changes fire
 * them only on a change of the tracked visible flag. Hidden-state changes fire on every call.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.base.BaseBaseFragment;
import com.talnodex.log.Logs;

public class BasePageFragment extends BaseBaseFragment {
    /**
     * Set in onAttach. The cast throws if the host is not a FragmentActivity.
     */
    protected FragmentActivity attachedActivity;
    /**
     * Last visibility reported. It is not saved, so it is false after recreation.
     */
    private boolean visible;
    /**
     * Set through setFragmentName, saved under "FragmentName" and restored in onCreate.
     */
    protected String fragmentName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onAttach");
        this.attachedActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getString with a default returns "" when the key is absent. This happens when the
            // name was null or empty at save time, because such names are not written.
            fragmentName = savedInstanceState.getString("FragmentName", "");
        }
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null or empty names are skipped, so a restored name is never null once a bundle exists.
        if (!TextUtils.isEmpty(fragmentName)) {
            outState.putString("FragmentName", fragmentName);
        }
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
    }

    @Override
    public void onStop() {
        super.onStop();
        Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment is not attached to a manager, the whole call is ignored, including
        // super, so the framework never records that hint.
        if(getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
            Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + "setUserVisibleHint: " + isVisibleToUser);
            // Each hook fires only on a change. The sequence true, true, false gives one onVisible
            // and then one onInVisible.
            if (isVisibleToUser && !visible) {
                visible = true;
                Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onVisible");
                onVisible();
            } else if (!isVisibleToUser && visible) {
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
        // Unlike the hint path, visible is not checked here. Two shows in a row fire onVisible
        // twice.
        if (!hidden) {
            visible = true;
            Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onVisible");
            onVisible();
        } else {
            visible = false;
            onInVisible();
            Logs.debug("TestFragment", "Fragment: " + this.getClass().getCanonicalName() + " onInVisible");
        }
    }

    /**
     * A name set before onSaveInstanceState is persisted and comes back in onCreate.
     */
    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void onVisible() {

    }

    public void onInVisible() {

    }

    public boolean isLazyEnabled() {
        return false;
    }
}
