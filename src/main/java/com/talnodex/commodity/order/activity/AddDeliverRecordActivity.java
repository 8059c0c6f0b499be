/*
 * Adds a new shipment record to an order, or edits an existing one, with date, carrier, tracking
 * number, comment and optional freight. Settings come in as a serialized AddDeliverRecordParams
 * that initData unpacks. initLayout then shows or hides the freight and carrier-picker parts, and
 * fillDeliveryInfo prefills from an existing record. Edit mode is on when that record has a send
 * id. The presenter loads reference freight and, on confirm, edits, ships or submits depending on
 * the mode and two system flags. It reports back through showFreight, showEmpty and showError. The
 * index picked in the carrier dialog is kept in selectedIndex and resolved to a carrier code only
 * when the record is built.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.commodity.entity.ExpressConfig;
import com.talnodex.commodity.entity.ExpressInfo;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.DateTimePickerHelper;
import com.talnodex.commodity.order.callback.OrderEditView;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.order.entity.OrderFreightInfo;
import com.talnodex.commodity.order.presenter.OrderShipmentPresenter;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.scan.view.impl.ScanLoginInfoActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddDeliverRecordActivity extends BaseActivity implements OrderEditView, DialogManager.ItemSelectListener {
    private OrderShipmentPresenter presenter;
    private DateTimePickerHelper dateTimePickerHelper;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private long deliveryDate;
    /**
     * expressList is the sorted subscribed carriers, loaded on the first dialog open;
     * displayExpressList is the list the dialog positions actually index, which may begin with an
     * extra uncoded entry.
     */
    private List<ExpressConfig.PinyinSortItem> expressList, displayExpressList;
    /**
     * -1 means no carrier has been picked in the dialog; buildExpressInfo then falls back to the
     * code of the record being edited.
     */
    private int selectedIndex = -1;
    private OrderDeliveryInfo.ExpressInfo deliveryInfo;
    private AddDeliverRecordParams params;
    /**
     * Earliest time the date picker allows; fillDeliveryInfo clamps negative values to 0.
     */
    private long outTime;
    private boolean isEditMode = false;
    /**
     * Upper limit for freight; validateInput rejects larger values but accepts exactly 100000000.
     */
    private final BigDecimal maxFreight = new BigDecimal(100000000);
    private static BigDecimal zero = new BigDecimal(0);

    @BindView(R.id.add_delver_record_rl)
    RelativeLayout addDelverRecordRl;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.iv_company)
    ImageView ivCompany;
    @BindView(R.id.company_et)
    EditText companyEt;
    @BindView(R.id.order_num_et)
    EditText orderNumEt;
    @BindView(R.id.comment_et)
    EditText commentEt;
    @BindView(R.id.tv_freight_desc) //运费描述
            TextView tvFreightDesc;
    @BindView(R.id.tv_btn_freight) //运费"带出" 按钮
            TextView tvBtnFreight;
    @BindView(R.id.cl_freight_edit_root) //包含运费编辑控件的容器
            View clFreightEditRoot;
    @BindView(R.id.et_freight)
    EditText etFreight;
    @BindView(R.id.cl_freight_desc_root) //描述运费的容器
            View clFreightDescRoot;
    @BindView(R.id.right_iv)
    ImageView rightIv;


    /**
     * params must be non-null and serializable, since it travels as an intent extra.
     */
    public static void start(Context context, AddDeliverRecordParams params) {
        Intent intent = new Intent(context, AddDeliverRecordActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        params = (AddDeliverRecordParams) getIntent().getSerializableExtra("params");
        if (params == null) {
            Logs.error(getClass().getSimpleName(), "通过intent传递的 mParams 是NULL");
            finish();
        }
        outTime = params.outTime;
        deliveryInfo = params.deliveryInfo;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_deliver_record);
        ButterKnife.bind(this);
        // With freight disabled, both freight containers are hidden and the input filter is never
        // attached.
        if (params.isFreightEnabled()) {
            etFreight.setFilters(new InputFilter[]{amountFilter});
        } else {
            clFreightDescRoot.setVisibility(View.GONE);
            clFreightEditRoot.setVisibility(View.GONE);
        }
        topRightText.setText(ResourceHelper.getString2(R.string.queren));
        presenter = new OrderShipmentPresenter(this);
        // With logistics enabled, the company field cannot take focus, so the carrier comes only
        // from the picker dialog; otherwise it is free text and the picker icon is hidden.
        if (PurchaseSaleCache.getOrderConfig().isEnableLogistics()) {
            companyEt.setFocusable(false);
        } else {
            ivCompany.setVisibility(View.GONE);
        }
        fillDeliveryInfo();
    }

    private void fillDeliveryInfo() {
        if (null != deliveryInfo) {
            // A stored date of 0 counts as unset and is replaced by the current time.
            deliveryDate = deliveryInfo.getDeliveryDate() != 0 ? deliveryInfo.getDeliveryDate() : System.currentTimeMillis();
            companyEt.setText(deliveryInfo.getExpressEntName());
            orderNumEt.setText(deliveryInfo.getExpressNo());
            commentEt.setText(deliveryInfo.getComments());
            // Edit mode comes from the record's own send id, not from params.sendId.
            isEditMode = !TextUtils.isEmpty(deliveryInfo.getSendId());
            etFreight.setText(StringUtils.formatDecimal(deliveryInfo.getFreight(), false));
        } else {
            deliveryDate = System.currentTimeMillis();
        }
        dateTimePickerHelper = new DateTimePickerHelper();
        if (outTime < 0)
            outTime = 0;
        timeTv.setText(DateUtils2.formatDate(deliveryDate));
        topActivityName.setText(isEditMode ? R.string.bianjifahuojilu : R.string.tianjiafahuojilu_);
        // Only new records fetch freight on open, passing true here; the freight button passes
        // false, and showFreight overwrites the input only when its flag is true.
        if (!isEditMode) {
            presenter.loadFreightInfo(params.getOrderId(), true);
        }
    }

    @OnClick({R.id.rl_company, R.id.iv_company})
    public void onCompayClick() {
        if (PurchaseSaleCache.getOrderConfig().isEnableLogistics()) {
            // The list is sorted by SortLetterComparator once, on the first open, and reused
            // afterwards.
            if (expressList == null) {
                expressList = PurchaseSaleCache.getOrderConfig().getSubscribeExpressCode();
                Collections.sort(expressList, new SortLetterComparator());
            }

            // Reset on every open, so a list with a prepended entry from an earlier open is not
            // reused.
            displayExpressList = expressList;

            ArrayList<String> dataList = new ArrayList<>();
            if (deliveryInfo != null) {
                String expressName = deliveryInfo.getExpressEntName();
                String expressCode = deliveryInfo.getExpressEntCode();
                // A record with a carrier name but no code gets a quoted entry at index 0, which
                // shifts every configured carrier down one place. For example, with record name X
                // and carriers [A, B], the dialog shows 'X', A, B, and position 2 means B.
                if (!TextUtils.isEmpty(expressName) && TextUtils.isEmpty(expressCode)) {
                    displayExpressList = new ArrayList<>();
                    ExpressConfig.PinyinSortItem pinyinSortItem = new ExpressConfig.PinyinSortItem();
                    pinyinSortItem.setCode(expressCode);
                    pinyinSortItem.setName("'" + expressName + "'");
                    displayExpressList.add(pinyinSortItem);
                    displayExpressList.addAll(expressList);
                    dataList.add(pinyinSortItem.getName());
                }

            }

            for (ExpressConfig.PinyinSortItem item : expressList) {
                dataList.add(item.getName());
            }

            // Passes selectedIndex so the previous choice is preselected.
            DialogManager.getInstance(this).showSingleChoiceDialog(ResourceHelper.getString2(R.string.qingxuanze), selectedIndex, dataList, this);
        }
    }

    @OnClick({R.id.top_left_text, R.id.time_rl, R.id.scan_iv, R.id.tv_btn_freight, R.id.top_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.time_rl:
                // The picker starts at the current delivery date and cannot go earlier than
                // outTime; only a successful pick changes the date and hides the right icon.
                DatePickerDialogs.showLimitedDateTimePickerDialog(this, deliveryDate, false
                        , true, outTime, 0L, new CompletableCallback<Long>() {
                            @Override
                            public void onSuccess(Long selectedTime) {
                                deliveryDate = selectedTime;
                                timeTv.setText(DateUtils2.formatDate(deliveryDate));
                                rightIv.setVisibility(View.GONE);

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                break;
            case R.id.scan_iv:
                // Request code 1 is what onActivityResult checks to copy the scanned code into the
                // tracking number.
                ScanLoginInfoActivity.startForResult(this, 1, 1111);
                break;
            case R.id.tv_btn_freight:
                // Fetches reference freight again on demand.
                presenter.loadFreightInfo(params.getOrderId(), false);
                break;
            case R.id.top_right_text:
                if (validateInput()) {
                    // Three paths: editing updates the existing record, both audit flags on ships
                    // directly, and otherwise the record is submitted with the goods list and
                    // warehouse.
                    if (isEditMode) { //编辑直接修改
                        presenter.editDelivery(this, buildExpressInfo());
                    } else if (params.isEnableTreasuryAudit && params.isEnableConsignmentConfirmation) { // 系统参数 ，开启财务发货，开启收货确认 直接发货
                        presenter.ship(this, buildExpressInfo());
                    } else {
                        presenter.submitDelivery(this, StringUtils.parseLong(params.getOrderId()), buildExpressInfo(), params.getGoodsList(), params.getWarehouseId());
                    }
                }
                break;
        }
    }

    private boolean validateInput() {
        boolean isValid = false;
        String freight = etFreight.getText().toString().trim();
        // The input filter allows nine integer digits, so values such as 123456789 get past it;
        // this check rejects them with a toast.
        if (!TextUtils.isEmpty(freight) && maxFreight.compareTo(new BigDecimal(freight)) < 0) {
            ToastUtils.showToast(this, ResourceHelper.getString2(R.string.yunfeilimitdesc));
        } else if (TextUtils.isEmpty(timeTv.getText().toString().trim())) {
            ToastUtils.showToast(this, ResourceHelper.getString2(R.string.qingxuanzefahuoshijian));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Collects the form into the request object. Freight is set only when enabled. The company and
     * comment are trimmed, but the tracking number is kept exactly as entered.
     */
    private ExpressInfo buildExpressInfo() {
        ExpressInfo expressInfo = new ExpressInfo();
        if (params.isFreightEnabled()) {
            expressInfo.setFreight(NumberUtils.parseDecimal(etFreight.getText().toString().trim()));
        }
        String companyNameStr = companyEt.getText().toString().trim();
        String orderNumStr = orderNumEt.getText().toString();
        String commentStr = commentEt.getText().toString().trim();
        expressInfo.setDeliveryDate(deliveryDate);
        expressInfo.setExpressEntName(companyNameStr);
        expressInfo.setExpressNo(orderNumStr);
        expressInfo.setComment(commentStr);
        expressInfo.setWarehouseOutId(params.getWarehouseOutId());
        expressInfo.setSendId(StringUtils.parseLong(params.getSendId()));
        if (expressList != null && selectedIndex >= 0) {
            // Dialog positions refer to displayExpressList, which includes any prepended entry, so
            // it is used whenever it is non-empty.
            if (!CollectionUtils.isEmpty(displayExpressList)) {
                expressInfo.setExpressEntCode(displayExpressList.get(selectedIndex).getCode());
            } else {
                expressInfo.setExpressEntCode(expressList.get(selectedIndex).getCode());
            }
        }
        // A non-empty code on the record being edited is kept when no carrier is picked in the dialog.
        if (null != deliveryInfo && selectedIndex < 0) {
            String code = deliveryInfo.getExpressEntCode();
            if (!TextUtils.isEmpty(code)) {
                expressInfo.setExpressEntCode(code);
            }
        }
        return expressInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result of the scanner request that carries data.
        if (1 == requestCode && RESULT_OK == resultCode && null != data) {
            String snCode = data.getStringExtra("sncode");
            orderNumEt.setText(snCode);
        }
    }


    @Override
    public void showEmpty() {
        // Only dismisses the loading indicator.
        hideLoading3();
    }

    @Override
    public void showError() {
        // Posts a sticky detail-refresh event, which under EventBus sticky rules also reaches
        // subscribers that register later, plus two plain events, and then closes this screen.
        EventBus.getDefault().postSticky(OrderRefreshEvent.ORDER_DETAIL_REFRESH);
        EventBus.getDefault().post(OrderRefreshEvent.ORDER_RECEIVE_OUT_DELIVER);
        //关闭订单调拨 出库页
        EventBus.getDefault().post(OrderRefreshEvent.ORDER_CLOSE_OUT_HOUSE_ACTIVITY);
        finish();
    }

    @Override
    public void showFreight(OrderFreightInfo info, boolean ignoreEmpty) {
        // Hides the freight button once reference amounts arrive and formats the order, sent and
        // remaining freight into the description.
        tvBtnFreight.setVisibility(View.GONE);
        String text = String.format(ResourceHelper.getString2(R.string.yunfeicankao_),
                OrderDisplayUtils.formatCurrency(info.getOrderFreight(), false),
                OrderDisplayUtils.formatCurrency(info.getSendFreight(), false),
                OrderDisplayUtils.formatCurrency(info.getRemainFreight(), false));
        tvFreightDesc.setText(text);
        if (ignoreEmpty) {
            etFreight.setText(StringUtils.formatDecimal(info.getRemainFreight(), false));
        }
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes displayExpressList, the list the dialog showed; for the prepended
        // entry, the quotes appear in the company field too.
        companyEt.setText(displayExpressList.get(position).getName());
        selectedIndex = position;
    }

    /**
     * Serializable so it can travel as an intent extra. Each of the three constructors fills only
     * its own fields: new record with out time, editing with send id and record, or submitting
     * with goods list and warehouse. Fields it leaves unset keep their defaults of false, 0 or
     * null.
     */
    public static class AddDeliverRecordParams implements Serializable {
        private BigDecimal freight;
        private boolean isEnableFreight;
        private boolean isEnableTreasuryAudit;
        private boolean isEnableConsignmentConfirmation;
        private long warehouseOutId;
        private String sendId;
        private OrderDeliveryInfo.ExpressInfo deliveryInfo;
        private long outTime;
        //订单ID
        private String orderId;

        public boolean isFreightEnabled() {
            return isEnableFreight;
        }

        public long getWarehouseOutId() {
            return warehouseOutId;
        }

        public String getSendId() {
            return sendId;
        }

        public long getWarehouseId() {
            return warehouseId;
        }

        public String getOrderId() {
            return orderId;
        }

        private long warehouseId;
        /**
         * Stored as Serializable so the class stays serializable; the getter casts it back and
         * returns null when no list was given.
         */
        private Serializable goodsList;

        public List<OrderDeliveryInfo.CommodityLine> getGoodsList() {
            return (List<OrderDeliveryInfo.CommodityLine>) goodsList;
        }

        /**
         * @param isEnableFreight              是否录入运费
         * @param isEnableTreasuryAudit        是否开启财务发货
         * @param isEnableConsignmentConfirmation 收货确认
         * @param orderId                      订单ID
         */
        public AddDeliverRecordParams(boolean isEnableFreight, boolean isEnableTreasuryAudit, boolean isEnableConsignmentConfirmation, long warehouseOutId, long outTime, String orderId) {
            this.isEnableFreight = isEnableFreight;
            this.warehouseOutId = warehouseOutId;
            this.outTime = outTime;
            this.isEnableTreasuryAudit = isEnableTreasuryAudit;
            this.isEnableConsignmentConfirmation = isEnableConsignmentConfirmation;
            this.orderId = orderId;
        }

        /**
         * @param isEnableFreight              是否录入运费
         * @param isEnableTreasuryAudit        是否开启财务发货
         * @param isEnableConsignmentConfirmation 是否开启收货确认
         * @param sendId                       编辑发货列表的ID
         * @param deliveryInfo                 编辑发货列表的对象
         * @param orderId                      订单ID
         */
        public AddDeliverRecordParams(boolean isEnableFreight, boolean isEnableTreasuryAudit,
                                      boolean isEnableConsignmentConfirmation, long warehouseOutId,
                                      String sendId, OrderDeliveryInfo.ExpressInfo deliveryInfo,long outTime,String orderId) {
            this.isEnableFreight = isEnableFreight;
            this.warehouseOutId = warehouseOutId;
            this.sendId = sendId;
            this.deliveryInfo = deliveryInfo;
            this.outTime = outTime;
            this.isEnableTreasuryAudit = isEnableTreasuryAudit;
            this.isEnableConsignmentConfirmation = isEnableConsignmentConfirmation;
            this.orderId = orderId;
        }

        /**
         * @param isEnableFreight              是否录入运费
         * @param isEnableTreasuryAudit        是否开启财务发货
         * @param isEnableConsignmentConfirmation 是否开启收货确认
         * @param goodsList                    商品列表
         * @param orderId                      订单ID
         */
        public AddDeliverRecordParams(boolean isEnableFreight, boolean isEnableTreasuryAudit,
                                      boolean isEnableConsignmentConfirmation,
                                      List<OrderDeliveryInfo.CommodityLine> goodsList,
                                      long warehouseId,
                                      String orderId) {
            this.isEnableFreight = isEnableFreight;
            this.warehouseId = warehouseId;
            this.isEnableTreasuryAudit = isEnableTreasuryAudit;
            this.isEnableConsignmentConfirmation = isEnableConsignmentConfirmation;
            this.orderId = orderId;
            // The list passed in must implement Serializable, or this cast fails.
            if (goodsList != null) {
                this.goodsList = (Serializable) goodsList;
            }
        }
    }

    /**
     * Limits freight input to nine integer digits and two decimal places. Returning null accepts
     * the typed text, while "" drops it. It judges only the existing text and cursor position:
     * with "123456789", typing 5 is dropped but "." is accepted.
     */
    private InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String newString = null;
            // A leading "." in an empty field becomes "0.".
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            // "12." splits into just ["12"], so decimals can still be typed after a trailing dot.
            String[] split = dest.toString().split("\\.");
            int dotPos = dest.toString().indexOf('.');
            // "." alone splits into an empty array
            int integerLength = split.length > 0 ? split[0].length() : 0;

            if (dotPos == -1) {
                if (integerLength >= 9 && !TextUtils.equals(".", source)) {
                    newString = "";
                }
            } else {
                // A cursor before the dot with nine integer digits rejects anything but a dot.
                if (dstart < dotPos && integerLength >= 9 && !TextUtils.equals(".", source)) {
                    newString = "";
                } else if (dstart > dotPos && split.length > 1 && split[1].length() >= 2) {
                    newString = "";
                }
            }

            return newString;
        }
    };
}
