/*
 * Binds the views of one bar-code list row to the fields of its holder, and later releases them.
 * The constructor finds each required view by its resource id inside the row view and casts it to
 * the field's type. unbind nulls every bound field and then drops the holder reference, so it
 * works only once after construction.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class BarCodeAdapter$BarCodeViewHolder_ViewBinding<T extends BarCodeAdapter.BarCodeViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BarCodeAdapter$BarCodeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when a view with this id is missing
        // from the row or has another type.
        target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
        target.etBar = Utils.findRequiredViewAsType(source, R.id.et_bar, "field 'etBar'", ClearEditText.class);
        target.tvAlertViewCode = Utils.findRequiredViewAsType(source, R.id.tv_alert_view_code, "field 'tvAlertViewCode'", TextView.class);
        target.tvAlertViewBar = Utils.findRequiredViewAsType(source, R.id.tv_alert_view_bar, "field 'tvAlertViewBar'", TextView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.scan_iv, "field 'ivScan'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call lands here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cbSelect = null;
        target.tvName = null;
        target.etCode = null;
        target.etBar = null;
        target.tvAlertViewCode = null;
        target.tvAlertViewBar = null;
        target.ivScan = null;

        this.target = null;
    }
}
