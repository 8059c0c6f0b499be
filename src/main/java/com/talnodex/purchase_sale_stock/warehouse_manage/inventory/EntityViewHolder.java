/*
 * Base row holder for a typed list. bind stores the raw entity and its position in fields, then
 * hands both to the subclass's bindEntity. The one click listener set in the constructor reads
 * those fields when clicked, so it reports whatever the latest bind stored.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.view.View;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;

public abstract class EntityViewHolder<ENTITY> extends ItemViewHolder {

    private final ItemClickListener<ENTITY> listener;

    private ENTITY item;
    private int position;

    protected EntityViewHolder(View itemView, ItemClickListener<ENTITY> listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EntityViewHolder.this.listener != null) {
                    EntityViewHolder.this.listener.onItemClick(position, item);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void bind(DataItem dataItem, int position) {
        // This cast is unchecked. A raw object of the wrong type only fails once the subclass's
        // bindEntity receives it.
        item = (ENTITY) dataItem.getRaw();
        this.position = position;
        bindEntity(item, position);
    }

    protected abstract void bindEntity(ENTITY item, int position);
}
