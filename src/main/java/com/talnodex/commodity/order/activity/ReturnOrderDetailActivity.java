/*
 * Shows one return order's detail screen. The order id comes from the launching intent and is sent
 * to OrderDetailPresenter. A loaded order fills the header and builds three ViewPager pages: order
 * info, receipt, and refunds record. Tabs and pages stay in sync both ways, and the bottom action
 * bar shows only on the first page. The shared `order` field is null until showOperation runs, so
 * click handlers check it first. A "more" popup offers share, print and a permission-gated delete,
 * and attachment callbacks update both the header count and the order's attachment list.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.fragment.OrderInfoFragment;
import com.talnodex.commodity.order.fragment.ReceiptFragment;
import com.talnodex.commodity.order.fragment.RefundsRecordFragment;
import com.talnodex.commodity.order.presenter.OrderDetailPresenter;
import com.talnodex.commodity.order.presenter.OrderSavePresenter;
import com.talnodex.commodity.order.callback.OrderLoadView;
import com.talnodex.commodity.order.callback.OrderOperateView;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.ent_plugin.detail.adapter.PluginPagerAdapter;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.lib.common.utils.DensityUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @details 退货单详情
 */

public class ReturnOrderDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OrderLoadView, OrderOperateView, OrderInfoFragment.OrderPresenterProvider {
    @BindView(R.id.top_back) View back;
    @BindView(R.id.top_left_text) TextView leftText;
    @BindView(R.id.top_activity_name) TextView activityName;
    @BindView(R.id.return_order_info_tv) TextView returnOrderInfoTv;
    @BindView(R.id.receipt_goods_tv) TextView receiptGoodsTv;
    @BindView(R.id.return_fee_report_tv) TextView returnFeeReportTv;
    @BindView(R.id.top_right_text) TextView rightText;
    @BindView(R.id.top_container) RelativeLayout title;
    @BindView(R.id.cl_customer_top) ConstraintLayout clCustomerTop;
    @BindView(R.id.tv_customer_level_top) TextView tvCustomerLevelTop;
    @BindView(R.id.tv_order_num_top) TextView tvOrderNumTop;
    @BindView(R.id.tv_order_time_top) TextView tvOrderTimeTop;
    @BindView(R.id.tv_order_emp_top) TextView tvOrderEmpTop;
    @BindView(R.id.tv_order_attachment_top) TextView tvOrderAttachmentTop;
    @BindView(R.id.tv_order_status_top) TextView tvOrderStatusTop;
    @BindView(R.id.viewpager) IndexViewPager viewpager;
    @BindView(R.id.tv_customer_name_top) TextView tvCustomerNameTop;
    @BindView(R.id.img_order_add_attachment) ImageView imgOrderAddAttachment;
    @BindView(R.id.tv_order_emp_top_lable) TextView tvOrderEmpTopLable;
    @BindView(R.id.tv_order_num_top_lable) TextView tvOrderNumTopLable;
    @BindView(R.id.tv_order_time_top_lable) TextView tvOrderTimeTopLable;
    @BindView(R.id.tv_order_attachment_top_lable) TextView tvOrderAttachmentTopLable;
    @BindView(R.id.tv_customer_to_detail) TextView tvCustomerToDetail;
    @BindView(R.id.order_detail_bottome_ll) LinearLayout orderDetailBottomeLl;
    @BindView(R.id.delete_return_order_tv) TextView deleteReturnOrderTv;
    @BindView(R.id.scrap_return_order_tv) TextView scrapReturnOrderTv;
    @BindView(R.id.back_return_order_tv) TextView backReturnOrderTv;
    @BindView(R.id.through_return_order_audit_tv) TextView throughReturnOrderAuditTv;
    @BindView(R.id.discarded_tv) TextView discardedTv;
    @BindView(R.id.through_the_order_audit_tv) TextView throughTheOrderAuditTv;
    @BindView(R.id.return_the_order_tv) TextView returnTheOrderTv;
    @BindView(R.id.confirm_return_fee_tv) TextView confirmReturnFeeTv;
    @BindView(R.id.through_financial_audits_tv) TextView throughFinancialAuditsTv;
    @BindView(R.id.go_out_of_the_treasury_tv) TextView goOutOfTheTreasuryTv;
    @BindView(R.id.confirm_receipt_tv) TextView confirmReceiptTv;
    @BindView(R.id.scrap_order_tv) TextView scrapOrderTv;
    @BindView(R.id.modify_order_tv) TextView modifyOrderTv;
    @BindView(R.id.go_to_delivery_tv) TextView goToDeliveryTv;
    @BindView(R.id.more_iv) ImageView moreIv;
    @BindView(R.id.ll_menu) ConstraintLayout llMenu;
    @BindView(R.id.customer_collapsing) CollapsingToolbarLayout customerCollapsing;
    @BindView(R.id.customer_appbar) AppBarLayout customerAppbar;
    @BindView(R.id.guideline_top) Space guidelineTop;
    /**
     * Pages are added in a fixed order, and the tab clicks and selectTab rely on it: index 0 is
     * order info, 1 is receipt, 2 is refunds record.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private OrderSavePresenter deletePresenter;
    /**
     * Set only in showOperation for a non-deleted order; before that it stays null.
     */
    private OrderInfo order;
    /**
     * May hold the department code instead, when the loaded order has no employee code.
     */
    private String employeeCode; //订单所属员工编码
    private ReceiptFragment receiptFragment;
    private PopupWindow popupWindow;
    /**
     * Result of the SHIP_RECORD_CHECK permission check for the loaded order, refreshed on each
     * showOperation.
     */
    private boolean shipRecordAllowed;
    /**
     * Read from the intent extra "detailId", which start() writes, and reused for the fragments
     * and attachment updates.
     */
    private String detailId;
    private OrderInfoFragment orderInfoFragment;
    private OrderDetailPresenter orderPresenter;

