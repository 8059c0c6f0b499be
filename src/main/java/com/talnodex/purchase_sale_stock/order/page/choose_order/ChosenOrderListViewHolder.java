/*
 * Draws one picked order as a list row and reports taps on its delete icon. The constructor reads
 * the two audit switches once from the hosting context, when that context provides a
 * ProcessNodeConfig; otherwise both switches stay true. bind casts the item's raw object to Order
 * and fills every text, highlighting a keyword in red. The owner attaches an ItemClickListener
 * that receives a position and the Order.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListContract;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

public class ChosenOrderListViewHolder extends ItemViewHolder {

    @BindView(R.id.img_del)
    ImageView imgDel;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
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

    private ItemClickListener<Order> itemClickListener;
    /**
     * Both switches default to true, so when the context is not a commodity provider or returns
     * null, the shipping text and its visibility behave as if both steps are on.
     */
    private boolean enableTreasuryAudit = true;
    private boolean enableConsignmentConfirmation = true;
    private ProcessNodeConfig orderSetting;

    public ChosenOrderListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        Context context= itemView.getContext();
        // Checked with instanceof because the holder can be hosted by a context that offers no
        // order settings.
        if (context instanceof OrderListContract.CommodityProvider){
            orderSetting = ((OrderListContract.CommodityProvider)itemView.getContext()).getCommodityModel();
            if (orderSetting!=null){
                enableTreasuryAudit = orderSetting.isEnableTreasuryAudit();
                enableConsignmentConfirmation = orderSetting.isEnableConsignmentConfirmation();
            }
        }

    }

    @Override
    protected void bind(DataItem item, int position) {
        Order order = (Order) item.getRaw();
        String keyword = (String) item.getExtra("keyword");

        // Every text below goes through highlightText with this keyword and this red color.
        int highlightColor = ResourceHelper.getColorValue(R.color.common_red);

        // The promotion tag shows only when the special type is nonzero, but its text is set
        // either way.
        tvPromotion.setVisibility(order.getSpecialType() != 0 ? View.VISIBLE: View.GONE);
        tvPromotion.setText(ViewUtils.highlightText(order.getSpecialText(), keyword, highlightColor));
        tvCustomerName.setText(ViewUtils.highlightText(order.getCustomerName(), keyword, highlightColor));
        // The format resource is filled with two strings: the order number first, then the
        // operator name.
        String priceAndOperator = String.format(ResourceHelper.getString2(R.string.bianhao_jiage), order.getOrderNO(), order.getOperatorName());
        tv_number_operator.setText(ViewUtils.highlightText(priceAndOperator, keyword, highlightColor));
        tv_price.setText(ViewUtils.highlightText(AmountFormat.formatSecuredAmount(order.getPayAmount()), keyword, highlightColor));

        if (order.isShowTime()){
            String timeString = String.format("%s", DateUtils2.formatDateTime(order.getCreatedOn()));
            tvDateTimeName.setVisibility(View.VISIBLE);
            tvDateTimeName.setText(ViewUtils.highlightText(timeString, keyword, highlightColor));
        }else {
            tvDateTimeName.setVisibility(View.GONE);
        }

        tvOrderStatus.setText(ViewUtils.highlightText(order.getStatusText(), keyword, highlightColor));
        // The status text turns red when hasStatusAuthority is true, and uses the content color
        // otherwise.
        if (order.hasStatusAuthority()){
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
        }else {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(),R.color.common_content));
        }
        tvShippingStatus.setText(ViewUtils.highlightText(order.getWareAndDeliveryText(enableTreasuryAudit, enableConsignmentConfirmation), keyword, highlightColor));
        // The shipping line is hidden only when both switches are off. For example, with audit on
        // and confirmation off it still shows.
        tvShippingStatus.setVisibility(enableConsignmentConfirmation || enableTreasuryAudit ? View.VISIBLE:View.GONE );
        tvPayStatus.setText(ViewUtils.highlightText(order.getPayStatusText(), keyword, highlightColor));
        // A new listener is set on every bind, so a recycled row reports the order it currently
        // shows.
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The adapter position is shifted down by two before it is passed on; a row at
                    // adapter position 5 reports 3.
                    itemClickListener.onItemClick(ChosenOrderListViewHolder.this.getAdapterPosition() - 2 , order);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener<Order> listener) {
        this.itemClickListener = listener;
    }
}
