/*
 * Drives the screen for filling in a new order for one customer, acting as the view half of a
 * presenter–view pair with OrderRequestPresenter. Every tap is forwarded to the presenter, which
 * answers through the OrderRequestView callbacks below: either by rendering (receipt, invoice,
 * special offer, totals, attachments) or by asking this activity to open an editor or picker.
 * Those editors are started for result with request codes 101 to 109, and onActivityResult routes
 * each code's extras back into the presenter. The presenter must exist before onCreate uses it,
 * and the in-memory cart cache is cleared only on a fresh launch, not on recreation.
 */
package com.talnodex.commodity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.commodity.entity.Approver;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.entity.ImageResult;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.OrderRequest;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.SpecialOffer;
import com.talnodex.commodity.entity.SpecialOffer2;
import com.talnodex.commodity.order.cache.memory.CartCommodityCache;
import com.talnodex.commodity.order.activity.OrderCommodityList4CreateActivity;
import com.talnodex.commodity.presenter.OrderRequestPresenter;
import com.talnodex.commodity.view.OrderRequestView;
import com.talnodex.db.entity.Department;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.p.span.NoUnderlineSpan;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PhoneDialer;
import com.talnodex.visit.adapter.AttachmentAddAdapter;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialog.TwoButtonDialog;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.widget.dialogupload.model.UploadConfig;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.work.ui.activity.CommonVoiceAndTextInputActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds almost no order state of its own. Order data lives in the presenter, and this class only
 * binds widgets, shows what the presenter hands it and starts other screens.
 */
