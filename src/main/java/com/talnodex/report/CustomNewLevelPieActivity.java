/*
 * Drives a report screen of newly added customers broken down by customer level, with filters for
 * time, department, level and display type. The activity keeps every filter in the inherited
 * reportConfig; a click on a filter opens a pop menu, and the menu callbacks write the choice back
 * into reportConfig, start LoadDataTask and refresh the labels. LoadDataTask runs on a background
 * thread. It rebuilds the level colours from the customer type cache, posts the filters to the
 * report API synchronously and turns the reply into a keyed map of chart and table data. On the UI
 * thread the bar and form fragments are then fed from that map, and switchFragment shows whichever
 * of the bar, form or map fragment matches reportConfig.type.
 */
package com.talnodex.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.AddStat;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.report.map.customer.CustomerDistrictFromNetActivity;
import com.talnodex.report.map.customer.CustomerDistrictFromNetFragment;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.customer.CustomerLevelBarNewFragment;
import com.talnodex.report.module.customer.CustomerLevelFormNewFragment;
import com.talnodex.report.module.customer.ReportFilterConfigurer;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Subclass of BaseReportActivity that supplies the layout, the filter views, the three content
 * fragments and the data task, and that receives every filter click through onClick.
 */
public class CustomNewLevelPieActivity extends BaseReportActivity implements View.OnClickListener {
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    ImageView iv_menu_pop;//弹出式菜单键
    /**
     * Level passed in through the "level" intent extra. initCustomerLevels treats it as a level
     * code, or as one of the display names for "unclassified" or "all", and uses it to preselect
     * the level filter.
     */
    private String initialLevel;
    private TextView topLeftView;

    private RelativeLayout timeSiftLayout;
    private TextView timeTextView;
    private TextView refreshView;

    private RelativeLayout depSiftLayout;
    private TextView depTextView;

    private RelativeLayout levelSiftLayout;
    private TextView levelTextView;

    private RelativeLayout typeSiftLayout;
    private TextView typeTextView;

    private ImageView locationIcon;
    private TextView locationView;

    private TextView titleView;
    private List<CustomerType> customerTypes;
    /**
     * Maps a level code to a chart colour, by the level's position in the cache list. loadData
     * rebuilds it on every load and fillPieData reads it, both on the background thread.
     */
    private HashMap<String,Integer> levelColorMap=new HashMap<>();

    /**
     * Built lazily in loadData, and built again whenever getReportParams returns null.
     */
    private ReportFilterConfigurer levelDataProvider;
    /**
     * Base colours for text and lines in the trend and ranking charts; each chart applies its own
     * alpha to them.
     */
    private int primaryColor = ResourceHelper.getColorValue(R.color._1db299);
    int secondaryColor = ResourceHelper.getColorValue(R.color._24d08a);

    private int gridColor = ResourceHelper.getColorValue(R.color.d2d0d0);

    // 未分类等级的编码
    private final String unknownLevelCode = "-NaN-";

    /**
     * Map fragment under the tag "map". It is created hidden in initData, so onNameSelected and
     * switchFragment can call applyFilter on it before it is ever shown.
     */
    private CustomerDistrictFromNetFragment mapFragment;
    private View bottomLayout;

