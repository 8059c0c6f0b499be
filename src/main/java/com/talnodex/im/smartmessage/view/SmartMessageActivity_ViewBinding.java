/*
 * Connects SmartMessageActivity's three @BindView fields to views from the given source and clears
 * them again on unbind. The constructor fails if a required view is missing or has the wrong type.
 * unbind may run only once, because it drops the target.
 */
package com.talnodex.im.smartmessage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class SmartMessageActivity_ViewBinding<T extends SmartMessageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SmartMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class. The quoted field name is used in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTitleBar = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        this.target = null;
    }
}
