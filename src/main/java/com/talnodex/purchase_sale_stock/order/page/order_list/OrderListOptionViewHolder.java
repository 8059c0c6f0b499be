/*
 * Binds one order row in a list of orders awaiting action. The row shows customer, order number,
 * amount, operator and status, with any search keyword highlighted in red. It also shows one
 * action button whose label and target depend on the numeric order status. bind fills the views
 * and installs two click handlers: the action button opens an approval, outbound, delivery or
 * return-receipt screen, or for status 23 runs confirmRefund, and the row itself reports to the
 * listener set by setOnItemClickListener. The owning list must call setActivity before taps
 * arrive, because every action passes that activity on.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.order.activity.AddCommentActivity;
import com.talnodex.commodity.order.activity.GoodsOutWarehouseActivity;
import com.talnodex.commodity.order.activity.PreDeliveryListActivity;
import com.talnodex.commodity.order.activity.ReturnOrderReceiveConfirmActivity;
import com.talnodex.commodity.order.callback.OrderOperateView;
import com.talnodex.commodity.order.presenter.OrderDetailPresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialog.ConfirmDialog;

import java.util.List;

/**
 * 待审核的订单viewholder
 */
public class OrderListOptionViewHolder extends ItemViewHolder {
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
    @BindView(R.id.tv_option)
    TextView tvOption;
    @BindView(R.id.operator)
    TextView operator;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    /**
     * Receives row taps; it may stay null, in which case the row handler installed by bind does
     * nothing.
     */
    private ItemClickListener<Order> listener;
    /**
     * Host used to start screens and show dialogs from the click handlers; the handlers read it
     * when tapped, not when bind runs.
     */
    private Activity activity;
    private boolean treasuryAuditEnabled = true;
    private boolean consignmentConfirmationEnabled = true;
    private int leftMarginPx;
    private ProcessNodeConfig pageConfig;

    public OrderListOptionViewHolder(View itemView) {
        super(itemView);
        // 8dp is converted to pixels once per holder. bind reuses it as the customer name's
        // left margin.
        leftMarginPx = ViewUtils.dpToPx(SOSApplication.getAppContext(), 8.0F);
        ButterKnife.bind(this, itemView);
        // The page config is read only when the hosting context implements the provider interface;
        // otherwise pageConfig stays null and both flags keep their default of true.
        if (itemView.getContext() instanceof OrderListContract.CommodityProvider) {
            pageConfig = ((OrderListContract.CommodityProvider) itemView.getContext()).getCommodityModel();
            if (pageConfig != null) {
                treasuryAuditEnabled = pageConfig.isEnableTreasuryAudit();
                consignmentConfirmationEnabled = pageConfig.isEnableConsignmentConfirmation();
            }
        }
    }