    /**
     * This screen uses no Handler.
     */
    @Override
    protected Handler createHandler() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_customer_level_new;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // May be null; initCustomerLevels checks it with TextUtils.isEmpty before using it.
        initialLevel = getIntent().getStringExtra("level");
        // The report opens on the current month, and the time filter starts there.
        reportConfig.time = ReportFilter.getThisMonthName();
    }

    @Override
    protected void initData() {
        topLeftView = (TextView) findViewById(R.id.top_left_imgBtn);

        timeSiftLayout = (RelativeLayout) this.findViewById(R.id.rl_sift_time);
        depSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
        levelSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_level);
        typeSiftLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);
        timeTextView = (TextView) this.findViewById(R.id.tv_sift_time);
        refreshView = (TextView) findViewById(R.id.tv_click_refresh);

        depTextView = (TextView) findViewById(R.id.tv_sift_dep);
        levelTextView = (TextView) findViewById(R.id.tv_sift_level);
        typeTextView = (TextView) findViewById(R.id.tv_sift_type);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        locationView = (TextView) findViewById(R.id.tv_location);
        iv_menu_pop = (ImageView) this.findViewById(R.id.iv_menu_pop);
        popMenuContainer = findViewById(R.id.sift_zhezhao);
        bottomLayout = findViewById(R.id.rl_report_bottom);
        titleView = (TextView) findViewById(R.id.top_activity_name);

        topLeftView.setOnClickListener(this);
        timeSiftLayout.setOnClickListener(this);
        depSiftLayout.setOnClickListener(this);
        typeSiftLayout.setOnClickListener(this);
        levelSiftLayout.setOnClickListener(this);

        locationIcon.setOnClickListener(this);
        locationView.setOnClickListener(this);
        iv_menu_pop.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        refreshView.setOnClickListener(this);

        // When the activity is recreated, the fragment manager may still hold the map fragment, so
        // it is looked up by tag first. That way a second hidden copy is not added on top of it.
        FragmentManager fm = getSupportFragmentManager();
        mapFragment = (CustomerDistrictFromNetFragment) fm.findFragmentByTag("map");
        if (mapFragment == null) {
            mapFragment = new CustomerDistrictFromNetFragment();
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved; the fragment starts hidden until the type filter selects the map.
            fm.beginTransaction().add(R.id.report_charts_content, mapFragment, "map").hide(mapFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        return new CustomerLevelBarNewFragment();
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        return new CustomerLevelFormNewFragment();
    }

    /**
     * Builds the level list first, so the level filter and the first request have levels to work
     * with. The department filter is only visible when reportConfig.isDept is set.
     */
    @Override
    protected void bindViews() {
        initCustomerLevels();
        if (reportConfig.isDept) {
            depSiftLayout.setVisibility(View.VISIBLE);
        } else {
            depSiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current filter values into their labels. When the custom time is chosen, the
     * label shows the picked start and end dates instead of the filter name.
     */
    @Override
    protected void refreshContent() {
        if (ReportFilter.getCustomName().equals(reportConfig.time)) {
            timeTextView.setText(DateUtils2.formatRange(reportConfig.startEndTimeBean.startTime, reportConfig.startEndTimeBean.endTime));
        } else {
            timeTextView.setText(reportConfig.time);
        }
        // The department label is only rewritten for owners. In every other case it keeps its
        // previous text.
        if (reportConfig.isOwner) {
            depTextView.setText(reportConfig.department);
        }
        levelTextView.setText(reportConfig.customerlevel);
        typeTextView.setText(reportConfig.type);
        // The title joins the report name and the selected level name with a hyphen.
        titleView.setText(ResourceHelper.getString2(R.string.xinzengkehutongji) + "-" + reportConfig.customerlevel);
    }

    /**
     * Builds reportConfig.customerlevels in this order: the "all" entry at index 0, the cached
     * types, and the "unclassified" entry at the end. It also builds a code-to-name map. The order
     * numbers -1 and Integer.MAX_VALUE keep the two synthetic entries at the ends.
     */
    private void initCustomerLevels() {
        // Runs only while the list is missing or empty, so a second call keeps the existing list
        // and the current selection.
        if (reportConfig.customerlevels == null || reportConfig.customerlevels.size() == 0) {
            reportConfig.customerlevels = new ArrayList<>();
            reportConfig.customerlevelsMap = new HashMap<>();
            CustomerType level = new CustomerType();
            level.setName(ReportFilter.getAllCategoryName());
            // The "all" entry uses its display name as its code. getLevelCodeFromSelection relies
            // on this to turn it into an empty code.
            level.setCode(ReportFilter.getAllCategoryName());
            level.setOrderNo(-1);
            CustomerType customerTypeNoSetting = new CustomerType();
            customerTypeNoSetting.setName(ResourceHelper.getString2(R.string.weifenlei));
            customerTypeNoSetting.setCode(unknownLevelCode);
            customerTypeNoSetting.setOrderNo(Integer.MAX_VALUE);
            //从缓存中读取客户等级数据
            customerTypes = CustomerTypeCache.getInstance().getAllTypes();
            reportConfig.customerlevels.addAll(customerTypes);
            reportConfig.customerlevels.add(0, level);// 加入全部
            reportConfig.customerlevels.add(customerTypeNoSetting);// 加入未设置选项
            // Keys are level codes. If two types share a code, the later entry's name wins.
            for (CustomerType customerType : reportConfig.customerlevels) {
                reportConfig.customerlevelsMap.put(customerType.getCode(), customerType.getName());
            }
            // Display names for "unclassified" and "all" are first turned into their codes,
            // because the map below is keyed by code. An unknown value makes customerlevel null.
            if (!TextUtils.isEmpty(initialLevel)) {
                if (ResourceHelper.getString2(R.string.weifenlei).equals(initialLevel)) {
                    initialLevel = unknownLevelCode;
                }
                if (ResourceHelper.getString2(R.string.quanbu).equals(initialLevel)) {
                    initialLevel = ReportFilter.getAllCategoryName();
                }
                reportConfig.customerlevel = reportConfig.customerlevelsMap.get(initialLevel);
                // There is no break, so if several entries share the name, the last matching index
                // is kept.
                for (int i = 0; i < reportConfig.customerlevels.size(); i++) {
                    CustomerType type = reportConfig.customerlevels.get(i);
                    if (type != null && TextUtils.equals(type.getName(), reportConfig.customerlevel)) {
                        reportConfig.customerlevelIndex = i;
                    }
                }
            }
        }
    }

    /**
     * Maps the time filter to the dateType extra for the map activity, and returns an empty string
     * for an unknown value. Both "last month" and "custom" map to "customize"; onClick then adds
     * the explicit month range.
     */
    private String getDateTypeString(){
        if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
            return "yesterday";
        }else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
            return "week";
        } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
            return "month";
        } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
            return "customize";
        } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
            return "customize";
        }
        return "";
    }
    //yyyy-MM
    private String getMonthRange(String month) {
        // Expects a month string in yyyy-MM form and returns "first,last" days in yyyy-MM-dd form.
        String startTimeStr = month + "-01";
        long start = CommonUtils.parseDayStart(startTimeStr, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(start);
        // Adding one month to the first day and then stepping back one day gives the month's last
        // day, for example day 30 for a 30-day month, and it handles February and leap years
        // through Calendar.
        calendar.add(Calendar.MONTH,1);
        calendar.add(Calendar.DATE,-1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String endTimeStr = format.format(calendar.getTime());
        return startTimeStr+","+endTimeStr;
    }

    /**
     * Dispatches clicks by view id. The filter cases open a pop menu whose last argument, 1 to 4,
     * identifies the filter; onNameSelected and onIdsSelected receive that number back as
     * targetButton.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:
                closeReport();
                break;
            case R.id.tv_click_refresh:
                startDataTask();
                break;
            case R.id.tv_location:
                Intent i = new Intent();
                i.setClass(this, CustomerDistrictFromNetActivity.class);
                //如果是全部：level为空串
                i.putExtra("status", 576);
                // The map activity takes a request code: empty for "all", "-1" for "unclassified",
                // otherwise the level code.
                i.putExtra("level", getLevelCodeFromSelection(reportConfig.customerlevel));
                String dateTypeStr = getDateTypeString();
                i.putExtra("dateType", dateTypeStr);
                // "customize" covers two menu entries. Last month sends its own computed range,
                // and the custom entry sends the range of reportConfig.history_month.
                if (dateTypeStr.equals("customize")) {
                    if(reportConfig.time.equals(ReportFilter.getLastMonthName())) {
                        i.putExtra("queryTime", getMonthRange(DateUtils3.getLastMonth()));
                    }else{
                        i.putExtra("queryTime", getMonthRange(reportConfig.history_month));
                    }
                }
                startActivity(i);
                break;
            case R.id.iv_menu_pop:
                ReportShareHelper.showMenuHint(v, this,reportConfig);
                break;
            case R.id.rl_sift_time:
                // The five menu items are in fixed order 0 to 4, and the index chosen below must
                // match that order.
                ArrayList<MenuItem> timeMenuItems = new ArrayList<>();
                timeMenuItems.add(new MenuItem(false, ReportFilter.getYesterdayName(), null));
                timeMenuItems.add(new MenuItem(false, ReportFilter.getThisWeekName(), null));
                timeMenuItems.add(new MenuItem(false, ReportFilter.getThisMonthName(), null));
                timeMenuItems.add(new MenuItem(false, ReportFilter.getLastMonthName(), null));
                timeMenuItems.add(new MenuItem(false, ReportFilter.getCustomName(), null));
                // Any time value that does not match, including yesterday, preselects index 0.
                ArrayList<Integer> timeIndexes = new ArrayList<>(1);
                if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                    timeIndexes.add(1);
                } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                    timeIndexes.add(2);
                } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                    timeIndexes.add(3);
                } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                    timeIndexes.add(4);
                } else {
                    timeIndexes.add(0);
                }
                showPopMenu(timeTextView, timeMenuItems, 1, null, ResourceHelper.getString2(R.string.shijian), timeIndexes, 1);
                break;
            case R.id.rl_sift_dep:
                // Loaded once and cached in reportConfig. loadData may also fill it in the
                // background.
                if(reportConfig.departmentMenuItem == null){
                    reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_NEW_CUSTOMER");
                }
                ArrayList<MenuItem> depMenuItemList = new ArrayList<>();
                depMenuItemList.add(reportConfig.departmentMenuItem);
                // Finds the path through the department tree down to the currently selected code,
                // so the menu opens on it.
                ArrayList<Integer> depIndexes = reportConfig.findPathIndexes(reportConfig.code,reportConfig.departmentMenuItem);
                showPopMenu(depTextView, depMenuItemList, 11, null, ResourceHelper.getString2(R.string.bumen), depIndexes, 2);
                break;
            case R.id.rl_sift_level:
                // Without levels there is nothing to show, so the click is ignored.
                if (reportConfig.customerlevels == null || reportConfig.customerlevels.size() <= 0) {
                    return;
                }
                ArrayList<MenuItem> levelMenuList = new ArrayList<>();
                for (CustomerType customerType : reportConfig.customerlevels) {
                    levelMenuList.add(new MenuItem(false, customerType.getName(), null));
                }
                int selectedLevelIndex = 0;
                ArrayList<Integer> levelIndexes = new ArrayList<>(1);
                // Preselects the entry whose name equals the current level. If none matches, index
                // 0 (the "all" entry) is chosen.
                for (int i1 = 0; i1 < reportConfig.customerlevels.size(); i1++) {
                    CustomerType type = reportConfig.customerlevels.get(i1);
                    String name = type.getName();
                    if (name.equals(reportConfig.customerlevel)) {
                        selectedLevelIndex = i1;
                        break;
                    }
                }
                levelIndexes.add(selectedLevelIndex);
                showPopMenu(levelTextView, levelMenuList, 1, null, ResourceHelper.getString2(R.string.dengji), levelIndexes, 3);
                break;
            case R.id.rl_sift_type:
                ArrayList<Integer> indices = new ArrayList<>();
                if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                    indices.add(1);
                } else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                    indices.add(2);
                } else {
                    // When the type is neither chart nor table (that is, the map), index 0 is
                    // preselected. The menu items come from showPopMenu's mode 15, as null is
                    // passed for the list.
                    indices.add(0);
                }
                showPopMenu(typeTextView, null, 15, null, ResourceHelper.getString2(R.string.tubiao), indices, 4);
                break;
            case R.id.sift_zhezhao:
                dismissPopMenu();
                break;
        }
    }

    /**
     * Only the level menu (3) reports indexes. An empty selection falls back to index 0.
     */
    @Override
    public void onIdsSelected(List<Integer> selectedIds, int targetButton) {
        if (targetButton == 3) {
            reportConfig.customerlevelIndex = CollectionUtils.isEmpty(selectedIds) ? 0 : selectedIds.get(0);
        }
    }

    /**
     * Receives the chosen names per filter: 1 time, 2 department, 3 level, 4 display type. Time,
     * department and level changes reload the data and refilter the map; a type change only swaps
     * the visible fragment.
     */
    @Override
    public void onNameSelected(List selectedNameList, String supportMode, int targetButton) {
        if (targetButton == 1) {
            String time = (String) selectedNameList.get(0);
            // The custom time entry opens the date range picker and returns without storing the
            // time or reloading here.
            if (ReportFilter.getCustomName().equals(time)) {
                pickDateRange();
                return;
            } else {
                reportConfig.time = time;
            }
        } else if (targetButton == 2) {
            // Choosing a department also turns on isDept, so buildUserParams sends deptCode from
            // then on.
            if (selectedNameList != null && selectedNameList.size() > 0) {
                reportConfig.isDept = true;
                MenuItem item = (MenuItem) selectedNameList.get(0);
                reportConfig.department = item.getName();
                reportConfig.code = item.getCode();
            }
        } else if (targetButton == 3) {
            reportConfig.customerlevel = (String) selectedNameList.get(0);
        } else if (targetButton == 4) {
            reportConfig.type = (String) selectedNameList.get(0);
            dismissPopMenu();
            if (currentFragment != null && currentFragment.isVisible()) {
                switchFragment();
            }
            refreshContent();
            return;
        }
        // Order matters here: the menu closes, the reload starts, and the map receives the same
        // filters before the labels are updated.
        dismissPopMenu();
        startDataTask();
        mapFragment.applyFilter(reportConfig, 576);
        refreshContent();
    }

    /**
     * Sets the status 576 and the request-form level code on the map fragment, then adds it hidden
     * under the "map" tag.
     */
    protected void initMapFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mapFragment == null) {
            mapFragment = new CustomerDistrictFromNetFragment();
        }
        mapFragment.setStatus(576);
        mapFragment.setCustomerLevel(getLevelCodeFromSelection(reportConfig.customerlevel));
        transaction.add(R.id.report_charts_content, mapFragment, "map").hide(mapFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds any missing fragment, starts from the bar fragment, and moves to the fragment named by
     * reportConfig.type. Moves toward form or map slide in from the right; moves back slide in
     * from the left.
     */
    @Override
    protected void switchFragment() {
        if (barFragment == null) {
            addBarFragment();
        }
        if (formFragment == null) {
            addFormFragment();
        }
        if (mapFragment == null) {
            initMapFragment();
        }
        if (currentFragment == null) {
            currentFragment = barFragment;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // If the type already matches the current fragment, no branch runs and the transaction is
        // never committed; only showCurrentFragment is called.
        if (currentFragment == barFragment) {
            if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                transaction.setCustomAnimations(R.anim.short_menu_pop_right_in, R.anim.short_menu_pop_left_out);
                transaction.hide(barFragment).show(formFragment).commitAllowingStateLoss();
                currentFragment = formFragment;
            } else if (ReportFilter.getMapTypeName().equals(reportConfig.type)) {
                transaction.setCustomAnimations(R.anim.short_menu_pop_right_in, R.anim.short_menu_pop_left_out);
                transaction.hide(barFragment).show(mapFragment).commitAllowingStateLoss();
                currentFragment = mapFragment;
            }
        } else if (currentFragment == formFragment) {
            if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                transaction.setCustomAnimations(R.anim.short_menu_pop_left_in, R.anim.short_menu_pop_right_out);
                transaction.hide(formFragment).show(barFragment).commitAllowingStateLoss();
                currentFragment = barFragment;
            } else if (ReportFilter.getMapTypeName().equals(reportConfig.type)) {
                transaction.setCustomAnimations(R.anim.short_menu_pop_right_in, R.anim.short_menu_pop_left_out);
                transaction.hide(formFragment).show(mapFragment).commitAllowingStateLoss();
                currentFragment = mapFragment;
            }
        } else if (currentFragment == mapFragment) {
            if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                transaction.setCustomAnimations(R.anim.short_menu_pop_left_in, R.anim.short_menu_pop_right_out);
                transaction.hide(mapFragment).show(barFragment).commitAllowingStateLoss();
                currentFragment = barFragment;
            } else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                transaction.setCustomAnimations(R.anim.short_menu_pop_left_in, R.anim.short_menu_pop_right_out);
                transaction.hide(mapFragment).show(formFragment).commitAllowingStateLoss();
                currentFragment = formFragment;
            }
        }
        // The map fragment fetches its own data, so it gets the current filters each time it
        // becomes or stays current.
        if (currentFragment == mapFragment) {
            mapFragment.applyFilter(reportConfig, 576);
        }
        showCurrentFragment();
    }

    /**
     * Sets the department from outside the filter menu and behaves like a department choice:
     * isDept turns on, data reloads and labels refresh.
     */
    public void setDepartment(String department, String code) {
        reportConfig.isDept = true;
        this.reportConfig.department = department;
        this.reportConfig.code = code;
        startDataTask();
        refreshContent();
    }

    /**
     * Sets the level by display name, then reloads and refreshes. Unlike the menu path, it does
     * not refilter the map.
     */
    public void setCustomerLevel(String customerLevel) {
        this.reportConfig.customerlevel = customerLevel;
        startDataTask();
        refreshContent();
    }

    @Override
    protected String getDeptCode() {
        return "F_NEW_CUSTOMER";
    }

    @Override
    protected CancelSafeTask createDataTask() {
        return new LoadDataTask();
    }

    /**
     * Turns a level display name into the code sent to the report API. "Unclassified" becomes
     * "-1", a cached type's name becomes its code, and anything else, including "all", becomes an
     * empty string.
     */
    private String getLevelCodeFromFetched(String level) {
        String levelCode;
        if (TextUtils.equals(getString(R.string.weifenlei), level)) {
            levelCode = "-1";
        } else {
            // customerTypes holds only cached types, not the synthetic "all" and "unclassified"
            // entries, so those can only hit the defaults.
            levelCode = "";
            if (!CollectionUtils.isEmpty(customerTypes)) {
                for (CustomerType customerType : customerTypes) {
                    if (TextUtils.equals(customerType.getName(), level)) {
                        levelCode = customerType.getCode();
                        break;
                    }
                }
            }
        }
        return levelCode;
    }

    /**
     * Turns a level display name into the code the map expects. It searches the full filter list,
     * so the synthetic entries are found and rewritten here.
     */
    private String getLevelCodeFromSelection(String level) {
        if (!CollectionUtils.isEmpty(reportConfig.customerlevels)) {
            for (CustomerType customerType : reportConfig.customerlevels) {
                if (TextUtils.equals(customerType.getName(), level)) {
                    String code = customerType.getCode();
                    if (TextUtils.equals(ReportFilter.getAllCategoryName(), code)) {
                        code = "";
                    } else if (TextUtils.equals("-NaN-", code)) {
                        code = "-1";
                    }
                    return code;
                }
            }
        }
        // An empty level list or an unknown name gives the same empty code as "all".
        return "";
    }

    /**
     * Truncates chart values toward zero before printing them, so 3.7 is shown as "3".
     */
    private class LevelValueFormatter implements ValueFormatter {
        @Override
        public String format(float value) {
            return String.format(Locale.getDefault(), "%d", (int) value);
        }
    }

    /**
     * Runs loadData on a background thread and applyResult on the UI thread. A loading dialog is
     * shown first unless one is already visible.
     */
    private class LoadDataTask extends CancelSafeTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((HashMap) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isDialogShowing()) {
                showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
            }
        }

        /**
         * Returns null only if the task is cancelled before it starts. Otherwise it returns a map
         * that may stay empty when the request fails, and applyResult handles the two cases
         * differently.
         */
        protected HashMap<String, Object> loadData(Void... params) {
            HashMap<String, Object> dataMap = null;
            if (!isCancelled()) {
                // A fresh copy of the cache replaces customerTypes, so getLevelCodeFromFetched and
                // the colours below use the same list for this load.
                customerTypes = new ArrayList<>(CustomerTypeCache.getInstance().getAllTypes());
                if(!CollectionUtils.isEmpty(customerTypes)){
                    // Clears and refills the shared badge drawables and colours by the level's
                    // position. The nth cached type always gets colour and badge n.
                    BadgeBitmaps.positionDrawables.clear();
                    levelColorMap.clear();
                    for(int i=0;i<customerTypes.size();i++) {
                        levelColorMap.put(customerTypes.get(i).getCode(),FormatUtils.getPositionColor(i));
                        BadgeBitmaps.positionDrawables.put(customerTypes.get(i).getCode(),BadgeBitmaps.getRankNumberDrawable(i));
                    }
                    // Unclassified slices are normalised to this code in fillPieData, so they find
                    // this fixed colour.
                    levelColorMap.put("-NaN-",SOSApplication.getAppContext().getResources().getColor(R.color.position_number_12));
                }
                if (levelDataProvider == null || levelDataProvider.getReportParams() == null) {
                    levelDataProvider = new ReportFilterConfigurer(reportConfig, "F_NEW_CUSTOMER");
                }
                if(reportConfig.departmentMenuItem == null){
                    reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_NEW_CUSTOMER");
                }
                // If buildUserParams throws, the exception is only printed and params2 stays null.
                dataMap = new HashMap<>();
                JSONObject params2 = null;
                try {
                    params2 = buildUserParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request is synchronous, so dataMap is filled before loadData returns.
                sendRequest(dataMap, params2);
            }
            return dataMap;
        }

        /**
         * Builds the JSON filter object. The level code always goes in, deptCode only once a
         * department is chosen, and dateType is omitted when the time value matches no entry.
         */
        private JSONObject buildUserParams() throws Exception {

            JSONObject p = new JSONObject();
            // Uses the API form of the code: empty for "all" and "-1" for unclassified.
            String levelCode = getLevelCodeFromFetched(reportConfig.customerlevel);
            p.put("customerLevelCode", levelCode);
            if(reportConfig.isDept){
                p.put("deptCode", reportConfig.code);
            }
            if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
                p.put("dateType", "yesterday");
            } else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                p.put("dateType", "week");
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                p.put("dateType", "month");
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                p.put("dateType", "historyMonth");
                p.put("historyMonth", DateUtils3.getLastMonth());
            } else if (ReportFilter.getCustomName().equals(reportConfig.time)) {
                p.put("dateType", "customize");
                p.put("customizedTime", reportConfig.getTimeRange());
            }
            return p;
        }

        /**
         * Posts the filters as the "userStr" parameter and parses the reply as AddStat. On
         * success, the keys DAYSTREND, PERDAYRANKING, PIEDATA, SUMMARY and MAIN are filled. Every
         * failure path only shows a toast and leaves dataMap as it was.
         */
        private void sendRequest(final HashMap<String, Object> dataMap, JSONObject params2) {
            String url = ApiUrls.getReportUrl("customerAddReportNewFormat");
            RequestParams requestParams = new RequestParams();
            requestParams.put("userStr", params2.toString());
            // Runs on the task's background thread, so the toasts below are posted through
            // runOnUiThread.
            HttpResult response = SOSApplication.getInstance().getSyncHttpClient().postSync(url, requestParams, AddStat.class);
            if (response.isSuccess()) {
                ApiResponse apiResponse = response.data;
                // An API-level failure shows the server's description, if it has one. dataMap
                // stays empty but non-null.
                if (!apiResponse.isSuccess()) {
                    final String desc = apiResponse.desc;
                    if (!TextUtils.isEmpty(desc)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(SOSApplication.getAppContext(), desc);
                            }
                        });
                    }
                } else {
                    // The fill methods skip empty lists, so a key is missing rather than empty
                    // when the server sends no data for it. indexTableData runs before MAIN is
                    // stored, so the stored rows already carry their level maps.
                    AddStat stat = (AddStat) apiResponse.getConvertedData();
                    fillTrendData(dataMap, stat.getDayAddTrend());
                    fillRankingData(dataMap, stat.getAddRank());
                    fillPieData(dataMap, stat.getAddCustomerLevel());
                    indexTableData(stat.getTableData());
                    dataMap.put("SUMMARY", stat.getSummary());
                    dataMap.put("MAIN", stat.getTableData());
                }
            } else {
                // An HTTP failure may carry a JSON body. Its description is shown unless the
                // result code is -902 or the description is empty.
                try {
                    if (!TextUtils.isEmpty(response.message)) {
                        JsonObject2 json = new JsonObject2(response.message);
                        int result = json.getInt("result");
                        if (-902 != result) {
                            final String desc = json.getString("desc");
                            if (!TextUtils.isEmpty(desc)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showLongToast(SOSApplication.getAppContext(), desc);
                                    }
                                });
                                return;
                            }
                        }
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
                // Reached when there is no message, the code is -902, the description is empty, or
                // parsing fails; a generic connection toast is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(SOSApplication.getAppContext(), R.string.connect_failuer_toast);
                    }
                });
            }
        }

        /**
         * Gives each table row a map from level name to its entry, so a row can be looked up by
         * level. If a name repeats, the last entry wins.
         */
        private void indexTableData(List<AddStat.AddStatTable> tableData) {
            List<AddStat.AddCustomerLevel> levels;
            HashMap<String, AddStat.AddCustomerLevel> levelsMap;
            for (AddStat.AddStatTable item : tableData) {
                levels = item.getData();
                levelsMap = new HashMap<>();
                for (AddStat.AddCustomerLevel level : levels) {
                    levelsMap.put(level.getLevel(), level);
                }
                item.setDataMap(levelsMap);
            }
        }

        /**
         * Builds two lists under PIEDATA: every level slice with count and percent, and a second
         * list holding only slices with a positive percent for the pie itself.
         */
        private void fillPieData(final HashMap<String, Object> dataMap,List<AddStat.AddCustomerLevel> pieData){
            if (CollectionUtils.isEmpty(pieData)) {
                return;
            }
            List<ChartSlice> slices = new ArrayList<>();
            for (AddStat.AddCustomerLevel item : pieData) {
                ChartSlice slice = new ChartSlice();
                // An unclassified slice can arrive by name, by code "-1" or by the no-level
                // string. All three are rewritten to unknownLevelCode so the colour lookup hits
                // its entry.
                if (TextUtils.equals(getString(R.string.weifenlei), item.getLevel())
                        || TextUtils.equals("-1", item.getLevelCode()) || TextUtils.equals(getString(R.string.no_level), item.getLevelCode())) {
                    item.setLevelCode(unknownLevelCode);
                }
                slice.setName(item.getLevel());
                slice.setCode(item.getLevelCode());
                // Codes missing from levelColorMap, such as levels that are not in the cache, get
                // one shared fallback colour.
                Integer color= levelColorMap.get(item.getLevelCode());
                if(color == null){
                    color=ResourceHelper.getColorValue(R.drawable.position_number_08);
                }
                slice.setColor(color);
                slice.setNum(Float.valueOf(item.getAddCount()));
                slice.setPercent(item.getPercent());
                slices.add(slice);
            }
            ArrayList pieSlice = new ArrayList<>();
            ChartSlice data;
            for (int i = 0, s = slices.size(); i < s; i++) {
                data = slices.get(i);
                float percent = data.getPercent();
                // Zero or negative percentages are left out of the pie but stay in the full slice
                // list.
                if (percent > 0) {
                    pieSlice.add(new PieSlice(percent, slices.get(i).getName(),slices.get(i).getColor(),slices.get(i).isSelected()));
                }
            }
            ArrayList viewData = new ArrayList<>();
            viewData.add(slices);
            viewData.add(pieSlice);
            dataMap.put("PIEDATA", viewData);
        }

        /**
         * Builds the ranking chart, one entry per ranked item. A name longer than six characters
         * is cut to six plus an ellipsis, so "ABCDEFGH" becomes "ABCDEF…".
         */
        private void fillRankingData(final HashMap<String, Object> dataMap, List<AddStat.AddRank> ranking) {
            if (CollectionUtils.isEmpty(ranking)) {
                return;
            }
            ChartConfig chartConfig = new ChartConfig(false);
            ArrayList<String> legends = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<Integer> indexes = new ArrayList<>();
            List<String> xLabels = new ArrayList<>();
            List<String> yLabels = new ArrayList<>();
            String rawNameStr;
            int sumOfIndexes = 0;
            for (AddStat.AddRank item : ranking) {
                sumOfIndexes += item.getAddCount();
                rawNameStr = item.getName();
                if (rawNameStr.length() > 6) {
                    rawNameStr = rawNameStr.substring(0, 6) + "…";
                }
                legends.add(rawNameStr);
                labels.add(String.valueOf(item.getAddCount()));
                indexes.add(item.getAddCount());
                xLabels.add(item.getType());
                yLabels.add(item.getCode());
            }
            // The list is known to be non-empty here, because the method returns early on an empty
            // list.
            int maxValue = Collections.max(indexes);
            float percent = FormatUtils.percentOf((float) sumOfIndexes, (float) maxValue);
            // The grid baseline is FormatUtils.percentOf(total, max) divided by the number of
            // entries, and it is drawn as one series in gridColor.
            float baseLine = percent / ranking.size();
            ArrayList<BarEntry> series = new ArrayList<>();
            series.add(new BarEntry(baseLine, gridColor));
            chartConfig.setSeries(series);
            chartConfig.setLegends(legends);
            chartConfig.setLabels(labels);
            chartConfig.setIndexes(indexes);
            chartConfig.setTextColor(Color.argb(204, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
            chartConfig.setLineColor(Color.argb(204, Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor)));
            chartConfig.setXLabels(xLabels);
            chartConfig.setYLabels(yLabels);
            dataMap.put("PERDAYRANKING", chartConfig);
        }

        /**
         * Builds the daily trend chart. Each day's bar is the sum of that day's per-level counts,
         * and the label shows that raw sum.
         */
        private void fillTrendData(final HashMap<String, Object> dataMap, final List<AddStat.DayAddTrend> rawData) {
            if (CollectionUtils.isEmpty(rawData)) {
                return;
            }
            ChartConfig chartConfig = new ChartConfig(true);
            chartConfig.setMode(primaryColor);
            chartConfig.setStacked(true);
            ArrayList<String> daysLegend = new ArrayList<>();
            ArrayList<String> dayAddLabels = new ArrayList<>();// 新增客户集合
            ArrayList<Boolean> assist = new ArrayList<>();
            ArrayList<Float> historyIndex = new ArrayList<>();
            chartConfig.setListener(new LevelValueFormatter());

            for (AddStat.DayAddTrend item : rawData) {
                daysLegend.add(item.getDay());
                int sum = 0;
                // Counts are parsed with Integer.valueOf, so a count that is not numeric throws on
                // the background thread.
                for (AddStat.AddCustomerLevel sub : item.getData()) {
                    sum += Integer.valueOf(sub.getAddCount());
                }
                dayAddLabels.add(String.valueOf(sum));
                historyIndex.add((float) sum);
                assist.add(false);
            }

            if (historyIndex.size() > 0) {
                ArrayList<Integer> scaledNum = new ArrayList<>();
                Float maxIndex = Collections.max(historyIndex);
                for (Float number : historyIndex) {
                    // Scales each day against the largest day on a 0–1000 range. For totals 5, 10
                    // and 0, the maximum is 10, giving 500, 1000 and 0.
                    scaledNum.add((int) ((double) number / maxIndex * 1000.0));
                }
                int sum = 0;
                for (Integer percent : scaledNum) {
                    sum += percent;
                }
                // Integer average of the scaled values, (500+1000+0)/3 = 500 in the example. An
                // average line is only added when it is above zero.
                int avg = sum / scaledNum.size();
                if (avg > 0) {
                    ArrayList<BarEntry> series = new ArrayList<>();
                    int sum1 = 0;
                    for (int i = 0; i < historyIndex.size(); i++) {
                        sum1 += historyIndex.get(i);
                    }
                    // The corner label is the average raw total, truncated: 15/3 gives "5". The +=
                    // casts each float back to int.
                    String corner = String.valueOf(sum1 / historyIndex.size());
                    series.add(new BarEntry(avg, gridColor, corner));
                    if (series.size() > 0) {
                        chartConfig.setSeries(series);
                    }
                }
                // The bars use the scaled values, while the labels keep the raw sums.
                chartConfig.setIndexes(scaledNum);
            }


            chartConfig.setLegends(daysLegend);
            chartConfig.setLabels(dayAddLabels);
            chartConfig.setFlags(assist);
            chartConfig.setTextColor(Color.argb(76, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
            chartConfig.setLineColor(Color.argb(76, Color.red(secondaryColor), Color.green(secondaryColor), Color.blue(secondaryColor)));
            chartConfig.setBarWidth(0xff999999);
            dataMap.put("DAYSTREND", chartConfig);
        }

        /**
         * Called from onPostExecute on the UI thread. A non-null map, even an empty one, goes to
         * every attached fragment and then the matching fragment is shown. Null, which means
         * cancelled, hides the current fragment.
         */
        protected void applyResult(final HashMap<String, Object> dataMap) {
            super.onPostExecute(dataMap);
            if (dataMap != null) {
                if (barFragment != null && !barFragment.isDetached()) {
                    barFragment.updateData(dataMap, reportConfig);
                }
                if (formFragment != null && !formFragment.isDetached()) {
                    formFragment.updateData(dataMap, reportConfig);
                }
                switchFragment();
            } else {
                hideCurrentFragment();
            }
            // The loading dialog is closed on both paths.
            hideDialog();
        }
    }
}