    /**
     * Adds nothing to the base class; view binding and loading are done in initLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the launch intent with the "detailId" extra that loadOrderDetail reads back.
     */
    public static void start(Context context, String detailId){
        Intent intent = new Intent(context, ReturnOrderDetailActivity.class);
        intent.putExtra("detailId", detailId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_back_order);
        ButterKnife.bind(this);
        activityName.setText(ResourceHelper.getString2(R.string.tuidanxiangqing));
        rightText.setVisibility(View.GONE);
        moreIv.setVisibility(View.VISIBLE);
        imgOrderAddAttachment.setOnClickListener(this);
        tvOrderAttachmentTop.setOnClickListener(this);
        loadOrderDetail();
    }

    /**
     * Both presenters get this activity as their view. So the outcome of the load request is
     * handled by the OrderLoadView methods below, such as showOperation or showError.
     */
    private void loadOrderDetail(){
        deletePresenter = new OrderSavePresenter(this);
        detailId = getIntent().getStringExtra("detailId");
        orderPresenter = new OrderDetailPresenter(this);
        //加载退货单详情
        orderPresenter.openPageForResult(this, detailId, true);
    }

    //初始化fragment
    private void setupFragments(String id,OrderInfo orderInfo){
        // setupFragments runs on every showOperation, so old pages are dropped first; otherwise a
        // repeat load would append a second set of three.
        fragments.clear();
        //退货详情 传递的订单id
        Bundle bundle = new Bundle();
        bundle.putString("detailId", id);
        bundle.putBoolean("isOrder", false);
        //传订单实体
        bundle.putSerializable("orderInfo", orderInfo);
        orderInfoFragment = OrderInfoFragment.newInstance(OrderInfoFragment.class,bundle);
        fragments.add(orderInfoFragment);
        receiptFragment = ReceiptFragment.newInstance(false, false);
        Bundle orderBundle = new Bundle();
        // Unlike the other two pages, the receipt page takes the id as a long. It also takes
        // employeeCode, which showOperation must set before calling this method.
        orderBundle.putLong("detailId", StringUtils.parseLong(id));
        orderBundle.putString("employeeCode", employeeCode);
        orderBundle.putBoolean("isInOrder",false);
        receiptFragment.setArguments(orderBundle);
        fragments.add(receiptFragment);
        Bundle refundsRecordBundle=new Bundle();
        refundsRecordBundle.putString("detailId", id);
        RefundsRecordFragment refundsRecordFragment=RefundsRecordFragment.newInstance(RefundsRecordFragment.class,refundsRecordBundle);
        fragments.add(refundsRecordFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        PluginPagerAdapter pluginPagerAdapter = new PluginPagerAdapter(fragmentManager, fragments);
        viewpager.setScanScroll(true);
        viewpager.setAdapter(pluginPagerAdapter);
        viewpager.addOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps all of them alive, so switching tabs does not
        // rebuild a page.
        viewpager.setOffscreenPageLimit(2);
        // Called directly because setting the item that is already current need not fire
        // onPageSelected, which would leave no tab highlighted.
        selectTab(0);
        viewpager.setCurrentItem(0,false);
    }

    /**
     * Handles header and tab clicks wired by ButterKnife. The three tab views map to pages 0, 1
     * and 2 without animation, and the resulting onPageSelected updates the highlight.
     */
    @OnClick({R.id.top_left_text,R.id.tv_customer_to_detail,R.id.tv_order_emp_top,R.id.return_order_info_tv, R.id.receipt_goods_tv, R.id.return_fee_report_tv, R.id.more_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_customer_to_detail:
                // Ignored until an order has loaded.
                if (order != null) {
                    CustomerDetailActivity.checkAndStart((Context) this, order.getCustomerCode());
                }
                break;
            case R.id.tv_order_emp_top:
                if (order != null) {
                    ContactInfoActivity.start(this, order.getOperatorCode());
                }
                break;
            case R.id.return_order_info_tv:
                viewpager.setCurrentItem(0,false);
                break;
            case R.id.receipt_goods_tv:
                viewpager.setCurrentItem(1,false);
                break;
            case R.id.return_fee_report_tv:
                viewpager.setCurrentItem(2,false);
                break;
            case R.id.more_iv:
                //选中三点图标
                showMoreMenu(moreIv);
                break;
            default://do nothing
        }
    }

    /**显示更多菜单*/
    private void showMoreMenu(View parent) {
        // Inflates a fresh menu view on every tap, so the delete item's visibility reflects the
        // current order and permissions.
        View contentView = LayoutInflater.from(this).inflate(R.layout.order_detail_more, null);
        TextView tvShare = (TextView) contentView.findViewById(R.id.share_tv);
        TextView tvPrint = (TextView) contentView.findViewById(R.id.print_tv);
        TextView tvDelete = (TextView) contentView.findViewById(R.id.delete_tv);
        // setCompoundDrawables draws using each drawable's own bounds, so both icons are sized to
        // 19dp first; without bounds they would not show.
        int iconSize = DensityUtils.dpToPx(SOSApplication.getAppContext(), 19f);
        Drawable shareDrawable = getResources().getDrawable(R.drawable.icon_share);
        shareDrawable.setBounds(0, 0, iconSize, iconSize);
        tvShare.setCompoundDrawables(shareDrawable, null, null, null);
        Drawable printDrawable = getResources().getDrawable(R.drawable.icon_print);
        printDrawable.setBounds(0, 0, iconSize, iconSize);
        tvPrint.setCompoundDrawables(printDrawable, null, null, null);
        tvShare.setOnClickListener(this);
        tvPrint.setOnClickListener(this);
        //退货单状态为20时才显示删除按钮
        if (null != order && order.getOrderStatus() == 20) {
            // The delete item gets a listener and becomes visible only for status 20. The
            // permission check below can then hide it again. For other statuses, its visibility is
            // left as the layout inflates it.
            tvDelete.setOnClickListener(this);
            tvDelete.setVisibility(View.VISIBLE);
            //用户是否有权限删除退货单
            boolean deleteAuth = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "REFUND_DELETE", order.getDeptCode(), order.getEmployeeCode());
            if (!deleteAuth) {
                tvDelete.setVisibility(View.GONE);
            }
        }
        showPopup(parent, contentView);
    }

