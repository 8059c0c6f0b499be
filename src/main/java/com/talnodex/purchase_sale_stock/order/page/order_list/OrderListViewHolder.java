/*
 * Binds one order row of the general order list: customer, number, amount, time and operator,
 * order status, shipping status and pay status, with any search keyword highlighted in red. The
 * shipping text, and whether its line shows, depend on two page flags read from the hosting
 * context and on a per-holder shippingVisible choice. After filling the text, bind calls
 * updateStatusColors. That method greys all seven value views for a cancelled order; otherwise it
 * restores the content color and marks the status red when the order has status authority. Row
 * taps go to the listener set by setOnItemClickListener.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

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
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

import java.util.List;

public class OrderListViewHolder extends ItemViewHolder {
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_rollback)
    TextView tv_rollback;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_number_operator)
    TextView tv_number_operator;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_shipping_status)
    TextView tvShippingStatus;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.tv_date_time_name)
    TextView tvDateTimeName;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    /**
     * Groups the seven value views so one ButterKnife action can recolor them together; the same
     * views are also bound to their single fields.
     */
    @BindViews({R.id.tv_customer_name, R.id.tv_order_status, R.id.tv_number_operator, R.id.tv_price, R.id.tv_shipping_status, R.id.tv_pay_status
            , R.id.tv_date_time_name})
    List<TextView> values;
    /**
     * Static and stateless, so one instance is shared by every holder; apply only casts the view
     * and sets the grey text color.
     */
    private static final ButterKnife.Action<TextView> greyColorAction = new ButterKnife.Action() {
        @Override
        public void apply(View view, int index) {
            setGreyColor((TextView) view, index);
        }

        public void setGreyColor(TextView view, int index) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.grey));
        }
    };
    /**
     * Counterpart action that resets the same views to the normal content color.
     */
    private static final ButterKnife.Action<TextView> contentColorAction = new ButterKnife.Action() {
        @Override
        public void apply(View view, int index) {
            setContentColor((TextView) view, index);
        }

        public void setContentColor(TextView view, int index) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_content));
        }
    };
    private ItemClickListener<Order> listener;
    private int leftMarginPx;
    private ProcessNodeConfig pageConfig;
    /**
     * Both flags default to true and change only if the hosting context supplies a page config.
     * They select the shipping text and its visibility.
     */
    private boolean treasuryAuditEnabled = true;
    private boolean consignmentConfirmationEnabled = true;
    /**
     * Stays true with the one-argument constructor; only the two-argument constructor can turn the
     * shipping line off.
     */
    private boolean shippingVisible = true;

    public OrderListViewHolder(View itemView) {
        super(itemView);
        this.leftMarginPx = ViewUtils.dpToPx(SOSApplication.getAppContext(), 8.0F);
        ButterKnife.bind(this, itemView);
        if (itemView.getContext() instanceof OrderListContract.CommodityProvider) {
            pageConfig = ((OrderListContract.CommodityProvider) itemView.getContext()).getCommodityModel();
            if (pageConfig != null) {
                treasuryAuditEnabled = pageConfig.isEnableTreasuryAudit();
                consignmentConfirmationEnabled = pageConfig.isEnableConsignmentConfirmation();
            }
        }
    }

    /**
     * Same setup as the other constructor, except that shippingVisible comes from the caller.
     */
    public OrderListViewHolder(View itemView, boolean shippingVisible) {
        super(itemView);
        this.shippingVisible = shippingVisible;
        leftMarginPx = ViewUtils.dpToPx(SOSApplication.getAppContext(), 8.0F);
        ButterKnife.bind(this, itemView);
        if (itemView.getContext() instanceof OrderListContract.CommodityProvider) {
            pageConfig = ((OrderListContract.CommodityProvider) itemView.getContext()).getCommodityModel();
            if (pageConfig != null) {
                treasuryAuditEnabled = pageConfig.isEnableTreasuryAudit();
                consignmentConfirmationEnabled = pageConfig.isEnableConsignmentConfirmation();
            }
        }
    }

    @Override
    protected void bind(DataItem item, final int position) {
        final Order order = (Order) item.getRaw();
        final String keyword = (String) item.getExtra("keyword");
        int color = ResourceHelper.getColorValue(R.color.common_red);
        int promotionVisibility = order.getSpecialType() != 0 ? View.VISIBLE : View.GONE;
        tvPromotion.setVisibility(promotionVisibility);
        tvPromotion.setText(ViewUtils.highlightText(order.getSpecialText(), keyword, color));
        //退单值为1时，显示退单图标
        int rollback = order.getRollback() == 1 ? View.VISIBLE : View.GONE;
        tv_rollback.setVisibility(rollback);
        //以下动态设置客户名称控件leftMargin
        ConstraintLayout.LayoutParams ptLayoutParams = (ConstraintLayout.LayoutParams) tvCustomerName.getLayoutParams();
        if (tvPromotion.getVisibility() == View.GONE && tv_rollback.getVisibility() == View.GONE) {
            ptLayoutParams.leftMargin = 0;
        } else {
            ptLayoutParams.leftMargin = leftMarginPx;
        }

        tvCustomerName.setText(ViewUtils.highlightText(order.getCustomerName(), keyword, color));
        tv_number_operator.setText(ViewUtils.highlightText(order.getOrderNO(), keyword, color));
        if (order.hasPriceAuthority()) {
            tv_price.setText(ViewUtils.highlightText(OrderDisplayUtils.formatMoneyWithSymbol(order.getPayAmount()), keyword, color));
        } else {
            tv_price.setText(R.string.price_un_authority);
        }
        // Made visible on every bind. When the order asks for time, the text is the formatted
        // creation time, a space, then the operator name; otherwise it is the name alone.
        tvDateTimeName.setVisibility(View.VISIBLE);
        if (order.isShowTime()) {
            String format = String.format("%s %s", DateUtils2.formatDateTime(order.getCreatedOn()), order.getOperatorName());
            tvDateTimeName.setText(ViewUtils.highlightText(format, keyword, color));
        } else {
            tvDateTimeName.setText(ViewUtils.highlightText(order.getOperatorName(), keyword, color));
        }
        tvOrderStatus.setText(ViewUtils.highlightText(order.getStatusText(), keyword, color));
        // Both page flags are passed to the order so it can build the warehouse and delivery text.
        tvShippingStatus.setText(ViewUtils.highlightText(order.getWareAndDeliveryText(treasuryAuditEnabled, consignmentConfirmationEnabled), keyword, color));
        // && binds first, so this reads (both flags off) || shippingVisible false. With treasury
        // on, consignment off and shippingVisible true the line shows; with shippingVisible false
        // it is GONE whatever the flags are.
        tvShippingStatus.setVisibility(!consignmentConfirmationEnabled && !treasuryAuditEnabled || !shippingVisible ? View.GONE : View.VISIBLE);
        tvPayStatus.setText(ViewUtils.highlightText(order.getPayStatusText(), keyword, color));
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, order);
                }
            }
        });
        // Runs last so its colors win over anything set above. It runs on every bind, so a reused
        // holder never keeps a cancelled row's grey.
        updateStatusColors(order);
    }

    public void setOnItemClickListener(ItemClickListener<Order> listener) {
        this.listener = listener;
    }

    /**
     * 根据订单状态，更新相关TextView的颜色
     */
    private void updateStatusColors(Order order) {
        // Compared with TextUtils.equals, so a null status simply counts as not cancelled.
        if (TextUtils.equals(order.getStatus(), OrderStatus.CANCELLED.getCode())) {
            ButterKnife.apply(values, OrderListViewHolder.greyColorAction);
        } else {
            ButterKnife.apply(values, OrderListViewHolder.contentColorAction);
            // The content action has just reset the status view as well, so this overrides it: red
            // with status authority, content color without.
            if (order.hasStatusAuthority()) {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
            } else {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
            }
        }
    }
}
