/*
 * Base for dialog fragments whose subclasses supply a layout id, view setup and data setup.
 * initData runs in onCreate, before any view exists; the layout is inflated and passed to
 * initViews only on the first onCreateView, and the same root view is returned on later calls. The
 * attached Activity is kept in a public field between onAttach and onDetach.
 */
package com.talnodex.lib.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog自定义基类
 * 
 * 
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public Activity activity;
    private View rootView;

    public static <T extends Fragment> T createFragment(Class clazz, Bundle arguments) {
        T fragment = null;
        try {
            // Needs an accessible no-argument constructor; on failure the trace is printed and
            // null is returned.
            fragment = (T)clazz.newInstance();
            fragment.setArguments(arguments);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, final ViewGroup mContainer, Bundle savedInstanceState) {
        if (rootView == null) {
            // With a null parent, the layout root's layout attributes are not turned into layout
            // params here.
            rootView = mInflater.inflate(getLayoutId(), null);
            initViews(rootView);
        } else {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    /**
     * 从rootView中找view
     * 
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Works only after onCreateView has set rootView.
        T view = (T)rootView.findViewById(viewId);
        return view;
    }

    public <T> T findViewIn(View viewInRoot, int viewInChildId) {
        T view = (T)viewInRoot.findViewById(viewInChildId);
        return view;
    }

    public void dismissSafely() {
        if (isAdded()) {
            // Dismissing with state loss allowed avoids the exception a normal dismiss raises once
            // the state has been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public interface OnClickListener {
        void onClick(View v);
    }
}
