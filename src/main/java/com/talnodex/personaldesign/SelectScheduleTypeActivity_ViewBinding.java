/*
 * Looks up the activity's title bar and list views by id and assigns them to its fields, then
 * clears them on unbind. Each lookup throws if its view is missing or of another type, and the
 * error names the field.
 */
package com.talnodex.personaldesign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class SelectScheduleTypeActivity_ViewBinding<T extends SelectScheduleTypeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SelectScheduleTypeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing quietly, because the first one sets target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarView = null;
        target.recyclerView = null;

        this.target = null;
    }
}
