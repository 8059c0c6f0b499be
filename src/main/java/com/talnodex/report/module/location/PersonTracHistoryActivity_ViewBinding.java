/*
 * Looks up the views of a PersonTracHistoryActivity layout under a given source view, stores them
 * in the activity's fields, and wires five clickable views to the activity's single onClick
 * method. The constructor does all binding at once and fails fast if any required view is missing
 * or has the wrong type. The five clickable views are also kept in private fields so that unbind
 * can later detach their listeners. unbind may be called only once: it clears the activity's
 * fields, removes the listeners and then drops the target, and a second call throws.
 */
package com.talnodex.report.module.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Typed on T so a subclass of the activity can reuse these bindings; every field written through
 * target must exist on that class and must not be private, since it is assigned directly from
 * here.
 */
public class PersonTracHistoryActivity_ViewBinding<T extends PersonTracHistoryActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener; the same holds for the four
     * fields below.
     */
    private View topLeftImgBtnView;
    private View bidaView;
    private View tvPremonthView;
    private View tvChoosemonthView;
    private View tvNextmonthView;

    @UiThread
    public PersonTracHistoryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent under source or the view is not a RelativeLayout; the quoted
        // text only names the field in that error message.
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        // Fetched as a plain View first so the same reference can be cast into the field, stored
        // for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "field 'top_left_imgBtn' and method 'onClick'");
        target.top_left_imgBtn = Utils.castView(view, R.id.top_left_imgBtn, "field 'top_left_imgBtn'", TextView.class);
        topLeftImgBtnView = view;
        // The debouncing listener ignores clicks that arrive before the re-enable step posted by
        // the previous accepted click has run, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners call the same onClick, so it has to tell the sources apart by
                // the view it receives.
                target.onClick(p0);
            }
        });
        target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bida, "field 'bida' and method 'onClick'");
        target.bida = Utils.castView(view, R.id.bida, "field 'bida'", ImageView.class);
        bidaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.headimage = Utils.findRequiredViewAsType(source, R.id.headimage, "field 'headimage'", ImageView.class);
        target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
        target.count_day1 = Utils.findRequiredViewAsType(source, R.id.count_day1, "field 'count_day1'", TextView.class);
        target.count_day2 = Utils.findRequiredViewAsType(source, R.id.count_day2, "field 'count_day2'", TextView.class);
        target.count_day3 = Utils.findRequiredViewAsType(source, R.id.count_day3, "field 'count_day3'", TextView.class);
        target.count_day4 = Utils.findRequiredViewAsType(source, R.id.count_day4, "field 'count_day4'", TextView.class);
        target.bottom_recycler = Utils.findRequiredViewAsType(source, R.id.bottom_recycler, "field 'bottom_recycler'", RecyclerView.class);
        target.main_content_work_analysis = Utils.findRequiredViewAsType(source, R.id.main_content_work_analysis, "field 'main_content_work_analysis'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.daytext1 = Utils.findRequiredViewAsType(source, R.id.daytext1, "field 'daytext1'", TextView.class);
        target.status_title1 = Utils.findRequiredViewAsType(source, R.id.status_title1, "field 'status_title1'", TextView.class);
        target.daytext2 = Utils.findRequiredViewAsType(source, R.id.daytext2, "field 'daytext2'", TextView.class);
        target.status_title2 = Utils.findRequiredViewAsType(source, R.id.status_title2, "field 'status_title2'", TextView.class);
        target.daytext3 = Utils.findRequiredViewAsType(source, R.id.daytext3, "field 'daytext3'", TextView.class);
        target.status_title3 = Utils.findRequiredViewAsType(source, R.id.status_title3, "field 'status_title3'", TextView.class);
        target.daytext4 = Utils.findRequiredViewAsType(source, R.id.daytext4, "field 'daytext4'", TextView.class);
        target.status_title4 = Utils.findRequiredViewAsType(source, R.id.status_title4, "field 'status_title4'", TextView.class);
        target.tv_pname = Utils.findRequiredViewAsType(source, R.id.tv_pname, "field 'tv_pname'", TextView.class);
        target.tv_dept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tv_dept'", TextView.class);
        target.choose_month_rl = Utils.findRequiredViewAsType(source, R.id.choose_month_rl, "field 'choose_month_rl'", RelativeLayout.class);
        target.customer_collapsing = Utils.findRequiredViewAsType(source, R.id.customer_collapsing, "field 'customer_collapsing'", CollapsingToolbarLayout.class);
        // Bound for its click only: no activity field receives this view, so tvPremonthView holds
        // the only reference; tv_choosemonth and tv_nextmonth below follow the same pattern.
        view = Utils.findRequiredView(source, R.id.tv_premonth, "method 'onClick'");
        tvPremonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choosemonth, "method 'onClick'");
        tvChoosemonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nextmonth, "method 'onClick'");
        tvNextmonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A subclass that overrides unbind has to call this version too, or the activity's fields and
     * the listeners stay in place.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Checked before anything is touched, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity's view fields are null, so activity code that runs after unbind
        // must not dereference them.
        target.rl_title = null;
        target.top_left_imgBtn = null;
        target.ll_toolbar = null;
        target.bida = null;
        target.headimage = null;
        target.top_activity_name = null;
        target.count_day1 = null;
        target.count_day2 = null;
        target.count_day3 = null;
        target.count_day4 = null;
        target.bottom_recycler = null;
        target.main_content_work_analysis = null;
        target.appBarLayout = null;
        target.daytext1 = null;
        target.status_title1 = null;
        target.daytext2 = null;
        target.status_title2 = null;
        target.daytext3 = null;
        target.status_title3 = null;
        target.daytext4 = null;
        target.status_title4 = null;
        target.tv_pname = null;
        target.tv_dept = null;
        target.choose_month_rl = null;
        target.customer_collapsing = null;

        // Removing the listeners stops these views from calling back into the activity once
        // unbound.
        topLeftImgBtnView.setOnClickListener(null);
        topLeftImgBtnView = null;
        bidaView.setOnClickListener(null);
        bidaView = null;
        tvPremonthView.setOnClickListener(null);
        tvPremonthView = null;
        tvChoosemonthView.setOnClickListener(null);
        tvChoosemonthView = null;
        tvNextmonthView.setOnClickListener(null);
        tvNextmonthView = null;

        // Cleared last so that a repeated unbind hits the guard above.
        this.target = null;
    }
}
