/*
 * Shows a paged customer list drawn from the ReportFilter, employee code, affiliation, report
 * type, mark and penetrate values carried in the launching Intent. onCreate reads those extras,
 * builds the views and list machinery, then asks for the first page. The DataListPresenter calls
 * the anonymous DataSource, which turns the current filter plus the search box text into a POST
 * and converts the returned records into DataItems for the DataListFragment. Tapping the time,
 * department or level header opens a PopMenuFragment, whose onNameSelected callback writes the
 * choice into siftFilter, closes the menu, reloads from the first page and refreshes the header
 * labels. siftFilter is the shared state that both the menus and each page request read.
 */
package com.talnodex.customer.page.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerPageResult;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.holder.CustomerDetailListItemHolder;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.TimeFilter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.queue.MainThreadHandler;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户明细列表页面，支持按时间、部门、等级筛选以及关键字搜索
 */

public class CustomerDetailListActivity extends UserTrackActivity implements SelectionListener {

    private Activity activity;
    private LayoutInflater inflater;
    private FragmentManager fragmentManager;
    private MainThreadHandler pageTracker;

    /**
     * 目标列表
     */
    private DataListFragment listFragment;

    /**
     * 筛选弹出菜单
     */
    protected PopMenuFragment popMenuFragment = null;
    /**
     * Header label whose menu is open now; setSiftArrowState restyles whichever view this points
     * to, so it must be switched between the reset and highlight calls.
     */
    protected TextView activeSiftView = null;
    /**
     * Which menu is open: 1 time, 2 department, 3 level, and 0 after dismissPopMenu, meaning none.
     */
    protected int siftType;

    @BindView(R.id.tv_sift_time)
    TextView tvSiftTime;

