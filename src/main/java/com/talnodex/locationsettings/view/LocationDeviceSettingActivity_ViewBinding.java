/*
 * Connects LocationDeviceSettingActivity's annotated fields to views found in the inflated layout,
 * and routes clicks on the back text and the improve switch to the activity's onClick. The
 * constructor does all the lookups at once. unbind reverses them by nulling the fields and
 * detaching the listeners, and it may run only once.
 */
package com.talnodex.locationsettings.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LocationDeviceSettingActivity_ViewBinding<T extends LocationDeviceSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept, together with viewTopLeftText, only so that unbind can remove the click listener that
     * was set on it.
     */
    private View viewLocationImprove;

    private View viewTopLeftText;

    @UiThread
    public LocationDeviceSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error. This view serves both as a field and as a
        // click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        viewTopLeftText = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps. Both click targets
        // call the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
        target.locationImproveLabel = Utils.findRequiredViewAsType(source, R.id.location_improve_label, "field 'locationImproveLabel'", TextView.class);
        target.locationImproveTips = Utils.findRequiredViewAsType(source, R.id.location_improve_tips, "field 'locationImproveTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.location_improve, "field 'location_improve' and method 'onClick'");
        target.location_improve = Utils.castView(view, R.id.location_improve, "field 'location_improve'", ImageView.class);
        viewLocationImprove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", RelativeLayout.class);
        target.settingList = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'settingList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because this.target is set to null at the end of the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topLeftText = null;
        target.topRightText = null;
        target.topActivityName = null;
        target.moreIv = null;
        target.locationImproveLabel = null;
        target.locationImproveTips = null;
        target.location_improve = null;
        target.location = null;
        target.settingList = null;

        // Listeners are cleared so that the views stop referring to the activity through the
        // anonymous classes.
        viewTopLeftText.setOnClickListener(null);
        viewTopLeftText = null;
        viewLocationImprove.setOnClickListener(null);
        viewLocationImprove = null;

        this.target = null;
    }
}
