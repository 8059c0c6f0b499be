/*
 * Shows the detail page of either a sales order or a return order, chosen by the isOrder argument,
 * by copying one OrderInfo into labels, summary lines and lists, and by showing only the bottom
 * action buttons that the order status and the user's permissions allow. The host activity
 * supplies the presenter through OrderPresenterProvider, and onActivityCreated registers this
 * fragment as its listener. refreshData feeds the OrderInfo from the arguments into onSelect,
 * which hands consignee, invoice or refund data to the presenter; the listener callbacks onChoose,
 * onConfirm and onCancel then render those rows. Clicks start other screens with request codes
 * that onActivityResult matches to save department, employee, invoice or upload changes through
 * the presenter. The orderInfo, detailId and commentNum fields are shared by the rendering,
 * permission and click code, so onSelect must run before most clicks do anything.
 */
package com.talnodex.commodity.order.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.activity.NewOrEditInvoiceInfoActivity;
import com.talnodex.commodity.activity.ReceiptInfoListActivity;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.commodity.order.activity.AddCommentActivity;
import com.talnodex.commodity.order.activity.CommentInfoActivity;
import com.talnodex.commodity.order.activity.GoodsOutWarehouseActivity;
import com.talnodex.commodity.order.activity.ModifyOrderActivity;
import com.talnodex.commodity.order.activity.OperationLogActivity;
import com.talnodex.commodity.order.activity.OrderCommodityListActivity;
import com.talnodex.commodity.order.activity.PreDeliveryListActivity;
import com.talnodex.commodity.order.activity.ReturnOrderReceiveConfirmActivity;
import com.talnodex.commodity.order.adapter.OrderApprovalAdapter;
import com.talnodex.commodity.order.adapter.OrderInfoAdapter;
import com.talnodex.commodity.order.adapter.OrderInfoListAdapter;
import com.talnodex.commodity.order.cache.memory.OrderCommodityCache;
import com.talnodex.commodity.order.callback.OrderOperateView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.commodity.order.presenter.OrderDetailPresenter;
import com.talnodex.commodity.order.request.OrderLoadListener;
import com.talnodex.customer.page.map.mappoint.CustomerMapPointActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.plugin.template.event.TemplateRecord;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.dialog.AlertHelper;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.widget.dialogupload.model.UploadConfig;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the presenter's listener interface so the presenter can push order data and dismiss
 * events back here; the host activity must also implement OrderPresenterProvider, otherwise the
 * cast in onActivityCreated throws ClassCastException.
 */
public class OrderInfoFragment extends BaseFragment implements OrderOperateView.OrderOperateListener{
    /**
     * Copies the consignee rows to the clipboard; it is hidden when onChoose receives no rows.
     */
    @BindView(R.id.btn_copy_receipt)
    TextView btnCopyReceipt;
    @BindView(R.id.receipt_information)
    TextView receiptInformation;
    @BindView(R.id.receipt_information_iv)
    ImageView receiptInformationIv;
    @BindView(R.id.receipt_information_rv)
    RecyclerView receiptInformationRv;
    /**
     * Holds the approval records; showApprovalLine sets its layout manager and adapter on every
     * call.
     */
    @BindView(R.id.ry_approval)
RecyclerView ryApproval;

    /**
     * The direct children of this bar are the status buttons; setVisibleButtons matches each
     * child's view id against the list allowed for the current status.
     */
    @BindView(R.id.order_detail_bottome_ll)
    LinearLayout orderDetailBottomeLl;

    @BindView(R.id.return_fee_info_tv)
    TextView returnFeeInfoTv;
    @BindView(R.id.return_fee_info_rv)
    RecyclerView returnFeeInfoRv;
    /**
     * Refund-fee block used only for return orders; onSelect shows it and onCancel hides it again
     * when the refund list is empty.
     */
    @BindView(R.id.return_fee_info_ll)
    LinearLayout returnFeeInfoLl;

