/*
 * Lets the user edit an existing customer on a screen whose native rows are shown or hidden by a
 * column configuration from the caller, next to an embedded web form that holds extra template
 * fields. initData reads the customer, the columns and a visit template id from the launching
 * Intent. initListeners then loads customer types on a worker thread, copies the customer into the
 * widgets, and sets each row and its required marker from the columns. Pickers for map location,
 * region, sales area, warehouse and bill type report back through onActivityResult into shared
 * fields such as latitude, psi and billPeriodTypeId. The right title action checks required rows,
 * collects the web form JSON unless no template exists, writes everything back into the same
 * CustomerDetail and returns it as the activity result.
 */
package com.talnodex.customer.page.template_set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.helper.CustomerDetailHelper;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFinance;
import com.talnodex.customer.data.entity.CustomerPsi;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.entity.CustomerUpdateColumn;
import com.talnodex.customer.page.createorupdate.SelectBillTypeActivity;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.customer.page.search_at_create.CustomerSearchByNameActivity;
import com.talnodex.data.CacheManager;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customernew.activity.ProCityAreaCasCadeActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.dialog.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ItemSelectListener so that the customer-type single-choice dialog opened in
 * chooseCustomerType reports the picked position back through onItemSelected.
 */
public class CustomerUpdateByConfigActivity extends BaseActivity implements DialogManager.ItemSelectListener {
    /**
     * Request codes for the picker screens whose results onActivityResult dispatches by value, so
     * each must stay distinct from the others.
     */
    private static final int REQUEST_CODE_SELECT_REGION = 90;
    private static final int REQUEST_CODE_CHOOSE_LOCATION = 102;
    private static final int REQUEST_CODE_SEARCH_CUSTOMER = 301;
    private static final int REQUEST_CODE_SELECT_SALE_AREA = 306;
    private static final int REQUEST_CODE_SELECT_WAREHOUSE = 307;
    private static final int REQUEST_CODE_SELECT_BILL_TYPE = 308;

