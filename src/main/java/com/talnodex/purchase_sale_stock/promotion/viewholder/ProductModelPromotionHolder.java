/*
 * Binds a PromotionInfo to a list row for a promotion on one product model. It shows commodity
 * name, spec, status, type badge, joined text, date range, and customer level with area. Views are
 * found once in the constructor, and the listener goes to EntityViewHolder. bindEntity sets every
 * view on each call, including the spec view's visibility, so recycled rows carry nothing over.
 */
package com.talnodex.purchase_sale_stock.promotion.viewholder;

import android.text.TextUtils;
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

public class ProductModelPromotionHolder extends EntityViewHolder<PromotionInfo> {
    private TextView status;
    private TextView name;
    private TextView model;
    private TextView type;
    private TextView desc;
    private TextView date;
    private TextView categoryLocation;

    public ProductModelPromotionHolder(View itemView, ItemClickListener<PromotionInfo> listener) {
        super(itemView, listener);
        status = (TextView) itemView.findViewById(R.id.tv_status);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        model = (TextView) itemView.findViewById(R.id.tv_model);
        type = (TextView) itemView.findViewById(R.id.tv_type);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        date = (TextView) itemView.findViewById(R.id.tv_date);
        categoryLocation = (TextView) itemView.findViewById(R.id.tv_category_location);
    }

    @Override
    public void bindEntity(PromotionInfo promotionInfo, int position) {
        // The row title is the commodity name rather than the promotion title.
        name.setText(promotionInfo.getCommodityName());
        // Status "1" is highlighted in main_red; any other value, including null, uses
        // common_text.
        status.setTextColor("1".equals(promotionInfo.getStatus())
                ? ResourceHelper.getColorValue(R.color.main_red)
                : ResourceHelper.getColorValue(R.color.common_text));
        status.setText(promotionInfo.getStatusDesc());
        model.setText(promotionInfo.getSpec());
        // The spec line is GONE, taking no space, when the spec is null or empty. Visibility is
        // set both ways on each bind, so a recycled row that hid it shows it again.
        model.setVisibility(TextUtils.isEmpty(promotionInfo.getSpec()) ? View.GONE : View.VISIBLE);
        type.setText(OrderDisplayUtils.promotionTypeName(promotionInfo));
        type.setBackgroundResource(OrderDisplayUtils.promotionBackgroundOf(promotionInfo));
        // Text lines are joined with single spaces into one line.
        desc.setText(StringUtils.join(promotionInfo.getPromotionText(), " "));
        date.setText(DateUtils2.formatDate(promotionInfo.getStartTime()) + "~" + DateUtils2.formatDate(promotionInfo.getEndTime()));
        // Empty level name when no customer level is set, then "|" and the area.
        categoryLocation.setText((promotionInfo.getCustomerLevel() == null ? "" : promotionInfo.getCustomerLevel().getCustLevelName()) + "|" + promotionInfo.getPromotionArea());
    }
}
