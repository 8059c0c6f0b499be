/*
 * Binds the four text views of a settings row to the holder's fields. The constructor looks each
 * view up by id inside the row layout and throws if one is missing.
 */
package com.talnodex.locationsettings.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LocationDeviceSettingAdapter$LocationDevicesSettingViewHolder_ViewBinding<T extends LocationDeviceSettingAdapter.LocationDevicesSettingViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LocationDeviceSettingAdapter$LocationDevicesSettingViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in the row's own view, so the ids only need to be unique within one row
        // layout.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may be called only once: it nulls the fields and then target, so a second call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.subtitle = null;
        target.desc = null;
        target.result = null;

        this.target = null;
    }
}
