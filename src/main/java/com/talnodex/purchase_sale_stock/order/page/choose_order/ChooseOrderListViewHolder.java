/*
 * Shows one order as a row of the order-choosing list, with a checkbox for its selection state and
 * texts highlighted where they contain the search keyword. The constructor binds the views and
 * reads two process-node flags from the hosting context when that context supplies a commodity
 * model. bind fills the row from the DataItem's raw Order and its "keyword" extra. The
 * selected-orders list is shared with the caller and only read here; a row tap goes to the item
 * click listener, which in the search screen edits that list and refreshes the row.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderNoWithId;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListContract;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

import java.util.List;

public class ChooseOrderListViewHolder extends ItemViewHolder {

    @BindView(R.id.ckb_default)
    CheckBox ckbDefault;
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

    /**
     * selectable decides whether unselected rows show an empty checkbox; selectedOrders is looked
     * up by order id on every bind.
     */
    private final boolean selectable;
    private final List<OrderNoWithId> selectedOrders;
    /**
     * Both flags start true, so without a commodity provider or its settings the shipping line is
     * shown and built with both steps enabled.
     */
    private boolean treasuryAuditEnabled = true;
    private boolean consignmentConfirmEnabled = true;
    private ProcessNodeConfig settings;

    public ChooseOrderListViewHolder(View itemView, boolean selectable, List<OrderNoWithId> selectedOrders) {
        super(itemView);
        this.selectable = selectable;
        this.selectedOrders = selectedOrders;
        ButterKnife.bind(this, itemView);

        // The checkbox only displays state; it does not take clicks itself, and selection changes
        // come from the row's click listener.
        ckbDefault.setClickable(false);

        Context context = itemView.getContext();
        // Only a context implementing CommodityProvider supplies settings; any other host, or a
        // null model, keeps the defaults.
        if(context instanceof OrderListContract.CommodityProvider) {
            settings = ((OrderListContract.CommodityProvider) context).getCommodityModel();
            if (settings != null) {
                treasuryAuditEnabled = settings.isEnableTreasuryAudit();
                consignmentConfirmEnabled = settings.isEnableConsignmentConfirmation();
            }
        }
    }

    @Override
    protected void bind(DataItem item, int position) {
        final Order order = (Order) item.getRaw();
        final String keyword = (String) item.getExtra("keyword");
        final int redColor = ResourceHelper.getColorValue(R.color.common_red);

        // An order already in the selection always shows a checked box, even in a non-selectable
        // list; otherwise selectable rows show an unchecked box, and the rest hide it as
        // INVISIBLE, which keeps its space in the layout.
        if (OrderNoWithId.indexOf(selectedOrders, order.getOrderId()) >= 0) {
            ckbDefault.setVisibility(View.VISIBLE);
            ckbDefault.setChecked(true);
        } else {
            if (selectable) {
                ckbDefault.setVisibility(View.VISIBLE);
                ckbDefault.setChecked(false);
            } else {
                ckbDefault.setVisibility(View.INVISIBLE);
            }
        }

        // The promotion label appears for any nonzero special type; its text is set even while
        // hidden.
        tvPromotion.setVisibility(order.getSpecialType() != 0 ? View.VISIBLE : View.GONE);
        tvPromotion.setText(ViewUtils.highlightText(order.getSpecialText(), keyword, redColor));

        tvCustomerName.setText(ViewUtils.highlightText(order.getCustomerName(), keyword, redColor));

        // The format string takes the order number first and the operator name second.
        String numberOperator = String.format(ResourceHelper.getString(R.string.bianhao_jiage),
                order.getOrderNO(),order.getOperatorName());
        tv_number_operator.setText(ViewUtils.highlightText(numberOperator, keyword, redColor));

        String priceString=AmountFormat.formatSecuredAmount(order.getPayAmount());
        tv_price.setText(ViewUtils.highlightText(priceString, keyword, redColor));
        // The date line is hidden when the order says not to show time; otherwise it shows the
        // formatted creation time.
        if (!order.isShowTime()) tvDateTimeName.setVisibility(View.GONE);
        else {
            String dateName = String.format("%s", DateUtils2.formatDateTime(order.getCreatedOn()));
            tvDateTimeName.setVisibility(View.VISIBLE);
            tvDateTimeName.setText(ViewUtils.highlightText(dateName, keyword, redColor));
        }

        tvOrderStatus.setText(ViewUtils.highlightText(order.getStatusText(), keyword, redColor));
        // The color is set on both branches because a recycled row would otherwise keep the
        // previous order's color.
        if (order.hasStatusAuthority()) {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
        } else {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
        }

        tvShippingStatus.setText(ViewUtils.highlightText(order.getWareAndDeliveryText(treasuryAuditEnabled, consignmentConfirmEnabled), keyword, redColor));
        // The shipping line is hidden only when treasury audit and consignment confirmation are
        // both off.
        tvShippingStatus.setVisibility((consignmentConfirmEnabled || treasuryAuditEnabled) ? View.VISIBLE : View.GONE);
        tvPayStatus.setText(ViewUtils.highlightText(order.getPayStatusText(), keyword, redColor));

        // A fresh listener is set on every bind so the captured order matches the row's current
        // data after recycling; itemClickListener is read at click time, so it may be set after
        // bind.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getAdapterPosition() - 2, order);
                }
            }
        });
    }

    /**
     * Null until setItemClickListener is called; taps before then do nothing.
     */
    private ItemClickListener<Order> itemClickListener;

    public void setItemClickListener(ItemClickListener<Order> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
