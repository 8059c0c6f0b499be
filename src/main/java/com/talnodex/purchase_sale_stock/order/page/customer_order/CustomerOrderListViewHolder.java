/*
 * Fills one list row from the Order stored as a DataItem's raw data: order number or customer
 * name, amount, time and operator, status, and a summary of payment, warehouse and delivery
 * status. Two final flags set at construction decide what is shown. Return rows hide the buy-again
 * action and the shipping parts of the summary. Customer mode puts the order number in the name
 * view and hides the separate number view. Cancelled orders or returns turn every text in values
 * grey; otherwise the colors are reset, which matters because holders are reused for other rows.
 * Taps on the row and on buy-again go to listeners set from outside.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.DateUtils2;

import java.util.List;

public class CustomerOrderListViewHolder extends ItemViewHolder {

    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_number_price)
    TextView tvNumberPrice;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_date_time_name)
    TextView tvDateTimeName;
    @BindView(R.id.tv_shipping_pay_status)
    TextView tvShippingPayStatus;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_buy_again)
    TextView tvBuyAgain;


    /**
     * The same seven views as the single fields, grouped so that one ButterKnife.apply call
     * recolors them together; clRoot and tvBuyAgain are not part of this group.
     */
    @BindViews({R.id.tv_promotion, R.id.tv_customer_name, R.id.tv_order_status, R.id.tv_number_price, R.id.tv_order_no, R.id.tv_date_time_name, R.id.tv_shipping_pay_status})
    List<TextView> values;


    /**
     * 是否是退货单
     */
    private final boolean isReturn;
    /**
     * 是否是客户模式
     */
    private final boolean isCustomerMode;

    private ItemClickListener<Order> itemClickListener;

    private ItemClickListener<Order> buyAgainClickListener;

    //是否使用短时间格式
    private static boolean shortDate = false;


    public CustomerOrderListViewHolder(View itemView, boolean isReturn, boolean isCustomerMode) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.isReturn = isReturn;
        this.isCustomerMode = isCustomerMode;

        // The visibility of the separate order number view is set once here, because customer mode
        // cannot change for this holder.
        tvOrderNo.setVisibility(isCustomerMode ? View.GONE : View.VISIBLE);

    }

    /**
     * shortDate is static, so this setter changes the time format for every holder of this class,
     * including rows bound later in other lists.
     */
    public static void setShortDate(boolean shortDate) {
        CustomerOrderListViewHolder.shortDate = shortDate;
    }

    @Override
    protected void bind(DataItem item, final int position) {
        // The DataItem's raw object must be an Order; any other type throws ClassCastException
        // here.
        final Order order = (Order) item.getRaw();

        // The flags are final, so this gives the same result on every bind of this holder; the
        // button is never made visible here, so other holders rely on the layout's default.
        if (isReturn || !isCustomerMode) {
            tvBuyAgain.setVisibility(View.GONE);
        }


        // A special type of 0 hides the promotion label; any other value shows the text from
        // getSpecialText.
        tvPromotion.setVisibility(order.getSpecialType() == 0 ? View.GONE : View.VISIBLE);
        tvPromotion.setText(order.getSpecialText());

        //赋值（订单号，客户名称）
        if (isCustomerMode) {
            tvCustomerName.setText(order.getOrderNO());
        } else {
            tvCustomerName.setText(order.getCustomerName());
            tvOrderNo.setText(order.getOrderNO());
        }

        //钱权
        if (order.hasPriceAuthority()) {
            // Without price authority, a fixed string resource is shown in place of the amount.
            tvNumberPrice.setText("¥" + NumberFormatUtil.formatMoney(order.getPayAmount()));
        } else {
            tvNumberPrice.setText(R.string.price_un_authority);
        }

        //时间
        if (!shortDate) {
            tvDateTimeName.setText(String.format("%s %s", DateUtils2.formatTime(order.getCreatedOn()), order.getOperatorName()));
        } else {
            tvDateTimeName.setText(String.format("%s %s", DateUtils2.formatShortTime(order.getCreatedOn()), order.getOperatorName()));
        }

        tvOrderStatus.setText(order.getStatusText());
        //订单状态　tvOrderStatus
        if (order.hasStatusAuthority()) {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
        } else {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
        }

        //付款状态，发货状态，出库状态。 tvShippingPayStatus (退货单只显示付款状态)
        StringBuilder sb = new StringBuilder();
        // An order row gets "(pay | warehouse-out/delivery)", built from three status texts; a
        // return row gets only "(pay)".
        sb.append("(").append(order.getPayStatusText());
        if (!isReturn) {
            sb.append(" | ").append(order.getWarehOutStatusText()).append("/").append(order.getDeliveryStatusText());
        }
        sb.append(")");
        tvShippingPayStatus.setText(sb.toString());


        //item click
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, order);
                }
            }
        });
        //再次采购
        tvBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buyAgainClickListener != null) {
                    buyAgainClickListener.onItemClick(position, order);
                }
            }
        });

        //订单置灰 已取消的订单
        if (TextUtils.equals(order.getStatus(), OrderStatus.CANCELLED.getCode()) ||
                TextUtils.equals(order.getStatus(), RefundStatus.CANCELLED.getCode())) {
            //已取消的订单置灰
            ButterKnife.apply(values, greyTextAction);
        } else {
            //还原内容颜色
            ButterKnife.apply(values, contentTextAction);

            // contentTextAction has just reset tvOrderStatus and tvPromotion along with the rest,
            // so their own colors are applied again afterwards: red or content color for the
            // status depending on authority, and white for the promotion label. In the cancelled
            // branch both stay grey.
            if (order.hasStatusAuthority()) {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
            } else {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
            }

            tvPromotion.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.white));
        }
    }

    public void setItemClickListener(ItemClickListener<Order> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Static because the action holds no per-holder state; the color is looked up from each view's
     * own context when it is applied.
     */
    private static final ButterKnife.Action<TextView> greyTextAction = new ButterKnife.Action<TextView>() {
        @Override
        public void apply(TextView view, int index) {
            setGreyColor(view, index);
        }

        private void setGreyColor(TextView textView, int index) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.grey));
        }
    };

    private static final ButterKnife.Action<TextView> contentTextAction = new ButterKnife.Action<TextView>() {
        @Override
        public void apply(TextView view, int index) {
            setContentColor(view, index);
        }

        private void setContentColor(TextView textView, int index) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.common_content));
        }
    };


    public void setBuyAgainClickListener(ItemClickListener<Order> buyAgainClickListener) {
        this.buyAgainClickListener = buyAgainClickListener;
    }
}