public class NewOrderActivity extends BaseActivity implements OrderRequestView {
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_area)
    TextView tvReceiverArea;
    @BindView(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @BindView(R.id.ll_recipte_info_select)
    LinearLayout llRecipteInfoSelect;
    @BindView(R.id.tv_order_delivery_time)
    TextView tvOrderDeliveryTime;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_sales_promotion)
    TextView tvSalesPromotion;
    @BindView(R.id.tv_order_price_special)
    TextView tvOrderPriceSpecial;
    @BindView(R.id.tv_order_commodity_list)
    TextView tvOrderCommodityList;

    @BindView(R.id.ll_invoice_detail)
    LinearLayout llInvoiceDetail;
    @BindView(R.id.ll_receiver_detail)
    LinearLayout llReceiverDetail;
    @BindView(R.id.tv_invoice_title)
    TextView tvInvoiceTitle;
    @BindView(R.id.tv_invoice_content)
    TextView tvInvoiceContent;
    @BindView(R.id.tv_invoice_people)
    TextView tvInvoicePeople;
    @BindView(R.id.tv_order_freight)
    TextView tvOrderFreight;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_order_pay)
    TextView tvOrderPay;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_invoice_info)
    TextView tvInvoiceInfo;
    @BindView(R.id.ll_invoice_info_select)
    LinearLayout llInvoiceInfoSelect;
    @BindView(R.id.rl_father)
    RelativeLayout rlFather;

    // 发票
    @BindView(R.id.ll_invoice_detail_more)
    LinearLayout llInvoiceDetailMore;
    @BindView(R.id.tv_invoice_address)
    TextView tvInvoiceAddress;
    @BindView(R.id.tv_invoice_phone)
    TextView tvInvoicePhone;
    @BindView(R.id.tv_invoice_bank)
    TextView tvInvoiceBank;
    @BindView(R.id.tv_invoice_bank_account)
    TextView tvInvoiceBankAccount;
    @BindView(R.id.tv_order_total_money)
    TextView tvOrderTotalMoney;

    // 特价
    @BindView(R.id.ll_special_offer_detail)
    LinearLayout llSpecialOfferDetail;
    @BindView(R.id.tv_special_offer_detail)
    TextView tvSpecialOfferDetail;
    @BindView(R.id.tv_special_offer_detail_approver)
    TextView tvSpecialOfferDetailApprover;

    /**
     * Assigned in initData and used by every click, result and callback handler. It stays null
     * until initData has run.
     */
    private OrderRequestView.Presenter presenter;
    @BindView(R.id.tv_order_commit)
    TextView tvOrderCommit;
    @BindView(R.id.icon_tv_order_delivery_time)
    TextView iconTvOrderDeliveryTime;
    @BindView(R.id.v_above_attachment)
    View vAboveAttachment;
    @BindView(R.id.ll_order_attachment)
    LinearLayout llOrderAttachment;
    @BindView(R.id.rv_order_attachment)
    RecyclerView rvOrderAttachment;
    @BindView(R.id.v_divider_below_attachment)
    View vDividerBelowAttachment;
    @BindView(R.id.v_invoice_info)
    View vInvoiceInfo;
    @BindView(R.id.ll_order_special_price)
    LinearLayout llOrderSpecialPrice;
    @BindView(R.id.ll_order_deliver_time)
    RelativeLayout llOrderDeliverTime;
    @BindView(R.id.ll_order_commodity_list)
    LinearLayout llOrderCommodityList;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.ll_freight)
    LinearLayout llFreight;
    @BindView(R.id.v_divider_linve_weight)
    View vDividerLineWeight;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    @BindView(R.id.ll_order_belong_dep)
    LinearLayout llOrderBelongDep;
    @BindView(R.id.ll_order_belong_people)
    LinearLayout llOrderBelongPeople;
    @BindView(R.id.ll_corder_oper_layout)
    LinearLayout llCorderOperLayout;
    @BindView(R.id.tv_order_belong_dep)
    TextView tvOrderBelongDep;
    @BindView(R.id.tv_order_belong_people)
    TextView tvOrderBelongPeople;

    /**
     * Created in initLayout with no data. Delete and retry clicks pass the adapter position
     * straight to the presenter, so the adapter's list order must match the presenter's attachment
     * order, which showAttachments keeps by copying the presenter's list.
     */
    private AttachmentAddAdapter adapter;

    /**
     * @param customerCode 客户Code
     */
    public static void start(Context context, String customerCode) {
        Intent intent = new Intent(context, NewOrderActivity.class);
        intent.putExtra("customerCode", customerCode);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created here rather than in onCreate, because onCreate calls presenter.restoreState
        // right after super.onCreate. This assignment must already have happened by then.
        presenter = new OrderRequestPresenter(this);
        // The customer code is optional. When the extra is absent the presenter keeps whatever
        // customer state it has or restores.
        if (getIntent().hasExtra("customerCode")) {
            String customerCode = getIntent().getStringExtra("customerCode");
            presenter.setCustomerCode2(customerCode);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh launch clears the cart cache. When the activity is recreated with saved
        // state, the cached commodities are kept so they stay in step with the presenter state
        // restored on the next line.
        if (savedInstanceState == null) {
            CartCommodityCache.getInstance().remove();
        }
        // Also called with a null bundle on a fresh launch, so the presenter has to accept null
        // here.
        presenter.restoreState(savedInstanceState);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Order preparation starts once the widgets and listeners exist, because its results come
        // back through show* methods that write into the bound views.
        presenter.prepareOrder();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the same bundle that later reaches onCreate and
        // restoreState.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }



    @Override
    public void initLayout() {
        setContentView(R.layout.activity_new_order);
        ButterKnife.bind(this);
        // 去掉订单页面右上角提交按钮
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.tianxiedingdan);
        rvOrderAttachment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttachmentAddAdapter(null);
        rvOrderAttachment.setAdapter(adapter);
        // Only the delete and retry child views are handled. Clicks on any other child id fall
        // through the switch and do nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        presenter.removeAttachment(position);
                        break;
                    case R.id.tv_file_retry:
                        presenter.retryUpload(position);
                        break;
                }
            }
        });
        // Nested scrolling is off so the attachment list scrolls with the enclosing page instead
        // of on its own.
        rvOrderAttachment.setNestedScrollingEnabled(false);
        // The divider starts hidden and is shown by showAttachments only when the list is
        // non-empty.
        vDividerBelowAttachment.setVisibility(View.GONE);
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.ll_order_commodity_list, R.id.ll_remark,
            R.id.ll_recipte_info_select, R.id.ll_invoice_info_select, R.id.ll_order_special_price, R.id.tv_order_commit, R.id.ll_order_deliver_time,
            R.id.tv_order_delivery_time, R.id.ll_order_attachment, R.id.ll_order_belong_dep, R.id.ll_order_belong_people})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                // Leaving asks for confirmation first. Only the right button's listener calls
                // finish, so the draft is dropped only when the user confirms.
                new TwoButtonDialog(this)
                        .setContentText(R.string.cancel_order_alert)
                        .setLeftButtonText(R.string.quxiao)
                        .setRightButtonText(R.string.fangqi)
                        .setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .show();
                break;
            case R.id.top_right_text:
            case R.id.tv_order_commit:
                presenter.submitOrder();
                break;
            case R.id.ll_remark:
                presenter.showComment();
                break;
            case R.id.ll_recipte_info_select:
                presenter.updateCustomerView();
                break;
            case R.id.ll_invoice_info_select:
                presenter.showInvoice();
                break;
            case R.id.ll_order_special_price:
                presenter.showSpecialOffer();
                break;
            case R.id.ll_order_deliver_time:
            case R.id.tv_order_delivery_time:
                presenter.showDeliveryDate();
                break;
            case R.id.ll_order_attachment:
                // Attachments need storage permission. On grant an upload dialog opens; on denial
                // only a short toast is shown and nothing is started.
                PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.STORAGE, new PermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> deniedPermissions) {
                        // The last argument, 104, is the request code that onActivityResult
                        // matches to pass the chosen file paths to presenter.addAttachments.
                        UploadConfig config = new UploadConfig(new ArrayList<String>(), 100, 104);
                        UploadDialog uploadDialog = new UploadDialog(NewOrderActivity.this, config, true);
                        uploadDialog.show(NewOrderActivity.this);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedPermissions) {
                        Toast.makeText(NewOrderActivity.this, ResourceHelper.getString2(R.string.huoququanxianshibai), Toast.LENGTH_SHORT).show();
                    }
                }, "storage_tag");
                break;
            case R.id.ll_order_commodity_list:
                presenter.showSubmitInfo();
                break;
            case R.id.ll_order_belong_dep:
                presenter.showDepartment();
                break;
            case R.id.ll_order_belong_people:
                presenter.showFollower();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK and a non-null data intent, so a cancelled or empty
        // return from any editor is ignored. For example, code 102 with RESULT_OK reads the
        // serialized "invoiceinfo" extra and passes it to setInvoiceInfo.
        if (101 == requestCode && data != null && RESULT_OK == resultCode) {
            ReceiptInfo receiptInfo = (ReceiptInfo) data.getSerializableExtra("result");
            presenter.setReceiptInfo(receiptInfo);

        } else if (102 == requestCode && data != null && RESULT_OK == resultCode) {
            InvoiceInfo invoiceInfo = (InvoiceInfo) data.getSerializableExtra("invoiceinfo");
            presenter.setInvoiceInfo(invoiceInfo);

        } else if (103 == requestCode && data != null && RESULT_OK == resultCode) {
            SpecialOffer2 specialOffer = (SpecialOffer2) data.getSerializableExtra("special_offer");
            presenter.setSpecialOffer(specialOffer);

        } else if (104 == requestCode && data != null && RESULT_OK == resultCode) {
            List<String> pathList = UploadDialog.getResultPaths(data);
            presenter.addAttachments(pathList);
        } else if (105 == requestCode && data != null && RESULT_OK == resultCode) {
            String comment = data.getStringExtra("new_content");
            presenter.setComment(comment);
        } else if (106 == requestCode && data != null && RESULT_OK == resultCode) {
            // The commodity list screen reports through the shared cart cache rather than extras,
            // so the presenter reloads from the cache. A non-null data intent is still required.
            presenter.loadCartCommodities2();
        } else if (107 == requestCode && data != null && RESULT_OK == resultCode) {
            // The department picker is opened single-select in openDepartmentPicker, so only the
            // first selected node is used. A node with an empty code is dropped, and the current
            // department is kept.
            ArrayList<OrgNode> selectedItems = (ArrayList<OrgNode>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            OrgNode orgNode = CollectionUtils.getFirst(selectedItems, 0);
            if (orgNode != null) {
                String codes = orgNode.getCode();
                if (!TextUtils.isEmpty(codes)) {
                    Department department = new Department();
                    department.setCode(codes);
                    department.setName(orgNode.getName());
                    presenter.setBelongDepartment(department);
                }
            }
        } else if (108 == requestCode && data != null && RESULT_OK == resultCode) {
            // The member picker returns its selection as a single string. An empty result leaves
            // the current follower unchanged.
            String codes = data.getStringExtra("members");
            if (!TextUtils.isEmpty(codes)) {
                presenter.setFollowerByLoginId(codes);
            }
        } else if (109 == requestCode && data != null && RESULT_OK == resultCode) {
            // The new-receipt editor returns only an id, so the presenter loads the full receipt
            // by that id instead of receiving a serialized object as code 101 does.
            if (data.hasExtra("id")) {
                String id = data.getStringExtra("id");
                presenter.loadReceiptInfo(id);
            }
        }
    }

    @Override
    public void openReceiptInfoList(String customerCode, String customerName, ReceiptInfo receiptInfo) {
        // Code 101 returns the chosen ReceiptInfo under the "result" extra in onActivityResult.
        ReceiptInfoListActivity.start(this, customerCode, customerName, receiptInfo, 101);
    }

    @Override
    public void openNewReceiptInfo(String customerCode, String customerName) {
        // Code 109 is the branch that reads an "id" extra and reloads the receipt.
        NewOrEditReceiptInfoActivity.startForCustomer(this, customerCode, customerName, 109);
    }

    @Override
    public void openInvoiceInfoEditor(String customerCode, InvoiceInfo invoiceInfo) {
        // Code 102 is matched to the "invoiceinfo" extra.
        NewOrEditInvoiceInfoActivity.start(this, customerCode, invoiceInfo, 102);
    }

    @Override
    public void showReceiptInfo(ReceiptInfo receiptInfo) {
        // A null receipt hides the whole receiver block, so the texts set by an earlier call are
        // not cleared, only hidden.
        if (receiptInfo == null) {
            llReceiverDetail.setVisibility(View.GONE);
        } else {
            llReceiverDetail.setVisibility(View.VISIBLE);
            tvCustomerName.setText(receiptInfo.getReceiptInfoCustomerName());
            // 收件人
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(receiptInfo.getReceiptInfoContactName())) {
                sb.append(receiptInfo.getReceiptInfoContactName());
            }
            // The comma appears only when there is both a contact name and at least one number, so
            // a number alone shows without a leading comma.
            if (!TextUtils.isEmpty(receiptInfo.getReceiptInfoContactName()) && (!TextUtils.isEmpty(receiptInfo.getReceiptInfoContactPhone())
                || !TextUtils.isEmpty(receiptInfo.getReceiptInfoContactFixLine()))) {
                // 有收货人才有逗号
                sb.append(",");
            }

            // Marks where the number begins. The span range from here to endIndex is what becomes
            // clickable and blue.
            int startIndex = sb.length();
            // The mobile phone wins over the fixed line, and at most one of the two is appended.
            if (!TextUtils.isEmpty(receiptInfo.getReceiptInfoContactPhone())) {
                receiptInfo.getReceiptInfoContactPhone();
                sb.append(receiptInfo.getReceiptInfoContactPhone());
            } else if (!TextUtils.isEmpty(receiptInfo.getReceiptInfoContactFixLine())) {
                receiptInfo.getReceiptInfoContactFixLine();
                sb.append(receiptInfo.getReceiptInfoContactFixLine());
            }
            int endIndex = sb.length();
            // When neither number exists, nothing was appended and the text is set plainly,
            // without a span.
            if (endIndex > startIndex) {
                SpannableString spannableString = new SpannableString(sb.toString());
                spannableString.setSpan(new NoUnderlineSpan() {
                    @Override
                    public void onClick(View view) {
                        // Dials by the same rule that chose the displayed number: the phone when
                        // non-empty, otherwise the fixed line. The dialled number therefore always
                        // matches the highlighted text.
                        PhoneDialer.dialPhone(NewOrderActivity.this, TextUtils.isEmpty(receiptInfo.getReceiptInfoContactPhone()) ? receiptInfo.getReceiptInfoContactFixLine() : receiptInfo.getReceiptInfoContactPhone());
                    }
                }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_blue)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvReceiver.setText(spannableString);
                // Without a movement method the TextView would not pass taps to the span's
                // onClick.
                tvReceiver.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvReceiver.setText(sb.toString());
            }
            // 地址
            tvReceiverArea.setText(receiptInfo.getReceiptInfoArea());
            tvReceiverAddress.setText(receiptInfo.getReceiptInfoStreet());
        }
    }

    @Override
    public void setWeightVisible(boolean isVisible) {
        llWeight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        vDividerLineWeight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showInvoiceInfo(InvoiceInfo invoiceInfo, InvoiceSetting invoiceSettingInfo) {
        // 是否显示发票信息
        if (invoiceSettingInfo == null || !invoiceSettingInfo.canDrawBillWhenOrder()) {
            llInvoiceInfoSelect.setVisibility(View.GONE);
            vInvoiceInfo.setVisibility(View.GONE);
        } else {
            llInvoiceInfoSelect.setVisibility(View.VISIBLE);
            vInvoiceInfo.setVisibility(View.VISIBLE);
            // 显示发票
            if (invoiceInfo == null) {
                llInvoiceDetail.setVisibility(View.GONE);
                tvInvoiceInfo.setText(R.string.buxuyaofapiao);
            } else if (invoiceInfo.isNotUseInvoice()) {
                llInvoiceDetail.setVisibility(View.GONE);
                tvInvoiceInfo.setText(R.string.buxuyaofapiao);
            } else {
                llInvoiceDetail.setVisibility(View.VISIBLE);
                tvInvoiceTitle.setText(invoiceInfo.getInvoiceTitle());
                tvInvoiceContent.setText(invoiceInfo.getInvoiceContent());
                tvInvoicePeople.setText(invoiceInfo.getInvoiceTaxpayerNumber());
                // 如果是普通发票，隐藏右边的
                if (invoiceInfo.isUseNormalInvoice()) {
                    if (invoiceSettingInfo.canReceiptOfInvoiceTaxAndFee()) {
                        tvInvoiceInfo.setText(ResourceHelper.getStringWithArgs(R.string.putongfapiao_point, new Object[]{invoiceSettingInfo.getSimpleInvoicePointStr()}));
                    } else {
                        tvInvoiceInfo.setText(ResourceHelper.getString2(R.string.putongfapiao));
                    }
                    llInvoiceDetailMore.setVisibility(View.GONE);
                } else {
                    if (invoiceSettingInfo.canReceiptOfInvoiceTaxAndFee()) {
                        tvInvoiceInfo.setText(ResourceHelper.getStringWithArgs(R.string.zengzhishuifapiao_point, new Object[]{invoiceSettingInfo.getValueAddedInvoicePointStr()}));
                    } else {
                        tvInvoiceInfo.setText(ResourceHelper.getString2(R.string.zengzhishuifapiao));
                    }
                    llInvoiceDetailMore.setVisibility(View.VISIBLE);
                    tvInvoiceAddress.setText(invoiceInfo.getInvoiceAddress());
                    tvInvoicePhone.setText(invoiceInfo.getInvoicePhone());
                    tvInvoiceBank.setText(invoiceInfo.getInvoiceDepositBank());
                    tvInvoiceBankAccount.setText(invoiceInfo.getInvoiceBankAccount());
                }
            }
        }
    }

    @Override
    public void openSpecialOffer(SpecialOffer specialOffer) {
        SpecialOfferActivity.start(this, specialOffer, 103);
    }

    @Override
    public void showSpecialOffer(SpecialOffer specialOffer, boolean isSpecialOfferEnable) {
        // 是否开启特价
        if (!isSpecialOfferEnable) {
            llOrderSpecialPrice.setVisibility(View.GONE);
            llSpecialOfferDetail.setVisibility(View.GONE);
        } else {
            // 显示特价
            llOrderSpecialPrice.setVisibility(View.VISIBLE);
            llSpecialOfferDetail.setVisibility(View.VISIBLE);
            // The selector row stays visible so the user can pick an offer, but with no offer the
            // price is cleared and the detail block is hidden again.
            if (specialOffer == null) {
                // 没有设置特价
                tvOrderPriceSpecial.setText(null);
                llSpecialOfferDetail.setVisibility(View.GONE);
            } else {
                // Concatenating with "" turns the formatted money into a String for setText.
                tvOrderPriceSpecial.setText("" + NumberFormatUtil.formatMoney(specialOffer.getSpecialOfferPrice()));
                tvSpecialOfferDetail.setText(specialOffer.getSpecialOfferRemark());
                ArrayList<Approver> approverList = specialOffer.getApprovers();
                if (CollectionUtils.isEmpty(approverList)) {
                    tvSpecialOfferDetailApprover.setVisibility(View.GONE);
                } else {
                    tvSpecialOfferDetailApprover.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append(ResourceHelper.getString2(R.string.tejiashenpiren_));
                    // Names are joined with "、" and no trailing separator. For example, approvers
                    // A, B and C give the prefix string followed by "A、B、C".
                    for (int i = 0; i < approverList.size(); i++) {
                        sb.append(approverList.get(i).getApproverName());
                        if (i < approverList.size() - 1) {
                            sb.append("、");
                        }
                    }
                    tvSpecialOfferDetailApprover.setText(sb.toString());
                }
            }
        }

    }

    @Override
    public void showDatePicker(long deliveryDate) {
        // The picker opens at the later of the stored date and now, so a past or zero delivery
        // date starts at the current time. Only onSuccess updates the presenter; cancel and
        // failure leave the date as it was.
        DatePickerDialogs.showDateTimePickerDialog(this,
                Math.max(deliveryDate, System.currentTimeMillis()),
                false,
                false,
                true,
                false,
                new CompletableCallback<Long>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(Long deliveryDate) {
                        presenter.setDeliveryDate(deliveryDate);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    @Override
    public void showDeliveryTime(long deliveryTime) {
        // Formats the millis as a year–month–day date only; any time-of-day part is not shown.
        tvOrderDeliveryTime.setText(DateUtils3.formatMillis(deliveryTime, "yyyy年MM月dd日"));
    }

    @Override
    public void setDeliveryTimeIconVisible(boolean isVisible) {
        iconTvOrderDeliveryTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openRemarkInput(String remark) {
        Intent localIntent = new Intent(this, CommonVoiceAndTextInputActivity.class);
        localIntent.putExtra("activity_name", ResourceHelper.getString2(R.string.dingdanbeizhu));
        localIntent.putExtra("original_content", remark);
        localIntent.putExtra("hint_content", ResourceHelper.getString2(R.string.qingtianxiebeizhuxinxi));
        startActivityForResult(localIntent, 105);
    }

    @Override
    public void showRemark(String remark) {
        tvRemark.setText(remark);
    }

    @Override
    public void showAttachments(List<Attachment> attachments) {
        // Divider visibility follows whether the list is empty. The adapter's own list is then
        // cleared and refilled in place rather than replaced, and the whole list is redrawn.
        if (CollectionUtils.isEmpty(attachments)) {
            vDividerBelowAttachment.setVisibility(View.GONE);
        } else {
            vDividerBelowAttachment.setVisibility(View.VISIBLE);
        }
        adapter.getData().clear();
        adapter.getData().addAll(attachments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshAttachments() {
        // Redraws without replacing the data, for changes the presenter made to items already in
        // the adapter's list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderSubmitted(ImageResult imageResult) {
        // The form is finished right after the success screen is started, so going back from that
        // screen does not return to the submitted order.
        NewOrderSucessActvity.start(this, imageResult);
        finish();
    }

    @Override
    public void showOrderRequest(OrderRequest orderRequest, InvoiceSetting invoiceSetting, boolean isSpecialOfferEnabled) {
        // 显示发票信息，包括开票点价格信息
        showInvoiceInfo(orderRequest.getOrderRequestInvoiceInfo(), invoiceSetting);
        // 重量
        tvWeight.setText(orderRequest.getOrderRequestWeightStr());
        // 运费
        tvOrderFreight.setText(ResourceHelper.getString2(R.string.icon_yuan) + NumberFormatUtil.formatMoney(orderRequest.getOrderRequestFreightAmount()));
        // 付款
        tvOrderPay.setText(orderRequest.getOrderRequestOrderAmountStr(invoiceSetting != null ? invoiceSetting.canReceiptOfInvoiceTaxAndFee() : false));
        // 优惠
        tvSalesPromotion.setText(orderRequest.getOrderRequestDiscountAmountStr());
        // 显示特价
        showSpecialOffer(orderRequest.getOderRequestSpecialOffer(), isSpecialOfferEnabled);
        // 交货日期
        tvOrderDeliveryTime.setText(orderRequest.getOrderRequestDeliveryDateStr());
        // 备注
        tvRemark.setText(orderRequest.getOrderRequestComment());
        // 商品清单
        tvOrderCommodityList.setText(orderRequest.getOrderRequestCommodityListStatistics());
        // 应付
        if (isSpecialOfferEnabled && orderRequest.getOderRequestSpecialOffer() != null) {
            BigDecimal totalPrice = new BigDecimal(0).add(orderRequest.getOderRequestSpecialOffer().getSpecialOfferPrice()).add(orderRequest.getOrderRequestFreightAmount());
            tvOrderTotalMoney.setText(NumberFormatUtil.formatMoney(totalPrice));
        } else {
            // 应付 = 商品价格 + 运费
            BigDecimal totalPrice = orderRequest.getOrderRequestOrderAmount().add(orderRequest.getOrderRequestFreightAmount());
            tvOrderTotalMoney.setText(NumberFormatUtil.formatMoney(totalPrice));
        }
        // Asks the root to lay out again after many text and visibility changes.
        rlFather.requestLayout();
    }

    @Override
    public void openCommodityList(String customerAccountCode, String customerCode, int distributorId, boolean isBuy, double specialPay) {
        // Code 106 brings control back to onActivityResult, which reloads the cart from the cache.
        OrderCommodityList4CreateActivity.start(this, customerAccountCode, customerCode, distributorId, isBuy, specialPay, 106);
    }

    @Override
    public void showCommodityListSummary(String summary) {
        tvOrderCommodityList.setText(summary);
    }

    @Override
    public void showTotalMoney(String totalPrice) {
        tvOrderTotalMoney.setText(totalPrice);
        // The total may change width, so its layout is redone immediately.
        tvOrderTotalMoney.requestLayout();
    }

    @Override
    public void showFreight(FreightSetting freightSetting) {
        // The freight row is shown only when a setting exists and freight is enabled. This method
        // does not touch the freight amount text.
        if (freightSetting == null || !freightSetting.isEnableFreight()) {
            llFreight.setVisibility(View.GONE);
        } else {
            llFreight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBelongDepAndPeople(boolean enableBelong, String department, String people) {
        // Disabling hides both rows. Enabling only sets their texts and leaves visibility as it
        // is, so rows hidden by an earlier disabled call stay hidden.
        if (enableBelong) {
            tvOrderBelongDep.setText(department);
            tvOrderBelongPeople.setText(people);
        } else {
            llOrderBelongDep.setVisibility(View.GONE);
            llOrderBelongPeople.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBelongDep(String department) {
        tvOrderBelongDep.setText(department);

    }

    @Override
    public void showBelongPeople(String people) {
        tvOrderBelongPeople.setText(people);
    }

    @Override
    public void openDepartmentPicker(String codes) {
        // Single-select picker; its result comes back under code 107, where the first node becomes
        // the department. The passed codes preselect the current department.
        DataPickerLauncher.launch(this,
                107,
                DataPickerBuilder.create()
                        .setTitle(getString(R.string.xuanzekehusuoshubumen))
                        .setShowDepTCode("-1")
                        .setCodes(codes)
                        .setType("1")
                        .setMultiple(false)
                        .setStyle(1)
                        .setBizCode(5)
                        .build()
        );
    }

    @Override
    public void openMemberPicker(String members) {
        // The current members are wrapped as the single excepted item, and the raw string is also
        // put under "mMembers". Choices are limited to the scopes granted for "F_CONTACT", and the
        // result returns under code 108.
        ArrayList<MenuItem> exceptItems = new ArrayList<>();
        MenuItem menuItem = new MenuItem(members);
        exceptItems.add(menuItem);
        Bundle data = DataPickerBuilder.create().setTitle(ResourceHelper.getString2(R.string.xuanzegenjinren))
                .setMultiple(false)
                .setStyle(0)
                .setBizCode(14)
                .setExceptItems(exceptItems)
                .setScopeList(AuthorityManager.getInstance().getScopes("F_CONTACT"))
                .build().toBundle();
        data.putString("mMembers", members);
        DataPickerLauncher.launch(this, 108, data);

    }
}
