/*
 * Shows one customer's details: header and location, contacts, followers, follow-up history, CRM
 * share type, industry and clue pool, department, custom columns, invoicing, finance and
 * reconciliation fields, and an optional template web view. newInstance puts the CustomerDetail in
 * the arguments. onCreateView finds the views, and onActivityCreated runs initData, which reads
 * the arguments and registers with EventBus, then refreshHeader, whose bindDetail fills the
 * sections; updateDetail repeats this binding for a new detail. Clicks launch other screens under
 * request codes that onActivityResult routes back to handlers, several of which call the server on
 * a background executor and then post EventBusObject(1017) or touch views through messageHandler
 * or runOnUiThread. EventBus delivers server-state and order-account updates to the
 * onEventMainThread methods, and handleMessage2 consumes follower and contact messages.
 */
package com.talnodex.customer.page.detail.baseinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talnodex.account.OpenOrderAccountActivity;
import com.talnodex.account.OrderAccountActivity;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.Event;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.activity.ReceiptInfoListActivity;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerAccount;
import com.talnodex.customer.data.entity.CustomerContact;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFinance;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.customer.data.entity.CustomerPsi;
import com.talnodex.customer.data.entity.EmployeeItem;
import com.talnodex.customer.data.entity.CustomerEmployeeScope;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.fromcrm.entity.SimpleCluePool;
import com.talnodex.customer.page.createorupdate.SelectBillTypeActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.history_records.CustomerHistoryRecordsActivity;
import com.talnodex.customer.page.history_records.HistoryRecordsAdapter;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.customer.page.map.mappoint.CustomerMapPointActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ContactRecord;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.deprecated._customer.widget.SimpleTitleContentIconItemView;
import com.talnodex.deprecated._customernew.adapter.CusRefPersonsAdapter;
import com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity;
import com.talnodex.deprecated._customernew.entity.CusRefPerson;
import com.talnodex.deprecated._customernew.fragment.CusRefFragment;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.ResourceHelper;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ChoiceDialog;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.setting.TitleContentItemView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * One onClick serves the map, contact, follower, history, query, share-type, department and
 * back-to-top views; H5Callback lets the embedded WebViewFragment and H5Helper reach the loading
 * view and page callbacks.
 */
@SuppressLint("ResourceAsColor")
public class CustomerBaseInfoFragment extends BaseFragment implements View.OnClickListener, H5Callback {
    private NestedScrollView scrollView;
    private CusRefPersonsAdapter followerAdapter;
    private TextView nameText;
    private TextView addressText;
    private RelativeLayout loadingView;
    private LinearLayout contactTopLayout;
    private LinearLayout personsLayout;
    private TextView personCountText;
    private TextView moreText;

    /**
     * Current customer, read from the arguments in initData and replaced by updateDetail;
     * checkDetailLoaded guards the click actions against it being null.
     */
    private CustomerDetail customerDetail;
    private Context context;
    /**
     * Set to this in initData and used as the launching fragment, so results from the contact and
     * map screens come back to this fragment's onActivityResult.
     */
    private Fragment hostFragment;
    private TextView customerCodeText;
    private TextView shareTypeText;
    private TextView industryText;
    private TextView typeText;
    private ImageView industryQueryButton;
    private ImageView locationIcon;
    private TextView locationDescText;
    private LinearLayout contactListLayout;
    private TextView departmentText;
    private LinearLayout toTopButton;
    private TextView shareTypeModifyText;
    /**
     * Share-type text captured just before a dialog choice overwrites it, so changeShareType can
     * put it back if the server rejects the change.
     */
    private CharSequence shareTypeBeforeChange;
    private LinearLayout customColumnContainer;
    private View customColumnLine;
    private RelativeLayout departmentLayout;
    private ImageView departmentArrow;
    private TextView cluePoolText;

    private boolean hasContacts;
    /**
     * Becomes true the first time bindDetail receives a non-null detail and is never reset.
     */
    private boolean isLoaded;

    private boolean hasPendingContactLoad;
    /**
     * Set by loadFollowersFromResult after it starts a reload; handleMessage2 combines it with an
     * empty follower list to decide on the presenter popup.
     */
    private boolean hasPendingFollowerLoad;

    /**
     * Non-null only when the host is a CustomerDetailActivity; follower-state updates, the
     * presenter popup and the finance edit link all do nothing otherwise.
     */
    private CustomerDetailActivity detailActivity;
    /**
     * Created lazily by showU8Dialog and reused by later calls.
     */
    private Dialog u8Dialog;

    /**
     * Copied from customerDetail in initData and used as the key for server calls and launched
     * screens; updateDetail does not refresh it.
     */
    private String customerCode;
    private boolean restoreState = false;
    /**
     * Read from the arguments in initData.
     */
    private boolean isShareCustomer = true;
    /**
     * Gates the follower editor in onClick; when false a toast is shown instead.
     */
    private boolean isCustomerDetail = true;

    private CustomerRepository customerRepository;

    private ExpandGridView refPersonsGrid;
    private List<CusRefPerson> followers;
    /**
     * Permission checks keyed by the customer's department code and follower codes.
     */
    private CustomerAuthority permissionChecker;

    private LinearLayout invoicingLayout;
    private TitleContentItemView saleAreaItem;
    private TitleContentItemView defaultWarehouseItem;
    private TitleContentItemView invoicePhoneItem;
    private TitleContentItemView invoiceAddressItem;
    private TitleContentItemView orderAccountItem;

    private LinearLayout financeLayout;
    private LinearLayout financeEmptyLayout;
    private TextView addFinanceText;
    private TitleContentItemView invoiceHeaderItem;
    private TitleContentItemView taxpayerNumberItem;
    private TitleContentItemView financeAddressItem;
    private TitleContentItemView financePhoneItem;
    private TitleContentItemView financeAccountItem;
    private TitleContentItemView bankNameItem;
    private TitleContentItemView bankAccountItem;
    private TitleContentItemView reconciliationTypeItem;
    private TitleContentItemView lastReconciliationItem;
    private TitleContentItemView promptItem;
    private View reconciliationLine;

    /**
     * Recomputed at the start of each bindDetail, before bindFinance and openOrderAccount read it.
     */
    private boolean canEditCustomer;

    private ServerUpdatingView serverStateView;

    /**
     * Callbacks that buildContactView wires to a contact row and to its phone icon.
     */
    public interface ContactActionListener {
        void onContactClick(ContactRecord contact);

        void onPhoneClick(String phone);
    }

    /**
     * Shows and hides the view that getLoadingView returns.
     */
    private H5Helper presenter;

