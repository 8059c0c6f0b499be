/*
 * Wires a MapPointFragment to its layout. Four views are looked up by id and stored in the
 * fragment's fields. Four clickable views get debouncing listeners that all call the fragment's
 * single onViewClicked handler. References to the clickable views are kept so unbind can detach
 * their listeners, after which every field is nulled and a second unbind is refused.
 */
package com.talnodex.map.page.point;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;

public class MapPointFragment_ViewBinding<T extends MapPointFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listeners. The fragment never uses these
     * references.
     */
    private View locationView;
    private View zoomOutView;
    private View zoomInView;
    private View navigationView;

    @UiThread
    public MapPointFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, so a layout mismatch fails here at binding time.
        target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.swichMapIcon = Utils.findRequiredViewAsType(source, R.id.iv_switch_map, "field 'swichMapIcon'", SwichMapIcon.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
        locationView = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after one it has just
        // handled, so a quick double tap fires the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onViewClicked'");
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onViewClicked'");
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'onViewClicked'");
        navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this point the fragment must not touch these views until it is bound again.
        target.mvMap = null;
        target.tvAddress = null;
        target.tvName = null;
        target.swichMapIcon = null;

        // Removing the listeners drops their hold on target, so views that outlive the binding do
        // not keep the fragment reachable.
        locationView.setOnClickListener(null);
        locationView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
        zoomInView.setOnClickListener(null);
        zoomInView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;

        this.target = null;
    }
}
