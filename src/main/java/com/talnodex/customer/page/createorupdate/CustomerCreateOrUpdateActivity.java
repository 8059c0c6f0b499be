/*
 * Runs one screen that either creates a new customer or edits an existing one, chosen by an intent
 * flag and a customer code. onCreate runs initData, initView and loadData in that order, then
 * registers for EventBus events. loadData loads customer types and the contact schema in the
 * background; in edit mode it also fetches the customer detail, which fillDetail spreads into the
 * views, and in create mode it can prefill the form from a vCard extra. Pickers are started for a
 * result, and onActivityResult routes each reply by request code to a handler that updates the
 * shared fields (area, coordinates, psiInfo, financeInfo, orgCode, contactList). On the finish
 * button, onSubmitClick copies and validates the input, collects the web template's input, and
 * submitByTemplate sends either saveCustomer or updateCustomer on a worker thread, returning to
 * the UI thread for the result dialogs.
 */
package com.talnodex.customer.page.createorupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.businessinfo.BusinessInfoListActivity;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.cache.ContactCache;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CreateCustomerData;
import com.talnodex.customer.data.entity.CustomerContactConfig;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFinance;
import com.talnodex.customer.data.entity.CustomerPsi;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.settings.CustomerSettings;
import com.talnodex.customer.data.settings.CustomerSettingsImpl;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.customer.page.search_at_create.CustomerSearchByNameActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customer.cache.CustomerCache;
import com.talnodex.deprecated._customer.presenter.CustomerConfigPresenter;
import com.talnodex.deprecated._customer.model.CustomerContactInfoItem;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.deprecated._customer.net.entity.FixedColumn;
import com.talnodex.deprecated._customer.view.CustomerInfoView;
import com.talnodex.deprecated._customer.view.impl.AddCustomInfoActivity;
import com.talnodex.deprecated._customernew.activity.ProCityAreaCasCadeActivity;
import com.talnodex.deprecated._customernew.entity.OrderModeHolder;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.vcard.VCardParser;
import com.talnodex.util.vcard.VCardUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popup.DatePickerPopupWindow;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;
import com.talnodex.widget.layout.CustomInfoLinearLayout;
import com.talnodex.widget.layout.ItemEditableLinearLayout;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Purpose:客户编辑页面
 * Content:对应用户点击新增或者点击某一个客户策畅详情中的修改按钮
 */

public class CustomerCreateOrUpdateActivity extends UserTrackActivity implements View.OnClickListener, CustomerInfoView, DialogManager.ItemSelectListener {
    /**
     * Self-reference used as the Context for dialogs and launches made from anonymous listeners
     * and callbacks, where this would name the inner class.
     */
    private Activity activity;
    private Context applicationContext;
    /**
     * True when the intent asks for editing. It selects updateCustomer over saveCustomer, switches
     * the title, loads the detail, and turns off the required-contact check.
     */
    private boolean isEdit;
    /**
     * Code of the customer to edit, taken from the intent. It is null in create mode and is passed
     * to loadCustomerDetail and loadTemplate.
     */
    private String customerCode;
    /**
     * Stays null until loadCustomerDetail succeeds. Click handlers read its source flags to decide
     * whether a field may be changed, and onSubmitClick refuses to submit in edit mode while it is
     * still null.
     */
    private CustomerDetail customerDetail;
    /**
     * Contacts added while creating, kept in insertion order. addContact rejects a second entry
     * with the same contact id, and contactsToJson serializes the list for saveCustomer.
     */
    private List<CustomerContactDetail> contactList;
    /**
     * Set from the contact schema, where "1" means required, or from the last cached session value
     * when the schema request fails. onSubmitClick enforces it only when creating.
     */
    private boolean contactRequired;
    /**
     * Trimmed name text captured by onSubmitClick just before validation; the submit tasks read
     * this field rather than the view.
     */
    private String customerName;
    /**
     * Cleared and recomputed from the selected type on each submit; an empty value means no type
     * was chosen.
     */
    private String customerLevelCode;
    /**
     * Province, city and district start empty and change only through setArea, which leaves all
     * three untouched when the province is empty.
     */
    private String province = "";
    private String city = "";
    private String country = "";
    /**
     * Department sent with the customer. It starts as the user's own org code and is replaced by
     * the detail's department or by the department picker; loadDepartmentName compares against it
     * before writing a name.
     */
    private String orgCode;
    /**
     * Sent as "1" or "0". In create mode its default comes from the injected order mode; in edit
     * mode it comes from the detail's share type.
     */
    private boolean isShareOn = false;
    /**
     * True means the customer uses its type's default prompt value; false shows the custom field
     * and resolvePrompt reads that field instead.
     */
    private boolean promptEnabled = true;
    /**
     * Code of the chosen industry from industryItems; it is empty until picked or loaded from the
     * detail.
     */
    private String industryCode = "";
    private LoadingDialog loadingDialog;
    private WebViewFragment webViewFragment;// 客户信息自定义字段的模板fragment
    /**
     * Presenter built with this activity as its CustomerInfoView; loadData starts it with
     * loadConfig, and the view callbacks below update the required-field markers.
     */
    private CustomerConfigPresenter presenter;
    private CustomerService customerRepository;
    private ContactCache contactCache;
    private CustomerTypeCache customerTypeCache;
    /**
     * Parallel to customerLevelNames: entry i of the names list is the name of type i, so
     * selectedLevelIndex indexes both lists.
     */
    private List<CustomerType> customerTypes;
    private CustomerAuthority customerAuthority;

    private Poi selectedPoi;
    private List<String> customerLevelNames = null;
    // 用户选择的客户类型在list中的index
    private int selectedLevelIndex = 0;
    /**
     * Starts empty so that create mode has an object to fill. fillPsiInfo replaces it with the
     * detail's object, and the area and warehouse results write into it.
     */
    private CustomerPsi psiInfo = new CustomerPsi();

    /**
     * Finance fields. Like psiInfo, they are replaced by the detail's object in edit mode and
     * overwritten from the text fields on submit.
     */
    private CustomerFinance financeInfo = new CustomerFinance();
    private Point point = new Point();

    /**
     * Created lazily by showU8Dialog and reused, so at most one instance exists per screen.
     */
    private Dialog u8Dialog;
    /**
     * Rebuilt from the custom info layout by buildCustomColumns right before submitting; it is not
     * kept in sync while editing.
     */
    private List<CustomColumn> customColumns;
    /**
     * Name of the selected customer type, or null when none is chosen. When it is empty, no type
     * code is sent.
     */
    private String selectedLevelName;
    private String reserved = "";
    private String unusedText = "";
    /**
     * Stored in WGS84, since onPoiResult converts the picked point to that type. Both at 0 means
     * no location, which is what the location-required check tests.
     */
    private double latitude = 0.0, longitude = 0.0;

    /**
     * Request codes are matched by onActivityResult's switch, so each one must stay distinct from
     * the others.
     */
    private static final int REQUEST_FOR_POI_MAP = 102;
    private static final int REQUEST_FOR_PROVINCE_AREA = 90;
    private static final int REQUEST_FOR_DEPARTMENT = 300;
    private static final int REQUEST_FOR_SEARCH_BY_NAME = 301;
    private static final int REQUEST_FOR_EDIT_CONTACT = 302;
    private static final int REQUEST_FOR_CONTACT_DETAIL = 305;
    private static final int REQUEST_FOR_AREA_WITH_SERVER_DATA = 306;
    private static final int REQUEST_FOR_CHOOSE_WAREHOUSE = 307;
    private static final int REQUEST_FOR_BILL_TYPE = 308;
    private static final int REQUEST_FOR_BUSINESS_NAME = 309;
    private static final int REQUEST_FOR_CUSTOM_COLUMN = 100;
    private static final int REQUEST_FOR_SCAN = 200;

    /**
     * Intent extra keys read back in initData; startForResult writes them.
     */
    private static final String REQUEST_PARAM_IS_EDIT_CUSTOMER = "isEdit";
    private static final String REQUEST_PARAM_CUSTOMER_CODE = "code";

    /**
     * Set when no customer template exists. Submitting then skips the web form's input and sends a
     * null template JSON.
     */
    private boolean templateMissing = false;
    /**
     * Passed as the last argument when the contact editor is opened for a new contact.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Result code set, together with an "update" extra of true, on every path that finishes after
     * a successful save.
     */
    private static final int RESULT_CODE = 104;
    private CustomInfoLinearLayout customInfoLinearLayout;
    private TextView tvArea, tvCustomerType, tvLocDesc, tvTopLeft, tvTopRight,
            tvAddressMarker, tvTitle, tvCustomerTypeMarker, tvDepartment;
    private LinearLayout addSocialLayout, rootLayout;
    private ImageView ivNameMark, ivCategoryMark, ivAddressMark, ivDeptMark;
    /**
     * Extras key under which a scanned vCard's text arrives for prefilling a new customer.
     */
    private static final String INTENT_PARAM_NAME = "vcf";
    private RelativeLayout rlChooseDepartment;
    private ImageView ivSearchCustomerIcon, ivBusinessInfo;
    private LinearLayout contactParent;
    private EditText etStreet;
    private EditText etCustomerName;

    /**
     * Injected in initData by the application's inject call; its order mode "1" turns sharing on
     * by default for a new customer.
     */
    @Inject
    public OrderModeHolder settings;
    /**
     * Injected list of industries. Each item's code is stored in industryCode, and its name is
     * shown in the industry row.
     */
    @Inject
    public List<MenuItem> industryItems;
    /**
     * Account-cycle type id. It comes from the detail or from the bill type picker, where the long
     * id is stored as a string.
     */
    private String billPeriodTypeId;