    /**
     * Each call shows a new focusable popup around the given layout. A background drawable is set
     * together with outside touch, so a tap outside the popup closes it.
     */
    private void showPopup(View parent, View layout) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        //偏移比例
        final int xOffset = (int) (-0.7 * CommonUtils.dp2px(this, 130f));
        // Shifts the popup left by 70% of a 130dp width, and 5px up. For example, if dp2px returns
        // 390 px, xOffset = (int)(-0.7 × 390) = -273.
        popupWindow.showAsDropDown(parent, xOffset, -5);
    }

    /**
     * Safe to call when no popup was ever created or it is already closed.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Handles views given `this` by hand: the two attachment views from initLayout and the three
     * popup items from showMoreMenu. Each popup item closes the popup before acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_attachment_top:
                if (order != null) {
                    // Passes the order's attachment list as a raw ArrayList cast.
                    AttachListActivity.start(this, (ArrayList) order.getAttachmentList());
                }
                break;
            case R.id.img_order_add_attachment:
                if (orderInfoFragment != null) {
                    // Adding an attachment is delegated to the info page, which exists only after
                    // setupFragments.
                    orderInfoFragment.requestStoragePermission();
                }
                break;
            case R.id.share_tv:
                dismissPopup();
                if(null!=order){
                    try {
                        // The order is turned into a card and passed to ShareActivity as JSON. If
                        // building the card throws, the stack trace is printed and no share screen
                        // opens.
                        ImCard shareOrder=order.toNewCardJson(false);
                        Intent intent = new Intent(this, ShareActivity.class);
                        intent.putExtra("start_mode", "start_mode_card");
                        intent.putExtra("shareactivity_hide_othercompany_group", true);
                        intent.putExtra("im_card", new Gson().toJson(shareOrder));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.print_tv:
                dismissPopup();
                if (null != order) {
                    // Printing is keyed by the order id as a String.
                    PrintContentActivity.launchThirdPartyPrint(ReturnOrderDetailActivity.this, String.valueOf(order.getOrderId()));
                }
                break;
            case R.id.delete_tv:
                dismissPopup();
                // Nothing is sent until the user confirms. The confirm path checks order again,
                // then passes the order id to deletePresenter.saveOrder; cancel does nothing.
                DialogFragmentHelper.showCancelableConfirm(getSupportFragmentManager(), ResourceHelper.getString2(R.string.quedingshanchuma) + "?", ResourceHelper.getString2(R.string.queding), ResourceHelper.getString2(R.string.quxiao),
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                if (order != null) {
                                    deletePresenter.saveOrder(ReturnOrderDetailActivity.this, String.valueOf(order.getOrderId()));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            default://do nothing
        }
    }

    /**
     * Clears every tab and hides the bottom bar first, then marks only the given position. Only
     * page 0 shows the bottom action bar; positions outside 0–2 leave all tabs unselected.
     */
    private void selectTab(int position) {
        returnOrderInfoTv.setSelected(false);
        returnFeeReportTv.setSelected(false);
        orderDetailBottomeLl.setVisibility(View.GONE);
        receiptGoodsTv.setSelected(false);
        switch (position) {
            case 0:
                returnOrderInfoTv.setSelected(true);
                orderDetailBottomeLl.setVisibility(View.VISIBLE);
                break;
            case 1:
                receiptGoodsTv.setSelected(true);
                break;
            case 2:
                returnFeeReportTv.setSelected(true);
                break;
            default://do nothing
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    //根据下标选择tab效果
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step with swipes as well as tab clicks.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showEmpty() {

    }

    /**
     * Posts an EventBusObject of type 1033 on the default EventBus before closing the screen.
     */
    @Override
    public void showError() {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setType(1033);
        EventBus.getDefault().post(eventBusObject);
        finish();
    }

    /**
     * Receives the loaded order. A deleted order shows a toast and closes the screen without
     * storing anything. Otherwise it fills the fields, builds the pages and fills the header.
     */
    @Override
    public void showOperation(OrderInfo orderInfo) {
        if (orderInfo.isDeleted()) {
            Toast.makeText(this, ResourceHelper.getString2(R.string.gaituidanyishanchu), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            order = orderInfo;
            //退货单所属业务员
            employeeCode = orderInfo.getEmployeeCode();
            String deptCode = orderInfo.getDeptCode();
            // If the order has no employee code, the department code is stored both here and in
            // the order. The later permission checks and the receipt page then see that value.
            if (employeeCode == null) {
                employeeCode = deptCode;
                order.setEmployeeCode(employeeCode);
            }
            //传入订单id 进而通过id查询订单详情
            setupFragments(detailId, orderInfo);
            tvCustomerNameTop.setText(orderInfo.getCustomerName());
            // Wraps the level name in 【】 and appends a spaced suffix only when the customer status
            // is "1". For example, level "A" with status "1" gives "【A】   " plus that string; any
            // other status gives just "【A】".
            tvCustomerLevelTop.setText("【" + orderInfo.getCustLevelName() + "】" + (("1".equals(orderInfo.getCustStatus())) ? ("   " + ResourceHelper.getString2(R.string.yishanchukehu)) : ""));

            tvOrderNumTop.setText(orderInfo.getOrderNo());
            tvOrderTimeTop.setText(OrderDetailPresenter.DATE_FORMAT.format(orderInfo.getCreatedOn()));
            tvOrderEmpTop.setText(orderInfo.getOperatorName());
            int operatorType = orderInfo.getOperatorType();
            // For operator type 2 the name is grayed and made unclickable, so the tv_order_emp_top
            // click does not open contact info.
            if (operatorType == 2) {

                tvOrderEmpTop.setTextColor(getResources().getColor(R.color.light_black));
                tvOrderEmpTop.setClickable(false);
            }
            // An empty or null list shows the gray placeholder text. Otherwise the count is shown
            // in blue followed by a suffix string; for example, 3 attachments gives "3" plus that
            // string.
            int filesNumber = CollectionUtils.size(orderInfo.getAttachmentList());
            if (filesNumber == 0) {
                tvOrderAttachmentTop.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
                tvOrderAttachmentTop.setText(ResourceHelper.getString2(R.string.zanwu));
            } else {
                tvOrderAttachmentTop.setTextColor(ResourceHelper.getColorValue(R.color.blue_text));
                tvOrderAttachmentTop.setText(filesNumber + ResourceHelper.getString2(R.string.ge));
            }
            tvOrderStatusTop.setText(OrderDetailPresenter.getStatusText(orderInfo.getOrderStatus()));
            orderInfo.getDeliveryDate();
            // Checked with the possibly substituted employee code from above.
            shipRecordAllowed = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "SHIP_RECORD_CHECK", orderInfo.getDeptCode(), orderInfo.getEmployeeCode());
        }

    }

    /**
     * Sets the header count to the given number, always in blue, even when that number is 0.
     */
    @Override
    public void showCount(int filesNumber) {
        tvOrderAttachmentTop.setTextColor(ResourceHelper.getColorValue(R.color.blue_text));
        tvOrderAttachmentTop.setText(filesNumber + ResourceHelper.getString2(R.string.ge));
    }

    /**
     * Wraps the uploaded Attachment as a one-item list. The item is appended to the order's list,
     * or that new list becomes the order's list when there was none. Only the new list is sent to
     * updateAttachments, not the whole set.
     */
    @Override
    public void showVisitOperation(Attachment attchment) {
        List<OrderInfo.Attachment> list = new ArrayList<>();
        OrderInfo.Attachment attachment = new OrderInfo.Attachment();
        attachment.setFileName(attchment.getName());
        attachment.setFilePath(attchment.getAliyun());
        attachment.setFileSize(String.valueOf(attchment.getSize()));
        list.add(attachment);
        if (order.getAttachmentList() == null) {
            order.setAttachmentList(list);
        } else {
            order.getAttachmentList().add(attachment);
        }
        orderPresenter.updateAttachments(this, detailId, list);
    }

    /**
     * Gives the info page the same OrderDetailPresenter that loaded the order, so both share one
     * presenter instance.
     */
    @Override
    public OrderOperateView.OrderOperateActions getPresenter() {
        return orderPresenter;
    }
}
