/*
 * Binds Order rows and wires one action button per row. The viewType given to the constructor
 * (1006 or 1007) and orderType together pick the button label in convert and, on click, which
 * screen to start. Once a screen is started, the row is removed from the adapter's data. For
 * returnOrder under 1007, the button instead opens a refund confirmation whose
 * OrderDetailPresenter reloads the host HomePageFragment when it reports onDismiss. orderType must
 * be non-null, because switching on a null String throws NullPointerException.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.commodity.order.activity.AddCommentActivity;
import com.talnodex.commodity.order.activity.GoodsOutWarehouseActivity;
import com.talnodex.commodity.order.activity.PreDeliveryListActivity;
import com.talnodex.commodity.order.activity.ReturnOrderReceiveConfirmActivity;
import com.talnodex.commodity.order.callback.OrderOperateView;
import com.talnodex.commodity.order.presenter.OrderDetailPresenter;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.homepage.homepagelist.HomePageFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialog.ConfirmDialog;

import java.util.List;

/**
 * 单子的列表。
 */
public class OrderListAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    /**
     * Host used to start each screen and to build the dialogs.
     */
    private Activity activity;
    /**
     * May be null; it is only used to reload data after the refund flow is dismissed.
     */
    private HomePageFragment fragment;
    /**
     * The 1006 default is overwritten by the constructor. Any value other than 1006 or 1007 leaves
     * the status and button label unset in convert.
     */
    private int viewType = 1006;
    private String orderType;

    public OrderListAdapter(Activity activity , HomePageFragment fragment, List<Order> data, int viewType, String orderType) {
        super(R.layout.homepage_view_order_list_item, data);
        this.activity = activity;
        this.fragment = fragment;
        this.viewType = viewType;
        this.orderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order order) {
        TextView tvOnSale = (TextView) helper.getView(R.id.tv_on_sale);
        TextView tvRollback = (TextView) helper.getView(R.id.tv_rollback);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        TextView tvNumberOperator = (TextView) helper.getView(R.id.tv_number_operator);
        TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
        TextView tvDateTimeName = (TextView) helper.getView(R.id.tv_date_time_name);
        TextView tvLetgo = (TextView) helper.getView(R.id.tv_letgo);


        // The badge is shown only for a non-zero special type, but its text is set either way.
        if (order.getSpecialType() != 0) {
            tvOnSale.setVisibility(View.VISIBLE);
        } else {
            tvOnSale.setVisibility(View.GONE);
        }
        //设置特殊显示的内容
        tvOnSale.setText(order.getSpecialText());
        //是否显示冲销
        tvRollback.setVisibility(order.getRollback() == 1 ? View.VISIBLE : View.GONE);
        tvName.setText(order.getCustomerName());
        tvNumberOperator.setText(order.getOrderNO());
        // Without price authority, a fixed string resource replaces the formatted amount.
        if (order.hasPriceAuthority()) {
            // 销售类的订单，带出总金额如果存在详情是“无权限查看”权限的，提示信息：无权限查看
            tvPrice.setText(OrderDisplayUtils.formatMoneyWithSymbol(order.getPayAmount()));
        } else {
            tvPrice.setText(R.string.price_un_authority);
        }
        // Formatted creation time and operator name, joined by a single space.
        tvDateTimeName.setText(String.format("%s %s", DateUtils2.formatDateTime(order.getCreatedOn()), order.getOperatorName()));

        // Under 1006 the two audit types share the tongguo label. Any other orderType leaves the
        // label text unchanged.
        if (viewType == 1006) {
            tvStatus.setText(order.getPayStatusText());
            switch (orderType) {
                case "financeExmineOrder":
                case "exmineOrder":
                    tvLetgo.setText(ResourceHelper.getString2(R.string.tongguo));
                    break;
                case "outInventoryOrder":
                    tvLetgo.setText(ResourceHelper.getString2(R.string.quchuku));
                    break;
                case "deliverOrder":
                    tvLetgo.setText(ResourceHelper.getString2(R.string.qufahuo));
                    break;
            }
        } else if (viewType == 1007) {
            // Under 1007 the label is tongguo for every orderType, including receiveOrder and
            // returnOrder.
            tvStatus.setText(order.getPayStatusText());
            tvLetgo.setText(ResourceHelper.getString2(R.string.tongguo));
        }

        // A new listener is set on each bind so that the click acts on this row's order rather
        // than an order from an earlier use of the recycled view. viewType and orderType are read
        // when the click happens.
        tvLetgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both audit types open the comment screen with true as the last argument, while
                // the back-order audit under 1007 passes false.
                if (viewType == 1006) {
                    switch (orderType) {
                        case "exmineOrder"://订单审核
                            AddCommentActivity.start(activity, ResourceHelper.getString2(R.string.tongguodingdanshenhe), order.getCode(), null, null, null, true);
                            break;
                        case "financeExmineOrder"://财务审核
                            AddCommentActivity.start(activity, ResourceHelper.getString2(R.string.tongguocaiwushenhe), order.getCode(), null, null, null, true);
                            break;
                        case "outInventoryOrder"://出库
                            GoodsOutWarehouseActivity.start(activity, order.getCode(), String.valueOf(order.getCustomerCode()));
                            break;
                        case "deliverOrder"://发货
                            PreDeliveryListActivity.start(activity, order.getCode(), order.getCustomerCode(), order.getEmployeeCode(), order.getDeptCode(),order.getOrderStatus());
                            break;
                        // An unmatched orderType returns before removal, so the row stays.
                        default:
                            return;
                    }
                } else if (viewType == 1007) {
                    switch (orderType) {
                        case "examineBackOrder"://退单审核
                            AddCommentActivity.start(activity, ResourceHelper.getString2(R.string.tongguotuidanshenhe), order.getCode(), null, null, null, false);
                            break;
                        case "receiveOrder":
                            ReturnOrderReceiveConfirmActivity.start(activity, order.getCode());
                            break;
                        case "returnOrder":
                            // Returns early, so the row stays in the list; the refund flow's
                            // onDismiss reloads the fragment.
                            showRefundConfirm(order.getOrderNO(),order.getCode());
                            return;
                        default:
                            return;
                    }
                }
                // This runs only after a screen was started for a matched orderType, before that
                // screen finishes. The refund row is refreshed by the page reload instead.
                int position = getData().indexOf(order);
                // indexOf compares with equals and gives -1 once the order is gone, for example on
                // a second tap after removal, so remove is skipped.
                if (position >= 0) {
                    remove(position);
                }
            }
        });
    }

    /**
     * 显示退款确认
     *
     * @param orderCode
     */
    public void showRefundConfirm(final String billNO,final String orderCode) {
        // billNO only fills the message text; orderCode is what the presenter uses to open the
        // order.
        String showContent = String.format(ResourceHelper.getString2(R.string.tuikuanqueren_), billNO);
        new ConfirmDialog(activity)
                .setTitleText(R.string.tishi)
                .setContentText(showContent)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.queding)
                .setOnRightClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Of the view callbacks, only the two loading ones act: one shows a
                        // cancelable progress dialog and the other dismisses it. The rest have
                        // empty bodies.
                        OrderDetailPresenter orderDetailPresenter = new OrderDetailPresenter(new OrderOperateView() {
                            @Override
                            public void showCount(int position) {

                            }

                            @Override
                            public void showVisitOperation(Attachment attachment) {

                            }

                            @Override
                            public void showOperation(OrderInfo orderInfo) {

                            }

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


                        });
                        // onDismiss is the only listener method with a body, and it reloads the
                        // fragment when one was supplied.
                        orderDetailPresenter.openListener(new OrderOperateView.OrderOperateListener() {
                            @Override
                            public void onSelect(OrderInfo orderInfo) {

                            }

                            @Override
                            public void onChoose(List<OrderInfoItem> items, OrderInfo.ConsigneeInfo consigneeInfo) {

                            }

                            @Override
                            public void onConfirm(CommodityAttribute commodityAttribute, List<OrderInfoItem> orderInfoItemList) {

                            }

                            @Override
                            public void onCancel(List<OrderInfoItem> items) {

                            }

                            @Override
                            public void onDismiss() {
                                if (fragment != null) {
                                    fragment.loadData();
                                }
                            }
                        });
                        // The listener is registered before openPage, so it is already attached
                        // when the presenter opens the page.
                        orderDetailPresenter.openPage(activity, orderCode);
                    }
                }).show();
    }
}