    @BindView(R.id.v_line_has_other)
    View v_line;
    @BindView(R.id.ll_psi_items)
    LinearLayout llPsiItems;
    @BindView(R.id.rl_choose_sale_area)
    View rlChooseSaleArea;
    @BindView(R.id.tv_sale_area)
    TextView tvSaleArea;
    @BindView(R.id.tv_sale_area_mark)
    TextView tvSaleAreaMark;
    @BindView(R.id.rl_reconciliation_type)
    View rlBillType;
    @BindView(R.id.tv_bill_type)
    TextView tvBillType;
    @BindView(R.id.tv_default_warehouse)
    TextView tvDefaultWarehouse;
    @BindView(R.id.tv_default_warehouse_mark)
    TextView tvDefaultWarehouseMark;
    @BindView(R.id.cet_sms_notify_phone)
    ClearEditText cetSmsNotifyPhone;
    @BindView(R.id.tv_sms_notify_phone_mark)
    TextView tvSmsNotifyPhoneMark;
    @BindView(R.id.cet_fapiaotaitou)
    ClearEditText cetFapiaotaitou;
    @BindView(R.id.tv_fapiaotaitou_mark)
    TextView tvFapiaotaitouMark;
    @BindView(R.id.cet_nashuirenshibiehao)
    ClearEditText cetNashuirenshibiehao;
    @BindView(R.id.tv_nashuirenshibiehao_mark)
    TextView tvNashuirenshibiehaoMark;
    @BindView(R.id.cet_dizhi)
    ClearEditText cetDizhi;
    @BindView(R.id.tv_dizhi_mark)
    TextView tvDizhiMark;
    @BindView(R.id.cet_dianhua)
    ClearEditText cetDianhua;
    @BindView(R.id.tv_dianhua_mark)
    TextView tvDianhuaMark;
    @BindView(R.id.cet_kaihumingcheng)
    ClearEditText cetKaihumingcheng;
    @BindView(R.id.tv_kaihumingcheng_mark)
    TextView tvKaihumingchengMark;
    @BindView(R.id.cet_kaihuyinhang)
    ClearEditText cetKaihuyinhang;
    @BindView(R.id.tv_kaihuyinhang_mark)
    TextView tvKaihuyinhangMark;
    @BindView(R.id.cet_yinhangzhanghao)
    ClearEditText cetYinhangzhanghao;
    @BindView(R.id.tv_yinhangzhanghao_mark)
    TextView tvYinhangzhanghaoMark;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_default_prompt)
    TextView tvDefaultPrompt;
    @BindView(R.id.rl_custom_prompt)
    RelativeLayout rlCustomPrompt;
    @BindView(R.id.et_custome_prompt)
    EditText etCustomePrompt;
    @BindView(R.id.webViewContainer)
    LinearLayout ll_webviewContainer;
    @BindView(R.id.customer_industry)
    RelativeLayout rl_customer_industry;

    @BindView(R.id.ll_customer_classify)
    LinearLayout ll_customer_classify;

    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;

    @BindView(R.id.ll_category_root)
    LinearLayout llCategoryRoot;

    /**
     * Opens the screen in create mode: no edit flag and no customer code.
     */
    public static void startForResult(Activity activity, int requestCode) {
        startForResult(activity, requestCode, false, null);
    }

    /**
     * Both extras are always written; in create mode customerCode is null, which initData reads
     * back as null.
     */
    public static void startForResult(Activity activity, int requestCode, boolean isEdit, String customerCode) {
        Intent intent = new Intent(activity, CustomerCreateOrUpdateActivity.class);
        intent.putExtra(REQUEST_PARAM_IS_EDIT_CUSTOMER, isEdit);
        intent.putExtra(REQUEST_PARAM_CUSTOMER_CODE, customerCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData creates customerAuthority, which bindViews inside initView
        // uses, and initView binds the views that loadData and its callbacks write to.
        initData();
        initView();
        loadData();
        // Registered last and unregistered in onDestroy, so onEventMainThread only receives events
        // while the screen exists.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        applicationContext = getApplicationContext();
        activity = this;
        // Injection must run before loadData reads settings and before fillDetail or pickIndustry
        // read industryItems.
        SOSApplication.getInstance().inject(this);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra(REQUEST_PARAM_IS_EDIT_CUSTOMER, false);
        customerCode = intent.getStringExtra(REQUEST_PARAM_CUSTOMER_CODE);

        // An edit request without a code gets a dialog that finishes the screen only when
        // confirmed; the rest of initialization still runs.
        if (TextUtils.isEmpty(customerCode) && isEdit) {
            new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi)
                    , ResourceHelper.getString2(R.string.wufahuoqukehuxinxi)).setOnConfirmListener(new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }).show();
        }

        // One fragment instance for the screen's lifetime. loadTemplate sets its arguments and
        // attaches it, and onSubmitClick asks it for the form input.
        webViewFragment = new WebViewFragment();
        contactList = new ArrayList<>();
        // Default department for a new customer, used until the picker or the loaded detail
        // replaces it.
        orgCode = UserInfo.getUserInfo().getOrgCode();

        presenter = new CustomerConfigPresenter(this);
        customerRepository = new CustomerRepository();
        contactCache = ContactCache.getInstance();
        customerTypeCache = CustomerTypeCache.getInstance();
        customerTypes = new ArrayList<>();
        customerLevelNames = new ArrayList<>();
        customerAuthority = new CustomerAuthority();
    }

    private void initView() {
        setContentView(R.layout.customer_modify_layout);
        // ButterKnife needs the content view set first. The @BindView fields used by the M_PSI
        // branch below are only valid after this call.
        ButterKnife.bind(this);
        bindViews();
        bindListeners();
        // Without the M_PSI authority the whole PSI block is hidden. That also disables its
        // required markers in showCustomerInfo and skips all PSI checks in onSubmitClick.
        if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
            llPsiItems.setVisibility(View.VISIBLE);
            refreshPromptSwitch();
            updatePromptText();
        } else {
            llPsiItems.setVisibility(View.GONE);
        }
    }


    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);


        tvCustomerTypeMarker = (TextView) findViewById(R.id.tv_customer_type_marker);
        tvTopLeft = (TextView) findViewById(R.id.top_left_text);
        tvTopRight = (TextView) findViewById(R.id.top_right_text);
        tvTitle = (TextView) findViewById(R.id.top_activity_name);
        // The title starts as the create title; loadData replaces it when editing.
        tvTitle.setText(ResourceHelper.getString2(R.string.xinjiankehu));
        tvTopRight.setText(ResourceHelper.getString2(R.string.wancheng));

        etCustomerName = (EditText) findViewById(R.id.et_customer_name);
        tvCustomerType = (TextView) findViewById(R.id.tv_customer_type);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etStreet = (EditText) findViewById(R.id.et_street);
        tvLocDesc = (TextView) findViewById(R.id.tv_loc_desc);
        contactParent = (LinearLayout) findViewById(R.id.ll_contact);
        addSocialLayout = (LinearLayout) findViewById(R.id.add_social);
        ivSearchCustomerIcon = (ImageView) findViewById(R.id.iv_search_customer_icon);
        ivBusinessInfo = (ImageView) findViewById(R.id.iv_business_info);
        rlChooseDepartment = (RelativeLayout) findViewById(R.id.rl_choose_department);
        tvDepartment = (TextView) findViewById(R.id.tv_department);

        customInfoLinearLayout = (CustomInfoLinearLayout) findViewById(R.id.cll_custom_info_container);
        tvAddressMarker = (TextView) findViewById(R.id.tv_address_marker);
        // Share and industry rows exist only for the CRM product. bindListeners attaches their
        // click handlers under the same check, so hidden rows get no listeners.
        if (ProductUtils.isCrmProduct()) {
            findViewById(R.id.rl_sharetype).setVisibility(View.VISIBLE);
            rl_customer_industry.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_sharetype).setVisibility(View.GONE);
            rl_customer_industry.setVisibility(View.GONE);
        }
        // The department row appears only when the current user may move customers between
        // departments; otherwise orgCode keeps its default.
        if (customerAuthority.canTransferDeptTo(UserInfo.getUserInfo().getOrgCode(), UserInfo.getUserInfo().getEmpCode())) {
            rlChooseDepartment.setVisibility(View.VISIBLE);
        } else {
            rlChooseDepartment.setVisibility(View.GONE);
        }

        ivNameMark = (ImageView) findViewById(R.id.name_iv);
        ivCategoryMark = (ImageView) findViewById(R.id.catogery_iv);
        ivAddressMark = (ImageView) findViewById(R.id.address_iv);
        ivDeptMark = (ImageView) findViewById(R.id.dept_iv);

    }

    private void bindListeners() {
        tvTopLeft.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        tvCustomerType.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvLocDesc.setOnClickListener(this);
        addSocialLayout.setOnClickListener(this);
        ivSearchCustomerIcon.setOnClickListener(this);
        ivBusinessInfo.setOnClickListener(this);
        if (ProductUtils.isCrmProduct()) {
            findViewById(R.id.iv_sharetype).setOnClickListener(this);
            rl_customer_industry.setOnClickListener(this);
        }
        rlChooseDepartment.setOnClickListener(this);

        // The fixed "add" view opens AddCustomInfoActivity for a new custom field, whose reply
        // reaches onCustomColumnResult through REQUEST_FOR_CUSTOM_COLUMN. Clicking an existing
        // item does nothing.
        customInfoLinearLayout.setEditItemListener(new ItemEditableLinearLayout.EditItemListener<CustomerContactInfoItem>() {
            @Override
            public void onConstantViewClicked() {
                Intent intent = new Intent();
                ActivityNavigator.startActivityForResult(activity, AddCustomInfoActivity.class, intent, REQUEST_FOR_CUSTOM_COLUMN);
            }

            @Override
            public void onItemClicked(final CustomerContactInfoItem item) {}
        });

        // Date-type custom items show a right icon. It opens a picker seeded by parsing the item's
        // current content; the right button writes the picked date back as text and rebuilds the
        // list, and the left button leaves the item unchanged.
        customInfoLinearLayout.setOnRightIconClickListener(new CustomInfoLinearLayout.OnRightIconClickListener() {
            @Override
            public void onRightIconClick(final CustomerContactInfoItem item) {
                DatePickerPopupWindow.SimpleDate simpleDate = DatePickerPopupWindow.SimpleDate.parse(item.getContent());
                DatePickerPopupWindow window = new DatePickerPopupWindow(activity, simpleDate);
                window.setListener(new DatePickerPopupWindow.DateSelectListener() {
                    @Override
                    public void onLeftClick(DatePickerPopupWindow.SimpleDate date) {

                    }

                    @Override
                    public void onRightClick(DatePickerPopupWindow.SimpleDate date) {
                        item.setContent(date.toString());
                        customInfoLinearLayout.rebuildViews();
                    }

                });
                window.showAtBottom(rootLayout);
            }
        });
    }


    private void loadData() {
        // The presenter fetches configuration on its own; only the customer types and the contact
        // schema are loaded in the task below.
        presenter.loadConfig();
        // 加载客户类型
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final List<CustomerType> types = customerTypeCache.getAllTypes();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtils.isEmpty(types)) {
                            customerTypes.addAll(types);
                            for (CustomerType type : customerTypes) {
                                customerLevelNames.add(type.getName());
                            }
                        }
                        // Covers the case where the detail loaded before the types. fillDetail
                        // does the same name match for the opposite order, so whichever finishes
                        // last selects the type. For example, if the detail's level name is the
                        // third entry in the names list, selectedLevelIndex becomes 2.
                        if (customerDetail != null) {
                            String name = customerDetail.getCustomerLevelName();
                            if (!TextUtils.isEmpty(name)) {
                                if (!CollectionUtils.isEmpty(customerLevelNames)) {
                                    int index = customerLevelNames.indexOf(name);
                                    if (index >= 0) {
                                        selectedLevelIndex = index;
                                        selectedLevelName = customerLevelNames.get(selectedLevelIndex);
                                        updatePromptText();
                                    }
                                }
                            }
                        }
                    }
                });

                // Runs on the worker thread right after the UI update is posted, so
                // contactRequired may change slightly later than the type list.
                customerRepository.loadCustomerSchema(new DataCallback<CustomerContactConfig>() {
                    @Override
                    public void onSuccess(CustomerContactConfig data) {
                        // A schema value of "1" gives true; any other value, including null, gives
                        // false. The value is cached so that a later failed request can fall back
                        // to it.
                        contactRequired = "1".equals(data.getRequired());
                        PreferenceHelper.setSessionBoolean("customer_contact_is_required", contactRequired);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // With no cached value the default is false, so a failed first request
                        // makes contacts optional.
                        contactRequired = PreferenceHelper.getSessionBoolean("customer_contact_is_required", false);
                    }
                });

            }
        });

        // Edit mode fetches the detail from the server; create mode may prefill from a scanned
        // card, then loads an empty template form.
        if (isEdit) {
            tvTitle.setText(ResourceHelper.getString2(R.string.bianjikehu));
            loadCustomerDetail();
        } else {

            Bundle bundle = getIntent().getExtras();

            if (null != bundle) {

                String vcard = bundle.getString(INTENT_PARAM_NAME);
                if (!TextUtils.isEmpty(vcard)) {
                    // A card that fails to parse, or lacks a contact name, phone or image path,
                    // shows the retry toast, though any name or street already read stays in the
                    // form.
                    boolean success = parseScanResult(vcard);
                    if (!success) {
                        Toast toast = Toast.makeText(SOSApplication.getAppContext(), ResourceHelper.getString2(R.string.shibiechucuo_qingzhongshi), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
            // A null customer id asks the template page for a blank form.
            loadTemplate(null);
            if (ProductUtils.isCrmProduct()) {
                isShareOn = "1".equals(settings.getOrderMode());
                refreshShareSwitch();
            }
        }
        // In edit mode the detail is still loading here, so this first looks up the user's own
        // department; fillDetail later sets the customer's department, and the guard in the
        // callback keeps the late lookup from overwriting it.
        loadDepartmentName();
    }

    @Override
    public void showSaveResult(Boolean result) {
        tvCustomerTypeMarker.setVisibility(result ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setButtonsState(boolean isLocationRequired, boolean isAreaRequired, boolean isAddressRequired) {
        tvAddressMarker.setVisibility(isLocationRequired || isAreaRequired
                || isAddressRequired ? View.VISIBLE : View.INVISIBLE);
        if (isLocationRequired)
            tvLocDesc.setHint(tvLocDesc.getHint() + ResourceHelper.getString2(R.string._bitian_));
        if (isAreaRequired)
            tvArea.setHint(tvArea.getHint() + ResourceHelper.getString2(R.string._bitian_));
        if (isAddressRequired)
            etStreet.setHint(etStreet.getHint() + ResourceHelper.getString2(R.string._bitian_));
    }


    @Override
    public void showCustomerInfo(CustomerSettings customerSettings) {
        if (llPsiItems.getVisibility() == View.VISIBLE) {
            tvSaleAreaMark.setVisibility(customerSettings.isNeedPsiSaleArea() ? View.VISIBLE : View.INVISIBLE);
            tvDefaultWarehouseMark.setVisibility(customerSettings.isNeedPsiDefaultWarehouse() ? View.VISIBLE : View.INVISIBLE);
            tvSmsNotifyPhoneMark.setVisibility(customerSettings.isNeedPsiSmsNotifyPhone() ? View.VISIBLE : View.INVISIBLE);
            tvFapiaotaitouMark.setVisibility(customerSettings.isNeedPsiInvoiceTitle() ? View.VISIBLE : View.INVISIBLE);
            tvNashuirenshibiehaoMark.setVisibility(customerSettings.isNeedPsiTaxpayerId() ? View.VISIBLE : View.INVISIBLE);
            tvDizhiMark.setVisibility(customerSettings.isNeedPsiAddress() ? View.VISIBLE : View.INVISIBLE);
            tvDianhuaMark.setVisibility(customerSettings.isNeedPsiPhone() ? View.VISIBLE : View.INVISIBLE);
            tvKaihumingchengMark.setVisibility(customerSettings.isNeedPsiAccountName() ? View.VISIBLE : View.INVISIBLE);
            tvKaihuyinhangMark.setVisibility(customerSettings.isNeedPsiBank() ? View.VISIBLE : View.INVISIBLE);
            tvYinhangzhanghaoMark.setVisibility(customerSettings.isNeedPsiBankAccount() ? View.VISIBLE : View.INVISIBLE);
        }
    }


    private void loadCustomerDetail() {
        // Without a network the screen cannot edit anything, so a dialog closes it on confirm and
        // no request is made.
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            new MessageDialog(this
                    , ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.wangluoweilianjie)).setOnConfirmListener(new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }).show();
        } else {
            showLoading();
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // The repository callback may arrive on a background thread, so both outcomes
                    // switch to the UI thread before touching dialogs or views.
                    customerRepository.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                        @Override
                        public void onSuccess(final CustomerDetail data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    // A successful call with no data is treated as a missing
                                    // customer, and the dialog closes the screen.
                                    if (data == null) {
                                        showNotFoundDialog();
                                    } else {
                                        customerDetail = data;
                                        fillDetail(customerDetail);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    showNetworkError();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void showNetworkError() {

        // The dialog is skipped when the activity is no longer alive, since the failure may arrive
        // after the user has left.
        if (isActivityAlive()) {
            new MessageDialog(activity
                    , ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.wangluolianjieshibai)).setOnConfirmListener(new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }).show();
        }
    }

    private void showNotFoundDialog() {
        if (isActivityAlive()) {
            new MessageDialog(activity
                    , ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.wufahuoqukehuxinxi)).setOnConfirmListener(new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }).show();
        }
    }


    private void dismissLoading() {
        // Does nothing if showLoading never created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused; nothing is shown when the activity is no longer
     * alive.
     */
    private void showLoading() {
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
        }
    }

    private void fillDetail(CustomerDetail detail) {
        if (detail != null) {

            // The account-cycle row is shown only when the user's authority covers this customer's
            // department and followers.
            if (customerAuthority.canUpdateAccountCycle(detail.getDeptCode(), detail.getFollowerCodes())) {
                rlBillType.setVisibility(View.VISIBLE);
            } else {
                rlBillType.setVisibility(View.GONE);
            }

            // applyDetailPrompt must run before refreshPromptSwitch, because the switch picture
            // and the custom field depend on the promptEnabled value it computes.
            if (customerAuthority.alwaysAllowed(detail.getDeptCode(), detail.getFollowerCodes())) {
                llPrompt.setVisibility(View.VISIBLE);
                applyDetailPrompt();
                refreshPromptSwitch();
                updatePromptText();
            } else {
                llPrompt.setVisibility(View.GONE);
            }
            // 客户名称
            if (!TextUtils.isEmpty(detail.getName())) {
                etCustomerName.setText(detail.getName());
                ViewUtils.moveCursorToEnd(etCustomerName);
            }
            // 客户类型
            if (!TextUtils.isEmpty(detail.getCustomerLevelName())) {
                tvCustomerType.setText(detail.getCustomerLevelName());
            }
            // 客户类型code
            if (!TextUtils.isEmpty(detail.getCustomerLevelCode())) {
                // The type is matched by name, not by code, against the names list. If the types
                // have not loaded yet, the list is empty and the loadData callback makes the match
                // later.
                String name = detail.getCustomerLevelName();
                if (!TextUtils.isEmpty(name)) {
                    if (!CollectionUtils.isEmpty(customerLevelNames)) {
                        int index = customerLevelNames.indexOf(name);
                        if (index >= 0) {
                            selectedLevelIndex = index;
                            selectedLevelName = customerLevelNames.get(selectedLevelIndex);
                            updatePromptText();
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(detail.getAddress())) {
                etStreet.setText(detail.getAddress());
                etStreet.setSelection(detail.getAddress().length());
            }
            // The area is shown only if the detail has a province; setArea strips a trailing 市
            // from it.
            setArea(detail.getProvince(), detail.getCity(),
                    detail.getCountry());
            // 分享设置
            if (ProductUtils.isCrmProduct()) {
                isShareOn = "1".equals(detail.getShareType());
                refreshShareSwitch();
                // 行业
                industryCode = detail.getIndustry();
                // The industry row is filled only when the stored code equals some item's code;
                // otherwise it keeps its layout text.
                if (industryItems != null) {
                    for (MenuItem item : industryItems) {
                        if (item.getCode().equals(industryCode)) {
                            TextView tvIndustry = (TextView) findViewById(R.id.tv_industry);
                            tvIndustry.setText(item.getName());
                            break;
                        }
                    }
                }
            }

            // The contact section is hidden when editing, so contacts are added only while
            // creating a customer.
            contactParent.setVisibility(View.GONE);
            addSocialLayout.setVisibility(View.GONE);

            // Unparsable coordinates become 0, which the rest of the screen treats as no location.
            longitude = StringUtils.parseDouble(customerDetail.getLocLongitude(),
                    0);
            latitude = StringUtils.parseDouble(customerDetail.getLocLatitude(), 0);

            String customerLocDesc = detail.getLocDesc();
            if (!TextUtils.isEmpty(customerLocDesc)) {
                showLocDesc(customerLocDesc);
            }

            // Passing the customer code lets the template page load this customer's values instead
            // of a blank form.
            loadTemplate(customerCode);
            // orgCode is replaced before loadDepartmentName's callback can run, so that callback
            // sees a different code and keeps this department name.
            orgCode = customerDetail.getDeptCode();
            tvDepartment.setText(customerDetail.getDeptName());

            // 来自U8的客户
            if (customerDetail.isNameSourceTypeFromU8()) {
                ivNameMark.setVisibility(View.VISIBLE);
                etCustomerName.setFocusable(false);
                etCustomerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showU8Dialog();
                    }
                });
            }
            // Only the marker is set here; onClick checks the same flag before opening the type
            // picker.
            if (customerDetail.isCustomerLevelSourceTypeFromU8()) {
                ivCategoryMark.setVisibility(View.VISIBLE);
            }
            if (customerDetail.isAddressSourceTypeFromU8()) {
                ivAddressMark.setVisibility(View.VISIBLE);
                etStreet.setFocusable(false);
                etStreet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showU8Dialog();
                    }
                });
            }
            if (detail.isDeptSourceTypeFromU8()) {
                ivDeptMark.setVisibility(View.VISIBLE);
            }

            // 自定义字段
            fillCustomColumns(detail.getCustomColumns());
            // Replaces the default psiInfo and financeInfo with the detail's objects, which the
            // PSI pickers and onSubmitClick then modify in place.
            fillPsiInfo(detail.getPsiInfo(), detail.getFinance());
            tvBillType.setText(detail.getBillPeriodName());
            billPeriodTypeId = detail.getBillPeriodTypeId();

            // Type and sales-area rows are narrowed by per-customer authority only in edit mode
            // with M_PSI; in create mode they keep their layout visibility.
            if (isEdit) {
                if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
                    loadLevelAuthority();
                    loadAreaAuthority();
                }
            }
        }
    }

    /**
     * The check runs against a one-element department list and the customer's followers. Failing
     * it hides the whole category block, so the type can't be changed.
     */
    private void loadLevelAuthority() {
        if (customerDetail != null) {
            List<String> deptCodes = new ArrayList<>();
            deptCodes.add(customerDetail.getDeptCode());
            List<String> empCodes = customerDetail.getFollowerCodes();
            if (AuthorityManager.getInstance().check("F_CUSTOMER", "LEVEL_UPDATE", empCodes, deptCodes)) {
                llCategoryRoot.setVisibility(View.VISIBLE);
            } else {
                llCategoryRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same check as loadLevelAuthority, but for the attribution-area permission, and it hides only
     * the sales-area row.
     */
    private void loadAreaAuthority() {
        if (customerDetail != null) {
            List<String> deptCodes = new ArrayList<>();
            deptCodes.add(customerDetail.getDeptCode());
            List<String> empCodes = customerDetail.getFollowerCodes();
            if (AuthorityManager.getInstance().check("F_CUSTOMER", "ATTRIBUTION_AREA_UPDATE", empCodes, deptCodes)) {
                rlChooseSaleArea.setVisibility(View.VISIBLE);
            } else {
                rlChooseSaleArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The warehouse text is first set to the raw id and then replaced by the enabled warehouse's
     * name, or cleared when no enabled warehouse matches. An unparsable id becomes -1.
     */
    private void fillPsiInfo(CustomerPsi customerPsi, CustomerFinance customerFinance) {
        psiInfo = customerPsi;
        financeInfo = customerFinance;
        tvSaleArea.setText(psiInfo.getAreaCodeName());
        tvDefaultWarehouse.setText(psiInfo.getWareHouseId());
        setWarehouseName(tvDefaultWarehouse, StringUtils.parseLong(psiInfo.getWareHouseId(), -1));
        cetSmsNotifyPhone.setText(psiInfo.getNoticePhone());
        cetDianhua.setText(customerFinance.getPsiTelephone());
        cetDizhi.setText(customerFinance.getPsiAddress());
        cetFapiaotaitou.setText(customerFinance.getInvoiceTitle());
        cetNashuirenshibiehao.setText(customerFinance.getTaxpayerNumber());
        cetKaihuyinhang.setText(customerFinance.getDepositBank());
        cetKaihumingcheng.setText(customerFinance.getDepositName());
        cetYinhangzhanghao.setText(customerFinance.getBankAccount());
    }

    private void fillCustomColumns(List<CustomColumn> columns) {
        // Null columns are skipped, and each type is parsed with a default of 0. Items are
        // appended to what the layout already holds, so a scanned card's columns add to existing
        // ones.
        if (!CollectionUtils.isEmpty(columns)) {
            List<CustomerContactInfoItem> models = new ArrayList<>();
            if (!CollectionUtils.isEmpty(columns)) {
                for (CustomColumn c : columns) {
                    if (c != null) {
                        models.add(new CustomerContactInfoItem(c.getTitle(), c.getContext(), StringUtils
                                .parseInt(c.getType(), 0)));
                    }
                }
            }
            customInfoLinearLayout.addItems(models);
        }
    }

    /**
     * An empty province leaves all three fields unchanged. Otherwise a trailing 市 is removed from
     * the province and the three parts are joined with no separator, so "AB市","","" becomes "AB".
     */
    private void setArea(String p, String c, String d) {
        if (!TextUtils.isEmpty(p)) {
            if (p.endsWith("市")) {
                p = p.substring(0, p.length() - "市".length());
            }
            province = p;
            city = c;
            country = d;
            tvArea.setText(province + city + country);
        }
    }

    /**
     * Method for loading the customer's department.
     */
    private void loadDepartmentName() {
        // The code is captured now so the callback can tell whether orgCode changed while the
        // lookup ran.
        final String code = orgCode;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Department lookup runs off the UI thread; when nothing is found the department
                // text stays as it is.
                Department d = DepartmentProviderFactory.createDepartmentRepository().getDepartment(code);
                if (d != null) {
                    final Department department = d;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loaded detail or the department picker may have set another
                            // department meanwhile; its name stays.
                            if (TextUtils.equals(code, orgCode)) {
                                tvDepartment.setText(department.getName());
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The contact detail columns that addContact and onContactResult put into CustomerCache
        // are dropped when the screen goes away.
        CustomerCache.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Most rows first check the loaded detail's source flag for that field; when it is set,
        // showU8Dialog opens instead of the editor. Without a detail, as in create mode, every
        // picker opens.
        int id = v.getId();

        if (id == R.id.top_right_text) {                    // 点击右上角的完成按钮
            onSubmitClick();

        } else if (id == R.id.top_left_text) {              // 点击左上角的返回按钮
            confirmExit();

        } else if (id == R.id.tv_customer_type) {           // 点击客户类型条目
            // 如果客户类型来源于U8样式
            if (customerDetail != null && customerDetail.isCustomerLevelSourceTypeFromU8()) {
                showU8Dialog();
            } else {
                pickCustomerType();
            }

        } else if (id == R.id.tv_area) {                    // 点击选择省市区区域
            // 如果客户地址来源于U8样式
            if (customerDetail != null && customerDetail.isAddressSourceTypeFromU8()) {
                showU8Dialog();
            } else {
                pickArea();
            }

        } else if (id == R.id.tv_loc_desc) {                // 添加地图定位
            // 如果客户地址来源于U8显示样式
            if (customerDetail != null && customerDetail.isAddressSourceTypeFromU8()) {
                showU8Dialog();
            } else {
                openLocationMap();
            }

        } else if (id == R.id.add_social) {                 // 点击添加联系人
            openContactEditor();

        } else if (id == R.id.iv_sharetype) {               // 客户分享设置
            toggleShare();

        } else if (id == R.id.customer_industry) {          // 客户行业设置
            pickIndustry();

        } else if (id == R.id.iv_search_customer_icon) {    // 客户名称搜索
            // 如果客户名称来源于U8样式
            if (customerDetail != null && customerDetail.isNameSourceTypeFromU8()) {
                showU8Dialog();
            } else {
                searchCustomerByName();
            }

        } else if (id == R.id.iv_business_info) {             //工商客户搜索
            // The business search starts from the current name text, even when it is empty.
            BusinessInfoListActivity.start(this, String.valueOf(etCustomerName.getText()), REQUEST_FOR_BUSINESS_NAME);

        } else if (v == rlChooseDepartment) {               // 首次客户创建选择所属部门

            if (customerDetail != null && customerDetail.isDeptSourceTypeFromU8()) {
                showU8Dialog();
            } else {
                pickDepartment();
            }
        }
    }


    @OnClick(R.id.iv_prompt)
    void onivPromptClick() {
        // Toggling only changes the switch and custom field; resolvePrompt reads the new state at
        // submit time.
        promptEnabled = !promptEnabled;
        refreshPromptSwitch();
    }


    /**
     * Shows the default prompt of the type whose name equals the selected name. With no selection,
     * or no match, it falls back to the fixed default of 30.
     */
    private void updatePromptText() {
        if (customerTypes != null && selectedLevelName != null) {
            for (CustomerType type : customerTypes) {
                if (selectedLevelName.equals(type.getName())) {
                    tvDefaultPrompt.setText(ResourceHelper.getStringWithArgs(R.string.shiyongcikehufenleidemorenzhi, type.getPrompt()));
                    return;
                }
            }
        }
        tvDefaultPrompt.setText(ResourceHelper.getStringWithArgs(R.string.shiyongweifenleikehudemorenzhi, "30"));
    }


    /**
     * Enabled with a matched type whose prompt is 15 returns 15. Enabled with no match returns 30.
     * Disabled with an empty custom field returns 30, and disabled with "45" returns 45.
     */
    private int resolvePrompt() {
        if (promptEnabled) {
            if (customerTypes != null && selectedLevelName != null) {
                for (CustomerType type : customerTypes) {
                    if (selectedLevelName.equals(type.getName())) {
                        return type.getPrompt();
                    }
                }
            }
            return StringUtils.parseInt("30");
        } else {
            String customer_prompt = etCustomePrompt.getText().toString();
            if (TextUtils.isEmpty(customer_prompt)) {
                return StringUtils.parseInt("30");
            } else {
                return StringUtils.parseInt(customer_prompt);
            }
        }
    }


    /**
     * The switch is on when the stored prompt equals the default of the customer's type, matched
     * here by code. With no type code it is compared to 30. If the code matches no loaded type,
     * promptEnabled keeps its current value. For example, a type default of 30 with a stored 20
     * turns the switch off.
     */
    private void applyDetailPrompt() {
        if (customerDetail != null) {
            int customer_prompt = customerDetail.getPrompt();
            if (customerTypes != null) {
                String levelCode = customerDetail.getCustomerLevelCode();
                if (TextUtils.isEmpty(levelCode)) {
                    promptEnabled = customer_prompt == StringUtils.parseInt("30");
                } else {
                    for (CustomerType type : customerTypes) {
                        if (levelCode.equals(type.getCode())) {
                            promptEnabled = customer_prompt == type.getPrompt();
                        }
                    }
                }
            }
        }
    }


    /**
     * When switched off, the custom field is shown and, in edit mode, filled with the stored
     * prompt, so switching back and forth resets any typed value to it.
     */
    private void refreshPromptSwitch() {
        if (promptEnabled) {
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

    @OnClick(R.id.tv_sale_area)
    void onPsiAreaClick() {
        // Only a stored area name that splits into exactly three parts on "-" preselects the
        // picker; any other shape opens it with empty strings.
        String p = "", c = "", d = "";
        if (!TextUtils.isEmpty(psiInfo.getAreaCodeName())) {
            String[] parts = psiInfo.getAreaCodeName().split("-");
            if (parts.length == 3) {
                p = parts[0];
                c = parts[1];
                d = parts[2];
            }
        }
        ProCityAreaCasCadeActivity.start(this, REQUEST_FOR_AREA_WITH_SERVER_DATA, p, c, d);
    }

    @OnClick(R.id.tv_default_warehouse)
    void onPsiDefalutWarehouseClick() {
        // An absent or unparsable warehouse id opens the picker with -1.
        SelectWarehouseActivity
                .start(this, REQUEST_FOR_CHOOSE_WAREHOUSE, StringUtils.parseLong(psiInfo.getWareHouseId(), -1L));
    }

    @OnClick(R.id.rl_reconciliation_type)
    void onReconciliationTypeClick() {
        SelectBillTypeActivity.start(this, REQUEST_FOR_BILL_TYPE, billPeriodTypeId);
    }

    private void toggleShare() {
        isShareOn = !isShareOn;
        refreshShareSwitch();

    }

    /**
     * The empty contact is saved to the cache before the editor starts, so the editor can find it
     * by id. The saved contact returns through onContactEditResult.
     */
    private void openContactEditor() {

        CustomerContactDetail contactDetail = CustomerContactDetail.newLocalCacheInstance();
        contactCache.saveContact(contactDetail);
        CustomerContactCreateOrUpdateActivity.start(activity, REQUEST_FOR_EDIT_CONTACT, contactDetail.getContactId(), null, null, REQUEST_CODE);
    }

    private void pickArea() {
        // Once a map location is set, the area came from the map and can't be edited by hand.
        // Changing the area from its picker clears the location in onProvinceResult.
        if (!TextUtils.isEmpty(getLocDescText())) {
            showAreaLockedHint();
        } else {
            ProCityAreaCasCadeActivity.start(this, REQUEST_FOR_PROVINCE_AREA, province, city, country);
        }
    }

    private void showAreaLockedHint() {
        if (isActivityAlive()) {
            new MessageDialog(this, ResourceHelper.getString2(R.string.bunengshoudongxiugaishengshiqu)
                    , ResourceHelper.getString2(R.string.shengshiquxinxiyouditudingweijueding)).show();
        }
    }

    private void pickCustomerType() {
        // No dialog opens until the types have loaded. The choice returns to onItemSelected, since
        // this activity is the listener.
        if (!CollectionUtils.isEmpty(customerTypes)) {
            DialogManager.getInstance(this).showSingleChoiceDialog(ResourceHelper.getString2(R.string.qingxuanze),
                    selectedLevelIndex, customerLevelNames, this);
        }
    }

    private void searchCustomerByName() {
        String text = getNameText();
        // Search needs a non-blank name; otherwise a hint dialog opens.
        if (TextUtils.isEmpty(text)) {
            new MessageDialog(activity, ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.qingshurumingzi)).show();
        } else {
            CustomerSearchByNameActivity.start(this, text, REQUEST_FOR_SEARCH_BY_NAME);
        }
    }

    private void pickIndustry() {
        if (industryItems != null) {
            List<String> names = new ArrayList<>(industryItems.size());
            // Preselects the item whose code equals industryCode; with no match the dialog points
            // at the first item. For example, codes [a,b,c] with industryCode "b" preselect index
            // 1.
            int index = 0;
            int i = 0;//默认dialog指向的对象
            for (MenuItem item : industryItems) {
                names.add(item.getName());
                if (item.getCode().equals(industryCode)) {
                    i = index;
                }
                index++;
            }
            DialogManager.getInstance(this).showSingleChoiceDialog(null, i, names, new DialogManager.ItemSelectListener() {
                @Override
                public void onItemSelected(int which) {
                    MenuItem item = industryItems.get(which);
                    industryCode = item.getCode();
                    TextView tvIndustry = (TextView) findViewById(R.id.tv_industry);
                    tvIndustry.setText(item.getName());
                }
            });
        }
    }

    private void pickDepartment() {
        // Single selection with the current orgCode preselected. The picked node comes back
        // through REQUEST_FOR_DEPARTMENT to onDepartmentResult.
        DataPickerLauncher.start(this, REQUEST_FOR_DEPARTMENT,
                DataPickerBuilder.create()
                        .setTitle(getString(R.string.xuanzekehusuoshubumen))
                        .setShowDepTCode("-1")
                        .setCodes(orgCode)
                        .setType("1")
                        .setMultiple(false)
                        .setStyle(1)
                        .setBizCode(5)
                        .build());
    }


    private void showLocDesc(String desc) {
        // setCompoundDrawables draws nothing unless bounds are set, hence setBounds. The red icon
        // marks a set location, and clearLocation restores the plain icon.
        Drawable pic = getResources().getDrawable(R.drawable.customer_location_red_icon);
        if (pic != null) {
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
        }
        tvLocDesc.setCompoundDrawables(null, null, pic, null);
        tvLocDesc.setText(desc);
    }

    /**
     * @param customerId customerId is equals null when loadWebView while creating customer;
     *                   customerId is equals customerCode when edit customer;
     */
    private void loadTemplate(String customerId) {
        // Skips the fragment transaction when the screen is already closing.
        if (isFinishing()) {
            return;
        }
        TemplateEntity customerTemplate = TemplateManager.getInstance().getCustomerTemplate();
        // Without a template the flag makes onSubmitClick send null template data instead of
        // asking the web page for input.
        if (customerTemplate == null) {
            templateMissing = true;
            Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.fashengcuowu_weifaxiankehu), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        String configUrl = ApiUrls.getCustomerEditPageUrl(customerTemplate.getTemplateId(), customerId);
        Bundle bundle = new Bundle();
        bundle.putString("url", configUrl);
        webViewFragment.setArguments(bundle);

        ll_webviewContainer.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss keeps the commit from throwing if the activity state has already
        // been saved, as can happen when the detail arrives late.
        getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();
    }

    private boolean parseScanResult(String vcard) {
        if (!TextUtils.isEmpty(vcard)) {
            VCardParser parser = new VCardParser(vcard);
            // Name and street are filled from any valid card. Only when the contact name, phone
            // and image path are all present are a contact and custom columns added and true
            // returned.
            if (parser.isValid()) {
                String company = parser.getCompany();
                String street = parser.getFirstAddress();
                fillNameFromScan(company);
                fillStreetFromScan(street);

                String mobile = parser.getPhone();
                String contactName = parser.getName();
                String imgFilePath = getIntent().getStringExtra("imgfilepath");

                if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(imgFilePath)) {
                    createContactFromScan(contactName, mobile, imgFilePath);
                    fillCustomColumns(VCardUtils.toColumns(parser));
                    return true;
                }
            }
        }
        return false;
    }

    private void createContactFromScan(String name, String mobile, String imgFilePath) {
        /**
         * 创建新的联系人
         */
        CustomerContactDetail contactDetail = CustomerContactDetail.newLocalCacheInstance();
        contactDetail.setName(name);
        contactDetail.setPhoneNumber(mobile);

        contactDetail.setCardLocalPath(imgFilePath);
        ContactJson contactJson = new ContactJson();
        // Fixed columns carry the name and phone; deploy columns start as an empty object, so
        // contactsToJson has nothing to fill in for this contact.
        FixedColumn fixedColumn = new FixedColumn(name, mobile);
        JsonObject deployColumn = new JsonObject();
        contactJson.setDeployColumn(deployColumn);
        contactJson.setFixedColumn(fixedColumn);
        contactDetail.setContactJson(contactJson);
        contactCache.saveContact(contactDetail);
        addContact(contactDetail);
    }

    private void fillStreetFromScan(String street) {
        if (!TextUtils.isEmpty(street)) {
            etStreet.setText(street);
            etStreet.setSelection(etStreet.getText().length());
        }
    }

    private void fillNameFromScan(String name) {
        if (!TextUtils.isEmpty(name)) {
            etCustomerName.setText(name);
            etCustomerName.setSelection(etCustomerName.getText().length());
        }
    }

    private void openExpirePage(String reserved) {

        ServerExpireActivity.start(this,
                ResourceHelper.getString2(R.string.xinzengkehu), reserved);
    }

    private void showResultDialog(String dialogTitle, String resultText, String buttonText, final boolean needFinishActivity) {
        DialogManager.getInstance(this).showAlert(dialogTitle, resultText, buttonText, new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
                // Only a successful update finishes the screen; failures leave the form open for
                // correction.
                if (needFinishActivity) {
                    Intent intentResult = new Intent();
                    intentResult.putExtra("update", true);
                    setResult(RESULT_CODE, intentResult);
                    finish();
                }
            }
        });
    }

    /**
     * 显示创建客户成功对话框<br/>
     * 确定 跳转到详情页面<br/>
     * 退出 退出当前页面<br/>
     *
     * @param dialogTitle
     * @param resultText
     * @param ok
     * @param exit
     */
    private void showSuccessDialog(String dialogTitle, String resultText, String ok,
                                   String exit, final String code) {// 显示成功状态
        // Both buttons report success to the caller and finish; the first one also opens the new
        // customer's detail screen first.
        DialogManager.getInstance(this).showAlertWithButtons(dialogTitle, resultText, ok, new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
                CustomerDetailActivity.startForResult(CustomerCreateOrUpdateActivity.this, code);
                Intent intentResult = new Intent();
                intentResult.putExtra("update", true);
                setResult(RESULT_CODE, intentResult);
                finish();
            }
        }, exit, new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
                Intent intentResult = new Intent();
                intentResult.putExtra("update", true);
                setResult(RESULT_CODE, intentResult);
                finish();
            }
        });
    }

    /**
     * 打开地图，以便更新客户地址信息
     */
    public void openLocationMap() {
        // Customer name and street are passed so the map can show or search for them.
        String customerName = getNameText();
        String street = getStreetText();

        // Three starting points: a POI picked earlier, stored coordinates (rebuilt as a POI from
        // the location text when possible), or just the city. Stored WGS84 coordinates are
        // converted to GCJ-02 before the map gets them.
        if (selectedPoi != null) {
            CustomerMapActivity.startFromActivityWithPoi(this,
                    REQUEST_FOR_POI_MAP, selectedPoi, customerName, street, true);
        } else {
            if (latitude != 0 && longitude != 0) {
                Poi poi = getSelectedPoi();
                if (poi == null) {
                    final MapPoint mapPoint = CoordinateUtil.wgs84ToGcj02(latitude, longitude);
                    CustomerMapActivity.startFromActivityWithLocation(this, REQUEST_FOR_POI_MAP, mapPoint.getLatitude(),
                            mapPoint.getLongitude(), customerName, street, true);
                } else {
                    selectedPoi = poi;
                    CustomerMapActivity.startFromActivityWithPoi(this,
                            REQUEST_FOR_POI_MAP, selectedPoi, customerName, street, true);
                }
            } else {
                CustomerMapActivity.startFromActivityWithInfo(this, REQUEST_FOR_POI_MAP, city,
                        customerName, street, true);
            }
        }
    }

    private Poi getSelectedPoi() {
        // Rebuilds a POI from location text of the form "name | address", as written by
        // onPoiResult. For example, "Shop | 1 Road" gives name "Shop" and address "1 Road", with
        // the point converted from the stored coordinates. Text without a "|" gives null.
        Poi result = null;
        String locDesc;
        locDesc = getLocDescText();
        if (!TextUtils.isEmpty(locDesc)) {
            String[] locArray = locDesc.split("\\|");
            if (locArray.length >= 2) {
                String name = locArray[0];
                String address = locArray[1];
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address)) {
                    result = new Poi();
                    result.setMapPoint(CoordinateUtil.wgs84ToGcj02(latitude, longitude));
                    result.setName(name.trim());
                    result.setAddress(address.trim());
                }
            }
        }
        return result;
    }

    private Dialog buildDialog(String title, String msg) {
        // Uses the parent activity's context when this screen is hosted inside another;
        // dismissProgress resolves the context the same way.
        Context c = getParent() != null ? getParent() : this;
        return DialogManager.getInstance(c).showLongTipDialog(msg);
    }

    private void dismissProgress() {
        Context c = getParent() != null ? getParent() : this;
        DialogManager.getInstance(c).dismissProgressDialog();
    }

    private String contactsToJson(List<CustomerContactDetail> detailList) {
        // A null list gives "" and an empty list gives "[]". Null entries and contacts without
        // JSON are skipped, and any missing column part is filled with an empty value so every
        // serialized contact has all three.
        List<ContactJson> jsonList = new ArrayList<>();
        String result = "";
        if (detailList != null) {
            for (CustomerContactDetail detail : detailList) {
                if (detail != null) {
                    ContactJson json = detail.getContactJson();
                    if (json != null) {
                        if (json.getCustomColumn() == null) {
                            json.setCustomColumn(new ArrayList<CustomColumn>());
                        }
                        if (json.getDeployColumn() == null) {
                            json.setDeployColumn(new JsonObject());
                        }
                        if (json.getFixedColumn() == null) {
                            json.setFixedColumn(new FixedColumn());
                        }
                        jsonList.add(json);
                    }
                }
            }
            result = new Gson().toJson(jsonList);
        }
        return result;

    }

    private void submitByTemplate(final JsonObject templateJson) {
        // templateJson is null when the template is missing.
        if (!isEdit) {
            submitCreate(templateJson);
        } else {
            submitUpdate(templateJson);
        }
    }

    private void submitCreate(final JsonObject templateJson) {
        // Template ids default to "" when no template is registered.
        String customerTemplateId = "";
        TemplateEntity template = TemplateManager.getInstance().getCustomerTemplate();
        if (template != null) {
            customerTemplateId = template.getTemplateId();
        }
        String contactTemplateId = "";
        template = TemplateManager.getInstance().getContactTemplate();
        if (template != null) {
            contactTemplateId = template.getTemplateId();
        }

        final String templateIdString = customerTemplateId;
        final String contactTemplateIdString = contactTemplateId;

        // Street, contacts and location text are read on the UI thread before the worker task
        // starts.
        final String street = etStreet.getText().toString().trim();
        final String contacts = contactsToJson(contactList);

        final String locDesc = getLocDescText();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The last two prompt arguments are the resolved prompt value and a flag that is 0
                // when the type default is used and 1 for a custom value.
                customerRepository.saveCustomer(customerName, customerLevelCode, street,
                        "" + latitude, "" + longitude, locDesc, province, city, country, templateIdString,
                        contactTemplateIdString, templateJson, customColumns, contacts,
                        isShareOn ? "1" : "0", industryCode, orgCode,
                        psiInfo, financeInfo, billPeriodTypeId,
                        resolvePrompt(), promptEnabled ? 0 : 1, new CustomerService.CustomerEntityCallback() {
                            @Override
                            public void onResult(final String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        openExpirePage(message);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final CreateCustomerData createData) {
                                // The event is posted from the callback thread before the UI
                                // switch, so other screens are notified even if this one is
                                // finishing.
                                EventBus.getDefault().post(new EventBusObject(1028));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        String code = createData.getCode();
                                        showSuccessDialog(
                                                ResourceHelper.getString2(R.string.wenxintishi),
                                                ResourceHelper.getString2(R.string.tijiaochenggong),
                                                ResourceHelper.getString2(R.string.chakanxiangqing),
                                                ResourceHelper.getString2(R.string.tuichu), code);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        showResultDialog(
                                                ResourceHelper.getString2(R.string.wenxintishi), message,
                                                ResourceHelper.getString2(R.string.queding), false);
                                    }
                                });
                            }
                        });
            }
        });
    }

    @NonNull
    private String getLocDescText() {
        // Used both as the location-present test and as the source for getSelectedPoi.
        return tvLocDesc.getText().toString().trim();
    }


    private void submitUpdate(final JsonObject templateJson) {
        // The level code is derived the same way as in onSubmitClick: by index into customerTypes,
        // or "" with no selection.
        final String customerLevelCode = TextUtils.isEmpty(selectedLevelName) ? "" : customerTypes.get(selectedLevelIndex).getCode();
        final String streetArg = getStreetText();
        // Unlike submitCreate, a missing template gives null here, and no contacts or contact
        // template are sent.
        String templateId = null;
        TemplateEntity templateEntity = TemplateManager.getInstance().getCustomerTemplate();
        if (templateEntity != null) {
            templateId = templateEntity.getTemplateId();
        }

        final String templateIdString = templateId;
        final String isShare = isShareOn ? "1" : "0";
        final String locDesc = getLocDescText();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The customer is identified by the loaded detail's code; onSubmitClick only
                // reaches here once the detail exists.
                customerRepository.updateCustomer(customerDetail.getCode(), customerName, customerLevelCode, streetArg, "" + latitude, "" + longitude, locDesc, province, city, country, templateIdString, templateJson, customColumns, isShare, industryCode, orgCode, psiInfo, financeInfo, billPeriodTypeId, resolvePrompt(), promptEnabled ? 0 : 1, new CustomerService.IdCallback() {
                    @Override
                    public void onDone() {
                        // On success two events are posted and a dialog is shown whose button
                        // finishes the screen with the update result.
                        EventBus.getDefault().post(new EventBusObject(1029));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showResultDialog(ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.tijiaochenggong), ResourceHelper.getString2(R.string.queding), true);
                                EventBus.getDefault().post(new EventBusObject(1017));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showResultDialog(ResourceHelper.getString2(R.string.wenxintishi), message, ResourceHelper.getString2(R.string.queding), false);
                            }
                        });
                    }

                    @Override
                    public void onResult(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                openExpirePage(message);
                            }
                        });
                    }
                });
            }
        });
    }

    private ArrayList<CustomColumn> buildCustomColumns() {

        ArrayList<CustomColumn> columns = new ArrayList<>();
        List<CustomerContactInfoItem> items = customInfoLinearLayout.getItems();

        // Null items are skipped. Data types 0 and 1 map to "0" and "1", and any other value falls
        // back to "0"; for example, data type 2 is sent as "0".
        for (CustomerContactInfoItem item : items) {

            if (item != null) {
                String type = "0";
                if (item.getDataType() == 0) {
                    type = "0";
                } else if (item.getDataType() == 1) {
                    type = "1";
                }

                columns.add(new CustomColumn(type, item.getType(), item.getContent()));
            }
        }
        return columns;
    }

    private void onSubmitClick() {
        // In edit mode nothing can be submitted before the detail has loaded; the alert then
        // closes the screen.
        if (isEdit && customerDetail == null) {
            DialogManager.getInstance(activity).
                    showAlert(ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.wufahuoqukehuxinxi)
                            , ResourceHelper.getString2(R.string.queding), new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {
                            finish();
                        }
                    });
        } else {
            customerName = getNameText();
            // The name is the only field that is always required.
            if (TextUtils.isEmpty(customerName)) {
                DialogManager.getInstance(this).showAlert(null,
                        ResourceHelper.getString2(R.string.kehumingchengbunengweikong), ResourceHelper.getString2(R.string.queding), new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {

                            }
                        });
            } else {
                customerLevelCode = "";

                // Form text is copied into psiInfo and financeInfo before validating, because the
                // PSI checks below read these objects rather than the views.
                psiInfo.setNoticePhone(cetSmsNotifyPhone.getText().toString().trim());
                // A null warehouse id or area is normalized to "" so the request never carries
                // null for these fields.
                if (psiInfo.getWareHouseId() == null) {
                    psiInfo.setWareHouseId("");
                    psiInfo.setWareHouseName("");
                }
                if (psiInfo.getAreaCodePath() == null) {
                    psiInfo.setAreaCodePath("");
                }
                if (psiInfo.getAreaCodeName() == null) {
                    psiInfo.setAreaCodeName("");
                }
                financeInfo.setBankAccount(cetYinhangzhanghao.getText().toString().trim());
                financeInfo.setDepositBank(cetKaihuyinhang.getText().toString().trim());
                financeInfo.setDepositName(cetKaihumingcheng.getText().toString().trim());
                financeInfo.setInvoiceTitle(cetFapiaotaitou.getText().toString().trim());
                financeInfo.setPsiAddress(cetDizhi.getText().toString().trim());
                financeInfo.setPsiTelephone(cetDianhua.getText().toString().trim());
                financeInfo.setTaxpayerNumber(cetNashuirenshibiehao.getText().toString().trim());


                // selectedLevelName and selectedLevelIndex are set together, so the index points
                // at the chosen type's code.
                if (!TextUtils.isEmpty(selectedLevelName)) {
                    customerLevelCode = customerTypes.get(selectedLevelIndex).getCode();
                }
                // 如果后台要求必填客户类型
                if (TextUtils.isEmpty(customerLevelCode)) {
                    // This setting is consulted in both create and edit mode.
                    if (CustomerSettingsImpl.getInstance().isNeedCustomerLevelOnNewCustomer()) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingxuanzekehufenlei)).show();
                        return;
                    }
                }
                // 如果后台要求必填定位
                if (CustomerSettingsImpl.getInstance().isNeedMapLocationOnCreateCustomer()) {
                    // Only both coordinates being 0 counts as a missing location.
                    if (latitude == 0 && longitude == 0) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiedingweidizhi)).show();
                        return;
                    }
                }
                // 如果后台要求必填区域
                if (CustomerSettingsImpl.getInstance().isNeedAddressOnCreateCustomer()) {
                    if (TextUtils.isEmpty(getAreaText())) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingxuanzeshengshiqu)).show();
                        return;
                    }
                }
                if (CustomerSettingsImpl.getInstance().isNeedNoteAddressOnCreateCustomer()) {
                    // 备注地址
                    if (TextUtils.isEmpty(getStreetText())) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiebeizhudizhi)).show();
                        return;
                    }
                }

                // Checks run in field order, and the first empty field whose marker is VISIBLE
                // shows its message and stops the submit.
                if (llPsiItems.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(psiInfo.getAreaCodeName()) && tvSaleAreaMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.xuanzeguishuxiaoshouquyu)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(psiInfo.getWareHouseId()) && tvDefaultWarehouseMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.xuanzemorenfahuocangku)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(psiInfo.getNoticePhone()) && tvSmsNotifyPhoneMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.tianxiejinxiaocunduanxintongzhihaoma)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(financeInfo.getInvoiceTitle()) && tvFapiaotaitouMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiefapiaotaitou)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(financeInfo.getTaxpayerNumber()) && tvNashuirenshibiehaoMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxienashuirenshibiehao)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(financeInfo.getPsiAddress()) && tvDizhiMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiecaiwuxinxidizhi)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(financeInfo.getPsiTelephone()) && tvDianhuaMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiecaiwuxinxidianhua)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(financeInfo.getDepositName()) && tvKaihumingchengMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiekaihumingcheng)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(financeInfo.getDepositBank()) && tvKaihuyinhangMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxiekaihuyinhang)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(financeInfo.getBankAccount()) && tvYinhangzhanghaoMark.getVisibility() == View.VISIBLE) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.qingtianxieyinhangzhanghao)).show();
                        return;
                    }
                }

                // 必添联系人
                if (!isEdit && contactRequired) {
                    if (CollectionUtils.isEmpty(contactList)) {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi),
                                ResourceHelper.getString2(R.string.qingzhishaotianxieyigekehulianxiren)).show();
                        return;
                    }
                }
                // Custom columns are collected only after every validation has passed.
                customColumns = buildCustomColumns();
                // 获取客户模板
                if (templateMissing) {
                    buildDialog(ResourceHelper.getString2(R.string.qingdengdai),
                            ResourceHelper.getString2(R.string.zhengzaitijiaoshuju));
                    submitByTemplate(null);
                } else {
                    buildDialog(ResourceHelper.getString2(R.string.qingdengdai),
                            ResourceHelper.getString2(R.string.zhengzaitijiaoshuju));
                    // The web form's input arrives asynchronously. A null result closes the
                    // progress dialog and shows a toast without submitting, and an error shows its
                    // message or a fixed fallback text.
                    webViewFragment.getUserInput(new JsBridge.TemplateCallback() {
                        @Override
                        public void onSuccess(final JsonElement jsonObject) {
                            if (jsonObject != null) {
                                submitByTemplate(jsonObject.getAsJsonObject());
                            } else {
                                dismissProgress();
                                Toast toast = Toast.makeText(CustomerCreateOrUpdateActivity.this, ResourceHelper.getString2(R.string.weihuoqudaomobantianxieneirong), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            dismissProgress();
                            Context context = CustomerCreateOrUpdateActivity.this;
                            DialogManager.getInstance(context).showAlert(null, message == null ? "数据错误" : message, "确定", new DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {

                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @NonNull
    private String getAreaText() {
        return tvArea.getText().toString().trim();
    }

    @NonNull
    private String getNameText() {
        return etCustomerName.getText().toString().trim();
    }

    @NonNull
    private String getStreetText() {
        return etStreet.getText().toString().trim();
    }

    /**
     * 强制刷新界面上share按钮的状态
     */
    private void refreshShareSwitch() {
        // Only draws the switch from isShareOn; toggleShare and loadData change the flag and then
        // call this.
        if (isShareOn) {
            ((ImageView) findViewById(R.id.iv_sharetype)).setImageResource(R.drawable.icon_switch_open);
        } else {
            ((ImageView) findViewById(R.id.iv_sharetype)).setImageResource(R.drawable.icon_switch_close);
        }
    }

    private void confirmExit() {
        // Leaving asks for confirmation only when a name, street, area or type is filled in; PSI
        // fields, contacts and custom columns are not checked.
        if (hasUnsavedInput()) {
            if (isActivityAlive()) {
                new TwoButtonDialog(this)
                        .setContentText(R.string.workcustomer_confirm_quite)
                        .setLeftButtonText(R.string.quxiao)
                        .setLeftButtonTextColor(ResourceHelper.getColorValue(R.color.common_content))
                        .setRightButtonText(R.string.fangqi)
                        .setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
            }
        } else {
            finish();
        }
    }

    private boolean hasUnsavedInput() {
        // In edit mode the loaded detail usually fills these fields, so leaving an edit normally
        // asks first.
        return !TextUtils.isEmpty(etCustomerName.getText().toString())
                || !TextUtils.isEmpty(etStreet.getText().toString())
                || !TextUtils.isEmpty(tvArea.getText().toString())
                || !TextUtils.isEmpty(tvCustomerType.getText().toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is routed to confirmExit instead of the default handling, so the screen
        // closes only through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onItemSelected(int which) {
        // Called by the type dialog with an index into customerLevelNames, which is the same index
        // into customerTypes.
        if (customerLevelNames != null) {
            selectedLevelIndex = which;
            selectedLevelName = customerLevelNames.get(selectedLevelIndex);
            tvCustomerType.setText(selectedLevelName);
            updatePromptText();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes not listed here are ignored.
        switch (requestCode) {
            case REQUEST_FOR_PROVINCE_AREA:
                onProvinceResult(resultCode, data);
                break;
            case REQUEST_FOR_CUSTOM_COLUMN:
                onCustomColumnResult(resultCode, data);
                break;
            case REQUEST_FOR_POI_MAP:
                onPoiResult(resultCode, data);
                break;
            case REQUEST_FOR_SCAN:
                onScanResult(resultCode, data);
                break;
            case REQUEST_FOR_DEPARTMENT:
                onDepartmentResult(resultCode, data);
                break;
            case REQUEST_FOR_EDIT_CONTACT:
                onContactEditResult(resultCode, data);
                break;
            case REQUEST_FOR_CONTACT_DETAIL:
                onContactResult(resultCode, data);
                break;
            case REQUEST_FOR_AREA_WITH_SERVER_DATA:
                onAreaResult(resultCode, data);
                break;
            case REQUEST_FOR_CHOOSE_WAREHOUSE:
                onWarehouseResult(resultCode, data);
                break;
            case REQUEST_FOR_BILL_TYPE:
                onBillTypeResult(resultCode, data);
                break;
            case REQUEST_FOR_BUSINESS_NAME:
                onNameResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void onNameResult(int resultCode, Intent data) {
        // Only a confirmed result replaces the name; cancelling keeps the typed text.
        if (resultCode == Activity.RESULT_OK) {
            // 客户名称
            String name = data.getStringExtra("intent_customer_name");
            etCustomerName.setText(name);
        }
    }

    private void onBillTypeResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A missing id is stored as "-1".
            long billTypeId = data.getLongExtra("param_id", -1);
            String billTypeName = data.getStringExtra("param_name");
            billPeriodTypeId = String.valueOf(billTypeId);
            tvBillType.setText(billTypeName);
        }
    }

    private void onAreaResult(int resultCode, Intent data) {
        // Any reply carrying data is applied, whatever its result code. Province code "1" is
        // stored on its own; otherwise a path starting at "0" is built. For example, province "11"
        // with city "1101" and no district gives path "0-11-1101".
        if (data != null) {
            String provinceName = data.getStringExtra("province");
            String provinceCode = data.getStringExtra("province_code");
            String cityName = data.getStringExtra("city");
            String cityCode = data.getStringExtra("city_code");
            String countryName = data.getStringExtra("country");
            String countryCode = data.getStringExtra("country_code");

            if (provinceCode.equals("1")) {
                psiInfo.setAreaCodePath(provinceCode);
                psiInfo.setAreaCodeName(provinceName);
            } else {
                String acPath = "0-" + provinceCode;
                String acName = "全国-" + provinceName;
                if (!TextUtils.isEmpty(cityName)) {
                    acPath = acPath + "-" + cityCode;
                    acName = acName + "-" + cityName;
                }
                if (!TextUtils.isEmpty(countryName)) {
                    acPath = acPath + "-" + countryCode;
                    acName = acName + "-" + countryName;
                }
                psiInfo.setAreaCodePath(acPath);
                psiInfo.setAreaCodeName(acName);
            }
            tvSaleArea.setText(psiInfo.getAreaCodeName());
        }
    }

    private void onWarehouseResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The id is stored as a string, and the name comes from the enabled warehouse list.
            long warehouseId = data.getLongExtra("data", -1);
            psiInfo.setWareHouseId(warehouseId + "");
            setWarehouseName(tvDefaultWarehouse, warehouseId);
        }
    }

    private void onDepartmentResult(int resultCode, Intent data) {
        // Focus is cleared first so that no text field keeps focus after returning from the
        // picker.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        if (data != null) {
            // 部门信息只需要区第一个一个就可以了
            ArrayList<OrgNode> orgTreeSift = (ArrayList<OrgNode>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            // Only the first node of the result list is used, since the picker is single-select; a
            // node with an empty code leaves orgCode unchanged.
            OrgNode orgNode = CollectionUtils.getItem(orgTreeSift, 0);
            if (orgNode != null) {
                String value = orgNode.getCode();
                if (!TextUtils.isEmpty(value)) {
                    orgCode = value;
                    tvDepartment.setText(orgNode.getName());
                }
            }
        }
    }

    private void onProvinceResult(int resultCode, Intent data) {
        if (data != null) {
            String p = data.getStringExtra("province");
            String provinceCode = data.getStringExtra("province_code");
            String c = data.getStringExtra("city");
            String d = data.getStringExtra("country");
            // Province code "1" is shown as the qita string with city and district cleared.
            if (provinceCode.equals("1")) {
                p = ResourceHelper.getString2(R.string.qita);
                c = "";
                d = "";
            }
            // 省市区有变化时清空地图定位
            if (!TextUtils.equals(p, province) || !TextUtils.equals(c, city) || !TextUtils.equals(d, country)) {
                clearLocation();
            }
            setArea(p, c, d);
        }
    }

    private void clearLocation() {
        // Resets the location fields and puts back the plain icon that showLocDesc replaced.
        selectedPoi = null;
        latitude = 0;
        longitude = 0;
        tvLocDesc.setText("");
        Drawable pic = getResources().getDrawable(R.drawable.customer_location_icon);
        if (pic != null) {
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
        }
        tvLocDesc.setCompoundDrawables(null, null, pic, null);
    }

    private void onPoiResult(int resultCode, Intent data) {
        if (data != null) {
            // A picked POI is stored in WGS84 coordinates. Its "name | address" text is what
            // getSelectedPoi parses later, and its province, city and district replace the area.
            if (resultCode == Activity.RESULT_OK) {
                selectedPoi = data
                        .getParcelableExtra("result_poi");
                if (selectedPoi != null) {
                    MapPoint mapPoint = selectedPoi.getMapPoint().copy(
                            CoordinateType.WGS84);
                    latitude = mapPoint.getLatitude();
                    longitude = mapPoint.getLongitude();
                    showLocDesc(selectedPoi.getName() + " | " + selectedPoi.getAddress());
                    setArea(selectedPoi.getProvinceName(), selectedPoi.getCityName(), selectedPoi.getDistrictName());
                }
            } else if (resultCode == 201) {
                String address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    etStreet.setText(address);
                }
            }
        }
    }

    private void onScanResult(int resultCode, Intent data) {

        // Adds a contact with the scanned name and image but an empty phone; the reply's "result"
        // text must be non-empty.
        if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("result"))) {
            createContactFromScan(data.getStringExtra("name"), "", data.getStringExtra("imgfilepath"));
        }

    }

    private void onContactResult(int resultCode, Intent data) {
        // The edited contact is reloaded by id and replaces the entry with the same id. A contact
        // not in the list is ignored, and a failed load shows its message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final String contactId = data.getStringExtra("contact_id");
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    customerRepository.loadCustomerById(contactId, new DataCallback<CustomerContactDetail>() {
                        @Override
                        public void onSuccess(final CustomerContactDetail data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int index = indexOfContact(contactList, data);
                                    if (index != -1) {
                                        contactList.set(index, data);

                                        if (data != null) {
                                            ContactJson contactJson = data.getContactJson();
                                            if (contactJson != null) {
                                                JsonObject deployColumn = contactJson.getDeployColumn();
                                                if (deployColumn != null) {
                                                    CustomerCache.putDetail(data.getContactId(), deployColumn);
                                                }
                                            }
                                        }

                                        refreshContactViews();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(activity, message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void onContactEditResult(int resultCode, Intent data) {
        // A newly saved contact is loaded by id and added; if its id is already listed, addContact
        // shows a toast instead.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final String contactId = data.getStringExtra("contact_id");
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    customerRepository.loadCustomerById(contactId, new DataCallback<CustomerContactDetail>() {
                        @Override
                        public void onSuccess(final CustomerContactDetail data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addContact(data);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(activity, message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void onCustomColumnResult(int resultCode, Intent data) {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        // Only result code 200 adds an item, and only when it has a type name; the content may be
        // empty.
        if (resultCode != 404 && resultCode == 200) {
            final int enterType = data.getIntExtra("enter_type", 0);
            String type = data.getStringExtra("type");
            String content = data.getStringExtra("content");
            if (!TextUtils.isEmpty(type)) {
                customInfoLinearLayout.addItem(new CustomerContactInfoItem(type, content, enterType));
            }
        }
    }

    private void addContact(CustomerContactDetail entity) {
        // Contacts are matched by contact id, so the same contact can't appear twice.
        int index = CollectionUtils.indexOf(contactList, entity.getContactId(), new CollectionUtils.Matcher<CustomerContactDetail, String>() {
            @Override
            public boolean matches(CustomerContactDetail currentValue, String inputValue) {
                return inputValue.equals(currentValue.getContactId());
            }
        });
        if (index != -1) {
            ToastUtil.showToast(this, "该联系人已经添加");
        } else {
            contactList.add(entity);

            ContactJson contactJson = entity.getContactJson();
            // The contact's deploy columns are cached by contact id; onDestroy clears this cache.
            if (contactJson != null) {
                JsonObject deployColumn = contactJson.getDeployColumn();
                if (deployColumn != null) {
                    CustomerCache.putDetail(entity.getContactId(), deployColumn);
                }
            }

            refreshContactViews();
        }
    }

    private int indexOfContact(List<CustomerContactDetail> details, final CustomerContactDetail target) {
        int index = -1;
        // Returns -1 for an empty list or a null target.
        if (!CollectionUtils.isEmpty(details) && target != null) {
            index = CollectionUtils.indexOf(details, target.getContactId(), new CollectionUtils.Matcher<CustomerContactDetail, String>() {
                @Override
                public boolean matches(CustomerContactDetail currentValue, String inputValue) {
                    return inputValue.equals(currentValue.getContactId());
                }
            });
        }
        return index;
    }

    private void refreshContactViews() {
        // All rows are rebuilt from contactList on each change. A tap on a row reopens the contact
        // editor, whose reply reaches onContactResult.
        contactParent.removeAllViews();
        if (contactList != null) {
            for (int i = 0; i < contactList.size(); i++) {
                final CustomerContactDetail contact = contactList.get(i);
                if (contact != null) {
                    View view = View.inflate(applicationContext, R.layout.customer_contact_item, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_name);
                    tv.setText(contact.getName());
                    contactParent.addView(view);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomerContactCreateOrUpdateActivity.start(activity, REQUEST_FOR_CONTACT_DETAIL, contact.getContactId(), null, null, 102);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts create mode without waiting for a result; no extras are set, so initData reads isEdit
     * as false.
     */
    public static void startNew(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CustomerCreateOrUpdateActivity.class);
        context.startActivity(intent);
    }

    /**
     * 弹出U8提示框
     */
    private void showU8Dialog() {
        // Nothing happens while the dialog is already showing. Otherwise the existing dialog is
        // reused with a freshly inflated view, whose close text dismisses it.
        if (u8Dialog == null || !u8Dialog.isShowing()) {
            if (u8Dialog == null) {
                u8Dialog = new Dialog(this, R.style.DialogNoTitle);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.u8_dialog, null);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    u8Dialog.dismiss();
                }
            });
            u8Dialog.setContentView(view);
            u8Dialog.show();
        }
    }

    private void setWarehouseName(TextView tvWarehouse, long warehouseId) {
        // Only enabled warehouses are searched; an id with no match, such as -1, clears the text.
        List<Warehouse> warehouses = WarehouseCache.getInstance().getEnabled();
        for (Warehouse warehouse : warehouses) {
            if (warehouseId == warehouse.getId()) {
                tvWarehouse.setText(warehouse.getName());
                return;
            }
        }
        tvWarehouse.setText("");
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name. Two
     * event types show or hide the template container and its separator line, and a third shows a
     * network toast.
     */
    public void onEventMainThread(EventBusObject objects) {
        if (objects != null) {
            switch (objects.getType()) {
                case 1036:
                    v_line.setVisibility(View.VISIBLE);
                    ll_webviewContainer.setVisibility(View.VISIBLE);
                    break;
                case 1037:
                    // The separator is hidden only when the industry row is also hidden, because
                    // the line sits between these sections.
                    if (rl_customer_industry.getVisibility() == View.GONE) {
                        v_line.setVisibility(View.GONE);
                    }
                    ll_webviewContainer.setVisibility(View.GONE);
                    break;
                case 1038:
                    ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo));
                    break;
                default:
                    break;
            }
        }
    }
}
