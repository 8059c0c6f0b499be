/*
 * Shows one order's detail screen: a header filled from the loaded OrderInfo, a pager of fragment
 * pages with matching tab labels, and a "more" popup with share, print and delete. initLayout
 * binds the views, reads the cached order-flow config into the two feature flags and
 * hideDeliverGoods, then reads the intent extras and asks OrderDetailPresenter to load the order.
 * The load reports back through the view callbacks this class implements (showOperation,
 * showEmpty, showError), and those build the pages with setupFragments. hideDeliverGoods decides
 * whether there are three or four pages, and setupFragments, selectTab and onViewClicked all use
 * the same mapping from index to tab. EventBus is registered in onCreate and unregistered in
 * onDestroy; a refresh event only sets needRefresh, and the reload runs at the next onResume.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.order.DateTimePickerHelper;
import com.talnodex.commodity.order.callback.OrderLoadView;
import com.talnodex.commodity.order.callback.OrderOperateView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.fragment.DeliverGoodsFragment;
import com.talnodex.commodity.order.fragment.OrderInfoFragment;
import com.talnodex.commodity.order.fragment.ReceiptFragment;
import com.talnodex.commodity.order.fragment.ReceivablesFragment;
import com.talnodex.commodity.order.presenter.OrderDetailPresenter;
import com.talnodex.commodity.order.presenter.OrderSavePresenter;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.ent_plugin.detail.adapter.PluginPagerAdapter;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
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
 * 类说明：销售订单详情
 */
