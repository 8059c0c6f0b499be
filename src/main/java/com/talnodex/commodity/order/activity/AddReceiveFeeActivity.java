/*
 * Shows an order's settlement totals and records a received payment split across a prepaid
 * balance, a rebate (return) balance and cash, plus pay time, collecting account, comment and
 * uploaded attachments. initLayout binds views and calls loadOrderPayInfo, which shows the totals
 * and asks OrderPaymentPresenter for the accounts. showCommodities then stores the balances and
 * pre-fills the three amounts through fillPayAmounts. checkAmount rechecks each amount field on
 * every edit. Saving runs validateInput and sends buildPayRequest to the presenter. Account picks
 * and upload results both return through onActivityResult.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.AccountGroup;
import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderSettlement;
import com.talnodex.commodity.entity.PaymentDetail;
import com.talnodex.commodity.order.DateTimePickerHelper;
import com.talnodex.commodity.order.callback.OrderProductView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.presenter.OrderPaymentPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.adapter.AttachmentAddAdapter;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.widget.dialogupload.model.UploadConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Acts as the OrderProductView for OrderPaymentPresenter: showCommodities delivers the account
 * balances, showVisitProducts and showError refresh the attachments, and clearSelection ends the
 * screen.
 */
public class AddReceiveFeeActivity extends BaseActivity implements OrderProductView {
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.attachment_rv)
    RecyclerView attachmentRv;
    @BindView(R.id.add_recieve_fee_rl)
    RelativeLayout addRecieveFeeRl;
    @BindView(R.id.comment_et)
    EditText commentEt;
    @BindView(R.id.fl_zhezhao)
    View flZhezhao;
    @BindView(R.id.title_1_layout)
    View title_1_layout;

    /**
     * Copied from the settlement in loadOrderPayInfo; buildPayRequest parses it with Long.valueOf,
     * so it must hold a whole number.
     */
    private String orderId;
    private String customerCode;
    /**
     * Set only when an account pick arrives in onActivityResult. While it is empty, validateInput
     * refuses a nonzero cash amount and buildPayRequest leaves the account id unset.
     */
    private String collectingAccountId;
    /**
     * Both balances are filled by showCommodities. Until then they are null, and checkAmount with
     * a null max skips the balance cap and checks only the unpaid total.
     */
    private BigDecimal returnBalance;
    private BigDecimal preBalance;
    /**
     * Its getUnpaid() is the upper limit used by validateInput, checkAmount and fillPayAmounts.
     */
    private OrderSettlement orderPayInfo;
    /**
     * Passed back to AccountListActivity.start as the current choice and replaced by each pick
     * received in onActivityResult.
     */
    private AccountGroup.BankAccount selectedAccount;
    @BindView(R.id.pay_account_et)
    TextView payAccountEt;
    @BindView(R.id.pay_time_tv)
    TextView payTimeTv;
    @BindView(R.id.pre_pay_rl)
    RelativeLayout prePayRl;

    @BindView(R.id.pre_pay_et)
    EditText prePayEt;

    @BindView(R.id.return_point_rl)
    RelativeLayout returnPointRl;

    @BindView(R.id.return_point_et)
    EditText returnPointEt;

    @BindView(R.id.pay_money_rl)
    RelativeLayout payMoneyRl;

    @BindView(R.id.pay_money_et)
    EditText payMoneyEt;

    @BindView(R.id.pre_balance_tv)
    TextView preBalanceTv;
    @BindView(R.id.reture_balance_tv)
    TextView retureBalanceTv;
    @BindView(R.id.pre_pay_balance_ll)
    LinearLayout pre_pay_balance_ll;

    @BindView(R.id.return_point_balance_ll)
    LinearLayout return_point_balance_ll;
    @BindView(R.id.pre_balance_error_tv)
    TextView preBalanceErrorTv;
    @BindView(R.id.reture_balance_error_tv)
    TextView retureBalanceErrorTv;
    @BindView(R.id.pay_money_error_tv)
    TextView payMoneyErrorTv;
    @BindView(R.id.total_money_order_tv)
    TextView totalMoneyTv;
    @BindView(R.id.tv_yifahuodaishouzonge)
    TextView tvYifahuodaishouzonge;
    @BindView(R.id.tv_yifahuoyingshouzonge)
    TextView tvYifahuoyingshouzonge;
    @BindView(R.id.receipted_tv)
    TextView receiptedTv;
    @BindView(R.id.unreceipted_tv)
    TextView unreceiptedTv;
    @BindView(R.id.unconfirm_receipted_tv)
    TextView unconfirmReceiptedTv;
    @BindView(R.id.refunded_tv)
    TextView refundedTv;
    @BindView(R.id.unconfirm_refund_tv)
    TextView unconfirmRefundTv;


    /**
     * Tags results from the upload dialog so that onActivityResult can tell them apart from
     * account picks.
     */
    private final int requestCode = 10053;
    private AttachmentAddAdapter attachmentAdapter;
    private OrderPaymentPresenter presenter;
    /**
     * This list goes to the adapter and to every presenter attachment call; the presenter's view
     * callbacks then only redraw the adapter.
     */
    private List<Attachment> attachments = new ArrayList<Attachment>();
    /**
     * Limits amounts to two decimals. Typing "." into an empty field becomes "0.". Inserting after
     * an existing point is rejected (empty result) once two decimals are present; for example,
     * dest "12.34" with dstart 5 refuses another digit. Returning null accepts the input
     * unchanged. With no point in dest, indexOf gives -1 and split yields one part, so every edit
     * is accepted.
     */
    private InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String ret = null;
            if (dest.length() == 0 && source.equals(".")) {
                ret = "0.";
            } else {
                String[] temp = dest.toString().split("\\.");
                if (dstart > dest.toString().indexOf(".") && temp.length > 1 && temp[1].length() >= 2) {
                    ret = "";
                }
            }
            return ret;
        }
    };
    /**
     * One shared filter array is applied to all three amount fields.
     */
    InputFilter[] amountFilters = {amountFilter};

    /**
     * The extra key "orderPayInfo" must match the key read in loadOrderPayInfo.
     */
    public static void start(Context context, OrderSettlement orderPayInfo) {
        Intent starter = new Intent(context, AddReceiveFeeActivity.class);
        starter.putExtra("orderPayInfo", orderPayInfo);
        context.startActivity(starter);
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_receive);
        ButterKnife.bind(this);

        topActivityName.setText(ResourceHelper.getString(R.string.tianjiashoukuanjilu));
        topRightText.setText(ResourceHelper.getString(R.string.baocun));

        //附件
        attachmentAdapter = new AttachmentAddAdapter(attachments);
        attachmentRv.setAdapter(attachmentAdapter);
        attachmentRv.setLayoutManager(new LinearLayoutManager(this));
        // Row child clicks are chosen by id: the delete icon removes, and the retry label
        // re-uploads, the attachment at that position. Both go through presenter, which
        // loadOrderPayInfo creates only when the settlement extra is present.
        attachmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        presenter.removeAttachment(position, attachments);
                        break;
                    case R.id.tv_file_retry:
                        presenter.retryUpload(position, attachments);
                        break;
                }

            }
        });


        // The pay time starts at the current time and is what buildPayRequest parses back, unless
        // the picker replaces it.
        payTimeTv.setText(DateUtils2.now());

        // 输入金额限制小数点后面2位
        prePayEt.setFilters(amountFilters);
        returnPointEt.setFilters(amountFilters);
        payMoneyEt.setFilters(amountFilters);
        // Called after the filters are set, so text that fillPayAmounts later writes into the
        // amount fields already passes through them.
        loadOrderPayInfo();
    }


    /**
     * Without a settlement in the intent, nothing is shown and no presenter is created. With one,
     * the totals are displayed and the presenter loads the customer's accounts, which arrive in
     * showCommodities.
     */
    private void loadOrderPayInfo() {
        orderPayInfo = (OrderSettlement) this.getIntent().getSerializableExtra("orderPayInfo");
        if (orderPayInfo != null) {
            orderId = orderPayInfo.getOrderId();
            customerCode = orderPayInfo.getCustomerCode();
            showOrderAmounts(orderPayInfo);//显示合计金额信息
            presenter = new OrderPaymentPresenter(this);
            presenter.loadCommodities(this, customerCode);
        }
    }


    /**
     * Each settlement amount is formatted with OrderDisplayUtils.formatCurrency(value, false) into
     * its read-only label.
     */
    private void showOrderAmounts(OrderSettlement orderPayInfo) {
        totalMoneyTv.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getTotal(), false));
        receiptedTv.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getPaid(), false));
        unreceiptedTv.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getUnpaid(), false));
        unconfirmReceiptedTv.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getUnconfirm(), false));
        refundedTv.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getRefund(), false));
        unconfirmRefundTv.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getUnconfirmRefund(), false));
        tvYifahuoyingshouzonge.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getYingShou(), false));
        tvYifahuodaishouzonge.setText(OrderDisplayUtils.formatCurrency(orderPayInfo.getDaiShou(), false));

    }

    @OnClick({2131362049, 2131362234, 2131362162, 2131362167, 2131362169, 2131362164})
    public void onViewClicked(View view) {
        // One dispatcher handles every bound click, chosen by view id.
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.calendar_iv://时间选择
                DateTimePickerHelper dateTimePickerHelper = new DateTimePickerHelper();
                dateTimePickerHelper.showPicker(this, payTimeTv, addRecieveFeeRl, flZhezhao, 0, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String time) {
                        // The picker gives minute precision, so the current second is added;
                        // picking 10:30 while the clock reads second 42 stores 10:30:42.
                        long timeMillis = DateUtils2.parseMillis(time, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                        timeMillis = timeMillis + Calendar.getInstance().get(Calendar.SECOND) * 1000;
                        String times = DateUtils2.formatMillis(timeMillis);
                        payTimeTv.setText(times);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
                break;

            case R.id.account_rl:
                // The picked account comes back through onActivityResult.
                AccountListActivity.start(this, selectedAccount);
                break;
            case R.id.attachment_iv:
                pickAttachment();
                break;
            case R.id.top_right_text:
                // Saves only when validation passes and none of the three amount rows still shows
                // its error label.
                boolean b = validateInput();
                if (b) {
                    if (preBalanceErrorTv.getVisibility() == View.GONE &&
                            retureBalanceErrorTv.getVisibility() == View.GONE &&
                            payMoneyErrorTv.getVisibility() == View.GONE) {
                        presenter.addPayment(this, buildPayRequest());
                    }

                }
                break;
        }
    }

    /**
     * 输入校验
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure: empty prepaid field, empty rebate
        // field, the three amounts summing above the unpaid total, a nonzero cash amount with no
        // collecting account, and all three amounts zero. For example, unpaid 100 with 60 + 30 +
        // 20 gives 110 and flags the cash row. Only when none of these applies are all rows reset
        // and each field run through checkAmount.
        boolean result = false;
        String prepayString = prePayEt.getText().toString().trim();
        String returnPayString = returnPointEt.getText().toString().trim();
        String payMoney = payMoneyEt.getText().toString().trim();
        BigDecimal prePay = NumberUtils.parseDecimal(prepayString);//要抵扣的预存余额
        BigDecimal  returnPay = NumberUtils.parseDecimal(returnPayString);//要抵扣的返点余额
        BigDecimal prush_pay = NumberUtils.parseDecimal(payMoney);//现金支付
        BigDecimal total = prePay.add(returnPay).add(prush_pay);//本次使用的账户总金额
        if (TextUtils.isEmpty(prepayString)) {
            // #FC706E marks a row as invalid and #ffffff restores it; checkAmount uses the same
            // pair.
            prePayRl.setBackgroundColor(Color.parseColor("#FC706E"));
            preBalanceErrorTv.setVisibility(View.VISIBLE);
            preBalanceErrorTv.setText(R.string.cilanweibunnengweikong);
            ToastUtils.showToast(this, R.string.qingshuruzhengquedejine);
        } else if (TextUtils.isEmpty(returnPayString)) {
            returnPointRl.setBackgroundColor(Color.parseColor("#FC706E"));
            retureBalanceErrorTv.setVisibility(View.VISIBLE);
            retureBalanceErrorTv.setText(R.string.cilanweibunnengweikong);
            ToastUtils.showToast(this, R.string.qingshuruzhengquedejine);
        } else if (total.compareTo(orderPayInfo.getUnpaid()) > 0) {//总付款金额不能大于未收金额
            payMoneyRl.setBackgroundColor(Color.parseColor("#FC706E"));
            payMoneyErrorTv.setVisibility(View.VISIBLE);
            payMoneyErrorTv.setText(R.string.zongfukuanjinebunnegdayu_);
            ToastUtils.showToast(this, R.string.qingshuruzhengquedejine);
        } else if (BigDecimal.ZERO.compareTo(NumberUtils.parseDecimal(payMoney)) != 0 &&
                TextUtils.isEmpty(collectingAccountId)) {
            ToastUtils.showToast(this, ResourceHelper.getString(R.string.qingshuru) + ResourceHelper.getString(R.string.fukuanzhanghao));
        } else if (BigDecimal.ZERO.compareTo(NumberUtils.parseDecimal(prepayString)) == 0 &&
                BigDecimal.ZERO.compareTo(NumberUtils.parseDecimal(returnPayString)) == 0 &&
                BigDecimal.ZERO.compareTo(NumberUtils.parseDecimal(payMoney)) == 0) {
            ToastUtils.showToast(this, R.string.qingshurushoukuanjine);
        } else {
            prePayRl.setBackgroundColor(Color.parseColor("#ffffff"));
            preBalanceErrorTv.setVisibility(View.GONE);
            returnPointRl.setBackgroundColor(Color.parseColor("#ffffff"));
            retureBalanceErrorTv.setVisibility(View.GONE);
            payMoneyRl.setBackgroundColor(Color.parseColor("#ffffff"));
            payMoneyErrorTv.setVisibility(View.GONE);
            // The non-short-circuit & makes all three checks run, so every field's error label is
            // refreshed even after one of them fails.
            result = checkAmount(prePayEt, prePayRl, preBalanceErrorTv, preBalance)
                    & checkAmount(returnPointEt, returnPointRl, retureBalanceErrorTv, returnBalance)
                    & checkAmount(payMoneyEt, payMoneyRl, payMoneyErrorTv, null);
        }
        return result;
    }

    /**
     * These watchers re-run checkAmount after each edit, including text written by fillPayAmounts,
     * so the error labels follow the current value.
     */
    @OnTextChanged(value = R.id.pre_pay_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChangedPrePay(Editable s) {
        checkAmount(prePayEt, prePayRl, preBalanceErrorTv, preBalance);
    }

    @OnTextChanged(value = R.id.return_point_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChangedReturn(Editable s) {
        checkAmount(returnPointEt, returnPointRl, retureBalanceErrorTv, returnBalance);
    }

    @OnTextChanged(value = R.id.pay_money_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChangedPay(Editable s) {
        checkAmount(payMoneyEt, payMoneyRl, payMoneyErrorTv, null);
    }

    /**
     * true 通过     false 不通过
     */
    private boolean checkAmount(EditText amountEt, RelativeLayout rl, TextView errorTv, BigDecimal max) {
        // Flags the row when the amount exceeds max (its account balance), or failing that the
        // unpaid total, with the balance message taking precedence; otherwise it clears the flag
        // and returns true. A null max, used for the cash field, skips the balance check. Example:
        // balance 50, unpaid 200 and entry 80 show the balance message; balance 300 with entry 250
        // shows the unpaid message.
        boolean result = false;
        String amountString = amountEt.getText().toString().trim();
        BigDecimal amount = NumberUtils.parseDecimal(amountString);
        if (max != null && amount.compareTo(max) > 0) {
            errorTv.setVisibility(View.VISIBLE);
            rl.setBackgroundColor(Color.parseColor("#FC706E"));
            errorTv.setText(R.string.fukuanjinebunnegdayuyufukuanyue);
        } else if (amount.compareTo(orderPayInfo.getUnpaid()) > 0) {
            errorTv.setVisibility(View.VISIBLE);
            rl.setBackgroundColor(Color.parseColor("#FC706E"));
            errorTv.setText(R.string.fukuanjinebunnegdayu_);
        } else {
            rl.setBackgroundColor(Color.parseColor("#ffffff"));
            errorTv.setVisibility(View.GONE);
            result = true;
        }
        return result;

    }


    /**
     * Turns the form into a PaymentDetail: the three amounts parsed from their fields, the pay
     * time parsed back from its label, the collecting account only if one was picked, the trimmed
     * comment and the attachments.
     */
    private PaymentDetail buildPayRequest() {
        PaymentDetail paymentDTO = new PaymentDetail();
        paymentDTO.setOrderId(Long.valueOf(orderId));
        paymentDTO.setAdvanceAccount(NumberUtils.parseDecimal(prePayEt.getText().toString().trim()));
        paymentDTO.setReturnAccount(NumberUtils.parseDecimal(returnPointEt.getText().toString().trim()));
        paymentDTO.setOfflineAccount(NumberUtils.parseDecimal(payMoneyEt.getText().toString().trim()));
        paymentDTO.setPayTime(DateUtils2.parseMillis(payTimeTv.getText().toString()));
        if (!TextUtils.isEmpty(collectingAccountId)) {// 收款账号id
            paymentDTO.setCollectingAccountId(Long.valueOf(collectingAccountId));
        }

        paymentDTO.setComment(commentEt.getText().toString().trim());
        paymentDTO.setAttachments(buildAttachments());//附件
        return paymentDTO;
    }

    //附件
    private List<OrderInfo.Attachment> buildAttachments() {
        // Maps each item held by the adapter to the order attachment type, sending the size as a
        // string.
        List<OrderInfo.Attachment> attachmentList = new ArrayList<>();
        for (Attachment attachment : attachmentAdapter.getData()) {
            OrderInfo.Attachment item = new OrderInfo.Attachment();
            item.setFileName(attachment.getName());
            item.setFilePath(attachment.getAliyun());
            item.setFileSize(String.valueOf(attachment.getSize()));
            attachmentList.add(item);
        }
        return attachmentList;
    }

    //选择附件
    private void pickAttachment() {
        // Asks for storage permission first. Only when it is granted does the upload dialog open,
        // keyed by requestCode, and the picked paths come back in onActivityResult. A denial just
        // shows a toast.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(),
                PermissionConstants.STORAGE,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        UploadConfig config = new UploadConfig(new ArrayList<String>(), 100, requestCode);
                        new UploadDialog(AddReceiveFeeActivity.this, config, true).show(AddReceiveFeeActivity.this);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions) {
                        Toast toast = Toast.makeText(AddReceiveFeeActivity.this,
                                ResourceHelper.getString(R.string.huoququanxianshibai), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                , "storage_tag"
        );
    }


    @Override
    public void showEmpty() {
        hideLoading3();
    }

    /**
     * Both callbacks only redraw the list, relying on the presenter having already changed
     * attachments.
     */
    @Override
    public void showVisitProducts(List<Attachment> attachments) {
        attachmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list hides the balance rows and inputs and zeroes both balances, which leaves the
     * whole unpaid amount to cash. Otherwise the first entry is the prepaid balance, and each
     * later entry overwrites the rebate balance, so with three entries the third one's money is
     * used.
     */
    @Override
    public void showCommodities(List<LogisticsCompany> accountList) {
        if (CollectionUtils.isEmpty(accountList)) {
            title_1_layout.setVisibility(View.GONE);
            pre_pay_balance_ll.setVisibility(View.GONE);//预存余额/返点余额
            return_point_balance_ll.setVisibility(View.GONE);
            prePayRl.setVisibility(View.GONE);//预存余额/返点余额  输入框
            returnPointRl.setVisibility(View.GONE);
            preBalanceTv.setText("0");
            preBalance = BigDecimal.ZERO;
            retureBalanceTv.setText("0");
            returnBalance = BigDecimal.ZERO;
            fillPayAmounts(BigDecimal.ZERO, BigDecimal.ZERO);
        } else {
            BigDecimal preBalanceCanUseInteger = BigDecimal.ZERO;
            BigDecimal retureBalanceCanUseInteger = BigDecimal.ZERO;
            for (int i = 0; i < accountList.size(); i++) {
                BigDecimal money = accountList.get(i).getMoney();
                if (i == 0) {
                    preBalanceTv.setText(formatBalance(money));
                    preBalance = money;
                    preBalanceCanUseInteger = money;
                } else {
                    retureBalanceTv.setText(formatBalance(money));
                    returnBalance = money;
                    retureBalanceCanUseInteger = money;
                }
            }
            fillPayAmounts(preBalanceCanUseInteger, retureBalanceCanUseInteger);
        }

    }

    /**
     * 根据账户余额显示账户使用啧情况
     *
     * @param precanUseInteger 预付账户可用
     * @param returecanUseint  返点账户可用
     */
    private void fillPayAmounts(BigDecimal precanUseInteger, BigDecimal returecanUseint) {
        // Pre-fills the amounts, drawing on prepaid first, then rebate, then cash. With unpaid
        // 100: prepaid 120 gives 100/0/0; prepaid 30 and rebate 50 leave 70 after prepaid, giving
        // rebate 50 and cash 20; prepaid 30 and rebate 80 give 30/70/0.
        if (precanUseInteger.compareTo(orderPayInfo.getUnpaid()) >= 0) {
            //优先使用预存款
            prePayEt.setText(StringUtils.formatDecimal(orderPayInfo.getUnpaid(), false));
            returnPointEt.setText("0");
            payMoneyEt.setText("0");
        } else {
            /**
             *未付金额 - 预存余额=剩余未付余额
             * if(返点余额>=剩余未付余额){
             *     返点余额 抵扣剩余未付余额
             * }else{
             *     返点余额全部抵扣
             *     现金支付= (剩余未付余额-返点余额余额)
             * }
             *
             */

            prePayEt.setText(StringUtils.formatDecimal(precanUseInteger, false));
            // The remainder still owed after prepaid covers what it can; the rebate balance is
            // compared against this.
            BigDecimal DKYE1 = orderPayInfo.getUnpaid().subtract(precanUseInteger);//剩余未付余额
            if (returecanUseint.compareTo(DKYE1) >= 0) {
                returnPointEt.setText(StringUtils.formatDecimal(DKYE1, false));
                payMoneyEt.setText("0");
            } else {
                // 返点账户余额抵扣部分
                returnPointEt.setText(StringUtils.formatDecimal(returecanUseint, false));
                // 1- 返点余额抵扣的余额
                BigDecimal DKYE2 = DKYE1.subtract(returecanUseint);
                // 现金支付=（剩余未付余额-返点余额余额）
                payMoneyEt.setText(StringUtils.formatDecimal(DKYE2, false));
            }
        }
    }

    /**
     * Joins the balance label string with the amount grouped to two decimals; used for both
     * balance labels.
     */
    @NonNull
    private String formatBalance(BigDecimal money) {
        String canUseStringIntege = ResourceHelper.getString(R.string.yuer) + " " +
                FormatUtils.formatGroupedNumber(money, 2, false, true);
        return canUseStringIntege;
    }


    /**
     * Posts ORDER_RECEIVE_FEE_REFRESH on the default EventBus before finishing, so that
     * subscribers can reload the order's payments.
     */
    @Override
    public void clearSelection() {
        EventBus.getDefault().post(OrderRefreshEvent.ORDER_RECEIVE_FEE_REFRESH);
        finish();
    }

    /**
     * An upload result under requestCode hands the picked paths to the presenter. Any other result
     * carrying data is read as an account pick: its id becomes collectingAccountId, and the label
     * shows the account name when getIsBank() is 0, otherwise the bank name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            List<String> list = UploadDialog.getResultPaths(data);
            presenter.addAttachments(list, attachments);
        } else if (data != null) {
            selectedAccount = (AccountGroup.BankAccount) data.getSerializableExtra("records");
            if (selectedAccount != null) {
                if (selectedAccount.getIsBank() == 0) {
                    collectingAccountId = String.valueOf(selectedAccount.getId());
                    payAccountEt.setText(selectedAccount.getName());
                } else {
                    collectingAccountId = String.valueOf(selectedAccount.getId());
                    payAccountEt.setText(selectedAccount.getBankName());
                }
            }
        }

    }
}
