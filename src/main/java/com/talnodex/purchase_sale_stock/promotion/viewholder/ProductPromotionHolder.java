/*
 * Binds a PromotionInfo to a list row for a promotion that covers several commodities. It shows
 * promotion title, status, type badge, joined text, commodity count, date range, and customer
 * level with area. Views are resolved once in the constructor, and the listener is passed to
 * EntityViewHolder. bindEntity overwrites every view on each call, so recycled rows show only the
 * current item.
 */
package com.talnodex.purchase_sale_stock.promotion.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.EntityViewHolder;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;

public class ProductPromotionHolder extends EntityViewHolder<PromotionInfo> {

    private TextView status;
    private TextView name;
    private TextView type;
    private TextView desc;
    private TextView date;
    private TextView goodsNum;
    private TextView categoryLocation;

    public ProductPromotionHolder(View itemView, ItemClickListener<PromotionInfo> listener) {
        super(itemView, listener);
        status = (TextView) itemView.findViewById(R.id.tv_status);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        type = (TextView) itemView.findViewById(R.id.tv_type);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        date = (TextView) itemView.findViewById(R.id.tv_date);
        goodsNum = (TextView) itemView.findViewById(R.id.tv_goods_num);
        categoryLocation = (TextView) itemView.findViewById(R.id.tv_category_location);
    }


    @Override
    public void bindEntity(PromotionInfo promotionInfo, int position) {
        // The row title is the promotion title, not a commodity name.
        name.setText(promotionInfo.getPromotionTitle());
        // Status "1" is drawn in main_red; any other value, including null, uses common_text.
        status.setTextColor("1".equals(promotionInfo.getStatus())
                ? ResourceHelper.getColorValue(R.color.main_red)
                : ResourceHelper.getColorValue(R.color.common_text));
        status.setText(promotionInfo.getStatusDesc());
        type.setText(OrderDisplayUtils.promotionTypeName(promotionInfo));
        type.setBackgroundResource(OrderDisplayUtils.promotionBackgroundOf(promotionInfo));
        desc.setText(StringUtils.join(promotionInfo.getPromotionText(), " "));
        // The int size is concatenated with the zhongshangpin string resource; e.g. three entries
        // in getPromotionCommoditys show "3" followed by that string.
        goodsNum.setText(promotionInfo.getPromotionCommoditys().size() + ResourceHelper.getString2(R.string.zhongshangpin));
        date.setText(DateUtils2.formatDate(promotionInfo.getStartTime()) + "~" + DateUtils2.formatDate(promotionInfo.getEndTime()));
        // Customer level name, or empty when none, then "|" and the area.
        categoryLocation.setText((promotionInfo.getCustomerLevel() == null ? "" : promotionInfo.getCustomerLevel().getCustLevelName()) + "|" + promotionInfo.getPromotionArea());
    }
}
