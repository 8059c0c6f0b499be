/*
 * Fills one row of a refund search result from a DataItem whose raw value is an Order, marking the
 * search keyword in red. It has the same fields, click handling and status colouring as the refund
 * list row, so the constructor binds the views, bind writes every text and sets up the click, and
 * applyStatusStyle recolours last. It differs only in the time line, which always shows the
 * creation date followed by the operator name, with only the date open to highlighting.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

import java.util.List;

public class RefundSearchListViewHolder extends ItemViewHolder {
    /**
     * Shared, stateless grey used on every view in values when the refund is cancelled.
     */
    private static final ButterKnife.Action<TextView> greyAction = new ButterKnife.Action<TextView>() {
        @Override
        public void apply(@NonNull TextView view, int index) {
            applyColor(view, index);
        }

        public void applyColor(@NonNull TextView view, int index) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.grey));
        }
    };

    /**
     * Normal content colour, used on every view in values for any refund not cancelled.
     */
    private static final ButterKnife.Action<TextView> contentAction = new ButterKnife.Action<TextView>() {
        @Override
        public void apply(@NonNull TextView view, int index) {
            applyColor(view, index);
        }

        public void applyColor(@NonNull TextView view, int index) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.common_content));
        }
    };

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    @BindView(R.id.tv_promotion)
    TextView tvPromotion;

    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;

    @BindView(R.id.tv_number_operator)
    TextView tv_number_operator;

    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_date_time_name)
    TextView tvDateTimeName;

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;

    @BindView(R.id.tv_shipping_status)
    TextView tvShippingStatus;

    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;

    /**
     * Same view objects as the single fields of these ids; tvPromotion and clRoot are not in the
     * list.
     */
    @BindViews({R.id.tv_customer_name, R.id.tv_order_status, R.id.tv_number_operator, R.id.tv_price, R.id.tv_shipping_status, R.id.tv_pay_status, R.id.tv_date_time_name})
    List<TextView> values;

    private ItemClickListener<Order> itemClickListener;

    public RefundSearchListViewHolder(View itemView) {
        super(itemView);
        // Fields stay null until this call, so bind must not run before the constructor has
        // finished.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(final DataItem item, final int position) {
        // The raw value must be an Order, and the keyword extra a String or null, or the casts
        // throw ClassCastException.
        final Order order = (Order) item.getRaw();
        final String highlight = (String) item.getExtra("keyword");
        final @ColorInt
        int highlightColor = ResourceHelper.getColorValue(R.color.common_red);

        // 特殊标签
        tvPromotion.setVisibility(order.getSpecialType() != 0 ? View.VISIBLE : View.GONE);
        // Shown only when getSpecialType is non-zero; text is written either way.
        tvPromotion.setText(ViewUtils.highlightText(order.getSpecialText(), highlight, highlightColor));

        // 客户名
        tvCustomerName.setText(ViewUtils.highlightText(order.getCustomerName(), highlight, highlightColor));

        // 编号
        tv_number_operator.setText(ViewUtils.highlightText(order.getOrderNO(), highlight, highlightColor));

        // 金额
        if (order.hasPriceAuthority()) {
            // Without price authority a fixed string resource stands in for the amount and is not
            // highlighted.
            tv_price.setText(ViewUtils.highlightText(OrderDisplayUtils.formatMoneyWithSymbol(order.getPayAmount()), highlight, highlightColor));
        } else {
            tv_price.setText(R.string.price_un_authority);
        }


        // 时间
        String createDate = String.format(DateUtils2.formatDateTime(order.getCreatedOn()));
        // Unlike the list row, the time line is not gated by isShowTime and visibility is not
        // reset. Only the date part is highlighted, then a space and the operator name are
        // appended as plain text; String.valueOf turns a null operator name into the text "null".
        tvDateTimeName.setText(TextUtils.concat(ViewUtils.highlightText(createDate, highlight, highlightColor), " ", String.valueOf(order.getOperatorName())));


        // 状态
        tvOrderStatus.setText(ViewUtils.highlightText(order.getStatusText(), highlight, highlightColor));

        // 配货发货
        tvShippingStatus.setText(ViewUtils.highlightText(order.getWareAndDeliveryText(true, true), highlight, highlightColor));
        // Hidden on every bind although its text is filled; as a member of values it is still
        // recoloured.
        tvShippingStatus.setVisibility(View.GONE);

        // 支付状态
        tvPayStatus.setText(ViewUtils.highlightText(order.getPayStatusText(), highlight, highlightColor));

        // Replaced on each bind with a listener capturing this bind's position and order; the
        // listener field is read at tap time.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, order);
                }
            }
        });

        // Called on every bind so a reused row drops colours from its previous order.
        applyStatusStyle(order);
    }

    public void setItemClickListener(ItemClickListener<Order> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Cancelled refunds turn all seven texts grey. Any other status resets all seven to the
     * content colour first, then recolours the status text, which is red only with status
     * authority; this order keeps the override from being erased.
     */
    private void applyStatusStyle(Order order) {
        if (TextUtils.equals(order.getStatus(), RefundStatus.CANCELLED.getCode())) {
            ButterKnife.apply(values, greyAction);
        } else {
            ButterKnife.apply(values, contentAction);
            if (order.hasStatusAuthority()) {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
            } else {
                tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
            }
        }
    }
}
