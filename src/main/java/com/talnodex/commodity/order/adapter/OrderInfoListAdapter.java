/*
 * Shows key–value rows of order details. The value text gets LinkMovementMethod so link spans in
 * it respond to taps. It is blue for warehouse-out entries and gray otherwise, and it reports
 * clicks through BaseQuickAdapter's child-click listener.
 */
package com.talnodex.commodity.order.adapter;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class OrderInfoListAdapter extends BaseQuickAdapter<OrderInfoItem, BaseViewHolder> {

    public OrderInfoListAdapter(List<OrderInfoItem> items) {
        super(R.layout.item_order_info, items);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoItem item) {
        helper.setText(R.id.customer, item.getKey());
        helper.setText(R.id.custome_tv, item.getValue());
        ((TextView) helper.getView(R.id.custome_tv)).setMovementMethod(LinkMovementMethod.getInstance());
        helper.setTextColor(R.id.custome_tv, ResourceHelper.getColorValue(item.isWarehouseOutInfo() ? R.color.blue_light : R.color.gray_normal));
        helper.addOnClickListener(R.id.custome_tv);
        // Only the row whose key equals the R.string.dingweidizhi_ text shows the right arrow and
        // makes the whole row clickable.
        if (TextUtils.equals(ResourceHelper.getString2(R.string.dingweidizhi_), item.getKey())) {
            helper.setGone(R.id.right_arrow_iv, true);
            helper.addOnClickListener(R.id.item_order_info_rl);
        } else {
            helper.setGone(R.id.right_arrow_iv, false);
        }
    }
}