    @BindView(R.id.tv_sift_dep)
    TextView tvSiftDep;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.tv_sift_level)
    TextView tvSiftLevel;

    @BindView(R.id.sift_zhezhao)
    View vMask;

    @BindView(R.id.popFragment)
    FrameLayout flPopFragment;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    @BindView(R.id.et_keyword)
    ClearEditText searchText;

    /**
     * Filter state from the Intent, changed in place by the menus and read by every request; the
     * code assumes it is non-null.
     */
    protected ReportFilter siftFilter;
    protected String empCode;
    protected String byAffiliation;
    protected String reportType;
    protected String isMark;
    protected String penetrate;

    /**
     * Same as startWithMark with no mark, which leaves both optional extras out of the Intent.
     */
    public static void start(Activity activity,ReportFilter siftFilter, String empCode, String byAffiliation, String reportType) {
        startWithMark(activity, siftFilter, empCode, byAffiliation, reportType, null);
    }

    public static void startWithMark(Activity activity, ReportFilter siftFilter, String empCode, String byAffiliation, String reportType, String isMark) {
        startWithPenetrate(activity, siftFilter, empCode, byAffiliation, reportType, isMark, null);
    }

    /**
     * isMark and penetrate are only put when non-empty, so an empty value reads back as null in
     * readIntentExtras, just as a missing one does.
     */
    public static void startWithPenetrate(Activity activity,ReportFilter siftFilter, String empCode, String byAffiliation, String reportType, String isMark, String penetrate) {
        Intent i = new Intent(activity, CustomerDetailListActivity.class);
        i.putExtra("intent_param_sift", siftFilter);
        i.putExtra("intent_param_empcode", empCode);
        i.putExtra("intent_param_byaff", byAffiliation);
        i.putExtra("intent_param_reporttype", reportType);
        if (!TextUtils.isEmpty(isMark)) {
            i.putExtra("intent_param_ismark", isMark);
        }
        if (!TextUtils.isEmpty(penetrate)) {
            i.putExtra("intent_param_penetrate", penetrate);
        }
        activity.startActivity(i);
    }

    /**
     * Extras must be read before initViews, which uses siftFilter and isMark, and reloadList must
     * follow initViews because pageLoader is only created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkArguments()) {
            finish();
            return;
        }
        readIntentExtras();
        initViews();
        reloadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageTracker is paired with the activity lifecycle, resumed here and paused in onPause.
        pageTracker.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageTracker.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean checkArguments() {
        return true;
    }

    /**
     * Besides reading the extras this also creates the fragment manager reference and pageTracker,
     * so it must run before onResume can touch pageTracker.
     */
    private void readIntentExtras() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        pageTracker = new MainThreadHandler();

        siftFilter = (ReportFilter) getIntent().getSerializableExtra("intent_param_sift");
        empCode = getIntent().getStringExtra("intent_param_empcode");
        byAffiliation = getIntent().getStringExtra("intent_param_byaff");
        reportType = getIntent().getStringExtra("intent_param_reporttype");
        isMark = getIntent().getStringExtra("intent_param_ismark");
        penetrate = getIntent().getStringExtra("intent_param_penetrate");
    }

    private void initViews() {
        setContentView(R.layout.activity_customer_detail_list);
        ButterKnife.bind(this);
        refreshSiftLabels();
        // Only the exact string "0" picks the first title; null or any other value gets the
        // default customer detail title.
        if ("0".equals(isMark)) {
            tvTitle.setText(ResourceHelper.getString(R.string.wudingweikehu));
        } else {
            tvTitle.setText(ResourceHelper.getString(R.string.kehumingxi));
        }

        // After recreation the fragment manager restores the earlier list fragment into the
        // container, so it is reused rather than adding a second one on top.
        Fragment tmpFragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (tmpFragment != null && tmpFragment instanceof DataListFragment) {
            listFragment = (DataListFragment) tmpFragment;
        } else {
            listFragment = DataListFragment.newInstanceWithTag("");
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }

        // Tapping the dim mask behind an open menu closes that menu without changing the filter.
        vMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopMenu();
            }
        });

        // Each row holder gets the report type and opens CustomerDetailActivity for the tapped
        // record's customer code; the click object is cast to CustomerRecord.
        listFragment.setAdapter(new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_customer_detail_list)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {
                        CustomerDetailListItemHolder holder1 = new CustomerDetailListItemHolder(view);
                        holder1.setAction(reportType);
                        holder1.setOnItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(int position, Object object) {
                                openDetail(position, (CustomerPageResult.CustomerRecord) object);
                            }

                            public void openDetail(int position, CustomerPageResult.CustomerRecord record) {
                                CustomerDetailActivity.checkAndStart((Context) CustomerDetailListActivity.this, record.getCustomerCode());
                            }
                        });
                        return holder1;
                    }
                }));

        // The presenter is built with 1 and 30 and calls loadPage with a page number and size,
        // which are appended to the same filter fields used for every page.
        pageLoader = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> callback) {
                RequestParams params =  buildRequestParams()
                        .put("pageNum", Integer.valueOf(pageNum))
                        .put("pageSize", Integer.valueOf(pageSize))
                        .buildParams();
                SOSApplication.getInstance().getHttpClient().post(ApiUrls.getCustomerListForReportUrl(), params, new ApiResponseHandler<CustomerPageResult>() {
                    @Override
                    protected void onSuccess(ApiResponse<CustomerPageResult> response, String statusDesc) {
                        // Each record becomes a DataItem made from its code, its name and the
                        // record itself, in the order the server returned them.
                        List<CustomerPageResult.CustomerRecord> customerRecordList = response.getConvertedData().getRecords();
                        List<DataItem> dataItems = CollectionUtils.convertList(customerRecordList, new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object item) {
                                return toDataItem(index, (CustomerPageResult.CustomerRecord) item);
                            }

                            public DataItem toDataItem(int index, CustomerPageResult.CustomerRecord record) {
                                return new DataItem(record.getCustomerCode(), record.getCustomerName(), record);
                            }
                        });
                        callback.onSuccess(dataItems);
                    }

                    @Override
                    protected void onFailure(int code, boolean isNoNetWorkException, String defaultToastContent) {
                        // Only the code and the default toast text reach the list; the no-network
                        // flag is not passed on.
                        callback.onFailure(code, defaultToastContent);
                    }
                });
            }
        });
        searchText.setHint(R.string.sousuokehumingchenghuobianhao);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed: it hides the soft keyboard and
                // reloads from the first page; other actions return false so the widget's default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    reloadList();
                    handled = true;
                }
                return handled;
            }
        });

        // Clearing the search box also reloads from the first page, so the list drops the old
        // keyword at once.
        searchText.setClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                reloadList();
            }
        });

        // The presenter and the fragment are wired both ways here, and this has to happen before
        // onCreate calls reloadList.
        pageLoader.attachView((DataListContract.DataListView) listFragment);
        listFragment.setPresenter(pageLoader);
    }

    private RequestBuilder buildRequestParams() {
        // The time filter is rebuilt from siftFilter on every request, so a time chosen in the
        // menu applies from the next page load on.
        TimeFilter timeFilter = ReportFilter.buildFilterForType(siftFilter.time, siftFilter.startEndTimeBean);
        // An empty empCode is sent as null rather than an empty string; the level name is turned
        // into its code through getCustomerLevelCode.
        return RequestBuilder.create()
                .putObject("timeFilter", timeFilter)
                .put("empCode", TextUtils.isEmpty(empCode) ? (Object) null : (Object) empCode)
                .put("deptCode", siftFilter.code)
                .put("byAffiliation", byAffiliation)
                .put("custLevel", getCustomerLevelCode(siftFilter.customerlevel))
                .put("reportType", reportType)
                .put("searchKey", getSearchKey())
                .put("isMark", isMark)
                .put("penetrate", penetrate);
    }

    private String getSearchKey() {
        return searchText.getText().toString();
    }

    /**
     * Always restarts at the first page, so a new filter or keyword never mixes with rows already
     * loaded.
     */
    private void reloadList() {
        pageLoader.loadFirstPage();
    }

    private DataListPresenter pageLoader;

    /**
     * The four handled ids match the listeners attached in the view binding class.
     */
    @OnClick({R.id.iv_back, R.id.rl_sift_time, R.id.rl_sift_dep, R.id.rl_sift_level})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_sift_time: //时间
                ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
                menuItems.add(new MenuItem(false, ReportFilter.getYesterdayName(), null));
                menuItems.add(new MenuItem(false, ReportFilter.getThisWeekName(), null));
                menuItems.add(new MenuItem(false, ReportFilter.getThisMonthName(), null));
                menuItems.add(new MenuItem(false, ReportFilter.getLastMonthName(), null));
                menuItems.add(new MenuItem(false, ReportFilter.getCustomName(), null));
                // Picks the highlighted row by matching siftFilter.time to the menu names; a time
                // that matches none, including yesterday or the history choice, highlights row 0.
                ArrayList<Integer> selected = new ArrayList<Integer>(1);
                if (ReportFilter.getThisWeekName().equals(this.siftFilter.time)) {
                    selected.add(1);
                } else if (ReportFilter.getThisMonthName().equals(this.siftFilter.time)) {
                    selected.add(2);
                } else if (ReportFilter.getLastMonthName().equals(this.siftFilter.time)) {
                    selected.add(3);
                } else if (ReportFilter.getCustomName().equals(this.siftFilter.time)) {
                    selected.add(4);
                } else {
                    selected.add(0);
                }
                showPopMenu(tvSiftTime, menuItems, 1, null, ResourceHelper.getString(R.string.shijian), selected, 1);
                break;
            case R.id.rl_sift_dep: //部门
                // The department menu only opens when no employee code was passed;
                // refreshSiftLabels also removes that header's arrow in that case.
                if(TextUtils.isEmpty(empCode)){
                    if (siftFilter.departmentMenuItem == null) {
                        // The department tree is loaded once and cached in siftFilter, so later
                        // taps reuse it.
                        siftFilter.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_CUSTOMER_ALL");
                    }
                    ArrayList<MenuItem> departmentMenuItems = new ArrayList<MenuItem>();
                    departmentMenuItems.add(siftFilter.departmentMenuItem);
                    // findPathIndexes supplies the selected path for the current department code,
                    // which the menu shows as selected; 11 is passed as the select limit here
                    // instead of 1.
                    ArrayList<Integer> temp = siftFilter.findPathIndexes(siftFilter.code, siftFilter.departmentMenuItem);
                    showPopMenu(tvSiftDep, departmentMenuItems, 11, null, ResourceHelper.getString(R.string.bumen), temp, 2);
                }
                break;
            case R.id.rl_sift_level: //等级
                // With no level list the header does nothing when tapped.
                if (siftFilter.customerlevels != null && siftFilter.customerlevels.size() > 0) {
                    ArrayList<MenuItem> menuItems1 = new ArrayList<MenuItem>();
                    for (CustomerType customerType : siftFilter.customerlevels) {
                        menuItems1.add(new MenuItem(false, customerType.getName(), null));
                    }
                    ArrayList<Integer> selected1 = new ArrayList<Integer>(1);
                    // Defaults to row 0 when no level name equals siftFilter.customerlevel; for
                    // levels A, B, C and a current level of B, j becomes 1.
                    int j = 0;
                    for (int i = 0; i < siftFilter.customerlevels.size(); i++) {
                        if (siftFilter.customerlevels.get(i).getName().equals(siftFilter.customerlevel)) {
                            j = i;
                            break;
                        }
                    }
                    selected1.add(j);
                    showPopMenu(tvSiftLevel, menuItems1, 1, null, ResourceHelper.getString(R.string.dengji), selected1, 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the header of the menu already open closes it instead; any other type opens its menu
     * and replaces whatever menu is shown.
     */
    protected void showPopMenu(TextView tvTitel, ArrayList<MenuItem> items, int maxSelectNum, SparseArray<Integer> selectedMap, String title, ArrayList<Integer> selectedIds, int siftType) {
        if (this.siftType == siftType) {
            dismissPopMenu();
        } else {
            // Resets the old header, points activeSiftView at the new one, then highlights it; the
            // order matters because setSiftArrowState acts on whichever view is active.
            setSiftArrowState(true);
            activeSiftView = tvTitel;
            setSiftArrowState(false);
            this.siftType = siftType;

            // commitAllowingStateLoss lets the menu open or close even after state was saved, at
            // the cost of that change being lost if the activity is restored.
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
            if (popMenuFragment == null) {
                popMenuFragment = new PopMenuFragment();
                popMenuFragment.setData(items, maxSelectNum, selectedMap, title, siftType);
                if (selectedIds == null) {
                    popMenuFragment.setSelectedIds(null);
                } else {
                    popMenuFragment.setSelectedIds(selectedIds);
                }
                popMenuFragment.setListener(this);
                transaction.add(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
                vMask.setVisibility(View.VISIBLE);
            } else {
                // A fresh fragment is made for each menu, so selection state never carries from
                // one menu to another.
                transaction.remove(popMenuFragment);
                popMenuFragment = new PopMenuFragment();
                popMenuFragment.setData(items, maxSelectNum, selectedMap, title, siftType);
                if (selectedIds == null) {
                    popMenuFragment.setSelectedIds(null);
                } else {
                    popMenuFragment.setSelectedIds(selectedIds);
                }
                popMenuFragment.setListener(this);
                transaction.replace(R.id.popFragment, popMenuFragment).commitAllowingStateLoss();
                vMask.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true restores the gray text and down arrow, false applies the red text and up arrow; with no
     * active header nothing changes.
     */
    protected void setSiftArrowState(boolean isReset) {
        if (activeSiftView != null) {
            if (isReset) {
                activeSiftView.setTextColor(this.getResources().getColor(R.color.tab_bar_text_normal));
                Drawable drawable = this.getResources().getDrawable(R.drawable.arrow_gray_down);
                activeSiftView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                activeSiftView.setTextColor(this.getResources().getColor(R.color.main_red));
                Drawable drawable = this.getResources().getDrawable(R.drawable.public_icon_redup);
                activeSiftView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
    }

    /**
     * Returns whether a menu was open; resetting siftType to 0 means the next header tap always
     * opens a menu rather than toggling.
     */
    protected boolean dismissPopMenu() {
        if (popMenuFragment != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(popMenuFragment).commitAllowingStateLoss();
            setSiftArrowState(true);
            vMask.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            siftType = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the most recent menu transaction; each show or dismiss begins a new one.
     */
    protected FragmentTransaction transaction;

    @Override
    public void onIdsSelected(List<Integer> items, int siftType) {

    }

    /**
     * names holds a String for time and level, but MenuItem objects for department, so each branch
     * casts differently.
     */
    @Override
    public void onNameSelected(List names, String nameFormat, int siftType) {
        if (siftType == 1) {
            String timeName = (String) names.get(0);
            // Choosing the history entry opens dialog 0 and returns early, leaving the menu open
            // and the list and filter unchanged.
            if (ReportFilter.getHistoryName().equals(timeName)) {
                showDialog(0);
                return;
            } else {
                siftFilter.time = timeName;
            }
        } else if (siftType == 2) {
            // An empty department choice keeps the old department but still closes the menu and
            // reloads.
            if (names != null && names.size() > 0) {
                siftFilter.isDept = true;
                MenuItem mi = (MenuItem) names.get(0);
                siftFilter.department = mi.getName();
                siftFilter.code = mi.getCode();
            }
        } else if (siftType == 3) {
            String customerLevel = (String) names.get(0);
            siftFilter.customerlevel = customerLevel;
        }
        // Closes the menu first, then reloads with the updated filter and updates the header texts
        // to match.
        dismissPopMenu();
        reloadList();
        refreshSiftLabels();
    }

    /**
     * 刷新筛选条件上面的标签显示
     */
    protected void refreshSiftLabels() {
        // For the history choice the time header shows only the last five characters of
        // history_month instead of the choice's own name.
        if (ReportFilter.getHistoryName().equals(siftFilter.time)) {
            tvSiftTime.setText(CommonUtils.getLastFiveChars(siftFilter.history_month));
        } else {
            tvSiftTime.setText(siftFilter.time);
        }

        // The department header text is only set when isOwner holds; otherwise the layout's text
        // stays.
        if (siftFilter.isOwner) {
            tvSiftDep.setText(siftFilter.department);
        }

        if (!TextUtils.isEmpty(empCode)) {
            tvSiftDep.setCompoundDrawables(null, null, null, null);
        }

        tvSiftLevel.setText(siftFilter.customerlevel);
    }

    /**
     * Maps a level name to the code sent as custLevel: a code equal to the all-category name
     * becomes "", "-NaN-" becomes "-1", and no list or no matching name also gives "".
     */
    private String getCustomerLevelCode(String customerLevelName) {
        String result = "";
        if (!CollectionUtils.isEmpty(siftFilter.customerlevels)) {
            for (CustomerType customerType : siftFilter.customerlevels) {
                if (TextUtils.equals(customerType.getName(), customerLevelName)) {
                    // 所有时, 传递空
                    String code = customerType.getCode();
                    if (TextUtils.equals(ReportFilter.getAllCategoryName(),code)) {
                        code = "";
                    }
                    if (TextUtils.equals("-NaN-", code)) {
                        code = "-1";
                    }
                    result = code;
                    break;
                }
            }
            return result;
        }
        return result;
    }
}