    @Override
    protected void bind(DataItem item, int position) {
        // The item's raw value must be an Order, or this cast throws ClassCastException. The
        // keyword extra is the text that each highlightText call below marks in common_red.
        Order order = (Order) item.getRaw();
        final String keyword = (String) item.getExtra("keyword");
        int color = ResourceHelper.getColorValue(R.color.common_red);
        // Any nonzero special type shows the promotion badge; zero hides it with GONE so it takes
        // no space.
        int promotionVisibility = order.getSpecialType() != 0 ? View.VISIBLE : View.GONE;
        tvPromotion.setVisibility(promotionVisibility);
        tvPromotion.setText(ViewUtils.highlightText(order.getSpecialText(), keyword, color));
        //退单值为1时，显示退单图标
        int rollback = order.getRollback() == 1 ? View.VISIBLE : View.GONE;
        tv_rollback.setVisibility(rollback);
        //以下动态设置客户名称控件leftMargin
        ConstraintLayout.LayoutParams ptLayoutParams = (ConstraintLayout.LayoutParams) tvCustomerName.getLayoutParams();
        // Reads back the visibilities just set. With neither badge shown the name sits flush with
        // margin 0; if either is shown it gets the gap. For example, rollback 1 and special type 0
        // give leftMarginPx.
        if (tvPromotion.getVisibility() == View.GONE && tv_rollback.getVisibility() == View.GONE) {
            ptLayoutParams.leftMargin = 0;
        } else {
            ptLayoutParams.leftMargin = leftMarginPx;
        }

        tvCustomerName.setText(ViewUtils.highlightText(order.getCustomerName(), keyword, color));
        tv_number_operator.setText(ViewUtils.highlightText(order.getOrderNO(), keyword, color));
        // Without price authority the amount is replaced by a fixed string, which is therefore not
        // highlighted.
        if (order.hasPriceAuthority()) {
            tv_price.setText(ViewUtils.highlightText(OrderDisplayUtils.formatMoneyWithSymbol(order.getPayAmount()), keyword, color));
        } else {
            tv_price.setText(R.string.price_un_authority);
        }
        //用于显示下单员
        operator.setText(ViewUtils.highlightText(order.getOperatorName(), keyword, color));
        tvOrderStatus.setText(ViewUtils.highlightText(order.getStatusText(), keyword, color));
        // The color is set on both branches because holders are reused, and a previous order's red
        // would otherwise remain.
        if (order.hasStatusAuthority()) {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_red));
        } else {
            tvOrderStatus.setTextColor(ContextCompat.getColor(tvOrderStatus.getContext(), R.color.common_content));
        }
        // The default label is the pay status text. The switch below overwrites it only for the
        // listed statuses, so any other status keeps this text.
        tvOption.setText(order.getPayStatusText());
        //11-审核待复核,12-复核待审核,13-审核待出库,14-审核待发货,21-退单待审核,22-退单待财务收货,23-财务审核待退款
        switch (order.getOrderStatus()) {
            // Review stages 11 and 12 and return stages 21 to 23 all show the same pass label; 13
            // and 14 get their own outbound and delivery labels.
            case 11:
            case 12:
                tvOption.setText(ResourceHelper.getString2(R.string.tongguo));
                break;
            case 13:
                tvOption.setText(ResourceHelper.getString2(R.string.quchuku));
                break;
            case 14:
                tvOption.setText(ResourceHelper.getString2(R.string.qufahuo));
                break;
            case 21:
            case 22:
            case 23:
                tvOption.setText(ResourceHelper.getString2(R.string.tongguo));
                break;
            default:
                break;
        }
        // A new handler replaces the old one on every bind, so a reused holder acts on the order
        // it shows now. Statuses outside 11–14 and 21–23 have no case, so tapping does nothing for
        // them.
        tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //11-审核待复核,12-复核待审核,13-审核待出库,14-审核待发货,21-退单待审核,22-退单待财务收货,23-财务审核待退款
                switch (order.getOrderStatus()) {
                    case 11:
                        // Statuses 11 and 12 open the same comment screen with different titles;
                        // 21 also differs by passing false as the last argument.
                        AddCommentActivity.start(activity, ResourceHelper.getString2(R.string.tongguodingdanshenhe), order.getCode(), null, null, null, true);
                        break;
                    case 12:
                        AddCommentActivity.start(activity, ResourceHelper.getString2(R.string.tongguocaiwushenhe), order.getCode(), null, null, null, true);
                        break;
                    case 13:
                        GoodsOutWarehouseActivity.start(activity, order.getCode(), String.valueOf(order.getCustomerCode()));
                        break;
                    case 14:
                        // The delivery list also receives the status itself, which on this path is
                        // always 14.
                        PreDeliveryListActivity.start(activity, order.getCode(), order.getCustomerCode(), order.getEmployeeCode(), order.getDeptCode(), order.getOrderStatus());
                        break;
                    case 21:
                        AddCommentActivity.start(activity, ResourceHelper.getString2(R.string.tongguotuidanshenhe), order.getCode(), null, null, null, false);
                        break;
                    case 22:
                        ReturnOrderReceiveConfirmActivity.start(activity, order.getCode());
                        break;
                    case 23:
                        // The prompt shows the display order number, while the request uses the
                        // order code.
                        confirmRefund(order.getOrderNO(), order.getCode());
                        break;
                }
            }
        });
        // A row tap reports the position given to this bind call together with its order.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, order);
                }
            }
        });
    }

    /**
     * 财务审核待退款时调用的接口
     */
    public void confirmRefund(String orderNo, String orderId) {
        // The order number is substituted into the localized template with String.format.
        String txt = String.format(ResourceHelper.getString2(R.string.tuikuanqueren_), orderNo);
        // Nothing is sent until the right-hand confirm button is pressed; the left button only
        // carries the cancel label and gets no handler here.
        new ConfirmDialog(activity).setTitleText(R.string.tishi).setContentText(txt).setLeftButtonText(R.string.quxiao).setRightButtonText(R.string.queding)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter gets a view whose only active hooks show and hide a
                        // cancelable progress dialog through DialogManager; all other callbacks
                        // are left empty.
                        OrderDetailPresenter mPresenter = new OrderDetailPresenter(
                                new OrderOperateView() {
                                    @Override
                                    public void showEmpty() {
                                    }

                                    @Override
                                    public void showLoading3() {
                                        DialogManager.getInstance(activity).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___), "", null);
                                        DialogManager.getInstance(activity).setDialogCancelable(true);
                                    }

                                    @Override
                                    public void hideLoading3() {
                                        DialogManager.getInstance(activity).dismissProgressDialog();
                                    }

                                    @Override
                                    public void showOperation(OrderInfo orderInfo) {
                                    }

                                    @Override
                                    public void showCount(int count) {

                                    }

                                    @Override
                                    public void showVisitOperation(Attachment content) {
                                    }
                                });
                        // This listener is registered before openPage so it is in place when the
                        // page call starts. Only onDismiss acts, showing the refund-success toast
                        // through the application context.
                        mPresenter.openListener(new OrderOperateView.OrderOperateListener() {


                            @Override
                            public void onChoose(List<OrderInfoItem> list, OrderInfo.ConsigneeInfo consigneeInfo) {

                            }

                            @Override
                            public void onConfirm(CommodityAttribute attribute, List<OrderInfoItem> list) {
                            }

                            @Override
                            public void onCancel(List<OrderInfoItem> list) {
                            }

                            @Override
                            public void onDismiss() {
                                ToastUtils.showToast(SOSApplication.getAppContext(), ResourceHelper.getString2(R.string.tuikuanchenggong));
                            }

                            @Override
                            public void onSelect(OrderInfo orderInfo) {

                            }
                        });
                        // Passes the order code received as orderId, not the display number.
                        mPresenter.openPage(activity, orderId);
                    }
                }).show();
    }

    /**
     * Replaces any earlier listener; the row handler installed by bind checks for null when
     * tapped.
     */
    public void setOnItemClickListener(ItemClickListener<Order> listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any action tap, since every handler in bind and confirmRefund uses
     * this field.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
