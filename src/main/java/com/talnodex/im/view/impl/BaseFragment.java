/*
 * Gives layout-id fragments a fixed lifecycle. onCreateView inflates getLayoutId and calls the
 * set-up hooks, onActivityCreated or setUserVisibleHint runs loadData, and onDestroyView resets so
 * that a rebuilt view loads again. Two flags carry state between these callbacks: viewReady, set
 * only after set-up finishes, and loaded, set on the first load. Most other methods are chains of
 * aliases ending in a default, so a subclass may override any name in a chain; overriding an
 * earlier name bypasses the later ones.
 */
package com.talnodex.im.view.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.base.ui.handler.UiHandler;
import com.talnodex.base.ui.view.MessageReceiver;

/**
 * Base for fragments built from a layout id: it inflates the layout, then runs readArguments,
 * initData, initView, initListeners, setupPager and loadData in that order. Loading, toasts and
 * finishing come from {@link com.talnodex.fragment.BaseFragment}.
 */
public abstract class BaseFragment extends com.talnodex.fragment.BaseFragment implements MessageReceiver {

    /**
     * Both fields hold the same host activity, set in onAttach; they are null before it.
     */
    protected FragmentActivity context;

    protected FragmentActivity mActivity;

    /**
     * Messages reach {@link #handleMessage(Message)} on the main thread until the fragment is
     * destroyed.
     */
    protected final UiHandler handler = new UiHandler(this);

    /**
     * True from the end of onCreateView until onDestroyView; every load and onVisible call checks
     * it, so none runs without views.
     */
    private boolean viewReady;
    /**
     * Lets setUserVisibleHint load only the first time a pager shows the fragment for each view.
     */
    private boolean loaded;

    public static <T extends BaseFragment> T newInstance(Class<T> fragmentClass) {
        return newInstance(fragmentClass, null);
    }

    /**
     * Creates the fragment through its public no-argument constructor and hands it the arguments.
     */
    public static <T extends BaseFragment> T newInstance(Class<T> fragmentClass, Bundle arguments) {
        try {
            // Class.newInstance needs a public no-argument constructor; if it fails, the checked
            // exceptions become an IllegalArgumentException that names the class.
            T fragment = fragmentClass.newInstance();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            return fragment;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + fragmentClass.getName(), e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts throw ClassCastException if the host is not a FragmentActivity.
        context = (FragmentActivity) activity;
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When checkAuthority fails, the base's failure view is returned and viewReady stays
        // false, so neither load nor onVisible runs.
        if (!checkAuthority()) {
            return createFailedView(inflater, container, savedInstanceState);
        }
        View rootView = inflater.inflate(getLayoutId(), container, false);
        Bundle arguments = getArguments();
        readArguments(arguments);
        initData(arguments);
        initView(rootView);
        initListeners();
        setupPager();
        // Set only after every hook has run on the new view.
        viewReady = true;
        return rootView;
    }

    /** Loads once the subclass has bound its views here, as the order pages do before this call. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Worked cases: with the defaults (auto-load on, lazy off) the load runs here; with lazy
        // load on it runs here only if the fragment is already visible, otherwise on the first
        // setUserVisibleHint(true); with auto-load off it always runs here.
        if (viewReady && (!isAutoLoad() || !isLazyLoad() || getUserVisibleHint())) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets a fragment whose view a pager rebuilds load again when it is
        // next created or shown.
        viewReady = false;
        loaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            // Loads at most once per view, while onVisible runs on every show, after the load on
            // the first one.
            if (!loaded && isAutoLoad()) {
                load();
            }
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers showing and hiding through a fragment transaction, which does not call
        // setUserVisibleHint.
        if (!hidden && viewReady) {
            onVisible();
        }
    }

    private void load() {
        // The flag is set before loadData runs, so a visibility change during loadData does not
        // start a second load.
        loaded = true;
        loadData();
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    protected void readArguments(Bundle arguments) {
        loadArguments(arguments);
    }

    protected void loadArguments(Bundle arguments) {
    }

    protected void initData(Bundle arguments) {
    }

    protected void initView(View rootView) {
        initViews(rootView);
    }

    protected void initViews(View rootView) {
    }

    protected void initListeners() {
        setupListeners();
    }

    protected void setupListeners() {
    }

    protected void setupPager() {
    }

    protected void loadData() {
        refreshData();
    }

    protected void refreshData() {
    }

    /**
     * When true, loadData waits until the fragment is first shown to the user in a pager.
     */
    public boolean isLazyLoad() {
        return isLazyLoadEnabled();
    }

    public boolean isLazyLoadEnabled() {
        return useLazyLoad();
    }

    public boolean useLazyLoad() {
        return false;
    }

    /**
     * When false, loadData runs once the view is made, not when a pager first shows the fragment.
     */
    public boolean isAutoLoad() {
        return true;
    }

    public void onVisible() {
    }

    /**
     * The host activity calls this on back; true means the fragment handled it.
     */
    public boolean onBackPressed() {
        return interceptsBack();
    }

    public boolean interceptsBack() {
        return handleBackPressed();
    }

    public boolean handleBackPressed() {
        return false;
    }

    public boolean isRefreshable() {
        return isRefreshEnabled();
    }

    public boolean isRefreshEnabled() {
        return isPullRefreshEnabled();
    }

    public boolean isPullRefreshEnabled() {
        return false;
    }

    public boolean isRefreshing() {
        return false;
    }

    public boolean isTitleBarShown() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean useEventBus() {
        return isEventBusEnabled();
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public void resetButtonState() {
    }

    @Override
    public boolean isDestroyed() {
        // Inverts the base's isActive for the MessageReceiver contract.
        return !isActive();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public boolean isActivityAlive() {
        // Reads the base class's activity field, not the context set in onAttach.
        return activity != null && !activity.isFinishing();
    }

    public void showLoading() {
        // showLoading and showProgress both lead to the base's showLoading3; the three hide names
        // below all lead to hideLoading.
        showLoading3();
    }

    public void showProgress() {
        showLoading3();
    }

    public void hideLoading3() {
        hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showToast3(String message) {
        showMessage(message);
    }
}
