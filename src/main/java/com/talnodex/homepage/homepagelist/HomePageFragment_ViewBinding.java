/*
 * Links HomePageFragment's view fields to views found by id under a root view, and sends clicks on
 * two layouts to the fragment's onViewClicked. The constructor does every lookup at once.
 * ButterKnife's findRequired helpers throw if an id is missing, and the message names the field.
 * unbind undoes this: it nulls each field, removes both click listeners and drops the target.
 * After that, a second unbind call throws IllegalStateException.
 */
package com.talnodex.homepage.homepagelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
    protected T target;

    /**
     * Clickable views kept here so unbind can remove their listeners after the target's fields are
     * nulled.
     */
    private View reportLayoutView;
    private View settingLayoutView;

    @UiThread
    public HomePageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'ivSetting'", ImageView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", PtrClassicDefaultFrameLayout.class);
        target.ivReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'ivReport'", ImageView.class);
        target.ivForeground = Utils.findRequiredViewAsType(source, R.id.iv_foreground, "field 'ivForeground'", ImageView.class);
        target.ivRedbg = Utils.findRequiredViewAsType(source, R.id.iv_redbg, "field 'ivRedbg'", ImageView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.iv_chry, "field 'mProgressView'", ImageView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        // Kept as a plain View, so no type check is done for this one.
        target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'titleBar'", RelativeLayout.class);

        target.reportLabel = Utils.findRequiredViewAsType(source, R.id.report_label, "field 'reportLabel'", TextView.class);
        // One lookup serves both the field and the click handler, so a missing id reports both in
        // one message.
        View view = Utils.findRequiredView(source, R.id.report_layout, "field 'reportLayout' and method 'onViewClicked'");
        // castView checks the view found above against LinearLayout before it is stored in the
        // field.
        target.reportLayout = Utils.castView(view, R.id.report_layout, "field 'reportLayout'", LinearLayout.class);
        reportLayoutView = view;
        // The debouncing listener ignores further clicks until the one in progress has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both layouts call the same handler, so the fragment must tell them apart by the
                // id of the view it receives.
                target.onViewClicked(v);
            }
        });

        target.settingLabel = Utils.findRequiredViewAsType(source, R.id.setting_label, "field 'settingLabel'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.setting_layout, "field 'settingLayout' and method 'onViewClicked'");
        target.settingLayout = Utils.castView(view2, R.id.setting_layout, "field 'settingLayout'", LinearLayout.class);
        settingLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means unbind has already run.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivSetting = null;
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.ivReport = null;
        target.ivForeground = null;
        target.ivRedbg = null;
        target.mProgressView = null;
        target.pbLoading = null;
        target.tvTitleText = null;
        target.titleLine = null;
        target.titleBar = null;

        target.reportLabel = null;
        target.reportLayout = null;
        target.settingLabel = null;
        target.settingLayout = null;

        // Removing the listener stops the view from keeping the anonymous listener, which captures
        // target.
        reportLayoutView.setOnClickListener(null);
        reportLayoutView = null;

        settingLayoutView.setOnClickListener(null);
        settingLayoutView = null;
        // Cleared last, so a later unbind call fails at the null check above.
        this.target = null;
    }
}
