/*
 * Binds an Order to a related-return list row: promotion text, customer, number with formatted pay
 * amount, creation time with operator, and order status. Each text goes through
 * ViewUtils.highlightText with keyword and the common_red color. A click on the row goes to the
 * ItemClickListener<Order> set through setOnItemClickListener. That listener is read when the
 * click happens, so it may be set before or after bind.
 */
package com.talnodex.commodity.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

public class RelatedReturnListViewHolder extends ItemViewHolder {

    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_number_price)
    TextView tvNumberPrice;
    @BindView(R.id.tv_date_time_name)
    TextView tvDateTimeName;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_shipping_status)
    TextView tvShippingStatus;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    private ItemClickListener<Order> listener;
    private String keyword = "";
    private final boolean highlightEnabled;

    public RelatedReturnListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.highlightEnabled = true;
    }

    @Override
    protected void bind(DataItem item, int position) {
        // The item's raw value must be an Order, or the cast throws ClassCastException.
        final Order order = (Order) item.getRaw();
        int highlightColor = ResourceHelper.getColorValue(R.color.common_red);
        // Promotion text is set either way, but it is shown only for a nonzero special type.
        tvPromotion.setVisibility(order.getSpecialType() != 0 ? View.VISIBLE : View.GONE);
        tvPromotion.setText(ViewUtils.highlightText(order.getSpecialText(), keyword, highlightColor));

        tvCustomerName.setText(ViewUtils.highlightText(order.getCustomerName(), keyword, highlightColor));

        // bianhao_jiage is filled with the order number first and the formatted pay amount second.
        String numberAndPrice = String.format(ResourceHelper.getString2(R.string.bianhao_jiage),
                order.getOrderNO(), OrderDisplayUtils.formatMoney(order.getPayAmount()));
        tvNumberPrice.setText(ViewUtils.highlightText(numberAndPrice, keyword, highlightColor));

        String dateAndOperator = String.format("%s %s", DateUtils2.formatDateTime(order.getCreatedOn()), order.getOperatorName());
        tvDateTimeName.setText(ViewUtils.highlightText(dateAndOperator, keyword, highlightColor));


        tvOrderStatus.setText(ViewUtils.highlightText(order.getStatusText(), keyword, highlightColor));
        // Status text is red when the order has status authority and common_content otherwise.
        // Both branches set a color, so a reused row never keeps the previous one.
        if (order.hasStatusAuthority()) {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
        } else {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
        }
        // Shipping text is filled but the view is hidden, and pay status is cleared, so neither
        // shows in this row.
        tvShippingStatus.setText(ViewUtils.highlightText(order.getWareAndDeliveryText(true, true), keyword, highlightColor));
        tvShippingStatus.setVisibility(View.GONE);
        tvPayStatus.setText("");
        // The position from this bind is captured and passed with the order on click.
        final int clickedPosition = position;
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(clickedPosition, order);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<Order> listener) {
        this.listener = listener;
    }

}
