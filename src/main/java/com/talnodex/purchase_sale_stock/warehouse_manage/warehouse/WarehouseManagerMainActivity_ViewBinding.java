/*
 * Connects a WarehouseManagerMainActivity to its views. The constructor looks up the title bar and
 * both item rows in the given root, stores them in the activity's fields and routes clicks on the
 * rows to the matching handler methods. unbind undoes this and may run only once per binding.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.widget.WarehouseMangerItemView;

public class WarehouseManagerMainActivity_ViewBinding<T extends WarehouseManagerMainActivity> implements Unbinder {
    protected T target;
    /**
     * The clicked views are kept so unbind can remove their listeners after the activity's own
     * fields are cleared.
     */
    private View viewSource;
    private View viewSource2;

    @UiThread
    public WarehouseManagerMainActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Required lookups throw when the id is absent or the view has another type, and the
        // message names the field.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        View view = Utils.findRequiredView(source, R.id.warehourse_manager, "field 'warehouseMangerView' and method 'openWarehouseManagerPage'");
        target.warehouseMangerView = Utils.castView(view, R.id.warehourse_manager, "field 'warehouseMangerView'", WarehouseMangerItemView.class);
        this.viewSource = view;
        // The debouncing listener drops a further click that arrives before the first is handled,
        // so a quick double tap opens the page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openWarehouseManagerPage(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.warehourse_setting, "field 'warehouseSettingView' and method 'openWarehouseSettingPage'");
        target.warehouseSettingView = Utils.castView(view2, R.id.warehourse_setting, "field 'warehouseSettingView'", WarehouseMangerItemView.class);
        this.viewSource2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openWarehouseSettingPage(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call falls through to the exception.
        if (target != null) {
            target.titleBarView = null;
            target.warehouseMangerView = null;
            target.warehouseSettingView = null;
            this.viewSource.setOnClickListener(null);
            this.viewSource = null;
            this.viewSource2.setOnClickListener(null);
            this.viewSource2 = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