    @BindView(R.id.address_iv)
    ImageView addressIv;
    @BindView(R.id.tv_bill_type_desc)
    TextView tvBillTypeDesc;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.rl_prompt)
    RelativeLayout rlPrompt;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    /**
     * Customer being edited. It comes from the Intent, is changed in place by saveAndFinish and
     * handleBillTypeResult, and is returned as the result. initData and onDestroy call getCode on
     * it without a null check, so the launching Intent is expected to carry one.
     */
    private CustomerDetail customerDetail;
    /**
     * customerTypes and customerTypeNames are parallel lists filled together in initListeners: the
     * name at index i belongs to the type at index i, so one index serves both lists.
     */
    private List<CustomerType> customerTypes;
    private List<String> customerTypeNames = null;
    /**
     * Index of the chosen type in both lists. It counts as a choice only while selectedTypeName is
     * non-empty, because submit2 and saveAndFinish test the name before they use this index.
     */
    private int selectedTypeIndex = 0;
    /**
     * Hosts the template form. It is created in initData, attached only when loadTemplateWebView
     * finds a template, and asked for its input in submit2.
     */
    private WebViewFragment webViewFragment;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.et_customer_name)
    EditText etCustomerName;
    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;
    @BindView(R.id.iv_search_customer_icon)
    ImageView ivSearchCustomerIcon;
    @BindView(R.id.tv_loc_desc)
    TextView tvLocDesc;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_street)
    EditText etStreet;
    @BindView(R.id.cet_fapiaotaitou)
    ClearEditText cetFapiaotaitou;
    @BindView(R.id.cet_nashuirenshibiehao)
    ClearEditText cetNashuirenshibiehao;
    @BindView(R.id.cet_dizhi)
    ClearEditText cetDizhi;
    @BindView(R.id.cet_dianhua)
    ClearEditText cetDianhua;
    @BindView(R.id.cet_kaihumingcheng)
    ClearEditText cetKaihumingcheng;
    @BindView(R.id.cet_kaihuyinhang)
    ClearEditText cetKaihuyinhang;
    @BindView(R.id.cet_yinhangzhanghao)
    ClearEditText cetYinhangzhanghao;
    @BindView(R.id.tv_bill_type)
    TextView tvBillType;
    @BindView(R.id.tv_fukuanqixian)
    TextView tvFukuanqixian;
    @BindView(R.id.tv_zidingyiqixian)
    TextView tvZidingyiqixian;
    @BindView(R.id.tv_day)
    TextView tvDay;
    /**
     * Column configuration from the Intent. Each entry names a column and says whether it is
     * updatable (row shown) and required (marker shown); isFieldRequired scans it linearly.
     */
    private List<CustomerUpdateColumn> columns;

    /**
     * Coordinates are kept in WGS84: handleMapResult converts the picked point to WGS84, and
     * chooseLocation and buildPoi convert back to GCJ-02 for the map. Both at 0.0 means no
     * location.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Region parts shown in tvArea. province has one trailing 市 removed by setAddressParts;
     * saveAndFinish writes all three back to the customer.
     */
    private String province = "", city = "", country = "";
    /**
     * Filled during submit2. customerName is then read by saveAndFinish, and customerLevelCode is
     * used only for the required-type check.
     */
    private String customerName, customerLevelCode;

    @BindView(R.id.tv_dizhi_lable)
    TextView tvDizhiLable;
    @BindView(R.id.tv_nashuirenshibiehao_lable)
    TextView tvNashuirenshibiehaoLable;
    @BindView(R.id.tv_fapiaotaitou_lable)
    TextView tvFapiaotaitouLable;
    @BindView(R.id.tv_dianhua_lable)
    TextView tvDianhuaLable;
    @BindView(R.id.tv_kaihumingcheng_lable)
    TextView tvKaihumingchengLable;
    @BindView(R.id.tv_kaihuyinhang_lable)
    TextView tvKaihuyinhangLable;
    @BindView(R.id.tv_yinhangzhanghao_lable)
    TextView tvYinhangzhanghaoLable;
    @BindView(R.id.ll_psi_items)
    LinearLayout llPsiItems;
    @BindView(R.id.ll_psi_invoice_items)
    LinearLayout llPsiInvoiceItems;
    @BindView(R.id.rl_custom_prompt)
    RelativeLayout rlCustomPrompt;
    @BindView(R.id.rl_choose_sale_area)
    RelativeLayout rlChooseSaleArea;
    @BindView(R.id.rl_choose_default_warehouse)
    RelativeLayout rlChooseDefaultWarehouse;
    @BindView(R.id.tv_default_warehouse)
    TextView tvDefaultWarehouse;
    @BindView(R.id.tv_sale_area)
    TextView tvSaleArea;
    @BindView(R.id.cet_sms_notify_phone)
    ClearEditText cetSmsNotifyPhone;
    @BindView(R.id.rl_psi_sms_notify_phone)
    RelativeLayout rlPsiSmsNotifyPhone;
    @BindView(R.id.tv_sms_notify_phone_lable)
    TextView tvSmsNotifyPhoneLable;
    @BindView(R.id.tv_default_prompt)
    TextView tvDefaultPrompt;
    @BindView(R.id.et_custome_prompt)
    EditText etCustomePrompt;
    @BindView(R.id.rl_reconciliation_type)
    RelativeLayout rlReconciliationType;

    @BindView(R.id.ll_category_root)
    LinearLayout llCategoryRoot;
    @BindView(R.id.rl_dianhua)
    RelativeLayout rlDianhua;
    @BindView(R.id.rl_dizhi)
    RelativeLayout rlDizhi;
    @BindView(R.id.rl_fapiaotaitou)
    RelativeLayout rlFapiaotaitou;
    @BindView(R.id.rl_nashuirenshibiehao)
    RelativeLayout rlNashuirenshibiehao;
    @BindView(R.id.rl_kaihuyinhang)
    RelativeLayout rlKaihuyinhang;
    @BindView(R.id.rl_kaihumingcheng)
    RelativeLayout rlKaihumingcheng;
    @BindView(R.id.rl_yinhangzhanghao)
    RelativeLayout rlYinhangzhanghao;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.name_iv)
    ImageView nameIv;
    @BindView(R.id.catogery_iv)
    ImageView catogeryIv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.v_line_has_other)
    View vLineHasOther;
    @BindView(R.id.tv_bill_type_mark)
    TextView tvBillTypeMark;
    @BindView(R.id.tv_prompt_mark)
    TextView tvPromptMark;
    @BindView(R.id.tv_custome_prompt_mark)
    TextView tvCustomePromptMark;
    @BindView(R.id.tv_sale_area_mark)
    TextView tvSaleAreaMark;
    @BindView(R.id.tv_default_warehouse_mark)
    TextView tvDefaultWarehouseMark;
    @BindView(R.id.tv_sms_notify_phone_mark)
    TextView tvSmsNotifyPhoneMark;
    @BindView(R.id.tv_dizhi_mark)
    TextView tvDizhiMark;
    @BindView(R.id.tv_nashuirenshibiehao_mark)
    TextView tvNashuirenshibiehaoMark;
    @BindView(R.id.tv_fapiaotaitou_mark)
    TextView tvFapiaotaitouMark;
    @BindView(R.id.tv_dianhua_mark)
    TextView tvDianhuaMark;
    @BindView(R.id.tv_kaihumingcheng_mark)
    TextView tvKaihumingchengMark;
    @BindView(R.id.tv_kaihuyinhang_mark)
    TextView tvKaihuyinhangMark;
    @BindView(R.id.tv_psi_name)
    TextView tvPsiName;
    @BindView(R.id.tv_invoice_name)
    TextView tvInvoiceName;
    @BindView(R.id.tv_yinhangzhanghao_mark)
    TextView tvYinhangzhanghaoMark;
    @BindView(R.id.tv_prompt_desc)
    TextView tvPromptDesc;
    @BindView(R.id.tv_address_marker)
    TextView tvAddressMarker;
    @BindView(R.id.tv_customer_type_marker)
    TextView tvCustomerTypeMarker;
    @BindView(R.id.tv_customer_name_mark)
    TextView tvCustomerNameMark;
    @BindView(R.id.ll_customer_address)
    LinearLayout llCustomerAddress;
    @BindView(R.id.ll_customer_name)
    LinearLayout llCustomerName;
    /**
     * Start as empty objects but are replaced in bindPsiAndFinance by the customer's own objects.
     * Picker handlers and submit2 write into them, and saveAndFinish attaches them to the customer
     * again.
     */
    private CustomerPsi psi = new CustomerPsi();
    private CustomerFinance finance = new CustomerFinance();
    /**
     * Last map place, either picked on the map or rebuilt by buildPoi. chooseLocation reopens the
     * map with it, and clearLocation drops it.
     */
    private Poi poi;
    /**
     * Set when no customer template exists. submit2 then skips the web form and saves with null
     * JSON.
     */
    private boolean templateMissing = false;
    @BindView(R.id.webViewContainer)
    LinearLayout webViewContainer;
    private String visitTemplateId;
    /**
     * Bill period type id as a string. It starts from the customer and handleBillTypeResult
     * replaces it with the picked id.
     */
    private String billPeriodTypeId;
    /**
     * True means the payment term comes from the selected customer type, false means it comes from
     * etCustomePrompt. It is stored back as "0" for true and "1" for false.
     */
    private boolean useDefaultPrompt = true;
    private CustomerTypeCache customerDataManager;

    /**
     * Opens this screen for a result from a fragment. The three extra keys must match those read
     * in initData; the columns go as a parcelable list and are read back with
     * getParcelableArrayListExtra.
     */
    public static void start(Fragment fragment, CustomerDetail customer, ArrayList<CustomerUpdateColumn> columns, String templateId, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), CustomerUpdateByConfigActivity.class);
        starter.putExtra("paramCustomer", (Serializable) customer);
        starter.putExtra("paramConfig", columns);
        starter.putExtra("paramVisitTemplateId", templateId);
        fragment.startActivityForResult(starter, requestCode);

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_update_config);
        // Binding must follow setContentView so that every @BindView field finds its view; all
        // later methods rely on these references.
        ButterKnife.bind(this);
        topRightText.setText(R.string.wancheng);
        topActivityName.setText(R.string.bianjikehu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads back the three extras written by start, under the same keys.
        customerDetail = (CustomerDetail) getIntent().getSerializableExtra("paramCustomer");
        columns = getIntent().getParcelableArrayListExtra("paramConfig");
        visitTemplateId = getIntent().getStringExtra("paramVisitTemplateId");
        //暂存客户详情
        CacheManager.getInstance().put(CustomerDetailHelper.getDetailCacheKey(customerDetail.getCode()), customerDetail);

        // The fragment is created here but attached to webViewContainer only once
        // loadTemplateWebView finds a template.
        webViewFragment = new WebViewFragment();
        customerDataManager = CustomerTypeCache.getInstance();
        customerTypes = new ArrayList<>();
        customerTypeNames = new ArrayList<>();

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Types load off the main thread, so fillDetail below may still see empty lists. For that
        // reason the customer's level name is matched to an index here once the lists are filled,
        // and only the prompt text refresh is posted back to the UI thread.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                List<CustomerType> types = customerDataManager.getAllTypes();
                if (!CollectionUtils.isEmpty(types)) {
                    customerTypes.addAll(types);
                    for (CustomerType type : customerTypes) {
                        customerTypeNames.add(type.getName());
                    }
                }
                if (customerDetail != null) {
                    String parentName = customerDetail.getCustomerLevelName();
                    if (!TextUtils.isEmpty(parentName) && !CollectionUtils.isEmpty(customerTypeNames)) {
                        // The match is by name, so with duplicate type names the first one wins.
                        // Example: names [A, B, C] with level name "B" give index 1. A name that
                        // is not found leaves selectedTypeIndex at 0 and selectedTypeName null,
                        // which later reads as no type chosen.
                        int index = customerTypeNames.indexOf(parentName);
                        if (index >= 0) {
                            selectedTypeIndex = index;
                            selectedTypeName = customerTypeNames.get(selectedTypeIndex);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshDefaultPromptText();
                                }
                            });
                        }
                    }
                }
            }
        });
        // fillDetail runs before bindColumns, so bindColumns overrides the VISIBLE states that
        // fillDetail sets on rows such as rlReconciliationType, llCategoryRoot and
        // rlChooseSaleArea.
        fillDetail(customerDetail);
        bindColumns(columns);
        // Runs again after bindColumns, because bindColumns may show rlCustomPrompt whenever the
        // prompt column is updatable; this call hides it again while the default prompt is on.
        refreshPromptUi();
    }

    /**
     * Returns the required flag of the first column whose name equals the argument. An empty name,
     * or a name absent from the configuration, gives false, so that field is never enforced.
     */
    private boolean isFieldRequired(String column) {
        if (!TextUtils.isEmpty(column)) {
            for (CustomerUpdateColumn co : columns) {
                if (TextUtils.equals(column, co.getColName())) {
                    return co.isRequired();
                }
            }
        }
        return false;
    }

    /**
     * Copies the customer's values into the native widgets, and leaves the screen blank for a null
     * customer. For each field the customer flags as U8-sourced, the edit box is made
     * non-focusable and a tap shows the U8 notice instead of allowing edits.
     */
    private void fillDetail(CustomerDetail customer) {
        if (customer != null) {
            rlReconciliationType.setVisibility(View.VISIBLE);
            llPrompt.setVisibility(View.VISIBLE);
            // The flag is loaded before refreshPromptUi so that the switch icon and the custom row
            // reflect the customer's stored choice.
            loadPromptFlag();
            refreshPromptUi();
            refreshDefaultPromptText();

            if (!TextUtils.isEmpty(customer.getName())) {
                etCustomerName.setText(customer.getName());
                ViewUtils.moveCursorToEnd(etCustomerName);
            }
            if (!TextUtils.isEmpty(customer.getCustomerLevelName())) {
                tvCustomerType.setText(customer.getCustomerLevelName());
            }
            // Same name-to-index match as in initListeners, for the case where the type lists are
            // already filled when this runs.
            if (!TextUtils.isEmpty(customer.getCustomerLevelCode())) {
                String parentName = customer.getCustomerLevelName();
                if (!TextUtils.isEmpty(parentName) && !CollectionUtils.isEmpty(customerTypeNames)) {
                    int index = customerTypeNames.indexOf(parentName);
                    if (index >= 0) {
                        selectedTypeIndex = index;
                        selectedTypeName = customerTypeNames.get(selectedTypeIndex);
                        refreshDefaultPromptText();
                    }
                }
            }
            if (!TextUtils.isEmpty(customer.getAddress())) {
                etStreet.setText(customer.getAddress());
                // Places the cursor after the existing text so typing appends to it.
                etStreet.setSelection(customer.getAddress().length());
            }
            // setAddressParts ignores all three parts when province is empty, so the region stays
            // unset.
            setAddressParts(customer.getProvince(), customer.getCity(), customer.getCountry());
            // Unparsable or missing coordinates fall back to 0.0, which the rest of the screen
            // reads as no location.
            longitude = StringUtils.parseDouble(customerDetail.getLocLongitude(), 0.0d);
            latitude = StringUtils.parseDouble(customerDetail.getLocLatitude(), 0.0d);

            String locDesc = customer.getLocDesc();
            if (!TextUtils.isEmpty(locDesc)) {
                showLocDesc(locDesc);
            }

            // The customer code goes into the template page URL, so the form can load this
            // customer's data.
            loadTemplateWebView(customer.getCode());

            if (customerDetail.isNameSourceTypeFromU8()) {//u8客户
                nameIv.setVisibility(View.VISIBLE);
                etCustomerName.setFocusable(false);
                etCustomerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showU8Dialog();
                    }
                });
            }
            if (customerDetail.isCustomerLevelSourceTypeFromU8()) {
                catogeryIv.setVisibility(View.VISIBLE);
            }
            if (customerDetail.isAddressSourceTypeFromU8()) {
                addressIv.setVisibility(View.VISIBLE);
                etStreet.setFocusable(false);
                etStreet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showU8Dialog();
                    }
                });

            }

            // From here on, psi and finance refer to the customer's own objects.
            bindPsiAndFinance(customer.getPsiInfo(), customer.getFinance());

            tvBillType.setText(customer.getBillPeriodName());
            // Kept separately because the picker returns only an id and a name; saveAndFinish
            // writes the id back.
            billPeriodTypeId = customer.getBillPeriodTypeId();

            llCategoryRoot.setVisibility(View.VISIBLE);
            // Runs after llCategoryRoot is made visible; both visibilities are reset later by
            // bindColumns.
            refreshCategoryVisibility();
        }
    }

    /**
     * Shows the sales-area row only when the authority check for updating the attribution area
     * passes. The check gets the customer's follower codes and a single owner, the customer's
     * department code.
     */
    private void refreshCategoryVisibility() {
        if (customerDetail == null) {
            return;
        }
        List<String> owners = new ArrayList<>();
        owners.add(customerDetail.getDeptCode());
        List<String> followers = customerDetail.getFollowerCodes();
        boolean hasAuthority = AuthorityManager.getInstance().check("F_CUSTOMER", "ATTRIBUTION_AREA_UPDATE", followers, owners);
        if (hasAuthority) {
            rlChooseSaleArea.setVisibility(View.VISIBLE);
        } else {
            rlChooseSaleArea.setVisibility(View.GONE);
        }
    }

    /**
     * Adopts the customer's objects as the ones edited here, so later writes change the customer's
     * own psi and finance. The warehouse text first shows the raw id, then setWarehouseName
     * replaces it with the enabled warehouse's name or clears it. An unparsable id becomes -1.
     */
    private void bindPsiAndFinance(CustomerPsi customerPsi, CustomerFinance customerFinance) {
        this.psi = customerPsi;
        this.finance = customerFinance;
        tvSaleArea.setText(customerPsi.getAreaCodeName());
        tvDefaultWarehouse.setText(customerPsi.getWareHouseId());
        setWarehouseName(tvDefaultWarehouse, StringUtils.parseLong(customerPsi.getWareHouseId(), -1L));

        cetSmsNotifyPhone.setText(customerPsi.getNoticePhone());
        cetDianhua.setText(customerFinance.getPsiTelephone());
        cetDizhi.setText(customerFinance.getPsiAddress());
        cetFapiaotaitou.setText(customerFinance.getInvoiceTitle());
        cetNashuirenshibiehao.setText(customerFinance.getTaxpayerNumber());
        cetKaihuyinhang.setText(customerFinance.getDepositBank());
        cetKaihumingcheng.setText(customerFinance.getDepositName());
        cetYinhangzhanghao.setText(customerFinance.getBankAccount());
    }

    private void loadPromptFlag() {
        if (customerDetail != null) {
            // Only the exact value "0" selects the default prompt; any other value, null included,
            // selects a custom prompt.
            useDefaultPrompt = "0".equals(customerDetail.getUseCustomizePrompt());
        }
    }

    /**
     * An open switch icon means the default prompt. Turning to custom reloads the customer's
     * stored prompt into the input, which replaces whatever was typed there before.
     */
    private void refreshPromptUi() {
        if (useDefaultPrompt) {
            ivPrompt.setImageResource(R.drawable.icon_switch_open);
            rlCustomPrompt.setVisibility(View.GONE);
        } else {
            ivPrompt.setImageResource(R.drawable.icon_switch_close);
            rlCustomPrompt.setVisibility(View.VISIBLE);
            if (customerDetail != null) {
                etCustomePrompt.setText(String.valueOf(customerDetail.getPrompt()));
            }
        }
    }

    /**
     * First hides every configurable row and marker, then applies each configured column. A row
     * shows only if its column is listed as updatable, and its marker only if the column is
     * required. Each section header shows when at least one of its columns is updatable.
     */
    void bindColumns(List<CustomerUpdateColumn> columns) {
        String colName;
        boolean canUpdate, isRequired;

        // Maps each known column name to whether it is updatable. Every key is preset to false so
        // the section checks below can unbox each lookup without meeting a null.
        HashMap<String, Boolean> hideUnupdatable = new HashMap<>();

        hideUnupdatable.put("customerName", false);
        hideUnupdatable.put("custLevel", false);
        hideUnupdatable.put("address", false);

        hideUnupdatable.put("psiAreaCodeName", false);
        hideUnupdatable.put("psiDefaultWarehouseName", false);
        hideUnupdatable.put("psiAreaNoticePhone", false);

        hideUnupdatable.put("financeInvoiceTitle", false);
        hideUnupdatable.put("financeTaxpayerNumber", false);
        hideUnupdatable.put("financePsiAddress", false);
        hideUnupdatable.put("financePsiTelephone", false);
        hideUnupdatable.put("financeDepositName", false);
        hideUnupdatable.put("financeDepositBank", false);
        hideUnupdatable.put("financeBankAccount", false);
        hideUnupdatable.put("financeBillPeriod", false);
        hideUnupdatable.put("financePrompt", false);
        //先全部隐藏，如果required+untouchable,像customername，都不需要显示
        setRowVisibility(llCustomerName, false, tvCustomerNameMark, false);
        setRowVisibility(llCategoryRoot, false, tvCustomerTypeMarker, false);
        setRowVisibility(llCustomerAddress, false, tvAddressMarker, false);

        setRowVisibility(rlChooseSaleArea, false, tvSaleAreaMark, false);
        setRowVisibility(rlChooseDefaultWarehouse, false, tvDefaultWarehouseMark, false);
        setRowVisibility(rlPsiSmsNotifyPhone, false, tvSmsNotifyPhoneMark, false);

        setRowVisibility(rlFapiaotaitou, false, tvFapiaotaitouMark, false);
        setRowVisibility(rlNashuirenshibiehao, false, tvNashuirenshibiehaoMark, false);
        setRowVisibility(rlDizhi, false, tvDizhiMark, false);
        setRowVisibility(rlDianhua, false, tvDianhuaMark, false);
        setRowVisibility(rlKaihumingcheng, false, tvKaihumingchengMark, false);
        setRowVisibility(rlKaihuyinhang, false, tvKaihuyinhangMark, false);
        setRowVisibility(rlYinhangzhanghao, false, tvYinhangzhanghaoMark, false);

        setRowVisibility(rlReconciliationType, false, tvBillTypeMark, false);
        setRowVisibility(rlPrompt, false, tvPromptMark, false);
        setRowVisibility(rlCustomPrompt, false, tvCustomePromptMark, false);


        // If a column name appears twice, the last entry wins, both in the map and in the row
        // visibility.
        for (CustomerUpdateColumn col : columns) {
            colName = col.getColName();
            canUpdate = col.isUpdatable();
            isRequired = col.isRequired();

            // Every configured name is recorded, but only the fifteen preset keys are read
            // afterwards.
            hideUnupdatable.put(colName, canUpdate);

            switch (colName) {
                case "customerName":
                    setRowVisibility(llCustomerName, canUpdate, tvCustomerNameMark, isRequired);
                    break;
                case "custLevel":
                    setRowVisibility(llCategoryRoot, canUpdate, tvCustomerTypeMarker, isRequired);
                    break;
                case "address":
                    setRowVisibility(llCustomerAddress, canUpdate, tvAddressMarker, isRequired);
                    break;
                case "psiAreaCodeName":
                    setRowVisibility(rlChooseSaleArea, canUpdate, tvSaleAreaMark, isRequired);
                    break;
                case "psiDefaultWarehouseName":
                    setRowVisibility(rlChooseDefaultWarehouse, canUpdate, tvDefaultWarehouseMark, isRequired);
                    break;
                case "psiAreaNoticePhone":
                    setRowVisibility(rlPsiSmsNotifyPhone, canUpdate, tvSmsNotifyPhoneMark, isRequired);
                    break;
                case "financeInvoiceTitle":
                    setRowVisibility(rlFapiaotaitou, canUpdate, tvFapiaotaitouMark, isRequired);
                    break;
                case "financeTaxpayerNumber":
                    setRowVisibility(rlNashuirenshibiehao, canUpdate, tvNashuirenshibiehaoMark, isRequired);
                    break;
                case "financePsiAddress":
                    setRowVisibility(rlDizhi, canUpdate, tvDizhiMark, isRequired);
                    break;
                case "financePsiTelephone":
                    setRowVisibility(rlDianhua, canUpdate, tvDianhuaMark, isRequired);
                    break;
                case "financeDepositName":
                    setRowVisibility(rlKaihumingcheng, canUpdate, tvKaihumingchengMark, isRequired);
                    break;
                case "financeDepositBank":
                    setRowVisibility(rlKaihuyinhang, canUpdate, tvKaihuyinhangMark, isRequired);
                    break;
                case "financeBankAccount":
                    setRowVisibility(rlYinhangzhanghao, canUpdate, tvYinhangzhanghaoMark, isRequired);
                    break;
                case "financeBillPeriod":
                    setRowVisibility(rlReconciliationType, canUpdate, tvBillTypeMark, isRequired);
                    break;
                case "financePrompt":
                    // The prompt column drives the switch row, the custom-value row and the
                    // description together.
                    setRowVisibility(rlPrompt, canUpdate, tvPromptMark, isRequired);
                    setRowVisibility(rlCustomPrompt, canUpdate, tvCustomePromptMark, isRequired);
                    tvPromptDesc.setVisibility(canUpdate ? View.VISIBLE : View.GONE);
                    break;
            }
        }

        // Example: if only psiAreaNoticePhone is updatable, the PSI header and block show. If all
        // three are false, the block stays hidden and submit2 skips its PSI checks.
        boolean showPsi = hideUnupdatable.get("psiAreaCodeName") || hideUnupdatable.get("psiDefaultWarehouseName") || hideUnupdatable.get("psiAreaNoticePhone");
        tvPsiName.setVisibility(showPsi ? View.VISIBLE : View.GONE);
        llPsiItems.setVisibility(showPsi ? View.VISIBLE : View.GONE);

        // The variable is reused for the finance group: any one of the nine finance columns being
        // updatable shows the finance header and block.
        showPsi = hideUnupdatable.get("financeInvoiceTitle") || hideUnupdatable.get("financeTaxpayerNumber") || hideUnupdatable.get("financePsiAddress")
                || hideUnupdatable.get("financePsiTelephone") || hideUnupdatable.get("financeDepositName") || hideUnupdatable.get("financeDepositBank")
                || hideUnupdatable.get("financeBankAccount") || hideUnupdatable.get("financeBillPeriod") || hideUnupdatable.get("financePrompt");
        tvInvoiceName.setVisibility(showPsi ? View.VISIBLE : View.GONE);
        llPsiInvoiceItems.setVisibility(showPsi ? View.VISIBLE : View.GONE);
    }

    /**
     * Hidden rows use GONE, so they take no layout space. The marker's visibility later serves as
     * the required flag in submit2.
     */
    void setRowVisibility(View view, boolean canUpdate, View marker, boolean isRequired) {
        view.setVisibility(canUpdate ? View.VISIBLE : View.GONE);
        marker.setVisibility(isRequired ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the edit-page URL from the customer template id and the customer code, appends
     * visitTemplateId, and passes it to the fragment as the "url" argument before the replace.
     * commitAllowingStateLoss lets the commit go through even after state is saved. With no
     * template, templateMissing is set and a toast is shown.
     */
    private void loadTemplateWebView(String customerCode) {
        if (isFinishing()) {
            return;
        }
        TemplateEntity customerTemplate = TemplateManager.getInstance().getCustomerTemplate();
        if (customerTemplate != null) {
            String url = ApiUrls.getCustomerEditPageUrl(customerTemplate.getTemplateId(), customerCode) + "&visitTemplateId=" + visitTemplateId;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            webViewFragment.setArguments(bundle);
            webViewContainer.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();
        } else {
            templateMissing = true;
            Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.fashengcuowu_weifaxiankehu), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * One Butter Knife handler serves every listed view. The name search, type, location and area
     * actions show the U8 notice instead when the customer marks that field as U8-sourced.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.iv_search_customer_icon, R.id.tv_customer_type, R.id.tv_loc_desc, R.id.tv_area,
            R.id.rl_choose_sale_area, R.id.tv_sale_area, R.id.rl_choose_default_warehouse, R.id.tv_default_warehouse, R.id.rl_reconciliation_type, R.id.tv_bill_type, R.id.iv_prompt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                submit2();
                break;
            case R.id.iv_search_customer_icon:
                if (customerDetail != null && customerDetail.isNameSourceTypeFromU8()) {//u8客户
                    showU8Dialog();
                } else {
                    searchCustomerByName();
                }
                break;
            case R.id.tv_customer_type:
                if (customerDetail != null && customerDetail.isCustomerLevelSourceTypeFromU8()) {
                    showU8Dialog();
                } else {
                    chooseCustomerType();
                }
                break;
            case R.id.tv_loc_desc:
                if (customerDetail != null && customerDetail.isAddressSourceTypeFromU8()) {
                    showU8Dialog();
                } else {
                    chooseLocation();
                }
                break;
            case R.id.tv_area:
                if (customerDetail != null && customerDetail.isAddressSourceTypeFromU8()) {
                    showU8Dialog();
                } else {
                    chooseRegion();
                }
                break;
            case R.id.rl_choose_sale_area:
            case R.id.tv_sale_area:
                chooseSaleArea();
                break;
            case R.id.rl_choose_default_warehouse:
            case R.id.tv_default_warehouse:
                // Passes the current warehouse id, or -1 when it is absent or unparsable.
                SelectWarehouseActivity.start(this, REQUEST_CODE_SELECT_WAREHOUSE, StringUtils.parseLong(psi.getWareHouseId(), -1L));
                break;
            case R.id.rl_reconciliation_type:
            case R.id.tv_bill_type:
                // Passes the current bill period id; handleBillTypeResult stores the id and name
                // that come back.
                SelectBillTypeActivity.start(this,REQUEST_CODE_SELECT_BILL_TYPE,billPeriodTypeId);

                break;
            case R.id.iv_prompt:
                // Only flips the mode and redraws. The value is resolved at save time by
                // computePromptDays.
                useDefaultPrompt = !useDefaultPrompt;
                refreshPromptUi();
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure stops the save with a dialog: customer
     * present, then name, type and address when required, then the PSI and finance rows only when
     * their section is visible. For those rows, whether a field is required is read from the
     * marker's visibility set in bindColumns.
     */
    private void submit2() {
        if (customerDetail == null) {
            DialogManager.getInstance(this).showAlert(ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.wufahuoqukehuxinxi), ResourceHelper.getString2(R.string.queding), new DialogManager.DialogButtonListener() {
                @Override
                public void onDialogBottomButtonClick() {
                    finish();
                }
            });
            return;
        }

        // Kept in a field because saveAndFinish, which may run later from the web form callback,
        // writes it to the customer.
        customerName = getCustomerNameText();
        if (TextUtils.isEmpty(customerName)) {
            if (isFieldRequired("customerName")) {
                DialogManager.getInstance(this).showAlert(null, ResourceHelper.getString2(R.string.kehumingchengbunengweikong), ResourceHelper.getString2(R.string.queding), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {

                    }
                });
                return;
            }
        }
        // Reset on every attempt, then taken from the selected type below.
        customerLevelCode = "";

        // Missing warehouse, area path and area name become empty strings, and the warehouse name
        // is cleared together with the id, so the returned customer carries no nulls there.
        psi.setNoticePhone(cetSmsNotifyPhone.getText().toString().trim());
        if (psi.getWareHouseId() == null) {
            psi.setWareHouseId("");
            psi.setWareHouseName("");
        }
        if (psi.getAreaCodePath() == null) {
            psi.setAreaCodePath("");
        }
        if (psi.getAreaCodeName() == null) {
            psi.setAreaCodeName("");
        }

        // Finance text is copied trimmed before validation, so a field holding only spaces counts
        // as empty.
        finance.setBankAccount(cetYinhangzhanghao.getText().toString().trim());
        finance.setDepositBank(cetKaihuyinhang.getText().toString().trim());
        finance.setDepositName(cetKaihumingcheng.getText().toString().trim());
        finance.setInvoiceTitle(cetFapiaotaitou.getText().toString().trim());
        finance.setPsiAddress(cetDizhi.getText().toString().trim());
        finance.setPsiTelephone(cetDianhua.getText().toString().trim());
        finance.setTaxpayerNumber(cetNashuirenshibiehao.getText().toString().trim());

        // A non-empty selectedTypeName means a type was matched or picked, and its code is found
        // by the shared index.
        if (!TextUtils.isEmpty(selectedTypeName)) {
            customerLevelCode = customerTypes.get(selectedTypeIndex).getCode();
        }
        if (TextUtils.isEmpty(customerLevelCode) && isFieldRequired("custLevel")) {
            new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi),
                    ResourceHelper.getString2(R.string.qingxuanzekehufenlei)).show();
            return;
        } else if (isFieldRequired("address") && latitude == 0 && longitude == 0) {
            if (TextUtils.isEmpty(getAreaText()) && TextUtils.isEmpty(getAddressText())) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi),
                        ResourceHelper.getString2(R.string.qingtianxie) + ResourceHelper.getString2(R.string.dizhi)).show();
                return;
            }
        }

        // Uses the markers rather than isFieldRequired, so these checks follow exactly what
        // bindColumns showed.
        if (llPsiItems.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(psi.getAreaCodeName()) && tvSaleAreaMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.xuanzeguishuxiaoshouquyu)).show();
                return;
            }
            if (TextUtils.isEmpty(psi.getWareHouseId()) && tvDefaultWarehouseMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.xuanzemorenfahuocangku)).show();
                return;
            }
            if (TextUtils.isEmpty(psi.getNoticePhone()) && tvSmsNotifyPhoneMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.tianxiejinxiaocunduanxintongzhihaoma)).show();
                return;
            }

        }

        if (llPsiInvoiceItems.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(finance.getInvoiceTitle()) && tvFapiaotaitouMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiefapiaotaitou)).show();
                return;
            }
            if (TextUtils.isEmpty(finance.getTaxpayerNumber()) && tvNashuirenshibiehaoMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxienashuirenshibiehao)).show();
                return;
            }
            if (TextUtils.isEmpty(finance.getPsiAddress()) && tvDizhiMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiecaiwuxinxidizhi)).show();
                return;
            }
            if (TextUtils.isEmpty(finance.getPsiTelephone()) && tvDianhuaMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiecaiwuxinxidianhua)).show();
                return;
            }
            if (TextUtils.isEmpty(finance.getDepositName()) && tvKaihumingchengMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiekaihumingcheng)).show();
                return;
            }
            if (TextUtils.isEmpty(finance.getDepositBank()) && tvKaihuyinhangMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiekaihuyinhang)).show();
                return;
            }
            if (TextUtils.isEmpty(finance.getBankAccount()) && tvYinhangzhanghaoMark.getVisibility() == View.VISIBLE) {
                new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxieyinhangzhanghao)).show();
                return;
            }
        }

        // Both branches show the progress dialog. Without a template the save happens at once with
        // null JSON; otherwise it waits for the web form's asynchronous reply.
        if (templateMissing) {
            createDialog(ResourceHelper.getString2(R.string.qingdengdai), ResourceHelper.getString2(R.string.zhengzaitijiaoshuju));
            saveAndFinish(null);
        } else {
            createDialog(ResourceHelper.getString2(R.string.qingdengdai), ResourceHelper.getString2(R.string.zhengzaitijiaoshuju));
            webViewFragment.getUserInput(new JsBridge.TemplateCallback() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    // A non-null element is read as a JSON object and saved. A null one shows a
                    // toast and does not save.
                    if (jsonElement != null) {
                        saveAndFinish(jsonElement.getAsJsonObject());
                    } else {
                        Toast toast = Toast.makeText(CustomerUpdateByConfigActivity.this, ResourceHelper.getString2(R.string.weihuoqudaomobantianxieneirong), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

                @Override
                public void onError(String erro) {
                    // The loading dialog is dismissed before the error alert, and the literal
                    // texts serve when no message is given.
                    dismissLoading();
                    DialogManager.getInstance(CustomerUpdateByConfigActivity.this).showAlert(null, erro == null ? "数据错误" : erro, "确定", new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {

                        }
                    });
                }
            });
        }
    }

    /**
     * In default mode, returns the prompt of the first type whose name equals selectedTypeName, or
     * 30 when there is no match. In custom mode, parses the typed text, or returns 30 when it is
     * empty. Example: custom text "45" returns 45.
     */
    private int computePromptDays() {
        if (useDefaultPrompt) {
            if (customerTypes != null && selectedTypeName != null) {
                for (CustomerType type : customerTypes) {
                    if (selectedTypeName.equals(type.getName())) {
                        return type.getPrompt();
                    }
                }
            }
            return StringUtils.parseInt("30");
        } else {
            String promptString = etCustomePrompt.getText().toString();
            if (TextUtils.isEmpty(promptString)) {
                return StringUtils.parseInt("30");
            } else {
                return StringUtils.parseInt(promptString);
            }
        }
    }

    /**
     * Writes every edited value into customerDetail and returns it with RESULT_OK under the same
     * "paramCustomer" key that start uses. A null JSON object, as in the template-missing path,
     * leaves the customer's configuration JSON unchanged.
     */
    private void saveAndFinish(JsonObject submitJsonObject) {

        if (!TextUtils.isEmpty(selectedTypeName)) {
            customerDetail.setCustomerLevelName(selectedTypeName);
            String customerTypeCode = customerTypes.get(selectedTypeIndex).getCode();
            customerDetail.setCustomerLevelCode(customerTypeCode);
        }
        customerDetail.setName(customerName);
        customerDetail.setAddress(getAddressText());
        // Joining with an empty string turns a double into text such as "31.2304", or "0.0" when
        // no location is set.
        customerDetail.setLocLatitude("" + latitude);
        customerDetail.setLocLongitude("" + longitude);
        customerDetail.setLocDesc(getLocDesc());
        customerDetail.setProvince(province);
        customerDetail.setCity(city);
        customerDetail.setCountry(country);
        customerDetail.setBillPeriodTypeId(billPeriodTypeId);

        customerDetail.setPrompt(computePromptDays());
        // The inverse of loadPromptFlag, so reopening the customer restores the same mode.
        customerDetail.setUseCustomizePrompt(useDefaultPrompt ? "0" : "1");

        if (submitJsonObject != null) {
            customerDetail.setConfigurationJSON(submitJsonObject.toString());
        }

        customerDetail.setPsiInfo(psi);
        customerDetail.setFinance(finance);

        Intent intent = new Intent();
        intent.putExtra("paramCustomer", (Serializable) customerDetail);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Fills the picker's starting values from the stored area name only when it splits into
     * exactly three parts on "-". Example: "A-B-C" gives A, B and C, while two or four parts start
     * the picker empty.
     */
    void chooseSaleArea() {
        String savedProvince = "", savedCity = "", savedCountry = "";
        if (!TextUtils.isEmpty(psi.getAreaCodeName())) {
            String[] elements = psi.getAreaCodeName().split("-");
            if (elements.length == 3) {
                savedProvince = elements[0];
                savedCity = elements[1];
                savedCountry = elements[2];
            }
        }
        ProCityAreaCasCadeActivity.start(this, REQUEST_CODE_SELECT_SALE_AREA, savedProvince, savedCity, savedCountry);
    }

    /**
     * While a location description is shown, the region can't be chosen by hand and a notice
     * appears instead; handleMapResult sets the region from the picked place.
     */
    private void chooseRegion() {
        if (!TextUtils.isEmpty(getLocDesc())) {
            showRegionLockedDialog();
        } else {
            ProCityAreaCasCadeActivity.start(this, REQUEST_CODE_SELECT_REGION, province, city, country);
        }

    }

    /**
     * Opens the map with the first of these that applies: the remembered poi; a poi rebuilt from
     * the description and coordinates; the bare coordinates converted from WGS84 to GCJ-02; or,
     * with no coordinates, the current city. This branch needs both coordinates non-zero, while
     * submit2 treats a location as missing only when both are zero.
     */
    public void chooseLocation() {
        String companyName = getCustomerNameText();
        String companyAddress = getAddressText();
        if (null != poi) {
            CustomerMapActivity.startFromActivityWithPoi(this, REQUEST_CODE_CHOOSE_LOCATION, poi, companyName, companyAddress, true);
        } else if (latitude != 0 && longitude != 0) {
            Poi customerPoi = buildPoi();
            if (customerPoi == null) {
                MapPoint gcj02 = CoordinateUtil.wgs84ToGcj02(latitude, longitude);
                CustomerMapActivity.startFromActivityWithLocation(this, REQUEST_CODE_CHOOSE_LOCATION, gcj02.getLatitude(), gcj02.getLongitude(), companyName, companyAddress, true);
            } else {
                // Remembers the rebuilt poi so the next call uses it directly.
                poi = customerPoi;
                CustomerMapActivity.startFromActivityWithPoi(this, REQUEST_CODE_CHOOSE_LOCATION, poi, companyName, companyAddress, true);
            }
        } else {
            CustomerMapActivity.startFromActivityWithInfo(this, REQUEST_CODE_CHOOSE_LOCATION, city, companyName, companyAddress, true);
        }
    }

    private void showRegionLockedDialog() {
        // Avoids showing a dialog when the activity is no longer alive.
        if (isActivityAlive()) {
            new MessageDialog(this, ResourceHelper.getString2(R.string.bunengshoudongxiugaishengshiqu),
                    ResourceHelper.getString2(R.string.shengshiquxinxiyouditudingweijueding)).show();
        }
    }

    /**
     * Rebuilds a place from a description of the form "name | address", which is the form
     * handleMapResult writes. The text is split on "|" and both parts must be non-empty; they are
     * trimmed afterwards. Otherwise it returns null, for example for "Shop" with no bar.
     */
    private Poi buildPoi() {
        Poi poi = null;
        String mapLoc = getLocDesc();
        if (!TextUtils.isEmpty(mapLoc)) {
            String[] mapLocs = mapLoc.split("\\|");
            if (mapLocs.length >= 2 && !TextUtils.isEmpty(mapLocs[0])) {
                if (!TextUtils.isEmpty(mapLocs[1])) {
                    poi = new Poi();
                    poi.setMapPoint(CoordinateUtil.wgs84ToGcj02(latitude, longitude));
                    poi.setName(mapLocs[0].trim());
                    poi.setAddress(mapLocs[1].trim());
                }
            }
        }
        return poi;
    }

    /**
     * Matches the type by name, as computePromptDays does. With no match it falls back to the
     * uncategorized text with "30", the same default that computePromptDays returns.
     */
    private void refreshDefaultPromptText() {
        boolean isFound = false;
        if (customerTypes != null && selectedTypeName != null) {
            for (CustomerType type : customerTypes) {
                if (selectedTypeName.equals(type.getName())) {
                    isFound = true;
                    int prompt = type.getPrompt();
                    tvDefaultPrompt.setText(ResourceHelper.getStringWithArgs(R.string.shiyongcikehufenleidemorenzhi, prompt));
                    break;
                }
            }
        }
        if (!isFound) {
            tvDefaultPrompt.setText(ResourceHelper.getStringWithArgs(R.string.shiyongweifenleikehudemorenzhi, "30"));
        }
    }

    private void chooseCustomerType() {
        // Does nothing while the type list is still empty, for example before the background load
        // finishes.
        if (!CollectionUtils.isEmpty(customerTypes)) {
            DialogManager.getInstance(this).showSingleChoiceDialog(ResourceHelper.getString2(R.string.qingxuanze),
                    selectedTypeIndex, customerTypeNames, this);
        }
    }

    /**
     * These getters trim their text, so blank input counts as empty everywhere it is checked.
     */
    private String getLocDesc() {
        return tvLocDesc.getText().toString().trim();
    }

    private String getAddressText() {
        return etStreet.getText().toString().trim();
    }

    private String getCustomerNameText() {
        return etCustomerName.getText().toString().trim();
    }

    private String getAreaText() {
        return tvArea.getText().toString().trim();
    }

    private void searchCustomerByName() {
        String name = getCustomerNameText();
        // Asks for a name first, since the search screen is started with the typed name.
        if (TextUtils.isEmpty(name)) {
            new MessageDialog(this, ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.qingshurumingzi)).show();
        } else {
            CustomerSearchByNameActivity.start(this, name, REQUEST_CODE_SEARCH_CUSTOMER);
        }
    }

    /**
     * Kept across calls so that showU8Dialog can tell whether a notice is already showing.
     */
    private Dialog dialog;

    /**
     * Shows at most one notice at a time. If the dialog is showing, nothing happens; otherwise the
     * same Dialog is reused with a freshly inflated content view and close button.
     */
    private void showU8Dialog() {
        if (dialog == null || !dialog.isShowing()) {
            if (dialog == null) {
                dialog = new Dialog(this, R.style.DialogNoTitle);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.u8_dialog, null);
            view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }

    private void dismissLoading() {
        // Uses the parent activity when this one is embedded, so the progress dialog owned there
        // is the one dismissed.
        Activity p = getParent();
        DialogManager.getInstance(p != null ? p : this).dismissProgressDialog();
    }

    /**
     * Null or empty means no type is chosen. It is set only by a name match or by the choice
     * dialog.
     */
    private String selectedTypeName;

    @Override
    public void onItemSelected(int position) {
        // The position indexes customerTypeNames, so customerTypes at the same position is the
        // chosen type.
        if (customerTypeNames != null) {
            selectedTypeIndex = position;
            selectedTypeName = customerTypeNames.get(selectedTypeIndex);
            tvCustomerType.setText(selectedTypeName);
            refreshDefaultPromptText();
        }
    }

    /**
     * Looks up the id among enabled warehouses only. A match sets both the text and psi's
     * warehouse name; with no match the text is cleared but psi's stored name is left as it is.
     */
    private void setWarehouseName(TextView view, long wareHouseId) {
        List<Warehouse> list = WarehouseCache.getInstance().getEnabled();
        for (Warehouse warehouse : list) {
            if (wareHouseId == warehouse.getId()) {
                view.setText(warehouse.getName());
                psi.setWareHouseName(warehouse.getName());
                return;
            }
        }
        view.setText("");
    }

    /**
     * Acts whenever data comes back, whatever the result code. Province code "1" is stored alone.
     * Otherwise the path is "0-" plus the codes and the name gets the fixed literal prefix, with
     * city and county added only when their names are non-empty. Example: province 11, city 1101,
     * no county gives path "0-11-1101".
     */
    private void handleSaleAreaResult(int resultCode, Intent data) {
        if (data != null) {
            String provinceName = data.getStringExtra("province");
            String provinceCode = data.getStringExtra("province_code");
            String cityName = data.getStringExtra("city");
            String cityCode = data.getStringExtra("city_code");
            String countyName = data.getStringExtra("country");
            String countyCode = data.getStringExtra("country_code");

            if (provinceCode.equals("1")) {
                psi.setAreaCodePath(provinceCode);
                psi.setAreaCodeName(provinceName);
            } else {
                psi.setAreaCodePath("0-" + provinceCode + (TextUtils.isEmpty(cityName) ? "" : "-" + cityCode) + (TextUtils.isEmpty(countyName) ? "" : "-" + countyCode));
                psi.setAreaCodeName("全国-" + provinceName + (TextUtils.isEmpty(cityName) ? "" : "-" + cityName) + (TextUtils.isEmpty(countyName) ? "" : "-" + countyName));
            }
            tvSaleArea.setText(psi.getAreaCodeName());
        }
    }

    /**
     * Resets to no location and puts back the plain location icon, which also unlocks manual
     * region choice in chooseRegion.
     */
    private void clearLocation() {
        poi = null;
        longitude = latitude = 0;
        tvLocDesc.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.customer_location_icon);
        if (null != drawable) {
            // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set
            // first or the icon won't show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tvLocDesc.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Does nothing when province is empty, so the previous region stays. One trailing 市 is
     * stripped from the province. Example: ("X市", "Y", "Z") stores province "X" and shows "XYZ".
     */
    private void setAddressParts(String pz, String dj, String qx) {
        if (!TextUtils.isEmpty(pz)) {
            province = pz.endsWith("市") ? pz.substring(0, pz.length() - "市".length()) : pz;
            city = dj;
            country = qx;
            tvArea.setText(province + city + country);
        }
    }

    /**
     * Stores the id as text, for example 15 becomes "15"; a missing extra gives "-1".
     */
    private void handleWarehouseResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            long wareHouseId = data.getLongExtra("data", -1L);
            psi.setWareHouseId("" + wareHouseId);
            setWarehouseName(tvDefaultWarehouse, wareHouseId);
        }
    }

    /**
     * The name goes straight into the customer and the id into billPeriodTypeId, which
     * saveAndFinish writes back.
     */
    private void handleBillTypeResult(int resultCode,Intent data){
        if(resultCode==RESULT_OK){
            long typeId = data.getLongExtra("param_id", -1L);
            String typeName = data.getStringExtra("param_name");
            customerDetail.setBillPeriodName(typeName);
            billPeriodTypeId=""+typeId;
            tvBillType.setText(typeName);
        }
    }

    /**
     * Province code "1" replaces the names with the qita string and blank city and county. If any
     * part differs from the current region, the map location is cleared first so coordinates and
     * region can't disagree, and then the new parts are stored.
     */
    private void handleRegionResult(int resultCode, Intent data) {
        if (data != null) {
            String provinceName = data.getStringExtra("province");
            String provinceCode = data.getStringExtra("province_code");
            String cityName = data.getStringExtra("city");
            String countyName = data.getStringExtra("country");
            if (provinceCode.equals("1")) {
                provinceName = ResourceHelper.getString2(R.string.qita);
                cityName = "";
                countyName = "";
            }
            if (!TextUtils.equals(provinceName, province) || !TextUtils.equals(cityName, city)
                    || !TextUtils.equals(countyName, country)) {
                clearLocation();
            }
            setAddressParts(provinceName, cityName, countyName);
        }
    }

    /**
     * 显示地址描述
     */
    private void showLocDesc(String locDesc) {
        // The red icon marks that a location is set. The bounds must be set before
        // setCompoundDrawables for the icon to draw.
        Drawable drawable = getResources().getDrawable(R.drawable.customer_location_red_icon);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tvLocDesc.setCompoundDrawables(null, null, drawable, null);
        tvLocDesc.setText(locDesc);
    }

    /**
     * With RESULT_OK the poi's point is copied into WGS84 before it is stored, the description is
     * written as "name | address" so buildPoi can parse it back, and the region comes from the
     * poi. Result code 201 carries only street text, which replaces the street field when
     * non-empty.
     */
    private void handleMapResult(int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            poi = data.getParcelableExtra("result_poi");
            if (null != poi) {
                MapPoint point = poi.getMapPoint();
                point = point.copy(CoordinateType.WGS84);
                latitude = point.getLatitude();
                longitude = point.getLongitude();
                showLocDesc(poi.getName() + " | " + poi.getAddress());
                setAddressParts(poi.getProvinceName(), poi.getCityName(), poi.getDistrictName());
            }
        } else if (resultCode == 201) {
            String address = data.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                etStreet.setText(address);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes that match no case are ignored.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_LOCATION:
                handleMapResult(resultCode, data);
                break;
            case REQUEST_CODE_SELECT_REGION:
                handleRegionResult(resultCode, data);
                break;
            case REQUEST_CODE_SELECT_SALE_AREA:
                handleSaleAreaResult(resultCode, data);
                break;
            case REQUEST_CODE_SELECT_WAREHOUSE:
                handleWarehouseResult(resultCode, data);
                break;
            case REQUEST_CODE_SELECT_BILL_TYPE:
                handleBillTypeResult(resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cache entry put in initData, using the same key built from the customer
        // code.
        CacheManager.getInstance().remove(CustomerDetailHelper.getDetailCacheKey(customerDetail.getCode()));
    }
}
