/*
 * Warehouse list row. It shows the name, dims it when the entry is not checkable, and shows the
 * selected icon only when checked. Clicks reach the listener through the base holder.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.CheckableWarehouse;

public class WarehouseItemViewHolder extends EntityViewHolder<CheckableWarehouse> {
    private TextView nameView;
    private ImageView selectedView;

    public WarehouseItemViewHolder(View itemView, ItemClickListener<CheckableWarehouse> listener) {
        super(itemView, listener);
        nameView = (TextView) itemView.findViewById(R.id.warehouse_name);
        selectedView = (ImageView) itemView.findViewById(R.id.warehouse_selected);
    }

    @Override
    protected void bindEntity(CheckableWarehouse item, int position) {
        nameView.setText(item.warehouse.getName());
        // Non-checkable entries are drawn at 60% opacity, but they still receive clicks because
        // nothing here disables the view.
        nameView.setAlpha(item.checkable ? 1.0f : 0.6f);
        selectedView.setVisibility(item.checked ? View.VISIBLE : View.GONE);
    }
}
