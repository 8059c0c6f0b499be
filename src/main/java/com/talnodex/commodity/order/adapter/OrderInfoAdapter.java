/*
 * Shows OrderInfoItem key/value rows in item_order_info, with warehouse-out values in light blue
 * and all others in normal grey. Every value text reports child clicks; the row whose key equals
 * the dingweidizhi_ string also shows its arrow and makes the whole row clickable.
 */
package com.talnodex.commodity.order.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class OrderInfoAdapter extends BaseQuickAdapter <OrderInfoItem,BaseViewHolder> {


    public OrderInfoAdapter(List<OrderInfoItem> data) {
        super(R.layout.item_order_info,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoItem item) {
        helper.setText(R.id.customer,item.getKey());
        helper.setText(R.id.custome_tv,item.getValue());
        helper.setTextColor(R.id.custome_tv, ResourceHelper.getColorValue(item.isWarehouseOutInfo()?R.color.blue_light:R.color.gray_normal));

        helper.addOnClickListener(R.id.custome_tv);
        if(TextUtils.equals(ResourceHelper.getString2(R.string.dingweidizhi_),item.getKey())){
            helper.setGone(R.id.right_arrow_iv,true);
            helper.addOnClickListener(R.id.item_order_info_rl);
        }else {
            // In this library setGone(id, false) hides the view, so rows with other keys lose the
            // arrow even when their view last showed it.
            helper.setGone(R.id.right_arrow_iv,false);
        }

    }
}