    @BindView(R.id.ll_approval_line)
    LinearLayout llApprovalLine;

    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.order_notes)
    TextView orderNotes;
    @BindView(R.id.order_notes_rl)
    RelativeLayout orderNotesRl;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.achievement)
    TextView achievement;
    @BindView(R.id.achievement_rl)
    RelativeLayout achievementRl;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.invoice_edit_iv)
    ImageView invoiceEditIv;

    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.order_notes_tv)
    TextView orderNotesTv;
    @BindView(R.id.department_tv)
    TextView departmentTv;
    @BindView(R.id.achievement_tv)
    TextView achievementTv;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.note_content_tv)
    TextView noteContentTv;
    @BindView(R.id.note_name_tv)
    TextView noteNameTv;
    @BindView(R.id.note_time_tv)
    TextView noteTimeTv;
    @BindView(R.id.invoice_information)
    TextView invoiceInformation;
    @BindView(R.id.list_of_goods)
    TextView listOfGoods;
    @BindView(R.id.list_of_goods_ll)
    ConstraintLayout listOfGoodsLl;
    @BindView(R.id.modify_order_tv)
    TextView modifyOrderTv;
    @BindView(R.id.through_the_order_audit_tv)
    TextView throughTheOrderAuditTv;
    @BindView(R.id.discarded_tv)
    TextView discardedTv;
    @BindView(R.id.scrap_order_tv)
    TextView scrapOrderTv;
    @BindView(R.id.return_the_order_tv)
    TextView returnTheOrderTv;
    @BindView(R.id.through_financial_audits_tv)
    TextView throughFinancialAuditsTv;
    @BindView(R.id.go_out_of_the_treasury_tv)
    TextView goOutOfTheTreasuryTv;
    @BindView(R.id.go_to_delivery_tv)
    TextView goToDeliveryTv;
    @BindView(R.id.scrap_return_order_tv)
    TextView scrapReturnOrderTv;
    @BindView(R.id.back_return_order_tv)
    TextView backReturnOrderTv;
    @BindView(R.id.through_return_order_audit_tv)
    TextView throughReturnOrderAuditTv;
    @BindView(R.id.confirm_receipt_tv)
    TextView confirmReceiptTv;
    @BindView(R.id.confirm_return_fee_tv)
    TextView confirmReturnFeeTv;
    @BindView(R.id.delete_return_order_tv)
    TextView deleteReturnOrderTv;
    @BindView(R.id.invoice_rl)
    ConstraintLayout invoiceRl;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.weight_tv)
    TextView weightTv;
    @BindView(R.id.comment_rl)
    RelativeLayout commentRl;
    @BindView(R.id.btn_copy_invoice)
    TextView btnCopyInvoice;
    @BindView(R.id.goods_total_money)
    TextView goodsTotalMoney;
    @BindView(R.id.goods_total_money_tv)
    TextView goodsTotalMoneyTv;
    @BindView(R.id.return_money)
    TextView returnMoney;
    @BindView(R.id.return_money_tv)
    TextView returnMoneyTv;
    @BindView(R.id.freight)
    TextView freight;
    @BindView(R.id.freight_tv)
    TextView freightTv;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.total_money_tv)
    TextView totalMoneyTv;
    @BindView(R.id.goods_total_money_rl)
    RelativeLayout goodsTotalMoneyRl;
    @BindView(R.id.return_money_rl)
    RelativeLayout returnMoneyRl;
    @BindView(R.id.freight_rl)
    RelativeLayout freightRl;
    @BindView(R.id.department_rl)
    RelativeLayout departmentRl;
    @BindView(R.id.orderll1)
    LinearLayout orderll1;
    @BindView(R.id.orderll2)
    LinearLayout orderll2;
    @BindView(R.id.weight_space)
    Space weightSpace;
    /**
     * Invoice rows; hidden together with invoiceRl when the invoice type is empty or "0".
     */
    @BindView(R.id.invoice_information_rv)  RecyclerView invoiceInformationRv;
    @BindView(R.id.historical_records)
    TextView historicalRecords;
    @BindView(R.id.historical_records_rl)
    RelativeLayout historicalRecordsRl;


    /**
     * Obtained from the host activity in onActivityCreated, so it is null until then; every save,
     * reload and list-building request goes through it.
     */
    private OrderOperateView.OrderOperateActions presenter;
    /**
     * Read from the arguments with getBoolean, so a missing key means return-order mode.
     */
    private boolean isOrder;//是否是订单详情界面
    /**
     * Sent with every presenter save and reload and to every started screen; the history-record
     * click parses it as a long.
     */
    private String detailId;//订单详情或退单详情id
    /**
     * Only decides whether the go-to-delivery button is offered in status 14.
     */
    private boolean enableConsignmentConfirmation;
    /**
     * Decides whether status 13 offers the go-out button, and which screen the go-to-delivery
     * click opens.
     */
    private boolean enableTreasuryAudit;

    /**
     * Copied from the last OrderInfo shown; zero hides the comment row and makes a notes click
     * open the add-comment screen instead of the comment list.
     */
    private long commentNum;

    /**
     * Starts as the serialized OrderInfo from the arguments and is replaced on each onSelect;
     * department and employee picks also write their new codes into it, so the permission checks
     * use the edited values.
     */
    private OrderInfo orderInfo;

    /**
     * Passed to the scrap and send-back comment screens as the order number.
     */
    private String orderNo;
    /**
     * Lets the anonymous item-click listener in onChoose start the map screen from this fragment
     * rather than from the activity.
     */
    private Fragment fragment;
    /**
     * Set in onSelect and passed to the goods-out screen; it is null if that click comes before
     * any data is shown.
     */
    private String customerCode;

    /**
     * Clipboard texts built by onChoose and onConfirm, one "key:value" line per row; each stays
     * null until its callback gets a non-empty list.
     */
    private String receiptText,invoiceText;

    /**
     * Maximum decimal places for the goods and giveaway quantities in the goods summary, read once
     * from the commodity config in loadArguments.
     */
    private int commodityAmountDecimal;

    private OrderLoadListener helper;
    /**
     * Must be set before the first onSelect to be notified, because onSelect only calls it when it
     * is non-null.
     */
    private DataCallback callback;//加载成功后的回调

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail_content;
    }

    @Override
    protected void initView(View mainView) {

    }

    /**
     * A null bundle leaves every field at its default, which means return-order mode with no
     * detailId and no preloaded order.
     */
    @Override
    protected void loadArguments(Bundle arguments) {
        if (arguments != null) {
            detailId = arguments.getString("detailId");
            isOrder = arguments.getBoolean("isOrder");
            enableTreasuryAudit = arguments.getBoolean("isEnableTreasuryAudit");
            enableConsignmentConfirmation = arguments.getBoolean("isEnableConsignmentConfirmation");
            // The preloaded order is rendered by refreshData, so an absent value means nothing is
            // shown until the presenter delivers data.
            orderInfo = (OrderInfo) arguments.getSerializable("orderInfo");
            // Tags the analytics page name by mode, so order and return detail views are counted
            // separately.
            GrowingIO.getInstance().setPageName(this,isOrder?"订单详情":"退单详情");
            commodityAmountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        }
    }

    /**
     * The commodity cache is cleared only on a fresh creation; on re-creation from saved state it
     * is kept, so the approved refund and totals that the audit checks and the 103 result read
     * survive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.info("OrderInfoFragment", "savedInstanceState==" + savedInstanceState);
        if (savedInstanceState == null) {
            OrderCommodityCache.getInstance().remove();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binding runs first because every later line in this method touches bound views; it binds
        // against the activity's view hierarchy, not against a fragment root view.
        ButterKnife.bind(this, activity);
        // Paired with the unregister in onDestroyView; without it onEventMainThread never receives
        // refresh events.
        EventBus.getDefault().register(this);
        presenter = ((OrderInfoFragment.OrderPresenterProvider) activity).getPresenter();
        // The presenter now calls back into this fragment's onSelect, onChoose, onConfirm,
        // onCancel and onDismiss.
        presenter.openListener(this);
        fragment = this;

        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        receiptInformationRv.setLayoutManager(linearLayoutManager0);
        // Nested scrolling is turned off so these lists move with the page's outer scroll instead
        // of scrolling on their own; the refund list below keeps the default.
        receiptInformationRv.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        invoiceInformationRv.setLayoutManager(linearLayoutManager);
        invoiceInformationRv.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        returnFeeInfoRv.setLayoutManager(linearLayoutManager1);

        // In return mode the amount, notes, department and goods labels switch to return-order
        // strings, the order-only rows are hidden, and the goods total and return money rows are
        // shown; these are fixed once per view creation.
        if (!isOrder) {
            money.setText(ResourceHelper.getString2(R.string.tuikuanjine));
            orderNotes.setText(ResourceHelper.getString2(R.string.tuidanbeizhu));
            department.setText(R.string.tuidanguishubumen);
            orderll1.setVisibility(View.GONE);
            orderll2.setVisibility(View.GONE);
            achievementRl.setVisibility(View.GONE);
            goodsTotalMoneyRl.setVisibility(View.VISIBLE);
            returnMoneyRl.setVisibility(View.VISIBLE);
            listOfGoods.setText(ResourceHelper.getString2(R.string.shangpinqingdan));
        }
        // The parent runs only after views are bound, the presenter is set and the labels for the
        // mode are in place.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Re-renders the current orderInfo; with no preloaded order it does nothing, and data arrives
     * only through the presenter.
     */
    @Override
    protected void refreshData() {
        if (orderInfo != null) {
            onSelect(orderInfo);
        }
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Reloads the detail through the presenter; orders and return orders use different presenter
     * calls with the same arguments, and the flag says whether the previous page should reload as
     * well.
     */
    private void refreshDetail(boolean needReloadPrev) {
        if (isOrder) {
            presenter.openPageWithFlag(activity, detailId, needReloadPrev);
        } else {
            presenter.openPageForResult(activity, detailId, needReloadPrev);
        }
    }

    /*
    将从详情列表接口返回的数据分别设置到页面相应的控件上
     */
    @Override
    public void onSelect(OrderInfo orderInfo) {



        // Later clicks, button permission checks and pickers all read this field, so it must be
        // stored before anything else.
        this.orderInfo = orderInfo;

        // The freight row follows the per-order flag, while the freight amount text is filled
        // further down whether or not the row is shown.
        freightRl.setVisibility(this.orderInfo.isEnableFreight()  ? View.VISIBLE : View.GONE);

        // An empty employee code is replaced by the department code before any permission check,
        // so the owner-and-department checks then get the department as the owner; the received
        // object itself is changed.
        if(TextUtils.isEmpty(orderInfo.getEmployeeCode())){
            orderInfo.setEmployeeCode(orderInfo.getDeptCode());
        }
        //获取查看价格的权限
        boolean permission = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "ORDER_PRICE_CHECK", orderInfo.getDeptCode(), orderInfo.getEmployeeCode());

        customerCode = orderInfo.getCustomerCode();
        orderNo = orderInfo.getOrderNo();

        // The amount string is parsed with StringUtils.parseDouble and shown with two decimals
        // after "¥  "; without price permission only "***" is shown.
        if (permission){
            moneyTv.setText(String.format("¥  %s", NumberFormatUtil.formatTwoDecimals(StringUtils.parseDouble(orderInfo.getOrderAmount()))));
        }else {
            moneyTv.setText("***");
        }

        // Goods total and return money go through AmountFormat.formatStringSecured here and are
        // not masked by the price permission above.
        goodsTotalMoneyTv.setText(AmountFormat.formatStringSecured(orderInfo.getOrderAmount()));
        returnMoneyTv.setText(AmountFormat.formatStringSecured(orderInfo.getReturnAmount()));

        // 有特价时显示特价金额，否则显示折扣金额
        if (permission){
            // A special-price order shows its special amount as a positive figure, while any other
            // order shows the discount amount prefixed with a minus sign.
            if (orderInfo.isSpecial()) {
                discountTv.setText(String.format("¥  %s", NumberFormatUtil.formatTwoDecimals(StringUtils.parseDouble(orderInfo.getSpecialAmount()))));
            } else {
                discountTv.setText(String.format("-¥  %s", NumberFormatUtil.formatTwoDecimals(StringUtils.parseDouble(orderInfo.getDiscountAmount()))));
            }
        }else {
            discountTv.setText("***");
        }

        if (permission) {
            totalMoneyTv.setText(String.format("¥  %s", NumberFormatUtil.formatTwoDecimals(StringUtils.parseDouble(orderInfo.getPayAmount()))));
        }else {
            totalMoneyTv.setText("***");
        }
        commentNum = orderInfo.getCommentNum();
        // Zero comments hides the latest-comment row and shows the zanwu text; otherwise the count
        // goes into the dingdanshu format string.
        if (commentNum == 0) {
            commentRl.setVisibility(View.GONE);
            orderNotesTv.setText(ResourceHelper.getString2(R.string.zanwu));
        } else {
            commentRl.setVisibility(View.VISIBLE);
            orderNotesTv.setText(ResourceHelper.getStringWithArgs(R.string.dingdanshu, new Object[]{String.valueOf(commentNum)}));
        }

        // Each summary may be null, in which case its formatted strings are null too and are used
        // only after a null check below.
        String commodity = null;
        OrderInfo.OrderItemSummary commodityInfo = orderInfo.getCommodityInfo();
        OrderInfo.OrderItemSummary giveawayInfo = orderInfo.getGiveawayInfo();

        String zhonglei = ResourceHelper.getString2(R.string.zhonglei);
        String shangpin = ResourceHelper.getString2(R.string.shangpin_);
        String zengpin = ResourceHelper.getString2(R.string.zengpin_);
        String shuliang = ResourceHelper.getString2(R.string.shuliang0);

        // A missing giveaway summary counts as zero models, which keeps the goods-only text.
        long giveawayModelNum = giveawayInfo != null ? giveawayInfo.getModelNum() : 0;
        // Model counts are grouped with no decimals, while total quantities allow up to
        // commodityAmountDecimal places.
        String modelNamberZhengpin = commodityInfo != null ? FormatUtils.formatGroupedNumber(new BigDecimal(commodityInfo.getModelNum()), 0,false,true) : null;
        String totalZhengpin = commodityInfo != null ? FormatUtils.formatNumberRange(commodityInfo.getTotalNum(), 0, commodityAmountDecimal,false,true) : null;
        String modelNumberZengpin = giveawayInfo != null ? FormatUtils.formatGroupedNumber(new BigDecimal(giveawayInfo.getModelNum()), 0,false,true) : null;
        String totalZengpin = giveawayInfo != null ? FormatUtils.formatNumberRange(giveawayInfo.getTotalNum(), 0, commodityAmountDecimal,false,true) : null;


        // With goods of 3 models and 10 units and a giveaway of 1 model and 2 units, the text is
        // shangpin 3 zhonglei, shuliang 10, then " / ", then zengpin 1 zhonglei, shuliang 2; if
        // the goods summary is null the label keeps its earlier text.
        if (isOrder) {
            if (commodityInfo != null){
                commodity = shangpin + modelNamberZhengpin + zhonglei + ",  "  + shuliang + totalZhengpin;
                listOfGoods.setText(commodity);
            }
            if (commodityInfo != null && giveawayInfo != null) {
                // With zero giveaway models the same goods-only text as above is written again.
                if (giveawayModelNum == 0) {
                    commodity = shangpin + modelNamberZhengpin + zhonglei + ",  "  + shuliang + totalZhengpin;
                    listOfGoods.setText(commodity);
                } else {
                    commodity = shangpin + modelNamberZhengpin + zhonglei + ",  " + shuliang +  totalZhengpin + " / " + zengpin+ modelNumberZengpin + zhonglei  + ",  " + shuliang + totalZengpin;
                    listOfGoods.setText(commodity);
                }

            }
        } else {
            // Return orders never list giveaways, only the goods summary.
            if (commodityInfo != null) {
                commodity = shangpin + modelNamberZhengpin + zhonglei + ",  "+ shuliang + totalZhengpin;
                listOfGoods.setText(commodity);
            }
        }

        String weightUnit = orderInfo.getWeightUnit();
        // A missing unit becomes an empty string so the weight text does not end in "null".
        if (TextUtils.isEmpty(weightUnit)) {
            weightUnit = "";
        }
        String weightNum = StringUtils.formatDecimal(this.orderInfo.getWeight(), true) + weightUnit;
        weightTv.setText(weightNum);

        OrderInfo.OrderComment lastComment = orderInfo.getLastComment();
        // With no last comment the three comment labels keep whatever they showed before; the row
        // itself is already hidden when commentNum is zero.
        if (lastComment != null) {
            noteContentTv.setText(lastComment.getContent());
            noteNameTv.setText(lastComment.getCreateUserName());
            noteTimeTv.setText(OrderDetailPresenter.DATE_FORMAT.format(lastComment.getCreatedOn()));
        }

        // 开票信息
        CommodityAttribute invoiceInfo = orderInfo.getInvoiceInfo();

        // Orders hand the consignee and invoice data to the presenter to build their rows; return
        // orders make the refund block visible first and then hand the refund info over, and
        // onCancel may hide the block again if the list is empty.
        if (isOrder) {
            // 收货人信息
            presenter.openChooser(orderInfo.getConsigneeInfo());
            presenter.openItemDetail(invoiceInfo);
        } else {
            // 退款费信息
            returnFeeInfoLl.setVisibility(View.VISIBLE);
            presenter.openEditor(orderInfo.getRefundInfo());
        }

        // Freight is always shown in full, without the price-permission mask used for the other
        // amounts.
        freightTv.setText(String.format("¥  %s", NumberFormatUtil.formatTwoDecimals(StringUtils.parseDouble(orderInfo.getFreightAmount()))));

        // Only relabels for special-price orders; the label is not set back here otherwise.
        if (orderInfo.isSpecial()) {
            discount.setText(R.string.huopitejia);
        }

        // The tax rate is stored as a fraction; 0.13 is multiplied to 13.00, formatted by
        // StringUtils.formatDecimal, and wrapped in parentheses with "%" and the shuidian text. A
        // null or zero rate adds no suffix.
        if (invoiceInfo != null) {
            String taxRate = "";
            if (invoiceInfo.getTaxRate() != null && invoiceInfo.getTaxRate().compareTo(BigDecimal.ZERO) != 0) {
                taxRate = "(" + StringUtils.formatDecimal(invoiceInfo.getTaxRate().multiply(new BigDecimal(100)), false)
                        + "%" + ResourceHelper.getString2(R.string.shuidian) + ")";
            }

            // The label is left unchanged when the order has no invoice info.
            invoiceInformation.setText(invoiceInfo.getInvoiceTypeStr() + taxRate);
        }
        // 发票编辑按钮只在状态11时显示
        if (orderInfo.getOrderStatus() == 11) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout in both cases.
            invoiceEditIv.setVisibility(View.VISIBLE);
        } else {
            invoiceEditIv.setVisibility(View.INVISIBLE);
        }
        // Invoice type "0" hides the edit icon even in status 11; onConfirm also hides the whole
        // invoice block for that type.
        if (invoiceInfo != null && TextUtils.equals(invoiceInfo.getInvoiceType(), "0")) {
            invoiceEditIv.setVisibility(View.INVISIBLE);
        }

        // 更新按钮的可见性
        updateButtonsByStatus(orderInfo.getOrderStatus());

        departmentTv.setText(orderInfo.getDeptName());
        achievementTv.setText(orderInfo.getEmployeeName());

        // The receipt-list icon is offered only in status 11 and only when the APPROVAL check for
        // the owning department passes; this check takes the department code alone.
        if (AuthorityManager.getInstance().isAllowedForOwner("F_PSI_ORDER", "APPROVAL", orderInfo.getDeptCode())) {
            if (orderInfo.getOrderStatus() == 11){
                receiptInformationIv.setVisibility(View.VISIBLE);
            }else {
                receiptInformationIv.setVisibility(View.INVISIBLE);
            }
        } else {
            receiptInformationIv.setVisibility(View.INVISIBLE);
        }

        // 状态10时通知隐藏添加收款记录按钮
        if (10 == orderInfo.getOrderStatus()) {
            // This fragment's own handler takes only OrderRefreshEvent in return mode and reacts
            // only to ORDER_DETAIL_REFRESH, so this post is for other subscribers.
            EventBus.getDefault().post(OrderRefreshEvent.ORDER_GONE_RECEIPTS_RECORD_ADD_BUTTON);
        }

        if (callback != null) {
            // Runs after labels and buttons are filled but before weight visibility and the
            // approval line are set.
            callback.onSuccess(orderInfo);
        }

        // Weight visibility follows the global commodity config, not the order.
        if (PurchaseSaleCache.getCommodityConfig().isEnableCommodityWegith()) {
            weight.setVisibility(View.VISIBLE);
            weightTv.setVisibility(View.VISIBLE);
            weightSpace.setVisibility(View.VISIBLE);
        } else {
            weight.setVisibility(View.GONE);
            weightTv.setVisibility(View.GONE);
            weightSpace.setVisibility(View.GONE);
        }
        // Runs on every onSelect so the approval list always matches the latest examine list.
        showApprovalLine(orderInfo.getExamineList());
    }


    /**
     * @param list 收货信息
     */
    @Override
    public void onChoose(List<OrderInfoItem> list, OrderInfo.ConsigneeInfo consigneeInfo) {
        // A new adapter replaces the old one on each call, so rows never accumulate between
        // reloads.
        OrderInfoListAdapter adapter = new OrderInfoListAdapter(list);
        receiptInformationRv.setAdapter(adapter);
        // An empty list hides the copy button and leaves receiptText as it was; nothing in this
        // method shows the button again.
        if(CollectionUtils.isEmpty(list)){
            btnCopyReceipt.setVisibility(View.GONE);
        }else {
            StringBuilder sb = new StringBuilder();
            for (OrderInfoItem item : list){
                // For rows (A, 1) and (B, 2) the copied text is "A:1\nB:2\n".
                sb.append(item.getKey()).append(':').append(item.getValue()).append("\n");
            }
            receiptText = sb.toString();
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int postion) {
                // The click needs both the consignee info captured from this call and a current
                // order; other child views are ignored.
                if (consigneeInfo != null && orderInfo != null) {
                    int id = view.getId();
                    if (id == R.id.item_order_info_rl) {
                        String customerCode = orderInfo.getCustomerCode();
                        String addrName = consigneeInfo.getCustomerName();
                        String address = consigneeInfo.getAddress();
                        String latitude = consigneeInfo.getLatitude();
                        String longitude = consigneeInfo.getLongitude();
                        // Coordinates arrive as strings and are parsed with
                        // StringUtils.parseDouble before the map screen is started from the
                        // fragment.
                        double latitudedouble = StringUtils.parseDouble(latitude);
                        double longitudedouble = StringUtils.parseDouble(longitude);
                        CustomerMapPointActivity.startFromFragment(fragment, customerCode, addrName, address, latitudedouble, longitudedouble);
                    }
                }
            }
        });
    }

    /**
     * 开票信息
     */
    @Override
    public void onConfirm(CommodityAttribute invoiceInfo, List<OrderInfoItem> list) {
        // invoiceInfo must not be null, since its type is read at once; an empty type or "0" hides
        // the invoice header and rows.
        if (TextUtils.isEmpty(invoiceInfo.getInvoiceType()) || TextUtils.equals("0", invoiceInfo.getInvoiceType())) {
            invoiceRl.setVisibility(View.GONE);
            invoiceInformationRv.setVisibility(View.GONE);
        } else {
            invoiceRl.setVisibility(View.VISIBLE);
            invoiceInformationRv.setVisibility(View.VISIBLE);
            OrderInfoAdapter adapter = new OrderInfoAdapter(list);
            invoiceInformationRv.setAdapter(adapter);
            // As with receipt rows, an empty list hides the copy button and leaves invoiceText
            // unchanged.
            if(CollectionUtils.isEmpty(list)){
                btnCopyInvoice.setVisibility(View.GONE);
            }else {
                StringBuilder sb = new StringBuilder();
                for (OrderInfoItem item : list){
                    sb.append(item.getKey()).append(':').append(item.getValue()).append("\n");
                }
                invoiceText = sb.toString();
            }
        }
    }

    /**
     * A null or empty list hides the whole approval block; otherwise a new layout manager and
     * adapter are set on each call.
     */
    public void showApprovalLine(List<TemplateRecord> list) {
        if(CollectionUtils.isEmpty(list)){
            llApprovalLine.setVisibility(View.GONE);
        }else {
            llApprovalLine.setVisibility(View.VISIBLE);

            ryApproval.setLayoutManager(new LinearLayoutManager(activity));
            OrderApprovalAdapter orderLineAdapter = new OrderApprovalAdapter(list);

            orderLineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int postion) {
                    // The clicked record's detailId, not the order's, is what opens the approval
                    // detail screen.
                    TemplateRecord item = (TemplateRecord) baseQuickAdapter.getItem(postion);
                    ApprovesDetailActivity.start(activity, item.detailId);
                }
            });
            ryApproval.setAdapter(orderLineAdapter);

        }
    }

    /**
     * 退款费信息
     */
    @Override
    public void onCancel(List<OrderInfoItem> list) {
        // The adapter is set before the visibility check, so an empty list still clears old rows
        // even though the block is then hidden.
        OrderInfoAdapter adapter = new OrderInfoAdapter(list);
        returnFeeInfoRv.setAdapter(adapter);
        if (CollectionUtils.isEmpty(list)) {
            returnFeeInfoLl.setVisibility(View.GONE);
        } else {
            returnFeeInfoLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the detail without reloading the previous page; return mode also posts an
     * EventBusObject with code 1033 for other subscribers.
     */
    @Override
    public void onDismiss() {
        // 刷新当前详情
        refreshDetail(false);
        if (!isOrder) {
            EventBus.getDefault().post(new EventBusObject(1033));
        }
    }

    /**
     * 根据订单状态刷新按钮的显示和隐藏
     *
     * @param orderStatus
     */
    private void updateButtonsByStatus(int orderStatus) {
        // Maps status codes 10 to 16 for orders and 20 to 25 for return orders to the buttons they
        // allow; any other status leaves the bar exactly as it was. Statuses 15 and 24 pass null,
        // which hides the whole bar.
        if (10 == orderStatus) {
            List<Integer> list = Arrays.asList(R.id.discarded_tv);
            setVisibleButtons(list);
        } else if (11 == orderStatus) {
            //订单作废，修改订单，通过订单审核
            List<Integer> list = Arrays.asList(R.id.scrap_order_tv, R.id.modify_order_tv, R.id.through_the_order_audit_tv);
            setVisibleButtons(list);
        } else if (12 == orderStatus) {
            //订单退回，财务审核
            List<Integer> list = Arrays.asList(R.id.return_the_order_tv, R.id.through_financial_audits_tv);
            setVisibleButtons(list);
        } else if (13 == orderStatus) {
            // Status 13 offers the go-out button only when treasury audit is enabled.
            if (enableTreasuryAudit) {
                //订单退回，去出库
                List<Integer> list = Arrays.asList(R.id.return_the_order_tv, R.id.go_out_of_the_treasury_tv);
                setVisibleButtons(list);
            } else {
                List<Integer> list = Arrays.asList(R.id.return_the_order_tv);
                setVisibleButtons(list);
            }
        } else if (14 == orderStatus) {
            // Status 14 offers the go-to-delivery button only when consignment confirmation is
            // enabled.
            if (enableConsignmentConfirmation) {
                //订单退回，去发货
                List<Integer> list = Arrays.asList(R.id.return_the_order_tv, R.id.go_to_delivery_tv);
                setVisibleButtons(list);
            } else {
                List<Integer> list = Arrays.asList(R.id.return_the_order_tv);
                setVisibleButtons(list);
            }
        } else if (15 == orderStatus) {
            List<Integer> list = null;
            setVisibleButtons(list);
        } else if (16 == orderStatus) {
            // Status 16 offers modify only when order approval is switched on and the user passes
            // the APPROVAL_ORDER check for this department and employee; this reads the orderInfo
            // field that onSelect has just set.
            if (PurchaseSaleCache.getOrderApprovalConfig().isApprovalOpened() &&
                    AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "APPROVAL_ORDER",orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                List<Integer> list = Arrays.asList(R.id.scrap_order_tv, R.id.modify_order_tv);
                setVisibleButtons(list);
            } else {
                List<Integer> list = Arrays.asList(R.id.scrap_order_tv);
                setVisibleButtons(list);
            }
        } else if (20 == orderStatus) {
            List<Integer> list = Arrays.asList(R.id.discarded_tv);
            setVisibleButtons(list);
        } else if (21 == orderStatus) {
            //退单作废，通过退单审核
            List<Integer> list = Arrays.asList(R.id.scrap_return_order_tv, R.id.through_return_order_audit_tv);
            setVisibleButtons(list);
        } else if (22 == orderStatus) {
            //退回退单，确认收货
            List<Integer> list = Arrays.asList(R.id.back_return_order_tv, R.id.confirm_receipt_tv);
            setVisibleButtons(list);
        } else if (23 == orderStatus) {
            //退回退单，确认退款
            List<Integer> list = Arrays.asList(R.id.back_return_order_tv, R.id.confirm_return_fee_tv);
            setVisibleButtons(list);
        } else if (24 == orderStatus) {
            List<Integer> list = null;
            setVisibleButtons(list);
        } else if (25 == orderStatus) {
            List<Integer> list = Arrays.asList(R.id.scrap_return_order_tv);
            setVisibleButtons(list);
        }
    }

    /**
     * 根据状态需要显示的list显示出对应的按钮
     * 其他按钮隐藏
     *
     * @param list 显示的tvid
     */
    public void setVisibleButtons(List<Integer> list) {
        // A bar with no children is left untouched; a null or empty list hides the bar and
        // returns.
        if (orderDetailBottomeLl.getChildCount() < 1) {
            return;
        }
        if(CollectionUtils.isEmpty(list)){
            orderDetailBottomeLl.setVisibility(View.GONE);
            return;
        }
        orderDetailBottomeLl.setVisibility(View.VISIBLE);
        // For status 12 the list is return_the_order_tv and through_financial_audits_tv, so every
        // other child is set GONE, those two are shown, and the financial one is then hidden again
        // if the FINANCE_APPROVAL check fails. The bar stays visible even when permission hides
        // every listed button.
        for (int i = 0; i < orderDetailBottomeLl.getChildCount(); i++) {
            View child = orderDetailBottomeLl.getChildAt(i);
            int id = child.getId();
            if (list.contains(id)) {
                child.setVisibility(View.VISIBLE);
                checkButtonPermission(child);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each known button id maps to one F_PSI_ORDER operation code checked against the order's
     * department and employee; a failed check only hides the button and never shows one. Ids with
     * no mapping, such as discarded_tv, and any button checked while orderInfo is null, stay
     * visible.
     */
    private void checkButtonPermission(View button) {
        if (orderInfo == null) {
            return;
        }
        if (button.getId() == R.id.modify_order_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "UPDATE", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.through_the_order_audit_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.scrap_order_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SCRAP", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.return_the_order_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REVOKE", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.through_financial_audits_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "FINANCE_APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.go_out_of_the_treasury_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "OUTSTOCK_APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.go_to_delivery_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SHIP_CONFIRM", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.scrap_return_order_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_SCRAP", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.back_return_order_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_REVOKE", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.through_return_order_audit_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_APPROVAL", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.confirm_receipt_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_RECEIPT_CONFIRM", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        } else if (button.getId() == R.id.confirm_return_fee_tv) {
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_CONFIRM", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A single handler serves all action buttons, rows, copy buttons and icons; the id switch
     * below picks what to start.
     */
    @OnClick({R.id.scrap_order_tv, R.id.modify_order_tv, R.id.through_the_order_audit_tv, R.id.confirm_return_fee_tv, R.id.through_financial_audits_tv,
            R.id.back_return_order_tv, R.id.confirm_receipt_tv,R.id.return_the_order_tv,
            R.id.scrap_return_order_tv, R.id.go_out_of_the_treasury_tv, R.id.go_to_delivery_tv,R.id.through_return_order_audit_tv,
            R.id.list_of_goods_ll,R.id.order_notes_rl,R.id.comment_rl,R.id.btn_copy_receipt,R.id.invoice_edit_iv,R.id.btn_copy_invoice,
            R.id.receipt_information_iv,R.id.department_rl, R.id.achievement_rl,R.id.historical_records_rl})
    public void onViewClicked(View view) {
        // Only the comment-screen branches use the title, as the heading of the add-comment
        // screen.
        String title = null;
        switch (view.getId()) {
            // Order actions pass true as the last argument to the comment screen and return-order
            // actions pass false; scrapping or sending back also passes the order number.
            case R.id.scrap_order_tv://订单作废
                title = ResourceHelper.getString2(R.string.zuofeidingdan);
                AddCommentActivity.start(activity, title, detailId, null, null, orderNo, true);
                break;
            case R.id.return_the_order_tv://退回订单
                title = ResourceHelper.getString2(R.string.tuihuidingdan);
                AddCommentActivity.start(activity, title, detailId, null, null, orderNo, true);
                break;
            case R.id.modify_order_tv://修改订单
                if (orderInfo == null)return;
                // Orders that are already on a checked account statement cannot be modified; the
                // user gets a message instead of the edit screen.
                if (orderInfo.hasCheckedAccount()) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.bunengxiugaiyichuduizhangdandedingdan));
                    return;
                }
                // Opened with request code 2, which has no branch in onActivityResult here.
                ModifyOrderActivity.launch(this, orderInfo, 2);
                break;
            case R.id.through_the_order_audit_tv://通过订单审核
                if (orderInfo == null)return;
                // A null or unparsable special amount is caught and leaves the price at 0.
                double price = 0;
                try {
                    price = Double.valueOf(orderInfo.getSpecialAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only special-price orders are compared with the cache total; on a mismatch the
                // price dialog offers the goods list instead of the audit comment screen.
                if (orderInfo.isSpecial()&&!OrderCommodityCache.getInstance().isTotalMatching(price)) {
                    showPriceLimitDialog();
                } else {
                    title = ResourceHelper.getString2(R.string.tongguodingdanshenhe);
                    AddCommentActivity.start(activity, title, detailId, null, null, null, true);
                }
                break;
            case R.id.through_financial_audits_tv://通过财务审核
                title = ResourceHelper.getString2(R.string.tongguocaiwushenhe);
                AddCommentActivity.start(activity, title, detailId, null, null, null, true);
                break;
            case R.id.go_out_of_the_treasury_tv://去出库
                // Uses the customerCode field set by onSelect.
                GoodsOutWarehouseActivity.start(activity, detailId, customerCode);
                break;
            case R.id.go_to_delivery_tv://去发货
                if (orderInfo == null)return;
                // With treasury audit on, delivery goes through the pre-delivery list with the
                // order's status; otherwise it opens the same goods-out screen as the go-out
                // button.
                if (enableTreasuryAudit) {
                    PreDeliveryListActivity.start(activity, detailId,
                            orderInfo.getCustomerCode(),
                            orderInfo.getEmployeeCode(),
                            orderInfo.getDeptCode(),
                            orderInfo.getOrderStatus());
                } else {
                    GoodsOutWarehouseActivity.start(activity, detailId, customerCode);
                }
                break;
            case R.id.scrap_return_order_tv://作废退单
                title = ResourceHelper.getString2(R.string.zuofeituidan);
                AddCommentActivity.start(activity, title, detailId, null, null, orderNo, false);
                break;
            case R.id.back_return_order_tv://退回退单
                title = ResourceHelper.getString2(R.string.tuihuituidan);
                AddCommentActivity.start(activity, title, detailId, null, null, orderNo, false);
                break;
            case R.id.through_return_order_audit_tv://通过退单审核
                if (orderInfo == null)return;
                double priceNum = 0;
                try {
                    // The approved refund in the cache, filled from the goods list screen, takes
                    // priority over the order's return amount; if both fail the value stays 0.
                    priceNum = OrderCommodityCache.getInstance().loadApprovedRefund() != null ? OrderCommodityCache.getInstance().loadApprovedRefund() : Double.valueOf(orderInfo.getReturnAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the order audit, this check applies to every return order, not only
                // special-price ones.
                if (!OrderCommodityCache.getInstance().isTotalMatching(priceNum)) {
                    showPriceLimitDialog();
                } else {
                    title = ResourceHelper.getString2(R.string.tongguotuidanshenhe);
                    AddCommentActivity.start(activity, title, detailId, null, null, null, false);
                }
                break;
            case R.id.confirm_receipt_tv://确认收货
                ReturnOrderReceiveConfirmActivity.start(activity, detailId);
                break;
            case R.id.confirm_return_fee_tv://确认退款
                if (orderInfo == null)return;
                // Refunds are confirmed only through the dialog, whose right button makes the
                // presenter request.
                showReturnConfirmDialog(orderInfo.getOrderNo());
                break;
            case R.id.list_of_goods_ll://商品清单
                if (orderInfo == null)return;
                // The flag is true in return mode; request code 103 makes onActivityResult re-read
                // the approved refund on return.
                OrderCommodityListActivity.start(this, orderInfo,!isOrder,103);
                break;
            case R.id.order_notes_rl:
            case R.id.comment_rl:
                // Both the notes row and the latest-comment row open the comment list when
                // comments exist, otherwise the add-comment screen for this detail.
                if (commentNum > 0) {
                    CommentInfoActivity.start(activity, detailId, isOrder);
                } else {
                    AddCommentActivity.start(activity, ResourceHelper.getString2(R.string.tianjiabeizhu), detailId, null, null, null, isOrder);
                }
                break;
            case R.id.btn_copy_receipt:
                // receiptText holds what the last non-empty onChoose built.
                ClipboardManager clipboardManager = (ClipboardManager) SOSApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("收货信息",receiptText));
                ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.shouhuoxinxi) + ResourceHelper.getString2(R.string.yifuzhi));
                break;
            case R.id.receipt_information_iv:
                if (orderInfo == null)return;
                // Request code 104 has no branch in onActivityResult here; the final argument ties
                // the receipt list to this order id.
                ReceiptInfoListActivity.startFromFragment(this, orderInfo.getCustomerCode(),
                        orderInfo.getCustomerName(),
                        null,
                        104,
                        true,
                        orderInfo.getOrderId());
                break;
            case R.id.invoice_edit_iv:
                if (orderInfo == null)return;
                // Request code 102 returns the edited invoice, which onActivityResult shows and
                // saves.
                NewOrEditInvoiceInfoActivity.start(this, orderInfo.getCustomerCode(), orderInfo.getInvoiceInfo(), 102);
                break;
            case R.id.btn_copy_invoice:
                ClipboardManager clipboardManager1 = (ClipboardManager) SOSApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager1.setPrimaryClip(ClipData.newPlainText("发票信息",invoiceText));
                ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.fapiaoxinxi) + ResourceHelper.getString2(R.string.yifuzhi));
                break;
            case R.id.department_rl://修改部门
                if (orderInfo == null)return;
                // Orders need the DEPT_CHANGE permission and return orders REFUND_DEPT_CHANGE;
                // without it the user only sees a toast.
                if(isOrder){//点击订单
                    if(AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "DEPT_CHANGE", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())){
                        showDeptPicker();
                    }else {
                        ToastUtils.showToast(activity,ResourceHelper.getString2(R.string.wuquanxianxiugai));
                    }
                }else {//点击退单
                    if(AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_DEPT_CHANGE", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())){
                        showDeptPicker();
                    }else {
                        ToastUtils.showToast(activity,ResourceHelper.getString2(R.string.wuquanxianxiugai));
                    }
                }
                break;
            case R.id.achievement_rl://修改员工
                if (orderInfo == null)return;
                // The salesman picker is gated by DEPT_CHANGE in both modes.
                if(AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "DEPT_CHANGE", orderInfo.getDeptCode(), orderInfo.getEmployeeCode())){
                    showSalesmanPicker();
                }else {
                    ToastUtils.showToast(activity,ResourceHelper.getString2(R.string.wuquanxianxiugai));
                }
                break;
            case R.id.historical_records_rl:
                // An empty detailId becomes 0; a non-empty one must be numeric, because
                // Long.valueOf parses it.
                OperationLogActivity.start(activity, Long.valueOf(TextUtils.isEmpty(detailId) ? 0 : Long.valueOf(detailId)));
                break;
            default:
                break;
        }
    }

    /**
     * Asks for storage permission and, once granted, opens the upload dialog whose result comes
     * back with request code 10053; on denial only a toast is shown.
     */
    public void requestStoragePermission() {
        PermissionHelper.requestPermissionsInFragment(mActivity.getSupportFragmentManager(), PermissionConstants.STORAGE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> list) {
                UploadConfig uploadConfig = new UploadConfig(new ArrayList<>(), 100, 10053);
                UploadDialog uploadDialog = new UploadDialog(OrderInfoFragment.this, uploadConfig, true);
                uploadDialog.show(activity);
            }

            @Override
            public void onDenied(@NonNull List<String> list) {
                Toast.makeText(activity, ResourceHelper.getString2(R.string.huoququanxianshibai), Toast.LENGTH_SHORT).show();
            }
        },"storage_tag");
    }

    /**
     * Dispatches by request code: 10053 for uploaded paths, 300 for the department picker, 101 for
     * the salesman picker, 102 for an edited invoice, and 103 after the goods list. Only 10053 and
     * 102 require RESULT_OK; 300 and 101 only need data, and 103 runs even without data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 上传文件返回
        if (requestCode == 10053 && resultCode == activity.RESULT_OK && data != null) {
            // The paths chosen in the upload dialog go to the presenter, and no other branch runs.
            List<String> list = UploadDialog.getResultPaths(data);
            presenter.openSelectionList(list);
            return;
        }
        if (data != null && requestCode == 300) {
            applyDeptResult(data);
        } else if (data != null && 101 == requestCode) {
            // The picker returns a login id; the employee is looked up by it, but it is the
            // employee's code that is saved and stored on the order.
            String employeeCode = data.getStringExtra("members");
            if (!TextUtils.isEmpty(employeeCode)) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, employeeCode);
                if (employee != null) {
                    achievementTv.setText(employee.getName());
                    String salesEmployeeCode = employee.getCode();
                    // Saves only the employee, with a null department; the local order is updated
                    // so later permission checks use the new owner, and orderInfo must not be null
                    // at this point.
                    presenter.openPageWithExtras(activity, detailId, null, salesEmployeeCode);
                    orderInfo.setEmployeeCode(salesEmployeeCode);
                }
            }
        } else if(102 == requestCode && data != null && activity.RESULT_OK == resultCode){
            InvoiceInfo info = (InvoiceInfo) data.getSerializableExtra("invoiceinfo");
            // The invoice rows are shown through the presenter first, then the change is saved
            // with the same object.
            presenter.openItemDetail((CommodityAttribute)info);
            presenter.openPageWithItem(activity, detailId,(CommodityAttribute)info);
        } else if(103 == requestCode){
            // The goods list screen may have stored an approved refund in the cache; if so it
            // replaces the return money text, and otherwise the text is kept.
            Double spprovalRequest = OrderCommodityCache.getInstance().loadApprovedRefund();
            if (spprovalRequest != null){
                returnMoneyTv.setText(AmountFormat.formatSecuredPrice(new BigDecimal(spprovalRequest)));
            }
        }
    }

    /*更改部门*/
    private void applyDeptResult(Intent data) {
        // Takes only the first node of the picker result list; a missing node or an empty code
        // changes nothing.
        OrgNode orgNode = (OrgNode) CollectionUtils.getItem((ArrayList) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT"), 0);
        if (orgNode != null) {
            String code = orgNode.getCode();
            if (!TextUtils.isEmpty(code)) {
                departmentTv.setText(orgNode.getName());
                // Saves only the department, with a null employee, and mirrors the code into
                // orderInfo so permission checks use it.
                presenter.openPageWithExtras(activity, detailId, code, null);
                if (orderInfo != null) {
                    orderInfo.setDeptCode(code);
                }
            }
        }
    }

    /**
     * Single-choice department picker that preselects the current department; request code 300
     * routes its result to applyDeptResult. orderInfo must not be null here, which the click
     * handler checks.
     */
    private void showDeptPicker() {
        String title = isOrder ? this.getString(R.string.xuanzedingdanguishubumen) :this.getString(R.string.xuanze) + this.getString(R.string.tuidan) + this.getString(R.string.guishubumen);
        DataPickerLauncher.launch(this, 300, DataPickerBuilder.create()
                .setTitle(title)
                .setShowDepTCode("-1")
                .setCodes(orderInfo.getDeptCode())
                .setType("1")
                .setMultiple(false)
                .setStyle(1)
                .setBizCode(5).build());
    }

    /**
     * Single-choice member picker with request code 101, limited to the F_CONTACT scopes; the
     * current owner goes both into the excepted items and into the mMembers extra.
     */
    public void showSalesmanPicker() {
        ArrayList<MenuItem> list = buildMemberMenu(orderInfo.getEmployeeCode());
        Bundle bundle = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.xuanzeyejiguishuren))
                .setStyle(0)
                .setBizCode(14)
                .setExceptItems(list)
                .setMultiple(false)
                .setScopeList(AuthorityManager.getInstance().getScopes("F_CONTACT")).build().toBundle();
        bundle.putString("mMembers", orderInfo.getEmployeeCode());
        DataPickerLauncher.launch(this, 101, bundle);
    }

    /**
     * Returns an empty list for an empty code, otherwise a list holding one MenuItem for that
     * code.
     */
    private ArrayList<MenuItem> buildMemberMenu(String members) {
        ArrayList<MenuItem> selectedData = new ArrayList<>();

        if (!TextUtils.isEmpty(members)) {
            MenuItem sale = new MenuItem(members);
            selectedData.add(sale);
        }
        return selectedData;
    }

    /**
     * 点击确认退款按钮后弹出的确认框
     */
    public void showReturnConfirmDialog(String orderNo) {
        // The message shows the given order number, but the request on the right button uses the
        // detailId field; the left button only has its text set.
        String msg = String.format(ResourceHelper.getString2(R.string.tuikuanqueren_), orderNo);
        new ConfirmDialog(activity)
                .setTitleText(R.string.tishi)
                .setContentText(msg)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.queding)
                .setOnRightClickListener(v -> {
                    presenter.openPage(activity, detailId);
                })
                .show();
    }

    /**
     * 审批价合计不一致时的提示框，确认后进入商品清单设置
     */
    public void showPriceLimitDialog() {
        // The message differs by mode; its right button opens the goods list with request code 103
        // so that a newly approved refund is shown on return.
        String content;
        if (isOrder) {
            content = ResourceHelper.getString2(R.string.shenpijiahejihedingdantejiajinebuyizhi);
        } else {
            content = ResourceHelper.getString2(R.string.shenpijiahejibixuyuhuopituikuanjinebuyizhi);
        }
        new ConfirmDialog(activity)
                .setTitleText(R.string.tishi)
                .setContentText(content)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.qushezhi)
                .setOnRightClickListener(v -> {
                    if (orderInfo != null) {
                        OrderCommodityListActivity.start(OrderInfoFragment.this, orderInfo,!isOrder,103);
                    }
                }).show();
    }

    /**
     * Unregisters from the event bus to match the register call made each time the activity is
     * created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers methods with this name on the main thread; only return mode reloads, and
     * only on ORDER_DETAIL_REFRESH.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (!isOrder) {
            if (event == OrderRefreshEvent.ORDER_DETAIL_REFRESH) {
                refreshDetail(false);
            }
        }
    }

    public void setHelper(OrderLoadListener helper) {
        this.helper = helper;
    }

    /**
     * Set before data arrives, or the first onSelect will not report success.
     */
    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 宿主Activity实现此接口，为本页面提供presenter
     */
    public interface OrderPresenterProvider {
        OrderOperateView.OrderOperateActions getPresenter();
    }
}
