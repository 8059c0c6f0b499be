/*
 * Calls showDeleteForbiddenTip on the OrderCommodityItemAdapter itself rather than on a view
 * holder, passing the ModifyOrderEntityFromNet.Commodity captured at construction together with
 * the clicked view.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;

final class CommodityItemClickListener implements View.OnClickListener {

    CommodityItemClickListener(OrderCommodityItemAdapter adapter, ModifyOrderEntityFromNet.Commodity commodity) {
        this.adapter = adapter;
        this.commodity = commodity;
    }

    private final OrderCommodityItemAdapter adapter;
    private final ModifyOrderEntityFromNet.Commodity commodity;

    @Override
    public void onClick(View view) {
        adapter.showDeleteForbiddenTip(commodity, view);
    }
}
