/*
 * Binds the views and back click of the route detail map activity in ButterKnife's generated
 * pattern. The constructor looks up each required view by id in the source view and assigns it to
 * the activity's fields. It then routes tv_back clicks through a DebouncingOnClickListener to
 * onClick. unbind reverses this by nulling the fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class VisitRouteDetailMapModeActivity_ViewBinding<T extends VisitRouteDetailMapModeActivity>
        implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from the back view.
     */
    private View backView;

    @UiThread
    public VisitRouteDetailMapModeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout, with a message
        // naming the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.flMapViewContainer = Utils.findRequiredViewAsType(source, R.id.fl_map_view_container, "field 'flMapViewContainer'", FrameLayout.class);
        target.vpCustomerPage = Utils.findRequiredViewAsType(source, R.id.vp_customer_card, "field 'vpCustomerPage'", ViewPager.class);
        target.tvNoLocationCustomersCount = Utils.findRequiredViewAsType(source, R.id.tv_no_location_customers_count, "field 'tvNoLocationCustomersCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.flMapViewContainer = null;
        target.vpCustomerPage = null;
        target.tvNoLocationCustomersCount = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
