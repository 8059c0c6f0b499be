/*
 * Binds a PromotionInfo to a compact list row showing status, type badge, promotion text, date
 * range, and customer level with area. The constructor looks the views up once and passes the
 * listener to EntityViewHolder; bindEntity then fills every view on each call. Because every field
 * is overwritten, a recycled row keeps nothing from its previous item.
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

public class CompactPromotionHolder extends EntityViewHolder<PromotionInfo> {
    private TextView status;
    private TextView type;
    private TextView desc;
    private TextView date;
    private TextView categoryLocation;

    public CompactPromotionHolder(View itemView, ItemClickListener<PromotionInfo> listener) {
        super(itemView, listener);
        // Looked up once per holder so binding does not search the view tree again.
        status = (TextView) itemView.findViewById(R.id.tv_status);
        type = (TextView) itemView.findViewById(R.id.tv_type);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        date = (TextView) itemView.findViewById(R.id.tv_date);
        categoryLocation = (TextView) itemView.findViewById(R.id.tv_category_location);
    }

    @Override
    public void bindEntity(PromotionInfo promotionInfo, int position) {
        // Status "1" is drawn in main_red; any other value, including null, uses common_text.
        status.setTextColor("1".equals(promotionInfo.getStatus())
                ? ResourceHelper.getColorValue(R.color.main_red)
                : ResourceHelper.getColorValue(R.color.common_text));
        status.setText(promotionInfo.getStatusDesc());
        type.setText(OrderDisplayUtils.promotionTypeName(promotionInfo));
        type.setBackgroundResource(OrderDisplayUtils.promotionBackgroundOf(promotionInfo));
        // All text lines are joined by single spaces into one line, without the clickable spans
        // PromotionSpanBuilder can add.
        desc.setText(StringUtils.join(promotionInfo.getPromotionText(), " "));
        // Start and end times are formatted separately and joined with "~".
        date.setText(DateUtils2.formatDate(promotionInfo.getStartTime()) + "~" + DateUtils2.formatDate(promotionInfo.getEndTime()));
        // Level name, or empty when there is no customer level, then "|" and the area; e.g. no
        // level with area "East" shows "|East".
        categoryLocation.setText((promotionInfo.getCustomerLevel() == null ? "" : promotionInfo.getCustomerLevel().getCustLevelName()) + "|" + promotionInfo.getPromotionArea());
    }
}