public class OrderDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OrderLoadView, OrderOperateView, OrderInfoFragment.OrderPresenterProvider
{
    @BindView(R.id.cl_customer_top)
    ConstraintLayout clCustomerTop;
    @BindView(R.id.tv_customer_name_top)
    TextView tvCustomerNameTop;
    @BindView(R.id.tv_customer_level_top)
    TextView tvCustomerLevelTop;
    @BindView(R.id.tv_customer_to_detail)
    TextView tvCustomerToDetail;
    @BindView(R.id.tv_order_num_top)
    TextView tvOrderNumTop;
    @BindView(R.id.tv_order_time_top)
    TextView tvOrderTimeTop;
    @BindView(R.id.tv_order_emp_top)
    TextView tvOrderEmpTop;
    @BindView(R.id.tv_order_relateReturn_top_lable)
    TextView tvOrderRelateReturnTopLable;
    @BindView(R.id.tv_order_relateReturn_top)
    TextView tvOrderRelateReturnTop;
    @BindView(R.id.tv_order_attachment_top)
    TextView tvOrderAttachmentTop;
    @BindView(R.id.img_order_add_attachment)
    ImageView imgOrderAddAttachment;
    @BindView(R.id.img_order_reachTime)
    ImageView imgOrderReachTime;
    @BindView(R.id.tv_order_status_top)
    TextView tvOrderStatusTop;
    @BindView(R.id.tv_order_reachTime_top)
    TextView tvOrderReachTimeTop;
    @BindView(R.id.order_info_tv)
    TextView orderInfoTv;
    @BindView(R.id.deliver_goods_tv)
    TextView deliverGoodsTv;
    @BindView(R.id.receipt_goods_tv)
    TextView receiptGoodsTv;
    @BindView(R.id.receivables_tv)
    TextView receivablesTv;
    @BindView(R.id.viewpager)
    IndexViewPager viewpager;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_iv)
    ImageView topRightIv;
    @BindView(R.id.sale_tv)
    TextView saleTv;
    @BindView(R.id.return_tv)
    TextView returnTv;
    @BindView(R.id.rl_activity)
    RelativeLayout rlActivity;
    @BindView(R.id.fl_zhezhao)
    View flZhezhao;
    @BindView(R.id.order_detail_bottome_ll)
    LinearLayout orderDetailBottomeLl;
    @BindView(R.id.add_rl)
    FrameLayout addRl;

    /**
     * Pages handed to the pager adapter, in order: info, then deliver and receipt (or receipt
     * alone), then receivables. Cleared and refilled on every setupFragments call.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Order key from the "detailId" extra. Passed as a string to most presenter calls and
     * fragments, and parsed to a long for the receipt page.
     */
    private String detailId;
    /**
     * Index of the selected page. It starts from the "currentItem" extra and is updated by
     * selectTab. The same index means a different tab depending on hideDeliverGoods.
     */
    private int currentItem;
    private OrderDetailPresenter detailPresenter;
    /**
     * Operator code from the loaded order, opened by a tap on the operator name.
     */
    private String operatorCode;
    /**
     * Owner code for the order. Falls back to the department code when the order has none.
     */
    private String employeeCode;
    /**
     * Set by a refresh event and consumed by onResume.
     */
    private boolean needRefresh;
    /**
     * Second presenter; its saveOrder is what the delete confirmation calls.
     */
    private OrderSavePresenter deletePresenter;
    /**
     * Null until showOperation accepts a non-deleted order. Click handlers check it before use.
     */
    private OrderInfo order;
    private PopupWindow morePopup;
    private DeliverGoodsFragment deliverGoodsFragment;
    private ReceivablesFragment receivablesFragment;
    private ReceiptFragment receiptFragment;
    /**
     * Only ever set to true, by initOrderConfig, when neither flag below is enabled. It switches
     * the screen to three pages with no deliver tab.
     */
    private boolean hideDeliverGoods;
    private boolean enableTreasuryAudit;
    private boolean enableConsignmentConfirmation;
    /**
     * Holds the two process nodes picked out of the cached flow config; the two flags are read
     * from it.
     */
    private ProcessNodeConfig nodeConfig;
    private OrderInfoFragment orderInfoFragment;

    /**
     * currentItem is a page index as used by selectTab: with four pages 0 is info, 1 deliver, 2
     * receipt and 3 receivables; with three pages receipt is 1 and receivables 2.
     */
    public static void start(Context context, String detailId, int currentItem)
    {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("detailId", detailId);
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
    }

    /**
     * Same extras as the Context variant; only the start goes through the fragment.
     */
    public static void start(Fragment fragment, String detailId, int currentItem)
    {
        Intent intent = new Intent(fragment.getContext(), OrderDetailActivity.class);
        intent.putExtra("detailId", detailId);
        intent.putExtra("currentItem", currentItem);
        fragment.startActivity(intent);
    }

    /**
     * The order matters: views must be bound before the title is set, and the flags from
     * initOrderConfig must exist before the load result reaches setupFragments and selectTab.
     */
    @Override
    public void initLayout()
    {
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        topActivityName.setText(ResourceHelper.getString2(R.string.dingdanxiangqing));
        initOrderConfig();
        initData();
    }

    /**
     * Scans the purchase nodes of the cached flow config and keeps only the two known node codes.
     * A later node with the same code replaces an earlier one. With no cached config, nodeConfig
     * stays empty and the flags come from its defaults. Example: both flags false gives
     * hideDeliverGoods true and the pages info, receipt, receivables.
     */
    private void initOrderConfig()
    {
        PurchaseChargebackList purchaseChargeback = PurchaseSaleCache.getOrderFlowConfig();
        nodeConfig = new ProcessNodeConfig();
        if (purchaseChargeback != null)
        {
            List<ProcessNode> process = purchaseChargeback.getPurchase();
            for (ProcessNode processNode : process)
                if ("DH_DELIVER_CONFIRM".equals(processNode.getNodeCode()))
                {
                    nodeConfig.setNODE_CODE_DH_DELIVER_CONFIRM(processNode);
                }
                else if ("DH_WAREHOUSE_OUT_EXAMINE".equals(processNode.getNodeCode()))
                {
                    nodeConfig.setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(processNode);
                }
        }
        enableTreasuryAudit = nodeConfig.isEnableTreasuryAudit();
        enableConsignmentConfirmation = nodeConfig.isEnableConsignmentConfirmation();
        if (!enableTreasuryAudit && !enableConsignmentConfirmation)
        {
            hideDeliverGoods = true;
        }

    }

    /**
     * currentItem defaults to 0 (the info page). Both presenters take this activity as their view.
     * The load result comes back through showOperation, showEmpty or showError.
     */
    private void initData()
    {
        detailId = getIntent().getStringExtra("detailId");
        currentItem = getIntent().getIntExtra("currentItem", 0);

        detailPresenter = new OrderDetailPresenter(this);
        deletePresenter = new OrderSavePresenter(this);
        detailPresenter.openPageWithFlag(this, detailId, true);
    }


    /**
     * A deleted order shows a toast and closes the page without touching the views. Otherwise it
     * stores the order, fills the header and builds the pages.
     */
    @Override
    public void showOperation(OrderInfo orderInfo)
    {
        if (orderInfo.isDeleted())
        {
            Toast.makeText(this, ResourceHelper.getString2(R.string.gaidingdanyishanchu), Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            order = orderInfo;
            employeeCode = order.getEmployeeCode();
            String deptCode = order.getDeptCode();
            // The department code is written back into the order as well, so the permission checks
            // that read order.getEmployeeCode() and the fragment arguments see the same owner.
            if (employeeCode == null)
            {
                employeeCode = deptCode;
                order.setEmployeeCode(deptCode);
            }
            operatorCode = order.getOperatorCode();
            tvCustomerNameTop.setText(order.getCustomerName());//名称
            // The level name is wrapped in full-width brackets. Only when custStatus is exactly
            // "1" are a three-space gap and the R.string.yishanchukehu text added.
            tvCustomerLevelTop.setText('【' + order.getCustLevelName() + '】' + (("1".equals(order.getCustStatus()) ? "   " + ResourceHelper.getString2(R.string.yishanchukehu) : "")));//类型
            tvOrderNumTop.setText(order.getOrderNo());
            tvOrderTimeTop.setText(OrderDetailPresenter.DATE_FORMAT.format(order.getCreatedOn()));
            tvOrderEmpTop.setText(order.getOperatorName());
            // For operator type 2 the name is greyed and made non-clickable. This runs after
            // ButterKnife has attached the click listener, so taps on it no longer open the
            // contact page.
            if (order.getOperatorType() == 2)
            {
                tvOrderEmpTop.setTextColor(getResources().getColor(R.color.light_black));
                tvOrderEmpTop.setClickable(false);
            }
            // The related-return count arrives as a string. At zero both label and value are
            // hidden; otherwise the raw string is shown with the R.string.ge suffix, for example
            // "3" followed by that text.
            int relatedReturnCount = StringUtils.parseInt(order.getAssociateReturnOrderNum());
            if (relatedReturnCount == 0)
            {
                tvOrderRelateReturnTop.setVisibility(View.GONE);
                tvOrderRelateReturnTopLable.setVisibility(View.GONE);
            }
            else
            {
                tvOrderRelateReturnTop.setVisibility(View.VISIBLE);
                tvOrderRelateReturnTopLable.setVisibility(View.VISIBLE);
                tvOrderRelateReturnTop.setText(order.getAssociateReturnOrderNum() + ResourceHelper.getString2(R.string.ge));
            }
            // With no attachments the field shows the R.string.zanwu text in light black;
            // otherwise it shows the count in blue.
            int k = CollectionUtils.size(order.getAttachmentList());
            if (k == 0)
            {
                tvOrderAttachmentTop.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
                tvOrderAttachmentTop.setText(ResourceHelper.getString2(R.string.zanwu));
            }
            else
            {
                tvOrderAttachmentTop.setTextColor(ResourceHelper.getColorValue(R.color.blue_text));
                tvOrderAttachmentTop.setText(k + ResourceHelper.getString2(R.string.ge));
            }
            tvOrderStatusTop.setText(OrderDetailPresenter.getStatusText(order.getOrderStatus()));
            // A delivery date of 0 counts as not filled in and shows the R.string.weitianxie text
            // instead of a formatted date.
            long dueTime = order.getDeliveryDate();
            tvOrderReachTimeTop.setText(dueTime == 0 ? ResourceHelper.getString2(R.string.weitianxie) : OrderDetailPresenter.DATE_FORMAT.format(dueTime));
            // Pages are built only now, so that they receive the resolved employeeCode and the
            // loaded order.
            setupFragments(detailId, employeeCode, order);
            // delivery date can be edited while the order waits for approval (status 11)
            if (AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "APPROVAL", order.getDeptCode(), order.getEmployeeCode()) && order.getOrderStatus() == 11)
            {
                imgOrderReachTime.setVisibility(View.VISIBLE);
            }
            else
            {
                imgOrderReachTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike showOperation there is no zero case here: the count is always shown in the blue
     * style.
     */
    @Override
    public void showCount(int count)
    {
        tvOrderAttachmentTop.setTextColor(ResourceHelper.getColorValue(R.color.blue_text));
        tvOrderAttachmentTop.setText(count + ResourceHelper.getString2(R.string.ge));
    }

    /**
     * Wraps the uploaded Attachment as an OrderInfo.Attachment, with its size turned into a
     * string, and adds it to the order's local list. Only the new one-element list is sent to
     * updateAttachments. It reads order without a check, so it relies on the order being loaded,
     * which the add-attachment click requires.
     */
    @Override
    public void showVisitOperation(Attachment attachment)
    {
        List<OrderInfo.Attachment> list = new ArrayList<>();
        OrderInfo.Attachment myAttachment = new OrderInfo.Attachment();
        myAttachment.setFileName(attachment.getName());
        myAttachment.setFilePath(attachment.getAliyun());
        myAttachment.setFileSize(String.valueOf(attachment.getSize()));
        list.add(myAttachment);
        if (order.getAttachmentList() == null)
        {
            order.setAttachmentList(list);
        }
        else
        {
            order.getAttachmentList().add(myAttachment);
        }
        detailPresenter.updateAttachments(this, detailId, list);
    }

    /**
     * Builds the pages with no owner and no order, so each fragment gets only detailId and the
     * flags. The header is left as laid out.
     */
    @Override
    public void showEmpty()
    {
        setupFragments(detailId, null,null);
    }

    /**
     * Page order is info, then deliver and receipt when hideDeliverGoods is false, or receipt
     * alone when it is true, and receivables last. orderInfo may be null when called from
     * showEmpty, which is why every order-derived argument is guarded.
     */
    private void setupFragments(String detailId, String employeeCode, OrderInfo orderInfo)
    {
        // Without this clear, a reload from onResume would append a second set of pages.
        fragments.clear();
        Bundle bundle = new Bundle();
        bundle.putString("detailId", detailId);
        bundle.putBoolean("isOrder",true);
        bundle.putBoolean("isEnableTreasuryAudit", enableTreasuryAudit);
        bundle.putBoolean("isEnableConsignmentConfirmation", enableConsignmentConfirmation);
        bundle.putSerializable("orderInfo",orderInfo);
        orderInfoFragment = OrderInfoFragment.newInstance(OrderInfoFragment.class, bundle);
        // The info page reports the loaded order back, and the activity uses it to show or hide
        // the sale and return buttons.
        orderInfoFragment.setHelper(new OrderDetailCallback(this));
        orderInfoFragment.setCallback(new DataCallback<OrderInfo>()
        {
            @Override
            public void onSuccess(OrderInfo orderInfo)
            {
                updateStatusButtons(orderInfo);
            }

            @Override
            public void onFailure(int code, String message)
            {

            }
        });
        fragments.add(orderInfoFragment);
        if (!hideDeliverGoods)
        {
            Bundle bundle1 = new Bundle();
            bundle1.putString("detailId", detailId);
            if (orderInfo != null)
            {
                bundle1.putString("deptCode", orderInfo.getDeptCode());
            }
            bundle1.putString("employeeCode", employeeCode);
            if (orderInfo != null)
            {
                bundle1.putInt("orderStatus", orderInfo.getOrderStatus());
            }
            bundle1.putBoolean("isEnableTreasuryAudit", enableTreasuryAudit);
            bundle1.putBoolean("isEnableConsignmentConfirmation", enableConsignmentConfirmation);
            if (orderInfo != null)
                bundle1.putString("orderFreight",orderInfo.getFreightAmount());
            deliverGoodsFragment = DeliverGoodsFragment.newInstance(DeliverGoodsFragment.class, bundle1);
            receiptFragment = ReceiptFragment.newInstance(enableTreasuryAudit, enableConsignmentConfirmation);
            Bundle bundle2 = new Bundle();
            // This page takes detailId as a long while the other pages take the string, so a
            // non-numeric id reaches it only as whatever StringUtils.parseLong returns.
            bundle2.putLong("detailId", StringUtils.parseLong(detailId));
            bundle2.putString("employeeCode", employeeCode);
            if (orderInfo != null)
            {
                bundle2.putString("deptCode", orderInfo.getDeptCode());
            }
            bundle2.putBoolean("isInOrder", true);
            if (orderInfo != null)
                bundle2.putString("orderFreight",orderInfo.getFreightAmount());
            receiptFragment.setArguments(bundle2);
            fragments.add(deliverGoodsFragment);
            fragments.add(receiptFragment);
        }
        else
        {
            // hideDeliverGoods is true only when both flags are false, so this receipt page gets
            // no flag arguments, and the deliver tab label is hidden to match the three pages.
            deliverGoodsTv.setVisibility(View.GONE);
            receiptFragment = new ReceiptFragment();
            Bundle receiptFragmentArguments = new Bundle();
            receiptFragmentArguments.putLong("detailId", StringUtils.parseLong(detailId));
            receiptFragmentArguments.putString("employeeCode", employeeCode);
            if (orderInfo != null)
            {
                receiptFragmentArguments.putString("deptCode", orderInfo.getDeptCode());
            }
            receiptFragmentArguments.putBoolean("isInOrder", true);
            if (orderInfo != null)
                receiptFragmentArguments.putString("orderFreight", orderInfo.getFreightAmount());
            receiptFragment.setArguments(receiptFragmentArguments);
            fragments.add(receiptFragment);
        }

        Bundle bundle3 = new Bundle();
        bundle3.putString("detailId", detailId);
        bundle3.putString("employeeCode", employeeCode);
        if (orderInfo != null)
        {
            bundle3.putString("deptCode", orderInfo.getDeptCode());
        }
        if (orderInfo != null)
        {
            bundle3.putInt("orderStatus", orderInfo.getOrderStatus());
        }
        receivablesFragment = ReceivablesFragment.newInstance(ReceivablesFragment.class, bundle3);
        fragments.add(receivablesFragment);

        // A new adapter is made on each call. An offscreen limit of 3 keeps every page alive, up
        // to four, so switching tabs does not rebuild them.
        FragmentManager fm = getSupportFragmentManager();
        PluginPagerAdapter adapter = new PluginPagerAdapter(fm, fragments);
        viewpager.setScanScroll(true);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);
        viewpager.setOffscreenPageLimit(3);
        if (viewpager.getChildCount() == 2 && currentItem == 2)
        {
            currentItem = 1;
        }
        // selectTab runs directly and is not left to the listener, so the tab highlight and the
        // bottom bars are right even when the pager does not report a page change.
        selectTab(currentItem);
        viewpager.setCurrentItem(currentItem, false);
    }


    /**
     * Maps a pager index to the tab labels and the two bottom areas. Everything is reset first,
     * then one tab is selected. The info page shows orderDetailBottomeLl and the receivables page
     * shows addRl. An index outside the cases leaves nothing selected.
     */
    private void selectTab(int position)
    {
        this.currentItem = position;
        if (!hideDeliverGoods)
        {
            orderInfoTv.setSelected(false);
            deliverGoodsTv.setSelected(false);
            receiptGoodsTv.setSelected(false);
            receivablesTv.setSelected(false);
            addRl.setVisibility(View.GONE);
            orderDetailBottomeLl.setVisibility(View.GONE);
            switch (position)
            {
                case 0:
                    orderInfoTv.setSelected(true);
                    orderDetailBottomeLl.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    deliverGoodsTv.setSelected(true);
                    break;
                case 2:
                    receiptGoodsTv.setSelected(true);
                    break;
                case 3:
                    addRl.setVisibility(View.VISIBLE);
                    receivablesTv.setSelected(true);
                    break;
            }
        }
        else
        {
            addRl.setVisibility(View.GONE);
            orderDetailBottomeLl.setVisibility(View.GONE);
            orderInfoTv.setSelected(false);
            receiptGoodsTv.setSelected(false);
            receivablesTv.setSelected(false);
            switch (position)
            {
                case 0:
                    orderDetailBottomeLl.setVisibility(View.VISIBLE);
                    orderInfoTv.setSelected(true);
                    break;
                case 1:
                    receiptGoodsTv.setSelected(true);
                    break;
                case 2:
                    addRl.setVisibility(View.VISIBLE);
                    receivablesTv.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Tab clicks use the same index mapping as selectTab, and the other clicks open related
     * screens or act on the loaded order.
     */
    @OnClick({R.id.top_left_text, R.id.tv_customer_to_detail, R.id.tv_order_emp_top, R.id.tv_order_attachment_top, R.id.img_order_add_attachment, R.id.top_right_iv, R.id.tv_order_relateReturn_top, R.id.img_order_reachTime,
            R.id.order_info_tv, R.id.deliver_goods_tv, R.id.receipt_goods_tv, R.id.receivables_tv,R.id.iv_customer_level_tips})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.order_info_tv:
                selectTab(0);
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.deliver_goods_tv:
                selectTab(1);
                viewpager.setCurrentItem(1, false);
                break;
            // Unlike the first two tabs, this does not call selectTab, so the highlight changes
            // only if onPageSelected() receives the new position. The target index is 2 with four pages and 1
            // with three.
            case R.id.receipt_goods_tv:
                if (!hideDeliverGoods)
                {
                    viewpager.setCurrentItem(2, false);
                }else
                {
                    viewpager.setCurrentItem(1, false);
                }
                break;
            case R.id.receivables_tv:
                if (!hideDeliverGoods)
                {
                    viewpager.setCurrentItem(3, false);
                }else{
                    viewpager.setCurrentItem(2, false);
                }
                break;
            case R.id.top_left_text:
                finish();
                break;
            // Without embedded customer info, the customer detail page opens by customer code.
            // With it, the receipt-record page opens with the name, code and that info.
            case R.id.tv_customer_to_detail:
                if (order != null)
                {
                    if (CollectionUtils.isEmpty(order.getCustomerInfo()))
                    {
                        // The cast picks the Context overload of checkAndStart.
                        CustomerDetailActivity.checkAndStart((Context) this, order.getCustomerCode());
                    }
                    else
                    {
                        CustomerReceiptRecordActivity.start(this, order.getCustomerName(), order.getCustomerCode(), order.getCustomerInfo());
                    }
                }

                break;
            case R.id.tv_order_emp_top:
                ContactInfoActivity.start(this, operatorCode);
                break;
            case R.id.tv_order_attachment_top:
                if (order != null)
                {
                    AttachListActivity.start(this, (ArrayList<OrderInfo.Attachment>) order.getAttachmentList());
                }
                break;
            // The add flow is delegated to the info page, which starts by asking for storage
            // permission. It works only when both the order and orderInfoFragment exist.
            case R.id.img_order_add_attachment:
                if(order!=null){
                    orderInfoFragment.requestStoragePermission();
                }
                break;
            case R.id.top_right_iv:
                showMorePopup(topRightIv);
                break;
            case R.id.iv_customer_level_tips:
                MessageWithOneButtonDialog oneButtonDialog = MessageWithOneButtonDialog
                        .newInstance(ResourceHelper.getString2(R.string.dingdanxiangqingkehufenlei_tips), ResourceHelper.getString2(R.string.zhidaole), true);
                FragmentManager mm = getSupportFragmentManager();
                // "CUSTOMER_TIPS" is the fragment tag the tips dialog is shown under.
                oneButtonDialog.show(mm, "CUSTOMER_TIPS");
                break;
            case R.id.tv_order_relateReturn_top:
                openRelatedReturn();
                break;
            // The picked text is parsed with the same DATE_FORMAT used to display it. Its millis,
            // as a string, are sent with the order's orderId rather than detailId. The update
            // happens only after the order has loaded.
            case R.id.img_order_reachTime:
                new DateTimePickerHelper().showPicker(this, tvOrderReachTimeTop, rlActivity, flZhezhao, 0, new DataCallback<String>()
                {
                    @Override
                    public void onSuccess(String s)
                    {
                        if (order != null && deletePresenter != null)
                        {
                            long time = DateUtils2.parseMillis(s, OrderDetailPresenter.DATE_FORMAT);
                            detailPresenter.updateDeliveryDate(OrderDetailActivity.this, String.valueOf(order.getOrderId()), String.valueOf(time));
                        }
                    }

                    @Override
                    public void onFailure(int code, String message)
                    {

                    }
                });
                break;
        }
    }

    /**
     * Exactly one related return opens that order directly through the presenter, and more than
     * one opens the list page. Zero, or a value StringUtils.parseInt turns into zero, does
     * nothing.
     */
    private void openRelatedReturn()
    {
        int relatedReturnCount = StringUtils.parseInt(order.getAssociateReturnOrderNum());
        if (relatedReturnCount == 1)
        {
            detailPresenter.openRelatedOrder(this, detailId);
        }
        else if (relatedReturnCount > 1)
        {
            RelatedReturnListActivity.start(this, detailId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Other event
     * values are ignored. The reload waits for onResume so it runs while the page is in front.
     */
    public void onEventMainThread(OrderRefreshEvent orderRefreshEvent)
    {
        if (orderRefreshEvent == OrderRefreshEvent.ORDER_DETAIL_REFRESH)
        {
            needRefresh = true;
        }
    }

    /**
     * The reload goes back through showOperation, which rebuilds the header and all pages. The
     * flag is cleared so each event causes one reload.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (needRefresh == true)
        {
            detailPresenter.openPageWithFlag(this, detailId, true);
            needRefresh = false;
        }
    }

    /**
     * Keeps the tabs in step with swipes and with the tab clicks that only move the pager.
     */
    @Override
    public void onPageSelected(int position)
    {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Inflates a new menu view on each call. The icons get explicit 19dp square bounds because
     * setCompoundDrawables uses the bounds already on the drawable. Share and print always get
     * listeners. Delete gets a listener and is shown only for status 10, then is hidden again if
     * the owner and department check for DELETE fails.
     */
    private void showMorePopup(View anchorView)
    {
        View popupView = LayoutInflater.from(this).inflate(R.layout.order_detail_more, null);
        TextView shareTv = (TextView) popupView.findViewById(R.id.share_tv);
        TextView printTv = (TextView) popupView.findViewById(R.id.print_tv);
        TextView deleteTv = (TextView) popupView.findViewById(R.id.delete_tv);
        int drawworth = DensityUtils.dpToPx(SOSApplication.getAppContext(), 19.0F);
        Drawable drawableLeftShare = getResources().getDrawable(R.drawable.icon_share);
        drawableLeftShare.setBounds(0, 0, drawworth, drawworth);
        shareTv.setCompoundDrawables(drawableLeftShare, null, null, null);
        Drawable drawableLeftPrint = getResources().getDrawable(R.drawable.icon_print);
        drawableLeftPrint.setBounds(0, 0, drawworth, drawworth);
        printTv.setCompoundDrawables(drawableLeftPrint, null, null, null);
        Drawable drawableLeftDelete = getResources().getDrawable(R.drawable.delete_icon_normal);
        drawableLeftDelete.setBounds(0, 0, drawworth, drawworth);
        deleteTv.setCompoundDrawables(drawableLeftDelete, null, null, null);

        shareTv.setOnClickListener(this);
        printTv.setOnClickListener(this);
        // only orders with status 10 can be deleted
        if (order != null && order.getOrderStatus() == 10)
        {
            deleteTv.setOnClickListener(this);
            deleteTv.setVisibility(View.VISIBLE);
            //是否有删除权限
            if (!AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER", "DELETE", order.getDeptCode(),
                    order.getEmployeeCode()))
            {
                deleteTv.setVisibility(View.GONE);
            }
        }
        showPopup(anchorView, popupView);
    }

    /**
     * The background drawable together with outside-touchable lets a tap outside close the popup.
     * The x offset is -0.7 of 130dp; for example, at 2 px per dp that is 260 px times -0.7, giving
     * -182 px, so the menu is moved left of the anchor. It also sits 5 px higher.
     */
    private void showPopup(View anchorView, View contentView)
    {
        if (morePopup == null)
        {
            morePopup = new PopupWindow(this);
        }
        morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setFocusable(true);
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setOutsideTouchable(true);
        morePopup.showAsDropDown(anchorView, (int) (-0.7 * CommonUtils.dp2px(this, 130.0F)), -5);
    }

    private void dismissMorePopup()
    {
        if (morePopup != null && morePopup.isShowing())
        {
            morePopup.dismiss();
        }
    }

    /**
     * Handles only the popup items. Each one closes the popup before acting.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.share_tv:
                dismissMorePopup();
                shareOrder();
                break;
            case R.id.print_tv:
                dismissMorePopup();
                PrintContentActivity.launchDirectPrint(this,detailId);
                break;
            case R.id.delete_tv:
                dismissMorePopup();
                showDeleteConfirm();
                break;
        }
    }

    /**
     * The question text gets a "?" appended. Cancel does nothing, and confirm passes detailId to
     * deletePresenter.saveOrder.
     */
    private void showDeleteConfirm()
    {
        DialogFragmentHelper.showCancelableConfirm(getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.quedingshanchuma) + "?", ResourceHelper.getString2(R.string.queding), ResourceHelper.getString2(R.string.quxiao), new ConfirmDialogListener()
                {
                    @Override
                    public void onCancel()
                    {

                    }

                    @Override
                    public void onConfirm()
                    {
                        deletePresenter.saveOrder(OrderDetailActivity.this, detailId);
                    }
                });
    }

    /**
     * The order is turned into an IM card, serialized with Gson into the "im_card" extra, and
     * opened in ShareActivity in card mode with other-company groups hidden. Any exception while
     * building or starting is printed and the share is dropped.
     */
    private void shareOrder()
    {
        if (order != null)
        {
            try
            {
                ImCard card = order.toNewCardJson(true);
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_card");
                intent.putExtra("shareactivity_hide_othercompany_group", true);
                intent.putExtra("im_card", new Gson().toJson(card));
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Always closes the page after handing an EventBusObject of type 1031 to EventBus.getDefault().post;
     * nothing is retried.
     */
    @Override
    public void showError()
    {
        EventBusObject object = new EventBusObject();
        object.setType(1031);
        EventBus.getDefault().post(object);
        OrderDetailActivity.this.finish();
    }

    /**
     * Called from the info page's callback. isSpecial controls saleTv and isRollback controls
     * returnTv. A null order leaves both buttons as they were.
     */
    private void updateStatusButtons(OrderInfo orderInfo)
    {
        if (orderInfo != null)
        {
            boolean backFlag = orderInfo.isRollback();
            boolean isSpecialOrder = orderInfo.isSpecial();
            saleTv.setVisibility(isSpecialOrder ? View.VISIBLE : View.GONE);
            returnTv.setVisibility(backFlag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Registration here is paired with the unregister in onDestroy. needRefresh starts false, so
     * the first onResume does not repeat the load that initData started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        needRefresh = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the superclass runs, which lets FragmentActivity route results to the fragments that
     * made the requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Lets OrderInfoFragment reach the detail presenter's order actions through this activity.
     */
    @Override
    public OrderOperateView.OrderOperateActions getPresenter()
    {
        return detailPresenter;
    }
}