    /**
     * The host is kept only when it is a CustomerDetailActivity; any other host leaves
     * detailActivity null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CustomerDetailActivity) {
            detailActivity = (CustomerDetailActivity) activity;
        }
    }

    /**
     * Injected in onCreate; bindDetail maps the customer's industry code to a display name through
     * this list.
     */
    @Inject
    public List<MenuItem> industrys;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SOSApplication.getInstance().inject(this);
        permissionChecker = new CustomerAuthority();
        presenter = new H5Helper(this);
        hasPsiOrderAuth = AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "CREATE");
        orderEnabled = PurchaseSaleCache.getDinghuoSettings().isDingHuoOpen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.customer_detail_info, null);
        initViews(v);
        bindListeners();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        refreshHeader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * isCustomerDetail is stored under two keys, but initData reads only "isCustomerDetail". All
     * four values are read back in initData.
     */
    public static CustomerBaseInfoFragment newInstance(CustomerDetail tdetail, boolean restore, boolean isShare,
                                                       boolean isCustomerDetail) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("customer_detail", tdetail);
        bundle.putBoolean("restore", restore);
        bundle.putBoolean("isCustomerDetail", isCustomerDetail);
        bundle.putBoolean("param_is_share", isShare);
        bundle.putBoolean("PARAM_IS_CUSTOMERDETAIL", isCustomerDetail);
        CustomerBaseInfoFragment fragment = new CustomerBaseInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finds every view and applies the visibility that depends only on product type, the watermark
     * preference, server state and orderEnabled; data-dependent content is left to bindDetail.
     */
    private void initViews(View v) {
        toTopButton = (LinearLayout) v.findViewById(R.id.tv_totop);
        toTopButton.setVisibility(View.GONE);
        toTopButton.setOnClickListener(this);
        nameText = (TextView) v.findViewById(R.id.tv_cus_name);
        customerCodeText = (TextView) v.findViewById(R.id.tv_customer_code);
        typeText = (TextView) v.findViewById(R.id.tv_cus_type);
        addressText = (TextView) v.findViewById(R.id.tv_cus_address);
        locationIcon = (ImageView) v.findViewById(R.id.iv_right);
        locationDescText = (TextView) v.findViewById(R.id.tv_loc_desc);
        v.findViewById(R.id.map_location_container).setOnClickListener(this);

        contactTopLayout = (LinearLayout) v.findViewById(R.id.ll_contact_top);
        contactListLayout = (LinearLayout) v.findViewById(R.id.ll_contact_list);
        personCountText = (TextView) v.findViewById(R.id.tv_ref_pereson);
        refPersonsGrid = (ExpandGridView) v.findViewById(R.id.eg_ref_persons);
        personsLayout = (LinearLayout) v.findViewById(R.id.ll_persons_layout);
        moreText = (TextView) v.findViewById(R.id.tv_more);
        recordsLayout = (LinearLayout) v.findViewById(R.id.ll_records);
        recordsList = (ListViewForScrollView) v.findViewById(R.id.listview);

        customColumnContainer = (LinearLayout) v.findViewById(R.id.ll_custom_item_container);
        customColumnLine = v.findViewById(R.id.v_custom_column_line);

        //工商查询
        industryQueryButton = (ImageView) v.findViewById(R.id.iv_industrial_and_commercial_queries);
        // The four sections get a watermark background only when the preference is on; otherwise
        // they keep their layout backgrounds.
        LinearLayout llWatermark1 = (LinearLayout) v.findViewById(R.id.ll_water_1);
        LinearLayout llWatermark2 = (LinearLayout) v.findViewById(R.id.ll_water_2);
        LinearLayout llWatermark3 = (LinearLayout) v.findViewById(R.id.ll_water_3);
        LinearLayout llWatermark4 = (LinearLayout) v.findViewById(R.id.ll_water_4);
        if (PreferenceHelper.isWaterMarkEnabled()) {
            llWatermark1.setBackgroundDrawable(new WatermarkDrawable());
            llWatermark2.setBackgroundDrawable(new WatermarkDrawable());
            llWatermark3.setBackgroundDrawable(new WatermarkDrawable());
            llWatermark4.setBackgroundDrawable(new WatermarkDrawable());
        }

        View sharetypeLine = v.findViewById(R.id.customer_sharetype_line);
        View industryLine = v.findViewById(R.id.customer_industry_line);
        RelativeLayout sharetype = (RelativeLayout) v.findViewById(R.id.customer_sharetype_container);
        LinearLayout industry = (LinearLayout) v.findViewById(R.id.customer_industry_container);
        shareTypeText = (TextView) v.findViewById(R.id.customer_sharetype);
        industryText = (TextView) v.findViewById(R.id.customer_industry);
        shareTypeModifyText = (TextView) v.findViewById(R.id.customer_sharetype_modify);

        View cluePoolContainer = v.findViewById(R.id.customer_clue_pool_container);
        View cluePoolLine = v.findViewById(R.id.pool_container_line);
        // The clue-pool row is hidden by default and shown only for CRM products, together with
        // the share-type and industry rows.
        cluePoolContainer.setVisibility(View.GONE);
        if (ProductUtils.isCrmProduct()) {
            sharetypeLine.setVisibility(View.VISIBLE);
            industryLine.setVisibility(View.VISIBLE);
            sharetype.setVisibility(View.VISIBLE);
            industry.setVisibility(View.VISIBLE);
            sharetype.setOnClickListener(this);
            // The share-type row becomes clickable here, but its modify hint starts hidden;
            // onClick opens the dialog only while that hint is shown, and bindDetail shows it only
            // to a follower of the customer.
            shareTypeModifyText.setVisibility(View.GONE);
            cluePoolContainer.setVisibility(View.VISIBLE);
            cluePoolLine.setVisibility(View.VISIBLE);
        }

        departmentText = (TextView) v.findViewById(R.id.tv_department);
        departmentLayout = (RelativeLayout) v.findViewById(R.id.rl_department);
        departmentArrow = (ImageView) v.findViewById(R.id.iv_department_arrow);
        cluePoolText = (TextView) v.findViewById(R.id.customer_clue_pool);

        loadingView = (RelativeLayout) v.findViewById(R.id.h5_loading);
        refPersonsGrid.setFocusable(false);
        refPersonsGrid.setFocusableInTouchMode(false);
        scrollView = (NestedScrollView) v.findViewById(R.id.customer_nested_scroll);
        // The back-to-top button is visible whenever the scroll offset is not zero and hides again
        // at the very top.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    toTopButton.setVisibility(View.GONE);
                } else {
                    toTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        serverStateView = (ServerUpdatingView) v.findViewById(R.id.suv_server_state);
        // When the base-info module is already degraded at creation, the server-updating view is
        // shown at once instead of waiting for an event.
        setServerStateVisible(!ServerStateManager.getInstance().isDegraded("M_CUSTOMER_BASE_INFO"));

        //进销存信息
        invoicingLayout = (LinearLayout) v.findViewById(R.id.ll_invoicing_info);
        saleAreaItem = (TitleContentItemView) v.findViewById(R.id.tciv_sale_area);
        defaultWarehouseItem = (TitleContentItemView) v.findViewById(R.id.tciv_default_warehouse);
        invoicePhoneItem = (TitleContentItemView) v.findViewById(R.id.tciv_invoice_phone_number);
        invoiceAddressItem = (TitleContentItemView) v.findViewById(R.id.tciv_invoice_recieve_address);
        orderAccountItem = (TitleContentItemView) v.findViewById(R.id.tciv_order_account);
        LinearLayout llOrderAccountContainer = (LinearLayout) v.findViewById(R.id.ll_order_account);
        // The null check lets a layout without the order-account container inflate without
        // failing.
        if (null != llOrderAccountContainer) {
            llOrderAccountContainer.setVisibility(orderEnabled ? View.VISIBLE : View.GONE);
        }

        //财务信息
        financeLayout = (LinearLayout) v.findViewById(R.id.ll_finance_info);
        financeEmptyLayout = (LinearLayout) v.findViewById(R.id.ll_finance_info_empty);
        addFinanceText = (TextView) v.findViewById(R.id.tv_add_finance_info);
        invoiceHeaderItem = (TitleContentItemView) v.findViewById(R.id.tciv_invoice_header);
        taxpayerNumberItem = (TitleContentItemView) v.findViewById(R.id.tciv_taxpayer_identification_number);
        financeAddressItem = (TitleContentItemView) v.findViewById(R.id.tciv_finance_address);
        financePhoneItem = (TitleContentItemView) v.findViewById(R.id.tciv_finance_phone_number);
        financeAccountItem = (TitleContentItemView) v.findViewById(R.id.tciv_finance_account);
        bankNameItem = (TitleContentItemView) v.findViewById(R.id.tciv_bank_name);
        bankAccountItem = (TitleContentItemView) v.findViewById(R.id.tciv_bank_account);

        reconciliationTypeItem = (TitleContentItemView) v.findViewById(R.id.tciv_reconciliation_type);
        lastReconciliationItem = (TitleContentItemView) v.findViewById(R.id.tciv_last_reconciliation_time);
        promptItem = (TitleContentItemView) v.findViewById(R.id.tciv_prompt);
        // The parent of the reconciliation type item; bindDetail hides this parent, and with it
        // everything inside, when the user lacks the M_PSI permission.
        reconciliationLine = (View) reconciliationTypeItem.getParent();
    }

    private void bindListeners() {
        contactTopLayout.setOnClickListener(this);
        personsLayout.setOnClickListener(this);
        moreText.setOnClickListener(this);
        industryQueryButton.setOnClickListener(this);
    }

    /**
     * Reads the arguments, wires both adapters to their lists and registers for events; it runs
     * once, from onActivityCreated.
     */
    private void initData() {
        hostFragment = this;
        // The application context is used for the adapters and for inflating contact rows, so
        // those objects hold no reference to the activity.
        context = attachedActivity.getApplicationContext();
        Bundle bundle = getArguments();
        customerDetail = bundle.getParcelable("customer_detail");
        // customerCode stays null when no detail was passed; refreshHeader still dereferences
        // customerDetail next.
        if (customerDetail != null) {
            customerCode = customerDetail.getCode();
        }
        restoreState = bundle.getBoolean("restore", false);
        isCustomerDetail = bundle.getBoolean("isCustomerDetail", true);
        isShareCustomer = bundle.getBoolean("param_is_share", true);
        customerRepository = new CustomerRepository();
        bundle.getBoolean("key_load_from_db", false);

        // The adapter is backed by the followers list itself; showFollowers and the follower
        // reload clear and refill that same list and then notify, so the list object must not be
        // replaced.
        followerAdapter = new CusRefPersonsAdapter(context);
        followers = new ArrayList<>();
        followerAdapter.setPersons(followers);
        followerAdapter.setListener(followerListener);
        refPersonsGrid.setAdapter(followerAdapter);

        // The history adapter starts empty and gets records only when bindDetail finds history
        // logs.
        historyAdapter = new HistoryRecordsAdapter(context);
        recordsList.setAdapter(historyAdapter);

        // Registering last means no event handler runs before the views, adapters and repository
        // exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Needs customerDetail to be non-null. A marked customer with a location text shows that text
     * as normal title-colored text; otherwise a red underlined prompt is shown and the location
     * icon is hidden. The name, level and code are then set, and bindDetail fills the rest.
     */
    private void refreshHeader() {
        if (customerDetail.isMark() && !TextUtils.isEmpty(customerDetail.getLocDesc())) {
            locationIcon.setVisibility(View.VISIBLE);
            locationDescText.setVisibility(View.VISIBLE);
            locationDescText.setTextColor(ResourceHelper.getColorValue((R.color.common_title)));
            // Clears only the underline bit, undoing the underline that an earlier unmarked bind
            // set on the same paint.
            locationDescText.getPaint().setFlags(locationDescText.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            locationDescText.setText(customerDetail.getLocDesc());
        } else {
            locationIcon.setVisibility(View.GONE);
            locationDescText.setText(R.string.qingweibiaozhu_biaozhuhoukebaifangkehu__);
            locationDescText.setTextColor(SOSApplication.getAppContext().getResources().getColor(R.color.main_red));
            // setFlags replaces every paint flag, which also clears anti-aliasing, so the next
            // line turns it back on.
            locationDescText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            locationDescText.getPaint().setAntiAlias(true);
        }

        typeText.setText(customerDetail.getCustomerLevelName());
        nameText.setText(customerDetail.getName());
        customerCodeText.setText(customerDetail.getCode());

        bindDetail(customerDetail);
    }

    /**
     * Rebinds everything from a new detail; customerCode keeps the value read at initData.
     */
    public void updateDetail(CustomerDetail tdetail) {
        this.customerDetail = tdetail;
        refreshHeader();
    }

    /**
     * Dispatches on the view id. The department row is compared by reference and only gets this
     * listener when bindDetail finds transfer permission.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.map_location_container) {
            openLocation();

        } else if (id == R.id.ll_contact_top) {
            //新增联系人
            if (this.checkDetailLoaded()) {
                // Request code 302 comes back to handleRefreshResult, which refreshes only on
                // result code 201.
                CustomerContactCreateOrUpdateActivity.start(hostFragment, 302, null,
                        customerDetail.getCode(), customerDetail.getName(), 101);
            }
        } else if (id == R.id.ll_persons_layout) {
            if (isCustomerDetail) {
                // The follower editor gets a modify flag from the follower-management permission,
                // plus the codes of only those followers marked as coming from U8, joined into one
                // string.
                boolean enableModify = permissionChecker.canManageFollower(customerDetail.getDeptCode(), customerDetail.getFollowerCodes());
                List<String> employeeCodes = new ArrayList<>();
                for (CustomerFollower follower : customerDetail.getCustomerFollower()) {
                    if (follower.isFromU8()) {
                        employeeCodes.add(follower.getEmployeeCode());
                    }
                }
                // Request code 18 comes back to loadFollowersFromResult, which reloads the
                // followers from the server.
                CustomerRefEmployeeActivity.start(this, attachedActivity, 18, customerCode, enableModify,
                        StringUtils.join(employeeCodes));
            } else {
                ToastUtil.showToast(getActivity(), R.string.ninxuyaoxiangenjincikehucainengcaozuo);
            }
        } else if (id == R.id.tv_more) {
            Intent intent = new Intent();
            intent.putExtra("code", customerCode);
            intent.setClass(attachedActivity, CustomerHistoryRecordsActivity.class);
            startActivity(intent);

        } else if (id == R.id.iv_industrial_and_commercial_queries) {
            openQichacha();

        } else if (id == R.id.customer_sharetype_container) {
            // The dialog opens only while the modify hint is visible, which bindDetail allows only
            // for a follower of the customer in CRM products.
            if (shareTypeModifyText.isShown()) {
                showShareTypeDialog();
            }

        } else if (v == departmentLayout) {
            // Customers whose source is U8 get the explanation dialog instead of the department
            // picker.
            if (customerDetail.isSourceTypeFromU8()) {
                showU8Dialog();
            } else {
                pickDepartment();
            }
        }else if(id == R.id.tv_totop){
            scrollToTop();
        }
    }
    /**
     * A marked customer with a location text opens the point view at the stored coordinates.
     * Otherwise the map picker opens with the city, name and address under request code 103, and
     * handleMapPoint uploads the chosen point.
     */
    private void openLocation() {
        if (checkDetailLoaded()) {
            if (customerDetail.isMark() && !TextUtils.isEmpty(customerDetail.getLocDesc())) {
                double latitude = Double.valueOf(customerDetail.getLocLatitude());
                double longitude = Double.valueOf(customerDetail.getLocLongitude());
                String name = customerDetail.getName();
                String address = customerDetail.getLocDesc();
                CustomerMapPointActivity.startFromFragment(this, customerDetail.getCode(), name, address, latitude, longitude);
            } else {
                CustomerMapActivity.startFromFragmentWithInfo(hostFragment, 103, customerDetail.getCity(), customerDetail.getName(), customerDetail.getAddress());
            }
        }
    }

    /**
     * Code -902 for the base-info module shows the server-updating view; code 200 for that module
     * or for "all" hides it again. Every other code or module leaves it as it is.
     */
    public void onEventMainThread(ServerStateEvent event) {
        int code = event.getCode();
        String module = event.getModule();
        if (code == -902 && "M_CUSTOMER_BASE_INFO".equals(module)) {
            setServerStateVisible(false);
        } else if (code == 200 && ("M_CUSTOMER_BASE_INFO".equals(module) || "all".equals(module))) {
            setServerStateVisible(true);
        }
    }

    /**
     * Routes each request code to its handler. Only the 306 and 308 branches check for RESULT_OK
     * and non-null data here; the other handlers apply their own checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 302) {
            handleRefreshResult(resultCode, data);
        } else if (requestCode == 303) {
            handleBillResult(resultCode, data);
        } else if (103 == requestCode) {
            handleMapPoint(data);
        } else if (18 == requestCode) {
            loadFollowersFromResult(data);
        } else if (300 == requestCode) {
            handleOrgResult(data);
        } else if (306 == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            ReceiptInfo receiptInfo = (ReceiptInfo) data.getSerializableExtra("result");
        } else if (308 == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            handleReceiptResult(data);
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * True while a follower reload has been started or either of the other two flags is set.
     */
    public boolean hasPendingRequests() {
        return hasContacts || hasPendingFollowerLoad || hasPendingContactLoad;
    }


    /**
     * Full address text last shown by bindDetail, including the region prefix; it stays empty
     * until a bind produces a non-empty address.
     */
    private String lastAddress = "";

    /**
     * Returns the displayed full address when it differs from the detail's street address, and
     * otherwise an empty string. Example: province "A", city "B", address "C" gives lastAddress
     * "AB | C"; this differs from "C", so "AB | C" is returned. With no region parts and address
     * "C", the two match and "" is returned.
     */
    public String getChangedAddress() {
        if (!TextUtils.isEmpty(lastAddress)
                && !lastAddress.equals(customerDetail.getAddress())) {
            return lastAddress;
        }
        return "";
    }

    /**
     * Rebuilt by every bindDetail and extended by message 609; getContactEntities hands out this
     * live list, not a copy.
     */
    private List<ContactRecord> contactEntities = new ArrayList<>();
    private HistoryRecordsAdapter historyAdapter;
    private LinearLayout recordsLayout;
    private ListViewForScrollView recordsList;
    /**
     * Overwritten in onCreate from the order settings before initViews reads it.
     */
    private boolean orderEnabled = true;

    public List<ContactRecord> getContactEntities() {
        return contactEntities;
    }

    /**
     * Fills every data-dependent section from tdetail; a null detail returns before anything
     * changes, including isLoaded.
     */
    private void bindDetail(final CustomerDetail tdetail) {
        if (tdetail == null) {
            return;
        }

        // Computed first because bindFinance and the order-account screen read canEditCustomer
        // further down.
        canEditCustomer = permissionChecker.canUpdate(tdetail.getDeptCode(), tdetail.getFollowerCodes());

        isLoaded = true;

        // The template web view is added only when the detail carries configuration JSON and a
        // customer template exists; its URL is built from the template id and customerCode.
        if (tdetail.getConfigurationJSON() != null
                && null != TemplateManager.getInstance().getCustomerTemplate()) {
            WebViewFragment contentFragment = new WebViewFragment();
            contentFragment.setPageListener(this);
            String url = ApiUrls.getCustomerViewPageUrl(TemplateManager.getInstance().getCustomerTemplate().getTemplateId(), customerCode);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            contentFragment.setArguments(bundle);

            // The replace runs only while the fragment is added, since getFragmentManager needs an
            // attached fragment; commitAllowingStateLoss lets it run even after state was saved,
            // at the cost of losing the transaction if state is restored.
            if (isAdded()) {
                getFragmentManager().beginTransaction().replace(R.id.webViewContainer, contentFragment).commitAllowingStateLoss();
            }
            // Excludes the embedded web fragment from GrowingIO's automatic page tracking.
            GrowingIO.getInstance().ignoreFragment(attachedActivity, contentFragment);
        }

        // The contact list is rebuilt from the detail on every bind, which drops contacts added
        // earlier through message 609.
        contactEntities = toContactEntities(tdetail.getCustomerContactList());
        showContactViews(contactEntities);

        // 详细地址
        String fullAddress = "";
        // Province, city and country are joined without separators, and " | " goes before the
        // street address only when some region text exists. Example: "P", "C", "" and "No. 5" give
        // "PC | No. 5"; with no region, just "No. 5".
        if (!TextUtils.isEmpty(tdetail.getProvince())) {
            fullAddress += tdetail.getProvince();
        }
        if (!TextUtils.isEmpty(tdetail.getCity())) {
            fullAddress += tdetail.getCity();
        }
        if (!TextUtils.isEmpty(tdetail.getCountry())) {
            fullAddress += tdetail.getCountry();
        }

        if (!TextUtils.isEmpty(tdetail.getAddress())) {
            String detailAddress = tdetail.getAddress();
            if (!TextUtils.isEmpty(fullAddress) && !TextUtils.isEmpty(detailAddress)) {
                fullAddress += " | ";
            }

            fullAddress += detailAddress;
        }

        // An empty result leaves both lastAddress and the displayed address from the previous
        // bind.
        if (!TextUtils.isEmpty(fullAddress)) {
            lastAddress = fullAddress;
            addressText.setText(fullAddress);
        }

        // 跟进记录
        List<HistoryLog> historyLogs = tdetail.getHistoryLogs();
        // The history section is made visible only when logs exist; an empty list leaves it as it
        // was.
        if (!CollectionUtils.isEmpty(historyLogs)) {
            recordsLayout.setVisibility(View.VISIBLE);
            historyAdapter.setRecords(historyLogs);
            historyAdapter.notifyDataSetChanged();
        }
        if (ProductUtils.isCrmProduct()) {
            // Share type "1" selects the gongxiangkehu text; any other value, including null,
            // selects siyoukehu.
            String shareType = "1".equals(tdetail.getShareType()) ? ResourceHelper.getString2(R.string.gongxiangkehu) : ResourceHelper.getString2(R.string.siyoukehu);
            shareTypeText.setText(shareType);
            // The first menu item whose code equals the customer's industry code supplies the
            // name. If none matches and the text view is still empty, the raw industry code is
            // shown, so on a rebind with no match the previous name stays.
            if (industrys != null) {
                for (MenuItem menuItem : this.industrys) {
                    if (menuItem.getCode().equals(tdetail.getIndustry())) {
                        industryText.setText(menuItem.getName());
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(industryText.getText().toString())) {
                industryText.setText(tdetail.getIndustry());
            }
            // The current user counts as a follower when their employee code equals that of any
            // non-null follower; a null follower list counts as no match.
            boolean containsMe = false;
            List<CustomerFollower> customerFollower = tdetail.getCustomerFollower();
            for (CustomerFollower follower : customerFollower == null ? new ArrayList<CustomerFollower>() : customerFollower) {
                if (follower != null && UserInfo.getUserInfo().getEmpCode().equals(follower.getEmployeeCode())) {
                    containsMe = true;
                    break;
                }
            }

            // Both the share-type modify hint and the add-contact row follow this check, so only
            // followers can change the share type, add contacts or open contact details.
            if (containsMe) {
                shareTypeModifyText.setVisibility(View.VISIBLE);
                contactTopLayout.setVisibility(View.VISIBLE);
            } else {
                shareTypeModifyText.setVisibility(View.GONE);
                contactTopLayout.setVisibility(View.GONE);
            }
        }

        // 跟进人，可能需要进一步加载头像
        List<CustomerFollower> customerFollowers = tdetail.getCustomerFollower();
        // Null followers are skipped, and every remaining one is shown with type 2; showFollowers
        // then adds avatars from the local employee table.
        List<CusRefPerson> results = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customerFollowers)) {
            for (CustomerFollower customerFollower : customerFollowers) {
                if (customerFollower == null) {
                    continue;
                }
                CusRefPerson person = new CusRefPerson();
                person.setEmpCode(customerFollower.getEmployeeCode());
                person.setName(customerFollower.getEmployeeName());
                person.setType(2);
                results.add(person);
            }
        }
        showFollowers(results);

        departmentText.setText(tdetail.getDeptName());
        SimpleCluePool customerCluePool = customerDetail.getCustomerCluePool();
        // A customer without a clue pool shows the wu text.
        cluePoolText.setText(customerCluePool == null ? ResourceHelper.getString2(R.string.wu) : customerCluePool.getName());

        // Without transfer permission only the arrow is hidden; a listener attached by an earlier
        // bind stays on the row.
        if (permissionChecker.canTransferDept(customerDetail.getDeptCode(), customerDetail.getFollowerCodes())) {
            departmentArrow.setVisibility(View.VISIBLE);
            departmentLayout.setOnClickListener(this);
        } else {
            departmentArrow.setVisibility(View.GONE);
        }

        //自定义字段
        showCustomColumns(tdetail.getCustomColumns());
        // Custom columns, invoicing and finance come from the same detail; bindFinance reads
        // canEditCustomer, which was set at the top.
        bindInvoicing(tdetail);
        bindFinance(tdetail);
        // Without the M_PSI permission, the whole reconciliation block is hidden through its
        // parent view.
        if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
            // The arrow and the click both depend on this permission; the click returns early
            // without it, so the row stays inert even though it has a listener.
            final boolean canUpdateAccountCycle = permissionChecker.canUpdateAccountCycle(tdetail.getDeptCode(), tdetail.getFollowerCodes());
            String billType = tdetail.getBillPeriodName();
            reconciliationTypeItem.setTitle(ResourceHelper.getString2(R.string.duizhangzhouqileixing))
                    .setContent(valueOrUnsetText(billType)).setIconResource(R.drawable.arrow_gray_right)
                    .setIconVisibility(canUpdateAccountCycle ? View.VISIBLE : View.GONE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!canUpdateAccountCycle) {
                                return;
                            }
                            // Request code 308 comes back to handleReceiptResult, which sends the
                            // chosen id to the server and posts a refresh event on success.
                            SelectBillTypeActivity.start(CustomerBaseInfoFragment.this, 308, tdetail.getBillPeriodTypeId());
                        }
                    });
            // A last bill time of -1 shows a fixed not-initialised text instead of a date.
            lastReconciliationItem.setTitle(ResourceHelper.getString2(R.string.shangciduizhangriqi)).setContent(formatBillDate(tdetail.getLastBillTime()));
            // Example: prompt 30 with useCustomizePrompt "1" gives "30", the tian text, then the
            // zidingyifukuanqixian text in parentheses; any other value uses the
            // cikehufenleidemorenfukuanqixian text.
            String sended = "1".equals(tdetail.getUseCustomizePrompt()) ? ResourceHelper.getString2(R.string.zidingyifukuanqixian) : ResourceHelper.getString2(R.string.cikehufenleidemorenfukuanqixian);
            promptItem.setTitle(ResourceHelper.getString2(R.string.fukuanqixian)).setContent(String.valueOf(tdetail.getPrompt()) + ResourceHelper.getString2(R.string.tian) + " (" + sended + ")");
        } else {
            reconciliationLine.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null list hides the container and its divider. Otherwise the container is
     * cleared and rebuilt, skipping null columns and columns whose content is empty, so it can end
     * up visible but with no rows.
     */
    private void showCustomColumns(List<CustomColumn> columns) {
        if (CollectionUtils.isEmpty(columns)) {
            customColumnContainer.setVisibility(View.GONE);
            customColumnLine.setVisibility(View.GONE);
        } else {
            customColumnContainer.setVisibility(View.VISIBLE);
            customColumnLine.setVisibility(View.VISIBLE);
            customColumnContainer.removeAllViews();
            for (CustomColumn column : columns) {
                if (column == null) {
                    continue;
                }
                String title = column.getTitle();
                String content = column.getContext();
                if (TextUtils.isEmpty(content)) {
                    continue;
                }

                SimpleTitleContentIconItemView itemView = new SimpleTitleContentIconItemView(attachedActivity)
                        .setTitle(title)
                        .setContent(content)
                        .setIconVisible(false);
                // Adjusts the params the new item view already carries, so addView keeps it full
                // width and only as tall as its content.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                customColumnContainer.addView(itemView);
            }
        }
    }

    /**
     * Empty or null values are shown as the weishezhi text.
     */
    private String valueOrUnset(String value) {
        return TextUtils.isEmpty(value) ? ResourceHelper.getString2(R.string.weishezhi) : value;
    }

    /**
     * The invoicing section needs both PSI info on the detail and the M_PSI permission; it is
     * hidden otherwise.
     */
    private void bindInvoicing(final CustomerDetail tdetail) {
        CustomerPsi psiInfo = tdetail.getPsiInfo();
        boolean hasPsiModuleAuth = AuthorityManager.getInstance().isAllowed("M_PSI");
        if (null == psiInfo || !hasPsiModuleAuth) {
            invoicingLayout.setVisibility(View.GONE);
            return;
        }

        invoicingLayout.setVisibility(View.VISIBLE);

        saleAreaItem.setTitle(ResourceHelper.getString2(R.string.guishuxiaoshouquyu)).setContent(valueOrUnset(psiInfo.getAreaCodeName()));
        defaultWarehouseItem.setTitle(ResourceHelper.getString2(R.string.morenfahuocangku)).setContent(valueOrUnset(psiInfo.getWareHouseName()));
        invoicePhoneItem.setTitle(ResourceHelper.getString2(R.string.jinxiaocun_msg_phone)).setContent(valueOrUnset(psiInfo.getNoticePhone()));
        // Zero receive addresses shows weishezhi; otherwise the count is put into the xgedizhi
        // format, for example 3.
        int total = tdetail.getReceiveAddressCount();
        final String content = total == 0 ? ResourceHelper.getString2(R.string.weishezhi) :
                ResourceHelper.getStringWithArgs(R.string.xgedizhi, total);
        // The arrow shows only with order-create permission; the listener is always set, but
        // openReceiptList also checks that permission, so the row does nothing without it.
        invoiceAddressItem.setTitle(ResourceHelper.getString2(R.string.shouhuodizhi))
                .setContent(content).setIconResource(R.drawable.arrow_gray_right)
                .setIconVisibility(hasPsiOrderAuth ? View.VISIBLE : View.GONE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReceiptList(tdetail);
                    }
                });

        // The order-account permission is checked against the customer's follower codes and a
        // scope list made of only its department code.
        List<String> rolescopes = new ArrayList<>();
        rolescopes.add(tdetail.getDeptCode());
        List<String> followers = tdetail.getFollowerCodes();
        hasOrderAccountAuth = AuthorityManager.getInstance().check("F_CUSTOMER", "ORDER_ACCOUNT_MANAGE",
                followers, rolescopes);
        // Only the first account is used. No account shows weikaitong; status "0" shows yikaitong,
        // and any other status shows yijinyong, each followed by "|" and the account name.
        CustomerAccount customerAccount = CollectionUtils.getItem(tdetail.getCustomerAccounts(), 0);
        String orderAccountContent;
        if (null == customerAccount) {
            orderAccountContent = ResourceHelper.getString2(R.string.weikaitong);
        } else {
            if ("0".equals(customerAccount.getStatus())) {
                orderAccountContent = ResourceHelper.getString2(R.string.yikaitong) + "|" + customerAccount.getAccount();
            } else {
                orderAccountContent = ResourceHelper.getString2(R.string.yijinyong) + "|" + customerAccount.getAccount();
            }
        }
        orderAccountItem.setTitle(ResourceHelper.getString2(R.string.dinghuozhanghao)).setContent(orderAccountContent)
                .setIconResource(R.drawable.arrow_gray_right)
                .setIconVisibility(hasOrderAccountAuth ? View.VISIBLE : View.GONE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!hasOrderAccountAuth) {
                            return;
                        }
                        openOrderAccount(tdetail);
                    }
                });
    }

    /**
     * Read once in onCreate; gates the receive-address arrow and openReceiptList.
     */
    private boolean hasPsiOrderAuth;

    /**
     * Set by each bindInvoicing and read by the order-account click when it happens.
     */
    private boolean hasOrderAccountAuth;

    /**
     * With no account, the open-account screen gets the customer code, the PSI notice phone (null
     * when there is no PSI info) and canEditCustomer; otherwise the existing first account is
     * opened for management.
     */
    private void openOrderAccount(CustomerDetail tdetail) {
        if (null != tdetail) {
            CustomerAccount customerAccount = CollectionUtils.getItem(tdetail.getCustomerAccounts(), 0);
            boolean showOpenButton = null == customerAccount;
            if (showOpenButton) {
                String noticePhone = null;
                CustomerPsi psiInfo = tdetail.getPsiInfo();
                if (null != psiInfo) {
                    noticePhone = psiInfo.getNoticePhone();
                }
                OpenOrderAccountActivity.start(getActivity(), tdetail.getCode(), noticePhone, canEditCustomer);
            } else {
                OrderAccountActivity.start(getActivity(), customerAccount);
            }
        }
    }

    /**
     * Request code 306 is passed along, and onActivityResult reads that result without acting on
     * it.
     */
    private void openReceiptList(CustomerDetail tdetail) {
        if (hasPsiOrderAuth) {
            ReceiptInfoListActivity.start(getActivity(), tdetail.getCode(), tdetail.getName(), null, 306);
        }
    }

    /**
     * Makes the posted account the detail's only account, creating the list if it is missing, and
     * relabels the row with the same rules as bindInvoicing. It needs customerDetail to be set; a
     * null event is ignored.
     */
    public void onEventMainThread(CustomerAccount customerAccount) {
        if (null != customerAccount) {
            List<CustomerAccount> customerAccounts = customerDetail.getCustomerAccounts();
            if (null == customerAccounts) {
                customerAccounts = new ArrayList<>();
                customerDetail.setCustomerAccounts(customerAccounts);
            }
            customerAccounts.clear();
            customerAccounts.add(customerAccount);

            String orderAccountContent;
            if ("0".equals(customerAccount.getStatus())) {
                orderAccountContent = ResourceHelper.getString2(R.string.yikaitong) + "|" + customerAccount.getAccount();
            } else {
                orderAccountContent = ResourceHelper.getString2(R.string.yijinyong) + "|" + customerAccount.getAccount();
            }
            orderAccountItem.setContent(orderAccountContent);
        }
    }

    /**
     * Without the M_PSI permission, both the filled and empty finance layouts are hidden.
     */
    private void bindFinance(final CustomerDetail tdetail) {
        if (!AuthorityManager.getInstance().isAllowed("M_PSI")) {
            financeLayout.setVisibility(View.GONE);
            financeEmptyLayout.setVisibility(View.GONE);
            return;
        }

        final CustomerFinance finance = tdetail.getFinance();
        // Missing or empty finance shows the empty layout. The add link is visible only when the
        // user can edit, and it forwards to the detail activity's edit screen, doing nothing under
        // any other host.
        if (null == finance || finance.isEmpty()) {
            financeLayout.setVisibility(View.GONE);
            financeEmptyLayout.setVisibility(View.VISIBLE);

            addFinanceText.setVisibility(canEditCustomer ? View.VISIBLE : View.GONE);
            addFinanceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != detailActivity) {
                        detailActivity.editCustomer();
                    }
                }
            });
            return;
        }

        financeLayout.setVisibility(View.VISIBLE);
        financeEmptyLayout.setVisibility(View.GONE);

        // Each finance field falls back to the weitianxie text when it is empty.
        invoiceHeaderItem.setTitleResId(R.string.fapiaotaitou).setContent(valueOrNotFilled(finance.getInvoiceTitle()));
        taxpayerNumberItem.setTitleResId(R.string.nashuirenshibiehao).setContent(valueOrNotFilled(finance.getTaxpayerNumber()));
        financeAddressItem.setTitleResId(R.string.dizhi).setContent(valueOrNotFilled(finance.getPsiAddress()));
        financePhoneItem.setTitleResId(R.string.dianhua).setContent(valueOrNotFilled(finance.getPsiTelephone()));
        financeAccountItem.setTitleResId(R.string.kaihumingcheng).setContent(valueOrNotFilled(finance.getDepositName()));
        bankNameItem.setTitleResId(R.string.kaihuyinhang).setContent(valueOrNotFilled(finance.getDepositBank()));
        bankAccountItem.setTitleResId(R.string.yinhangzhanghao).setContent(valueOrNotFilled(finance.getBankAccount()));

    }

    /**
     * Same fallback as valueOrUnset, used for the bill period name.
     */
    private String valueOrUnsetText(String billType) {
        return TextUtils.isEmpty(billType) ? ResourceHelper.getString2(R.string.weishezhi) : billType;
    }

    /**
     * -1 marks a customer that has never been reconciled; any other value is taken as epoch
     * milliseconds and formatted with the year-month-day pattern.
     */
    private String formatBillDate(long lastBillTime) {
        if (lastBillTime == -1) {
            return ResourceHelper.getString2(R.string.shangweijinxingduizhangchushihua);
        } else {
            return DateUtils3.formatDate(new Date(lastBillTime), "yyyy年MM月dd日");
        }
    }

    private String valueOrNotFilled(String content) {
        return TextUtils.isEmpty(content) ? ResourceHelper.getString2(R.string.weitianxie) : content;
    }

    /**
     * Never returns null: null or empty input gives an empty list, and null contacts are skipped.
     */
    private List<ContactRecord> toContactEntities(List<CustomerContact> customerContacts) {
        List<ContactRecord> records = new ArrayList<>();
        if (CollectionUtils.isEmpty(customerContacts)) {
            return records;
        }
        for (CustomerContact contact : customerContacts) {
            if (contact == null) {
                continue;
            }
            ContactRecord record = new ContactRecord();
            record.setContact_id(contact.getContacts_id());
            record.setName(contact.getName());
            record.setName_py(contact.getName_py());
            record.setPhone(contact.getPhone());
            record.setCard_url(contact.getCard_url());
            records.add(record);
        }
        return records;
    }


    /**
     * The count text uses the full size before truncation; example: 8 followers show "8" plus the
     * ren text, and the grid gets the first 6.
     */
    private void showFollowers(List<CusRefPerson> followers) {
        personCountText.setText(followers.size() + ResourceHelper.getString2(R.string.ren));

        // 最多6个跟进人
        if (followers.size() > 6) {
            // subList is a view of the caller's list, and the follower objects in it are changed
            // in place below.
            followers = followers.subList(0, 6);
        }
        CollectionUtils.forEach(followers, new CollectionUtils.ItemOperator<CusRefPerson>() {
            @Override
            public void operate(CusRefPerson followerInfo, int idx) {
                fillPersonInfo(followerInfo, idx);
            }

            // A follower found in the local employee table by user code gets its login id and
            // avatar; one that is not found keeps only its code and name.
            private void fillPersonInfo(CusRefPerson followerInfo, int idx) {
                Employee entity = EmployeeManager.getInstance()
                        .findEmployee(EmployeeField.USER_CODE,
                                followerInfo.getEmpCode());
                if (null != entity) {
                    followerInfo.setLoginId(entity.getUid());
                    followerInfo.setHeadUrl(entity.getImage());
                    followerInfo.setType(2);
                }
            }
        });

        // The shared backing list is refilled, not replaced, because the adapter and
        // followerListener both hold it.
        this.followers.clear();
        this.followers.addAll(followers);
        followerAdapter.notifyDataSetChanged();

    }

    /**
     * Messages arrive on the handler thread. 603 carries a follower list, 609 carries newly
     * created contacts, and 670 reports a failure to add a contact.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 603:
                List<CusRefPerson> followerList = (List<CusRefPerson>) msg.obj;
                showFollowers(followerList);
                if (detailActivity != null) {
                    detailActivity.updateFollowerState(followerList);
                }
                // The presenter popup appears only when a follower reload was started and the new
                // list is empty.
                if (hasPendingFollowerLoad && CollectionUtils.isEmpty(followerList)
                        && detailActivity != null) {
                    detailActivity.showPresenterPopup();
                }
                break;
            case 609:
                DialogManager.getInstance(attachedActivity).dismissProgressDialog();
                List<ContactRecord> newList = (List<ContactRecord>) msg.obj;
                // Only the first record of a new list is appended, and the progress dialog is
                // dismissed even when nothing is added.
                if (null != newList && newList.size() > 0) {
                    contactEntities.add(newList.get(0));
                }
                showContactViews(contactEntities);
                break;
            case 670:
                DialogManager.getInstance(attachedActivity).dismissProgressDialog();
                ToastUtil.showToast(SOSApplication.getAppContext(),
                        ResourceHelper.getString2(R.string.xinzenglianxirenshibai_qingshao));
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every contact row from the list, each 60 dp high and full width.
     */
    private void showContactViews(List<ContactRecord> contactList) {
        contactListLayout.removeAllViews();
        for (ContactRecord contact : contactList) {
            View contactView = buildContactView(contact, new ContactActionListener() {
                @Override
                public void onContactClick(ContactRecord contact) {
                    // Contact details open only while the add-contact row is shown, which ties
                    // this to the same follower check in CRM products; request code 303 returns to
                    // handleBillResult.
                    if (contactTopLayout.isShown()) {
                        CustomerContactDetailActivity.start(hostFragment,
                                303,
                                contact.getContact_id());
                    }

                }

                @Override
                public void onPhoneClick(String phone) {
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            });
            int heightPixels = TimeUtils.dpToPx(context, 60.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightPixels);
            contactListLayout.addView(contactView, params);
        }
    }

    public void onShowLoading() {
        presenter.showLoading();
    }

    public void onHideLoading() {
        presenter.hideLoading();
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    public boolean isHostAdded() {
        return isAdded();
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onPageFinished() {

    }

    /**
     * Only person clicks act: the position indexes the same followers list the adapter shows, and
     * it opens that person's contact info by login id.
     */
    private CusRefFragment followerListener = new CusRefFragment() {
        @Override
        public void onAddPersonClick() {

        }

        @Override
        public void onRemovePersonClick() {
        }

        @Override
        public void onPersonClick(int position) {
            CusRefPerson followerInfo = followers.get(position);
            ContactInfoActivity.start(attachedActivity, followerInfo.getLoginId());
        }
    };


    /**
     * A null contact gives an empty row with no listeners. The dialed number is read back from the
     * phone text view after it is set, so a null phone gives an empty number.
     */
    private View buildContactView(final ContactRecord contact, final ContactActionListener listener) {
        View contactView = View.inflate(context, R.layout.customer_detail_contact_item, null);
        if (contact != null) {
            final TextView itemPhone = (TextView) contactView.findViewById(R.id.item_phone);
            TextView itemName = (TextView) contactView.findViewById(R.id.item_name);
            TextView itemPhoneNumber = (TextView) contactView.findViewById(R.id.item_phone_number);
            LinearLayout contactItem = (LinearLayout) contactView.findViewById(R.id.ll_contact_item);
            itemName.setText(contact.getName());
            itemPhoneNumber.setText(contact.getPhone());
            final String phone = itemPhoneNumber.getText().toString();
            if (listener != null) {
                contactItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onContactClick(contact);
                    }
                });
                itemPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPhoneClick(phone);
                    }
                });
            }
        }
        return contactView;
    }

    /**
     * Runs only for non-null result data. The reload runs on the IO executor, and the grid is
     * updated through messageHandler, not message 603, so the host activity's follower state is
     * not updated on this path.
     */
    private void loadFollowersFromResult(final Intent intent) {
        if (intent != null) {
            ThreadPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    customerRepository.loadCustomerTags(customerCode, new DataCallback<List<CustomerEmployeeScope>>() {
                        @Override
                        public void onSuccess(List<CustomerEmployeeScope> value) {
                            // The update event is posted on every success, before the empty check,
                            // so listeners refresh even when no scope comes back.
                            EventBus.getDefault().post(new StringItem(Event.EventType.UPDATE, customerCode));
                            if (CollectionUtils.isEmpty(value)) {
                                return;
                            }

                            // Only the first employee scope is used.
                            CustomerEmployeeScope employeeScope = value.get(0);
                            final List<CusRefPerson> results = new ArrayList<>();
                            List<EmployeeItem> employees = employeeScope.getEmp();
                            if (employees != null) {
                                for (EmployeeItem item : employees) {
                                    Employee entity = EmployeeManager.getInstance()
                                            .findEmployee(EmployeeField.USER_CODE,
                                                    item.getCode());

                                    // Employees missing from the local table are skipped, so the
                                    // count shown can be smaller than the server list.
                                    if (entity != null) {
                                        CusRefPerson person = new CusRefPerson();
                                        person.setEmpCode(item.getCode());
                                        person.setName(entity.getName());
                                        person.setLoginId(entity.getUid());
                                        person.setHeadUrl(entity.getImage());
                                        person.setType(2);
                                        results.add(person);
                                    }
                                }

                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Count before truncation, at most 6 shown, the same rule
                                        // as showFollowers.
                                        personCountText.setText(results.size() + ResourceHelper.getString2(R.string.ren));
                                        List<CusRefPerson> resultList;
                                        // 最多6个跟进人
                                        if (results.size() > 6) {
                                            resultList = results.subList(0, 6);
                                        } else {
                                            resultList = results;
                                        }

                                        followers.clear();
                                        followers.addAll(resultList);
                                        followerAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SOSApplication.getAppContext(), ResourceHelper.getString2(R.string.wangluolianjieshibai));
                                }
                            });
                        }
                    });
                }
            });

            // Set on the calling thread right after submitting, so the flag is already true while
            // the reload runs.
            hasPendingFollowerLoad = true;
        }
    }

    /**
     * The chosen id defaults to -1 when the extra is missing and is sent to the server as text;
     * success posts the refresh event, and failure toasts only while the fragment is still
     * attached.
     */
    private void handleReceiptResult(Intent data) {
        final long id = data.getLongExtra("param_id", -1);
        data.getStringExtra("param_name");
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.validateCustomer(customerCode, String.valueOf(id), new DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        EventBus.getDefault().post(new EventBusObject(1017));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (attachedActivity != null && !isDetached()) {
                            attachedActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(attachedActivity, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * scrollTo jumps straight to the top. The scroll view's private mScroller is then read by
     * reflection and aborted, so a fling in progress does not keep moving the content; if that
     * field is missing, the jump still happens and the exception is only printed.
     */
    private void scrollToTop(){
            if(scrollView!=null){
                scrollView.scrollTo(0,0);
                try {
                    Field currentScrollerField = scrollView.getClass().getDeclaredField("mScroller");
                    currentScrollerField.setAccessible(true);
                    OverScroller scroller = (OverScroller) currentScrollerField.get(scrollView);
                    scroller.abortAnimation();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
    }

    //选择地址
    private void handleMapPoint(Intent data) {
        // The chosen point is converted to WGS84 coordinates before being uploaded along with its
        // name and address.
        if (data != null) {
            Poi poi = (Poi) data.getParcelableExtra("result_poi");
            MapPoint latlng = poi.getMapPoint().copy(CoordinateType.WGS84);

            updateLocation(latlng.getLatitude(), latlng.getLongitude(), poi.getName(),
                    poi.getAddress());
        }
    }

    /**
     * Sends the new location in the background; success posts the refresh event so the detail is
     * reloaded, and failure toasts the server message.
     */
    private void updateLocation(final double latitude, final double longitude, final String name, final String address) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadCustomerLocation(customerDetail.getCode(), latitude, longitude, name, address,
                        new DataCallback<UpdateCustomerPoiResult>() {
                            @Override
                            public void onSuccess(UpdateCustomerPoiResult value) {
                                EventBus.getDefault().post(new EventBusObject(1017));
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                ToastUtil.showToast(attachedActivity, errMsg);
                            }
                        });
            }
        });
    }

    /**
     * Only the first selected org node is used, and a node with an empty code is ignored.
     */
    private void handleOrgResult(Intent data) {
        if (data != null) {
            ArrayList<OrgNode> orgNodes = (ArrayList<OrgNode>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            final OrgNode orgNode = CollectionUtils.getItem(orgNodes, 0);
            if (orgNode != null) {
                final String orgCode = orgNode.getCode();
                if (!TextUtils.isEmpty(orgCode)) {
                    changeDept(orgCode, orgNode.getName());
                }
            }
        }
    }

    /**
     * Does nothing if the detail is missing. After the server accepts the transfer, the model's
     * department code and name are updated, and then the label on the UI thread while the fragment
     * is attached; a rejected request toasts the response description.
     */
    private void changeDept(final String orgCode, final String orgName) {
        if (!this.checkDetailLoaded()) {
            return;
        }
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestBuilder builder = RequestBuilder.create();
                builder.put("customerCode", customerCode).put("deptCode", orgCode);
                SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getTransferCustomerDeptUrl(), builder.buildParams(),
                        new ApiResponseHandler<JsonElement>() {
                            @Override
                            protected void onSuccess(ApiResponse<JsonElement> response, String content) {
                                handleResponse(response, content);
                            }

                            protected void handleResponse(final ApiResponse<JsonElement> response, String content) {
                                if (response.isSuccess()) {
                                    customerDetail.setDeptCode(orgCode);
                                    customerDetail.setDeptName(orgName);
                                    if (attachedActivity != null && !isDetached()) {
                                        attachedActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                departmentText.setText(orgName);
                                            }
                                        });
                                    }
                                } else {
                                    if (attachedActivity != null && !isDetached()) {
                                        attachedActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(attachedActivity, response.getDesc());
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean isRequestTimeout, String content) {
                                if (attachedActivity != null && !isDetached()) {
                                    attachedActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast(attachedActivity, ResourceHelper.getString2(R.string.wangluolianjieshibai));
                                        }
                                    });
                                }

                            }
                        });

            }
        });
    }


    /**
     * Any result from the contact detail screen other than cancel, when it comes with data,
     * triggers the refresh event.
     */
    private void handleBillResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            EventBus.getDefault().post(new EventBusObject(1017));
        }
    }

    /**
     * Only result code 201 with data from the contact editor triggers a refresh.
     */
    private void handleRefreshResult(int resultCode, Intent data) {
        if (resultCode == 201 && data != null) {
            EventBus.getDefault().post(new EventBusObject(1017));
        }
    }


    /**
     * With no detail, shows an alert whose button finishes the host activity, and returns false so
     * the caller stops.
     */
    private boolean checkDetailLoaded() {
        if (customerDetail == null) {
            DialogManager.getInstance(attachedActivity).showAlert(ResourceHelper.getString2(R.string.wenxintishi),
                    ResourceHelper.getString2(R.string.wufahuoqukehuxinxi),
                    ResourceHelper.getString2(R.string.queding),
                    new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {

                            attachedActivity.finish();
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Opens a single-choice department picker with the current department preselected; request
     * code 300 returns to handleOrgResult.
     */
    private void pickDepartment() {
        if (!this.checkDetailLoaded()) {
            return;
        }
        DataPickerLauncher.start(this,
                300,
                DataPickerBuilder.create()
                        .setTitle(ResourceHelper.getString2(R.string.xuanzekehusuoshubumen))
                        .setShowDepTCode("-1")
                        .setCodes(customerDetail.getDeptCode())
                        .setType("1")
                        .setMultiple(false)
                        .setStyle(1)
                        .setBizCode(5)
                        .build());
    }

    /**
     * Bottom-anchored dialog with three buttons. The chosen label is shown at once, before the
     * server confirms it: share sends 1 and private sends 0, while cancel only dismisses.
     */
    private void showShareTypeDialog() {
        final ChoiceDialog dialog = new ChoiceDialog(getActivity(), R.layout.dialog_customer_choose_share_type,
                new int[]{R.id.btn_customer_share,
                        R.id.btn_customer_private,
                        R.id.btn_cancel},
                R.style.FullDialogStyle);
        dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(View view) {
                // The current text is saved before it is overwritten so a failed update can
                // restore it.
                shareTypeBeforeChange = shareTypeText.getText();
                if (view.getId() == R.id.btn_customer_share) {
                    shareTypeText.setText(ResourceHelper.getString2(R.string.gongxiangkehu));
                    changeShareType(customerCode, 1);
                } else if (view.getId() == R.id.btn_customer_private) {
                    shareTypeText.setText(ResourceHelper.getString2(R.string.siyoukehu));
                    changeShareType(customerCode, 0);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Wrap-content height, fully opaque, with the screen behind dimmed by half.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.dimAmount = .5f;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setAnimationStyle(R.style.DialogAnimation);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 改变公私有状态
     */
    private void changeShareType(final String code, final int shareType) {
        // Copied into a local variable so that a later dialog choice, which overwrites the field,
        // cannot change what this request restores on failure.
        final CharSequence previousText = shareTypeBeforeChange;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Success needs no work because the label was already changed; failure restores
                // the previous label and toasts the server message, or the wangluolianjieshibai
                // text when the message is empty.
                customerRepository.updateCustomerStatus(code, shareType, new SimpleCallback() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                shareTypeText.setText(previousText);
                                ToastUtil.showToast(SOSApplication.getAppContext(), TextUtils.isEmpty(errMsg) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    private void openQichacha() {
        if (checkDetailLoaded()) {
            // 奇查查到搜索界面
            final String company_id = "YOUR_QICHACHA_COMPANY_ID";
            final String partner_key = "YOUR_QICHACHA_PARTNER_KEY";
            final String app_key = "YOUR_QICHACHA_APP_KEY";

            // The company-information search is opened for the customer's name in the in-app
            // browser.
            String url = buildQichachaUrl(company_id, partner_key, app_key, customerDetail.getName());
            WebBrowserActivity.startWithTitle(getActivity(), url, "工商信息");
        }
    }

    private String buildQichachaUrl(String company_id, String partner_key, String app_key,
                                    String name) {
        // An empty string is returned when any of the three keys is empty.
        if (TextUtils.isEmpty(company_id) || TextUtils.isEmpty(partner_key)
                || TextUtils.isEmpty(app_key)) {
            return "";
        }

        // The path segments are the company id, the MD5 of app_key followed by partner_key, the
        // app key, and the URI-encoded customer name.
        String tmp = app_key + partner_key;
        String md5Result = com.talnodex.lib.common.utils.StringUtils.md5(tmp);

        StringBuffer buf = new StringBuffer();
        buf.append("http://link.qichacha.com/open-app-v2/index.html#/search-company");
        buf.append("/").append(company_id);
        buf.append("/").append(md5Result);
        buf.append("/").append(app_key);
        buf.append("/").append(Uri.encode(name));
        return buf.toString();
    }

    /**
     * The parameter says whether normal content is available: true hides the server-updating view,
     * and false shows it.
     */
    private void setServerStateVisible(boolean visible) {
        serverStateView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 来自U8的客户，不能修改部门的弹框
     */

    private void showU8Dialog() {
        // Nothing happens while the dialog is already showing; otherwise the existing dialog is
        // reused and its content view is inflated again before showing.
        if (u8Dialog == null || !u8Dialog.isShowing()) {
            if (u8Dialog == null) {
                u8Dialog = new Dialog(attachedActivity, R.style.DialogNoTitle);
            }
            View mView = LayoutInflater.from(attachedActivity).inflate(R.layout.u8_dialog, null);
            TextView close = (TextView) mView.findViewById(R.id.tv_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    u8Dialog.dismiss();
                }
            });
            u8Dialog.setContentView(mView);
            u8Dialog.show();
        }

    }

}
