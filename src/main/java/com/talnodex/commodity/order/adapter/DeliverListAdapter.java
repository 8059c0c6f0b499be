/*
 * Binds each commodity line of a delivery list into an item_deliver_list row through
 * BaseQuickAdapter's convert callback, which runs once per bound row with its holder and data
 * item. The row shows the commodity name with its bracketed spec values, the commodity code, and a
 * quantity taken from the pre quantity or else the outInfo quantity. Every row shows a divider
 * except the last.
 */
package com.talnodex.commodity.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.List;

/**
 * 待发货列表
 */
public class DeliverListAdapter extends BaseQuickAdapter<OrderDeliveryInfo.CommodityLine, BaseViewHolder> {

    public DeliverListAdapter(List<OrderDeliveryInfo.CommodityLine> data) {
        super(R.layout.item_deliver_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderDeliveryInfo.CommodityLine item) {
        StringBuilder builder = new StringBuilder();
        List<OrderDeliveryInfo.KeyValue> specList = item.getSpecList();
        builder.append(item.getCommodityName());
        // Spec values are joined with '-' inside 【】, and null values are skipped; for example,
        // name Tea with values Red, null and Large gives Tea【Red-Large】.
        if (ObjectUtils.isNotEmpty(specList)) {
            builder.append('【');
            for (OrderDeliveryInfo.KeyValue spec : specList) {
                if (spec.getValue() != null) {
                    builder.append(spec.getValue());
                    builder.append('-');
                }
            }
            // Removes the trailing '-' left by the loop, if any.
            if (builder.charAt(builder.length() - 1) == '-') {
                builder.delete(builder.length() - 1, builder.length());
            }
            builder.append('】');
        }
        holder.setText(R.id.goods_name_tv, builder.toString());
        holder.setText(R.id.goods_order_tv, item.getCommodityCode());
        OrderDeliveryInfo.Quantity preNum = item.getPre();
        OrderDeliveryInfo.Quantity outNum = item.getOutInfo();
        // The pre quantity takes precedence over outInfo. The text is cleared when neither exists,
        // so a recycled row never keeps another item's number.
        if (preNum != null) {
            holder.setText(R.id.goods_num_tv, StringUtils.formatDecimal(preNum.getAmount(), true) + preNum.getUnit());
        } else if (outNum != null) {
            holder.setText(R.id.goods_num_tv, StringUtils.formatDecimal(outNum.getAmount(), true) + outNum.getUnit());
        } else {
            holder.setText(R.id.goods_num_tv, "");
        }

        // Only the last row hides its divider. The else branch is needed to show the divider again
        // on a recycled view that was last.
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.setVisible(R.id.v_divide, false);
        } else {
            holder.setVisible(R.id.v_divide, true);
        }
    }
}
