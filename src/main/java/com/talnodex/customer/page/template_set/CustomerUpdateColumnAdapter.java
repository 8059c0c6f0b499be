/*
 * Binds each CustomerUpdateColumn to a list row with two checkboxes, one for whether the column is
 * updatable and one for whether it is required, and writes every toggle back to the item. The two
 * handlers keep the row consistent: clearing updatable also clears required, and setting required
 * also sets updatable, which in turn notifies the optional listener.
 */
package com.talnodex.customer.page.template_set;

import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.customer.data.entity.CustomerUpdateColumn;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class CustomerUpdateColumnAdapter  extends BaseQuickAdapter<CustomerUpdateColumn, BaseViewHolder> {

    /**
     * Optional, so it is null-checked before each call.
     */
    private OnUpdatableChangedListener listener;

    public interface OnUpdatableChangedListener {

        void onUpdatableChanged(boolean isUpdatable);
    }

    public void setOnUpdatableChangedListener(OnUpdatableChangedListener listener) {
        this.listener = listener;
    }

    public CustomerUpdateColumnAdapter(@Nullable List<CustomerUpdateColumn> data) {
        super(R.layout.list_item_column_update, data);
    }

    /**
     * The handlers are replaced before the boxes are set, so on a reused row the setChecked calls
     * below write into this item rather than into the row's previous one.
     */
    @Override protected void convert(final BaseViewHolder helper, final CustomerUpdateColumn item) {
        helper.setText(R.id.cb_column_update, item.getColDesc());

        helper.setOnCheckedChangeListener(R.id.cb_column_update, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setUpdatable(isChecked);
                // a column that cannot be updated cannot be required
                if (!isChecked) {
                    helper.setChecked(R.id.cb_column_required, isChecked);
                }
                if (listener != null) {
                    listener.onUpdatableChanged(isChecked);
                }
            }
        });
        helper.setOnCheckedChangeListener(R.id.cb_column_required, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setRequired(isChecked);
                // a required column must also be updatable
                if (isChecked) {
                    // If updatable was off, this fires the update handler, which marks the item
                    // updatable and notifies the listener.
                    helper.setChecked(R.id.cb_column_update, isChecked);
                }
            }
        });

        // If this unchecks the box, its handler also clears required, so an item stored as
        // required but not updatable is set to required false before the next line reads it.
        helper.setChecked(R.id.cb_column_update, item.isUpdatable());
        helper.setChecked(R.id.cb_column_required, item.isRequired());
    }
}
