/*
 * Ties one menu item and its row holder to a click, so a tap on the row's view hands the item, the
 * holder and the tapped view to the multi-choice adapter's toggleItem.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.widget.popMenu.entity.MenuItem;

final class ChooseOrderFieldClickListener implements View.OnClickListener {
    private final ChooseOrderFieldActivity.MultiChoiceAdapter handler;
    private final MenuItem menuItem;
    /**
     * Despite its name, this holds the row's BaseViewHolder, which is passed as the second
     * toggleItem argument.
     */
    private final BaseViewHolder adapter;

    ChooseOrderFieldClickListener(ChooseOrderFieldActivity.MultiChoiceAdapter handler, MenuItem menuItem, BaseViewHolder adapter) {
        this.handler = handler;
        this.menuItem = menuItem;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        handler.toggleItem(this.menuItem, adapter, view);
    }
}
