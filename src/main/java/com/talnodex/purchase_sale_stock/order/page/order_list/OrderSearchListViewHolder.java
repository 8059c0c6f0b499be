/*
 * Renders one order row in a searchable order list. bind reads the row's Order and the "keyword"
 * extra, highlights the keyword in red in each text field, shows or hides the promotion and
 * rollback tags, and then sets the text colours. The constructor reads two shipping-display flags
 * from the hosting context when it is an OrderListContract.CommodityProvider that returns a
 * non-null config; otherwise both flags stay true. A click on the root layout is passed to the
 * listener set through setItemClickListener. That listener is read when the click happens, so it
 * can be set before or after bind.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

import java.util.List;

public class OrderSearchListViewHolder extends ItemViewHolder {

    /**
     * Turns each view in the values list grey for cancelled orders. ButterKnife.apply calls it
     * once per view with that view's index, which is not used.
     */
    private static final ButterKnife.Action<TextView> greyTextAction = new ButterKnife.Action<TextView>() {
        @Override
        public void apply(TextView view, int index) {
            applyGreyColor(view, index);
        }

        public void applyGreyColor(TextView view, int index) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.grey));
        }
    };
    /**
     * Resets the values list to the normal content colour. Holders are recycled, so without this
     * reset a row last bound to a cancelled order would stay grey for the next order.
     */
    private static final ButterKnife.Action<TextView> contentTextAction = new ButterKnife.Action<TextView>() {
        @Override
        public void apply(TextView view, int index) {
            applyContentColor(view, index);
        }

        public void applyContentColor(TextView view, int index) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_content));
        }
    };
    @BindView(R.id.tv_date_time_name)
    TextView tvDateTimeName;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_rollback)
    TextView tv_rollback;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_shipping_status)
    TextView tvShippingStatus;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.tv_number_operator)
    TextView tv_number_operator;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_price)
    TextView tv_price;
    /**
     * The same seven TextViews are also bound one by one; this list exists so the colour actions
     * can reach them all in one call. tvPromotion and tv_rollback are not in it, so they keep
     * their own colours.
     */
    @BindViews({R.id.tv_customer_name, R.id.tv_order_status,
            R.id.tv_number_operator, R.id.tv_price,
            R.id.tv_shipping_status, R.id.tv_pay_status, R.id.tv_date_time_name
    })
    List<TextView> values;
    private ProcessNodeConfig config;
    /**
     * Both flags default to true, so without a provider or config the shipping status line is
     * shown and both flags are passed as true to getWareAndDeliveryText.
     */
    private boolean enableTreasuryAudit = true;
    private boolean enableConsignmentConfirmation = true;
    private ItemClickListener<Order> itemClickListener;

    /**
     * 8dp converted to pixels from the application context when the holder is created; it becomes
     * the customer name's left margin whenever a promotion or rollback tag is visible.
     */
    private int leftMargin = ViewUtils.dpToPx(SOSApplication.getAppContext(), 8.0F);

    public OrderSearchListViewHolder(View itemView) {
        super(itemView);
        // Binding must run before any field is used, including the config read below.
        ButterKnife.bind(this, itemView);
        Context context = itemView.getContext();
        if (context instanceof OrderListContract.CommodityProvider) {
            config = ((OrderListContract.CommodityProvider) context).getCommodityModel();
            if (config != null) {
                enableTreasuryAudit = config.isEnableTreasuryAudit();
                enableConsignmentConfirmation = config.isEnableConsignmentConfirmation();
            }

        }
    }

    @Override
    protected void bind(DataItem data, final int position) {

        // Precondition: the row's raw object is an Order, or this cast throws. The keyword extra
        // may be absent and is passed to highlightText as it is.
        final Order order = (Order) data.getRaw();
        String keyword = (String) data.getExtra("keyword");
        int redColor = ResourceHelper.getColorValue(R.color.common_red);
        // Any non-zero special type shows the promotion tag; only a rollback value of exactly 1
        // shows the rollback tag.
        tvPromotion.setVisibility(order.getSpecialType() != 0 ? View.VISIBLE : View.GONE);
        tvPromotion.setText(ViewUtils.highlightText(order.getSpecialText(), keyword, redColor));
        tv_rollback.setVisibility(order.getRollback() == 1 ? View.VISIBLE : View.GONE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvCustomerName.getLayoutParams();
        // Visibility is read back from the views, so these checks must come after the two
        // setVisibility calls. Example: promotion hidden and rollback hidden gives margin 0; if
        // either tag is shown the margin is leftMargin (8dp).
        boolean noPromotion = tvPromotion.getVisibility() == View.GONE;
        boolean noRollback = tv_rollback.getVisibility() == View.GONE;
        lp.leftMargin = (noPromotion && noRollback) ? 0 : leftMargin;

        tvCustomerName.setText(ViewUtils.highlightText(order.getCustomerName(), keyword, redColor));
        tv_number_operator.setText(ViewUtils.highlightText(order.getOrderNO(), keyword, redColor));
        // Without price authority a fixed string is shown in place of the amount, and it is not
        // highlighted.
        if(order.hasPriceAuthority()) {
            tv_price.setText(ViewUtils.highlightText(OrderDisplayUtils.formatMoneyWithSymbol(order.getPayAmount()),keyword, redColor));
        } else {
            tv_price.setText(R.string.price_un_authority);
        }
        // 订单创建时间
        String timeText = String.format("%s %s", DateUtils2.formatDateTime(order.getCreatedOn()), order.getOperatorName());
        // Creation time and operator name are joined with a space into one string, so a keyword
        // can be highlighted in either part.
        tvDateTimeName.setText(ViewUtils.highlightText(timeText, keyword, redColor));

        tvOrderStatus.setText(ViewUtils.highlightText(order.getStatusText(), keyword, redColor));
        tvShippingStatus.setText(ViewUtils.highlightText(order.getWareAndDeliveryText(enableTreasuryAudit, enableConsignmentConfirmation), keyword, redColor));
        // The shipping line is hidden only when both treasury audit and consignment confirmation
        // are off.
        tvShippingStatus.setVisibility(enableTreasuryAudit || enableConsignmentConfirmation ? View.VISIBLE : View.GONE);
        tvPayStatus.setText(ViewUtils.highlightText(order.getPayStatusText(), keyword, redColor));

        // A new listener is set on every bind. It captures the position and order of that bind, so
        // a recycled holder reports its current row.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, order);
                }
            }
        });


        // Colours are set last, after all texts are in place; they are recalculated on every bind.
        updateStatusColors(order);
    }

    public void setItemClickListener(ItemClickListener<Order> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A cancelled order is found by comparing its status with the CANCELLED code through
     * TextUtils.equals, which accepts nulls. Every other order first gets the content colour on
     * all values. The status text then turns red when the order has status authority and stays the
     * content colour when it does not.
     */
    private void updateStatusColors(Order order) {
        // 订单状态颜色设置
        if (TextUtils.equals(order.getStatus(), OrderStatus.CANCELLED.getCode())) {
            // 这是一个已作废订单, 字体颜色一律置灰
            ButterKnife.apply(values, greyTextAction);
        } else {
            ButterKnife.apply(values, contentTextAction);
            if (order.hasStatusAuthority()) {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
            } else {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
            }
        }
    }
}
