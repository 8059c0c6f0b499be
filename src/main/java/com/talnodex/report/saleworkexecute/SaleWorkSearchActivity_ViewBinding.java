/*
 * Binds the four views that SaleWorkSearchActivity marks with @BindView. The constructor finds
 * each one by id in the source view and stores it in the matching activity field. unbind nulls
 * those fields again, so the activity no longer holds the views, and then drops its own target.
 */
package com.talnodex.report.saleworkexecute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class SaleWorkSearchActivity_ViewBinding<T extends SaleWorkSearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SaleWorkSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has
        // another type.
        target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
        target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
        target.flListContainer = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'flListContainer'", FrameLayout.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sbSearch = null;
        target.divideLine = null;
        target.flListContainer = null;
        target.flStatus = null;

        this.target = null;
    }
}
