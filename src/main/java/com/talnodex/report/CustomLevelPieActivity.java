/*
 * Shows a customer-total report that can be filtered by time range, department, customer level and
 * display type, and shown as a bar chart, a table or a district map. Filter state lives in the
 * inherited reportConfig. Clicks open pop menus whose picks come back through onNameSelected and
 * onIdsSelected; those callbacks update reportConfig, rerun the data task, push the filter to the
 * map fragment and refresh the header labels. LoadChartDataTask builds a request JSON from
 * reportConfig and posts it synchronously off the main thread. It turns the reply into trend, pie,
 * summary and table entries of a result map, which applyResult hands to the bar and form fragments
 * before switchFragment picks the visible one. A mode list in the title bar, shown only with
 * customer permission, chooses between two grouping modes whose value is saved remotely and read
 * back while each request is built.
 */
package com.talnodex.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.CustomerStatReport;
import com.talnodex.entity.CustomerStatReport.CustomerLevelItem;
import com.talnodex.entity.CustomerStatReport.CustomerStatTable;
import com.talnodex.entity.CustomerStatReport.DayTotalTrend;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.report.firstpage.NewCustomerCard;
import com.talnodex.report.map.customer.CustomerDistrictFromNetActivity;
import com.talnodex.report.map.customer.CustomerDistrictFromNetFragment;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.customer.CustomerLevelBarFragment;
import com.talnodex.report.module.customer.CustomerLevelFormFragment;
import com.talnodex.report.module.customer.ReportFilterConfigurer;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses reportConfig, barFragment, formFragment, currentFragment, popMenuContainer and the pop menu
 * helpers without declaring them, so they come from BaseReportActivity, which also drives the data
 * task through createDataTask and startDataTask.
 */
public class CustomLevelPieActivity extends BaseReportActivity implements
        View.OnClickListener {

    /**
     * Share menu icon; a click opens ReportShareHelper's menu hint for the current reportConfig.
     */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    ImageView iv_menu_pop;

    // 筛选
    private View bottomView; // 底部菜单
    private TextView backText, titleText, describeText; // 顶部标题，描述
    private RelativeLayout siftTimeLayout, siftDepLayout,
            siftLevelLayout, siftTypeLayout; // 顶部时间，部门，级别，类型筛选条件
    private ImageView locationIcon; //地图图标
    private TextView siftTimeText, siftDepText, siftLevelText,
            siftTypeText, refreshText, locationText;

    /**
     * Filter configurer built lazily inside the data task from reportConfig and the F_CUSTOMER_ALL
     * function code; it is rebuilt only when missing or when it reports no params.
     */
    private ReportFilterConfigurer levelAdapter;

    /**
     * Trend bar color; its RGB at alpha 76 also becomes the trend chart text color.
     */
    private int chartColor = ResourceHelper
            .getColorValue(R.color._2bb5e7);
    /**
     * Its RGB at alpha 76 becomes the trend chart line color.
     */
    int secondaryColor = ResourceHelper
            .getColorValue(R.color._3fd9ec);
    /**
     * Color of the single average entry that buildTrendData adds to the trend chart.
     */
    private int labelColor = ResourceHelper
            .getColorValue(R.color.d2d0d0);

    /**
     * Maps a level code to its chart color. It is filled once from the cached customer types by
     * position, plus a "-NaN-" entry that serves as the fallback for any code without a color.
     */
    private HashMap<String, Integer> colorMap = new HashMap<>(); // 级别颜色

    /**
     * Level passed in the launching intent; initCustomerLevels turns it into the first selected
     * level.
     */
    private String levelExtra;

    // 地图
    private CustomerDistrictFromNetFragment mapFragment;
    // 标准或部门切换
    private TextView byDepartmentText, byStandardText;
    private LinearLayout modeListLayout;
    private FrameLayout modeSwitchLayout;
    /**
     * False when the customer permission check fails; the title then has no mode list arrow or
     * click handler.
     */
    private boolean hasModeSwitch = true;
    private TextView modeText; // 模式
    private View modeSwitchMask; // 遮罩
    /**
     * Slides the mode list from one parent height above down into place; showModeList sets its
     * duration before each run.
     */
    private TranslateAnimation slideInAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
            0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f);

    /**
     * Returns "0" for standard mode or "1" for department mode, as last set by highlightMode.
     */
    public String getByMode() {
        return byMode;
    }

    // 0-标准 1-部门
    private String byMode = "0";
    /**
     * Loaded only in initCustomerLevels. It stays null when reportConfig already holds a level
     * list, and getLevelCodeByName and the color setup then find no types.
     */
    private List<CustomerType> customerTypes;

    @Override
    protected int getLayoutId() {
        return R.layout.report_customer_level_all;
    }

    /**
     * Supplies no handler to the base activity.
     */
    @Override
    protected Handler createHandler() {
        return null;
    }

    /**
     * Reads the level name from the launch intent and defaults the time filter to this month's
     * option name.
     */
    @Override
    protected void initParams() {
        super.initParams();

        levelExtra = getIntent().getStringExtra("level");
        reportConfig.time = ReportFilter.getThisMonthName();
    }

    /**
     * Binds every view, registers this activity as the click listener for each clickable view, and
     * sets up the title according to permission. It also makes sure one hidden map fragment
     * exists.
     */
    @Override
    protected void initData() {
        backText = (TextView) findViewById(R.id.top_left_imgBtn);
        siftTimeLayout = (RelativeLayout) findViewById(R.id.rl_sift_time);
        siftDepLayout = (RelativeLayout) findViewById(R.id.rl_sift_dep);
        siftLevelLayout = (RelativeLayout) findViewById(R.id.rl_sift_level);
        siftTypeLayout = (RelativeLayout) findViewById(R.id.rl_sift_type);

        siftTimeText = (TextView) findViewById(R.id.tv_sift_time);
        siftDepText = (TextView) findViewById(R.id.tv_sift_dep);
        refreshText = (TextView) findViewById(R.id.tv_click_refresh);
        siftLevelText = (TextView) findViewById(R.id.tv_sift_level);
        siftTypeText = (TextView) findViewById(R.id.tv_sift_type);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        iv_menu_pop = (ImageView) findViewById(R.id.iv_menu_pop);

        popMenuContainer = findViewById(R.id.sift_zhezhao);
        bottomView = findViewById(R.id.rl_report_bottom);

        titleText = (TextView) findViewById(R.id.top_activity_name);
        modeSwitchLayout = (FrameLayout) findViewById(R.id.mode_switch);
        modeListLayout = (LinearLayout) findViewById(R.id.ll_mode_list);
        byStandardText = (TextView) findViewById(R.id.tv_by_standard);
        byDepartmentText = (TextView) findViewById(R.id.tv_by_department);
        describeText = (TextView) findViewById(R.id.tv_dexcribe);
        modeSwitchMask = findViewById(R.id.mode_switch_zhezhao);

        modeText = (TextView) findViewById(R.id.tv_mode);//模式

        // 事件
        backText.setOnClickListener(this);
        siftTimeLayout.setOnClickListener(this);
        siftDepLayout.setOnClickListener(this);
        siftTypeLayout.setOnClickListener(this);
        siftLevelLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);
        iv_menu_pop.setOnClickListener(this);
        popMenuContainer.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        byStandardText.setOnClickListener(this);
        byDepartmentText.setOnClickListener(this);
        describeText.setOnClickListener(this);
        modeSwitchMask.setOnClickListener(this);

        // Only with customer permission does the title get a click handler and a down arrow, and
        // the mode label become visible.
        hasModeSwitch = NewCustomerCard.hasCustomerPermission();
        if (hasModeSwitch) {
            modeText.setVisibility(View.VISIBLE);

            titleText.setOnClickListener(this);
            Drawable arrow = ResourceHelper.getDrawableById(R.drawable.icon_down_arrow);
            // setCompoundDrawables draws a drawable using its bounds, so the bounds must be set to
            // its minimum size first or the arrow would not show.
            arrow.setBounds(0, 0,
                    arrow.getMinimumWidth(), arrow.getMinimumHeight());
            titleText.setCompoundDrawables(null, null, arrow, null);
            titleText.setCompoundDrawablePadding(ViewUtils.dpToPx(getApplicationContext(), 5.0F));
        } else {
            modeText.setVisibility(View.GONE);
        }


        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the map fragment under tag "map";
        // reusing it avoids adding a second copy, and a new one is added hidden.
        mapFragment = (CustomerDistrictFromNetFragment) fm.findFragmentByTag("map");
        if (mapFragment == null) {
            mapFragment = new CustomerDistrictFromNetFragment();
            fm.beginTransaction()
                    .add(R.id.report_charts_content, mapFragment, "map")
                    .hide(mapFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected BaseReportFragment createBarFragment() {
        return new CustomerLevelBarFragment();
    }

    @Override
    protected BaseReportFragment createFormFragment() {
        return new CustomerLevelFormFragment();
    }

    /**
     * Builds the level list before the filters are shown, and shows the department filter only
     * after a department has been chosen.
     */
    @Override
    protected void bindViews() {
        initCustomerLevels();
        if (reportConfig.isDept) {
            siftDepLayout.setVisibility(View.VISIBLE);
        } else {
            siftDepLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the filter labels and the title from reportConfig. The title gets the level in
     * parentheses, e.g. "<title>(A)".
     */
    @Override
    protected void refreshContent() {
        // The history option is the custom range, so its label shows the formatted start and end
        // dates instead of the option name.
        if (ReportFilter.getHistoryName().equals(reportConfig.time)) {
            siftTimeText.setText(DateUtils2.formatDateRange(reportConfig.startEndTimeBean.startTime, reportConfig.startEndTimeBean.endTime));
        } else {
            siftTimeText.setText(reportConfig.time);
        }
        // The department label changes only when isOwner is set; otherwise it keeps its layout
        // text.
        if (reportConfig.isOwner) {
            siftDepText.setText(reportConfig.department);
        }
        siftLevelText.setText(reportConfig.customerlevel);
        siftTypeText.setText(reportConfig.type);

        titleText.setText(ResourceHelper.getString2(R.string.kehuzongliangtongji) + "(" + reportConfig.customerlevel + ")");
    }

    // 如果没有客户级别的信息就取出来展示在筛选条件中
    private void initCustomerLevels() {
        // Builds the list only when it is empty, so a list restored with reportConfig is kept as
        // is.
        if (reportConfig.customerlevels == null || reportConfig.customerlevels.size() == 0) {
            reportConfig.customerlevels = new ArrayList<>();
            reportConfig.customerlevelsMap = new HashMap<>();

            // Synthetic "all" entry whose name and code are both the all-category name; it goes
            // first in the list.
            CustomerType allType = new CustomerType();
            allType.setName(ReportFilter.getAllCategoryName());
            allType.setCode(ReportFilter.getAllCategoryName());
            allType.setOrderNo(-1);
            // 将未分类的“客户级别”设置为-NaN-
            CustomerType untypeTyp = new CustomerType();
            untypeTyp.setName(ResourceHelper.getString2(R.string.weifenlei));
            // The code "-NaN-" is turned into "-1" by getLevelCodeFromList, and colorMap uses it
            // as its fallback key.
            untypeTyp.setCode("-NaN-");
            untypeTyp.setOrderNo(Integer.MAX_VALUE);

            customerTypes = CustomerTypeCache.getInstance().getAllTypes();
            // Final order: the all entry, the cached types, then the unclassified entry. The level
            // menu reports indexes into this list.
            reportConfig.customerlevels.addAll(customerTypes);
            reportConfig.customerlevels.add(0, allType);
            reportConfig.customerlevels.add(untypeTyp);

            // Code-to-name map used to resolve the intent level; a duplicate code keeps the last
            // name.
            for (CustomerType item : reportConfig.customerlevels) {
                reportConfig.customerlevelsMap.put(item.getCode(), item.getName());
            }

            // The intent value can be the unclassified or the all display string; both are turned
            // into codes before lookup, and any other value is used as a code directly. An unknown
            // code leaves customerlevel null.
            if (!TextUtils.isEmpty(levelExtra)) {
                if (ResourceHelper.getString2(R.string.weifenlei).equals(levelExtra)) {
                    levelExtra = "-NaN-";
                }
                if (ResourceHelper.getString2(R.string.quanbu).equals(levelExtra)) {
                    levelExtra = ReportFilter.getAllCategoryName();
                }
                reportConfig.customerlevel = reportConfig.customerlevelsMap.get(levelExtra);

                // There is no break, so the last entry whose name matches sets the index.
                for (int i = 0; i < reportConfig.customerlevels.size(); i++) {
                    CustomerType item = reportConfig.customerlevels.get(i);
                    if (item != null && TextUtils.equals(item.getName(), reportConfig.customerlevel)) {
                        reportConfig.customerlevelIndex = i;
                    }
                }
            }
        }
    }

    /**
     * Highlights the chosen mode label on the main thread, calling highlightMode directly when
     * already on it and posting it otherwise. When post is true it also saves the mode and reloads
     * the report.
     */
    private void selectMode(final TextView view, boolean post) {

        if (Looper.getMainLooper() == Looper.myLooper()) {
            highlightMode(view);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    highlightMode(view);
                }
            });
        }
        // post is true only when called from onClick on the main thread, so highlightMode has
        // already set byMode before it is sent. postByAffiliation only queues the save, so the
        // reload starts without waiting for it.
        if (post) {
            postByAffiliation(byMode);
            startDataTask();
        }
    }

    /**
     * Resets both labels to gray, colors the chosen one red and sets byMode to "0" for standard or
     * "1" for department. Any other view leaves byMode unchanged but still copies its text to the
     * mode label.
     */
    private void highlightMode(final TextView view) {
        byStandardText.setTextColor(ResourceHelper.getColorValue(R.color.gray_normal));
        byDepartmentText.setTextColor(ResourceHelper.getColorValue(R.color.gray_normal));


        if (byStandardText.equals(view)) {
            byStandardText.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            byMode = "0";
        } else if (byDepartmentText.equals(view)) {
            byDepartmentText.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            byMode = "1";
        }

        modeText.setText(view.getText());
    }

    /**
     * Saves the mode under key hqt_report_by_affiliation, scoped to the product, the tenant code
     * and the user id, on a cached pool thread. Success and failure are only logged, and the
     * screen does not react to either.
     */
    private void postByAffiliation(final String byAffiliation) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestBuilder builder = RequestBuilder.create();
                builder.put("productScope", "TALNODEX-HQT")
                        .put("tenantScope", UserInfo.getUserInfo().getEntCode()) // 企业码
                        .put("userScope", UserInfo.getUserInfo().getUid()) // 员工码
                        .put("key", "hqt_report_by_affiliation")
                        .put("value", byAffiliation);
                builder.buildParams();
                RequestParams params = builder.buildParams();
                SOSApplication.getInstance().getHttpClient().post(CustomLevelPieActivity.this, ApiUrls.getConfigUrl(), params,
                        new ApiResponseHandler<JsonElement>() {
                            @Override
                            protected void onSuccess(ApiResponse<JsonElement> obj, String method) {
                                handleResponse(obj, method);
                            }

                            protected void handleResponse(ApiResponse<JsonElement> apiResponse, String method) {
                                Log.v("TAG", "success");
                            }

                            @Override
                            protected void onFailure(int responseCode, boolean hintMsgSuggested, String rawJson) {
                                Log.v("TAG", "fail");
                            }
                        });
            }
        });

    }

    /**
     * Closes any open filter pop menu first, then plays the 500 ms slide-in on the list and shows
     * its container.
     */
    private void showModeList() {
        dismissPopMenu();
        slideInAnimation.setDuration(500L);
        modeListLayout.startAnimation(slideInAnimation);
        modeSwitchLayout.setVisibility(View.VISIBLE);
    }

    private void hideModeList() {
        modeSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * Back closes an open mode list first; only a second press finishes the activity.
     */
    @Override
    protected void closeReport() {
        if (modeSwitchLayout.getVisibility() == View.VISIBLE) {
            hideModeList();
        } else {
            finish();
        }
    }

    /**
     * Routes every registered click. Filter clicks open a pop menu whose tag (1 time, 2
     * department, 3 level, 4 type) comes back to onNameSelected and onIdsSelected.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            closeReport();
        } else if (id == R.id.tv_click_refresh) {
            startDataTask();
        } else if (id == R.id.tv_location) {
            // Opens the full map screen with the same status value the map fragment gets and the
            // level code. The all entry is sent as "" and the unclassified entry as "-1".
            Intent intent = new Intent();
            intent.setClass(CustomLevelPieActivity.this,
                    CustomerDistrictFromNetActivity.class);
            intent.putExtra("status", 569);
            intent.putExtra("level", getLevelCodeFromList(reportConfig.customerlevel));
            startActivity(intent);
        } else if (id == R.id.iv_menu_pop) {
            ReportShareHelper.showMenuHint(v, CustomLevelPieActivity.this, reportConfig);
        } else if (id == R.id.rl_sift_time) {
            // The preselected index must match this order, e.g. this month is 2; any time that
            // matches none, yesterday included, selects 0.
            ArrayList<MenuItem> pathitems = new ArrayList<MenuItem>();
            pathitems.add(new MenuItem(false, ReportFilter.getYesterdayName(), null));
            pathitems.add(new MenuItem(false, ReportFilter.getThisWeekName(), null));
            pathitems.add(new MenuItem(false, ReportFilter.getThisMonthName(), null));
            pathitems.add(new MenuItem(false, ReportFilter.getLastMonthName(), null));
            pathitems.add(new MenuItem(false, ReportFilter.getHistoryName(), null));

            ArrayList<Integer> indexes = new ArrayList<Integer>(1);
            if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                indexes.add(1);
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                indexes.add(2);
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                indexes.add(3);
            } else if (ReportFilter.getHistoryName().equals(reportConfig.time)) {
                indexes.add(4);
            } else {
                indexes.add(0);
            }
            showPopMenu(siftTimeText, pathitems,
                    1, null,
                    ResourceHelper.getString2(R.string.shijian), indexes,
                    1);
        } else if (id == R.id.rl_sift_dep) {
            // The department tree is fetched once and cached in reportConfig; findPathIndexes then
            // marks the path to the current code.
            if (reportConfig.departmentMenuItem == null) {
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_CUSTOMER_ALL");
            }
            ArrayList<MenuItem> pathitems = new ArrayList<MenuItem>();
            pathitems.add(reportConfig.departmentMenuItem);
            ArrayList<Integer> indexes = reportConfig.findPathIndexes(
                    reportConfig.code, reportConfig.departmentMenuItem);
            showPopMenu(siftDepText, pathitems,
                    11, null,
                    ResourceHelper.getString2(R.string.bumen), indexes,
                    2);
        } else if (id == R.id.rl_sift_level) {
            // 客户级别
            if (reportConfig.customerlevels != null && reportConfig.customerlevels.size() > 0) {
                // Menu entries mirror customerlevels in order, so the index reported back for tag
                // 3 is an index into that list.
                ArrayList<MenuItem> pathitems = new ArrayList<MenuItem>();
                for (CustomerType p : reportConfig.customerlevels) {
                    pathitems.add(new MenuItem(false, p.getName(), null));
                }
                ArrayList<Integer> indexes = new ArrayList<Integer>(1);
                // Linear search by display name; e.g. with levels [all, A, B, unclassified] and
                // current level B the index is 2.
                int index = 0;
                for (; index < reportConfig.customerlevels.size(); index++) {
                    if (reportConfig.customerlevels.get(index).getName()
                            .equals(reportConfig.customerlevel)) {
                        break;
                    }
                }
                // 未找到时默认选中第一项
                if (index >= reportConfig.customerlevels.size()) {
                    index = 0;
                }
                indexes.add(index);
                showPopMenu(siftLevelText, pathitems,
                        1, null,
                        ResourceHelper.getString2(R.string.dengji), indexes,
                        3);
            }
        } else if (id == R.id.rl_sift_type) {
            // Passes no item list for the type menu. The preselected index is 1 for chart, 2 for
            // table and 0 for anything else, the map type included.
            ArrayList<Integer> indexes = new ArrayList<Integer>();
            if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                indexes.add(1);
            } else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                indexes.add(2);
            } else {
                indexes.add(0);
            }
            showPopMenu(siftTypeText, null,
                    15, null,
                    ResourceHelper.getString2(R.string.tubiao), indexes,
                    4);
        } else if (id == R.id.sift_zhezhao) {
            dismissPopMenu();
        } else if (id == R.id.tv_by_standard) {
            selectMode(byStandardText, true);
            hideModeList();
        } else if (id == R.id.tv_by_department) {
            selectMode(byDepartmentText, true);
            hideModeList();
        } else if (id == R.id.tv_dexcribe) {
            hideModeList();

            // Closes the mode list before showing the long description dialog, which has a single
            // confirm button.
            String description = ResourceHelper.getString2(R.string.customer_report_description);
            DialogFragmentHelper.showSingleConfirmLongContent(getSupportFragmentManager(),
                    ResourceHelper.getString2(R.string.tongjifangshishuoming),
                    (CharSequence) description, ResourceHelper.getString2(R.string.zhidaole), null);
        } else if (id == R.id.top_activity_name) {
            // The title toggles the mode list; this branch only fires when the permission check
            // attached the title listener.
            if (modeSwitchLayout.getVisibility() == View.VISIBLE) {
                hideModeList();
            } else {
                showModeList();
            }
        } else if (id == R.id.mode_switch_zhezhao) {
            hideModeList();
        }
    }

    /**
     * Keeps only the level menu's index. An empty selection resets it to 0, which is the all
     * entry.
     */
    @Override
    public void onIdsSelected(List<Integer> indexes, int tag) {
        if (tag == 3) {
            reportConfig.customerlevelIndex = !CollectionUtils.isEmpty(indexes) ? indexes.get(0) : 0;
        }
    }

    /**
     * Applies a picked value to reportConfig according to the menu tag. Tags 1, 2 and 3 close the
     * menu, reload data, push the filter to the map fragment and refresh the labels, in that
     * order.
     */
    @Override
    public void onNameSelected(List names, String lable, int tag) {
        String text = "";
        if (tag == 1) {
            // Tags 1 and 3 read names.get(0) with no size check, so those menus must return at
            // least one name.
            text = (String) names.get(0);
            if (ReportFilter.getHistoryName().equals(text)) {
                // Picking the custom range hands off to pickDateRange and returns without changing
                // the time or reloading.
                pickDateRange();
                return;
            } else {
                reportConfig.time = text;
            }
        } else if (2 == tag) {
            // An empty department pick keeps the previous department but still reloads.
            if (names != null && names.size() > 0) {
                reportConfig.isDept = true;
                MenuItem deptItem = (MenuItem) names.get(0);
                reportConfig.department = deptItem.getName();
                reportConfig.code = deptItem.getCode();
            }

        } else if (3 == tag) {
            text = (String) names.get(0);
            reportConfig.customerlevel = text;
        } else if (4 == tag) {
            // A type change only swaps the visible fragment and the labels; it does not reload
            // data.
            dismissPopMenu();
            text = (String) names.get(0);
            reportConfig.type = text;
            // Swaps only while a fragment is showing; otherwise the next data result runs
            // switchFragment with the new type.
            if (null != currentFragment && currentFragment.isVisible()) {
                //当前正在显示的fragment
                switchFragment();
            }
            refreshContent();
            return;
        }
        dismissPopMenu();
        startDataTask();
        // mapFragment is always created in initData, so the filter reaches it even while hidden.
        mapFragment
                .applyFilter(reportConfig, 569);
        refreshContent();
    }

    //地图
    protected void initMapFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mapFragment == null) {
            mapFragment = new CustomerDistrictFromNetFragment();
        }
        mapFragment
                .setStatus(569);
        mapFragment
                .setCustomerLevel(getLevelCodeFromList(reportConfig.customerlevel));

        ft.add(R.id.report_charts_content, mapFragment, "map")
                .hide(mapFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Creates any missing fragments and makes the bar fragment current on the first call. It then
     * moves from the current fragment to the one matching reportConfig.type.
     */
    @Override
    protected void switchFragment() {
        if (null == barFragment) {
            addBarFragment();
        }
        if (null == formFragment) {
            addFormFragment();
        }
        if (null == mapFragment) {
            initMapFragment();
        }
        if (currentFragment == null) {
            currentFragment = barFragment;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Going forward along bar, table, map slides in from the right; going back slides in from
        // the left. A type that already matches, or matches none, swaps nothing.
        if (currentFragment == barFragment) {
            if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                ft.setCustomAnimations(
                        R.anim.short_menu_pop_right_in,
                        R.anim.short_menu_pop_left_out);
                ft.hide(barFragment).show(formFragment)
                        .commitAllowingStateLoss();
                currentFragment = formFragment;
            } else if (ReportFilter.getMapTypeName().equals(reportConfig.type)) {
                ft.setCustomAnimations(
                        R.anim.short_menu_pop_right_in,
                        R.anim.short_menu_pop_left_out);
                ft.hide(barFragment).show(mapFragment)
                        .commitAllowingStateLoss();
                currentFragment = mapFragment;
            }
        } else if (currentFragment == formFragment) {
            if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                ft.setCustomAnimations(
                        R.anim.short_menu_pop_left_in,
                        R.anim.short_menu_pop_right_out);
                ft.hide(formFragment).show(barFragment)
                        .commitAllowingStateLoss();
                currentFragment = barFragment;
            } else if (ReportFilter.getMapTypeName().equals(reportConfig.type)) {
                ft.setCustomAnimations(
                        R.anim.short_menu_pop_right_in,
                        R.anim.short_menu_pop_left_out);
                ft.hide(formFragment).show(mapFragment)
                        .commitAllowingStateLoss();
                currentFragment = mapFragment;
            }
        } else if (currentFragment == mapFragment) {
            if (ReportFilter.getChartTypeName().equals(reportConfig.type)) {
                ft.setCustomAnimations(
                        R.anim.short_menu_pop_left_in,
                        R.anim.short_menu_pop_right_out);
                ft.hide(mapFragment).show(barFragment)
                        .commitAllowingStateLoss();
                currentFragment = barFragment;
            } else if (ReportFilter.getTableTypeName().equals(reportConfig.type)) {
                ft.setCustomAnimations(
                        R.anim.short_menu_pop_left_in,
                        R.anim.short_menu_pop_right_out);
                ft.hide(mapFragment).show(formFragment)
                        .commitAllowingStateLoss();
                currentFragment = formFragment;
            }
        }

        // The map fragment gets the current filter whenever it ends up current, before
        // showCurrentFragment runs.
        if (currentFragment == mapFragment) {
            mapFragment
                    .applyFilter(
                            reportConfig,
                            569);
        }

        showCurrentFragment();
    }

    /**
     * 设置部门过滤参数
     */
    public void setDepartmentFilter(String dept, String code) {
        reportConfig.isDept = true;
        reportConfig.department = dept;
        reportConfig.code = code;
        startDataTask();
        refreshContent();
    }

    /**
     * 设置客户级别过滤参数
     */
    public void setCustomerLevelFilter(String customerLevel) {
        // Expects a display name, since the request code and the level menu both match on names;
        // the map fragment is not updated here.
        reportConfig.customerlevel = customerLevel;
        startDataTask();
        refreshContent();
    }

    /**
     * Function code that scopes department data; the department menu and the filter configurer use
     * the same value.
     */
    @Override
    protected String getDeptCode() {
        return "F_CUSTOMER_ALL";
    }

    @Override
    protected CancelSafeTask createDataTask() {
        return new LoadChartDataTask();
    }

    /**
     * Maps a display name to the request code. The unclassified string gives "-1" and a cached
     * type name gives its code; anything else, the all entry included, gives "".
     */
    private String getLevelCodeByName(String name) {
        if (TextUtils.equals(getString(R.string.weifenlei), name)) {
            return "-1";
        } else {
            if (!CollectionUtils.isEmpty(customerTypes)) {
                for (CustomerType type : customerTypes) {
                    if (TextUtils.equals(type.getName(), name)) {
                        return type.getCode();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same mapping against the full level list, where the first name match wins. The all entry
     * gives "", "-NaN-" gives "-1", other entries give their code, and unknown names give "".
     */
    private String getLevelCodeFromList(String name) {
        if (!CollectionUtils.isEmpty(reportConfig.customerlevels)) {
            for (CustomerType item : reportConfig.customerlevels) {
                if (TextUtils.equals(item.getName(), name)) {
                    String code = item.getCode();
                    if (TextUtils.equals(ReportFilter.getAllCategoryName(), code)) {
                        return "";
                    }
                    if (TextUtils.equals("-NaN-", code)) {
                        code = "-1";
                    }
                    return code;
                }

            }
        }

        return "";
    }


    /**
     * Saves the whole filter as a Serializable under "SIFT", so time, department, level and type
     * survive recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logs.info("CustomLevelPieActivity", "onSaveInstanceState");
        outState.putSerializable("SIFT", reportConfig);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logs.info("CustomLevelPieActivity", "onRestoreInstanceState");
        // Replaces reportConfig before the base restore runs; if the entry is missing, the current
        // reportConfig is kept.
        if (null != savedInstanceState.getSerializable("SIFT")) {
            reportConfig = (ReportFilter) savedInstanceState.getSerializable("SIFT");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * One decimal in the default locale, e.g. 12f gives "12.0", or "12,0" where the locale uses a
     * decimal comma.
     */
    private class OneDecimalFormatter implements ValueFormatter {


        @Override
        public String format(float value) {
            return String.format(Locale.getDefault(), "%.1f", value);
        }
    }

    /**
     * Shows the progress dialog unless one is already showing, builds the result map in the
     * background step, and applies it in the post step.
     */
    private class LoadChartDataTask extends CancelSafeTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isDialogShowing()) {
                showDialog3(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju___));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildChartData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((HashMap<String, Object>) result);
        }

        /**
         * Returns null when cancelled before work starts; applyResult then hides the current
         * fragment. Otherwise it prepares the department params, colors, configurer and department
         * tree, then fills the map from one report request.
         */
        protected HashMap<String, Object> buildChartData(Void... arg0) {
            if (isCancelled()) {
                return null;
            }

            initDepartmentParams();
            // Colors and rank badges are assigned once per activity by type position, e.g. the
            // third type gets getPositionColor(2). The static badge map is cleared first so codes
            // from an earlier list do not linger.
            if (!CollectionUtils.isEmpty(customerTypes) && colorMap.isEmpty()) {
                BadgeBitmaps.positionDrawables.clear();
                colorMap.clear();
                for (int i = 0; i < customerTypes.size(); i++) {
                    colorMap.put(customerTypes.get(i).getCode(), FormatUtils.getPositionColor(i));
                    BadgeBitmaps.positionDrawables.put(customerTypes.get(i).getCode(), BadgeBitmaps.getRankNumberDrawable(i));
                }
            }
            // Fallback color for unclassified and unknown codes, set again on every run.
            colorMap.put("-NaN-", SOSApplication.getAppContext().getResources().getColor(R.color.position_number_12));
            if (levelAdapter == null || levelAdapter.getReportParams() == null) {
                levelAdapter = new ReportFilterConfigurer(reportConfig, "F_CUSTOMER_ALL");
            }
            if (reportConfig.departmentMenuItem == null) {
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction("F_CUSTOMER_ALL");
            }

            // Keys filled below, each only when data is present: DAYSTREND, PIEDATA, SUMMARY and
            // MAIN.
            HashMap<String, Object> resultData = new HashMap<>();
            JSONObject json = null;
            try {
                json = buildRequestJson();
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadReport(resultData, json);

            return resultData;
        }

        /**
         * Posts the request JSON as the userStr form field with the synchronous client, so this
         * must run off the main thread. Toasts run through runOnUiThread for the same reason.
         */
        private void loadReport(HashMap<String, Object> resultData, JSONObject json) {
            final String url = ApiUrls.getReportUrl("customerTotalReportNewFormat");
            RequestParams params = new RequestParams();
            params.put("userStr", json.toString());
            HttpResult<CustomerStatReport> result = SOSApplication
                    .getInstance().getSyncHttpClient()
                    .postSync(url, params, CustomerStatReport.class);

            if (result.isSuccess()) {
                ApiResponse<CustomerStatReport> apiResponse
                        = result.data;
                // A server-side failure leaves resultData empty and toasts the server description
                // only when there is one.
                if (apiResponse.isSuccess()) {
                    CustomerStatReport report = apiResponse.getConvertedData();
                    // Each table gets its per-level map before it is stored under MAIN, so
                    // consumers can look up rows by level.
                    buildTrendData(resultData, report.getDayTotalTrend());
                    buildPieData(resultData, report.getCustomerLevel());
                    indexDataMap(report.getTableData());
                    resultData.put("SUMMARY", report.getSummary());
                    resultData.put("MAIN", report.getTableData());
                } else {
                    final String desc = apiResponse.desc;
                    if (!TextUtils.isEmpty(desc)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(SOSApplication.getAppContext(), desc);
                            }
                        });
                    }
                }
            } else {
                // A transport failure has its raw message parsed as JSON. A result other than -902
                // with a description shows that description and returns. A -902 result, an empty
                // or unparsable message, or an empty description falls through to the generic
                // connection-failure toast.
                try {
                    if (!TextUtils.isEmpty(result.message)) {
                        JsonObject2 errorJson = new JsonObject2(result.message);
                        if (-902 != errorJson.getInt("result")) {
                            final String desc = errorJson.getString("desc");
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

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(SOSApplication.getAppContext(), R.string.connect_failuer_toast);
                    }
                });
            }
        }

        /**
         * Indexes each table's rows by level name; a repeated level keeps its last row.
         */
        private void indexDataMap(List<CustomerStatTable> tableData) {
            for (CustomerStatTable table : tableData) {
                List<CustomerLevelItem> tableData1 = table.getData();
                Map<String, CustomerLevelItem> map = new HashMap<>();
                for (CustomerLevelItem item : tableData1) {
                    map.put(item.getLevel(), item);
                }
                table.setDataMap(map);
            }
        }

        /**
         * Stores two parallel lists together under PIEDATA: index 0 holds every level as a
         * ChartSlice, and index 1 holds PieSlices only for positive percentages. Nothing is stored
         * for an empty list.
         */
        private void buildPieData(HashMap<String, Object> resultData, List<CustomerLevelItem> customerLevel) {

            if (!CollectionUtils.isEmpty(customerLevel)) {
                ArrayList<ChartSlice> list = new ArrayList<>();
                for (CustomerLevelItem dto : customerLevel) {
                    ChartSlice slice = new ChartSlice();
                    // 将未分类的“客户级别”设置为-NaN-
                    if (TextUtils.equals(getString(R.string.weifenlei), dto.getLevel())
                            || TextUtils.equals("-1", dto.getLevelCode())
                            || TextUtils.equals(getString(R.string.no_level), dto.getLevelCode())) {
                        // Unclassified rows match by display name, by code "-1" or by a code equal
                        // to the no_level string. Their code is rewritten to "-NaN-" on the
                        // response item itself, so later readers of that item see it too.
                        dto.setLevelCode("-NaN-");
                    }
                    slice.setName(dto.getLevel());
                    slice.setCode(dto.getLevelCode());
                    // A code with no assigned color, such as one missing from the cached types,
                    // falls back to the "-NaN-" color.
                    if (colorMap.get(dto.getLevelCode()) != null) {
                        slice.setColor(colorMap.get(dto.getLevelCode()));
                    } else {
                        slice.setColor(colorMap.get("-NaN-"));
                    }
                    slice.setNum(Float.valueOf(dto.getTotalCount()));
                    slice.setPercent(dto.getPercent());
                    list.add(slice);
                }

                ArrayList<PieSlice> pies = new ArrayList<>();

                for (int i = 0, len = list.size(); i < len; i++) {
                    ChartSlice chartSlice = list.get(i);
                    float percent = chartSlice.getPercent();
                    // Zero or negative shares are skipped so the pie has only visible slices; e.g.
                    // percents 60, 40 and 0 give two slices.
                    if (percent > 0) {
                        pies.add(new PieSlice(percent, chartSlice.getName(),
                                list.get(i).getColor(), list.get(i).isSelected()));
                    }
                }

                ArrayList<ArrayList<?>> pieDatas = new ArrayList<>();
                pieDatas.add(list);
                pieDatas.add(pies);

                resultData.put("PIEDATA", pieDatas);
            }
        }

        /**
         * Builds a stacked bar chart of daily totals, with one-decimal labels and heights scaled
         * to the busiest day, and stores it under DAYSTREND when the trend list is not empty.
         */
        private void buildTrendData(HashMap<String, Object> resultData,
                                    List<DayTotalTrend> dayTotalTrend) {
            if (!CollectionUtils.isEmpty(dayTotalTrend)) {
                ChartConfig config = new ChartConfig(true);
                config.setMode(chartColor);
                config.setStacked(true);

                ArrayList<String> dates = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();
                ValueFormatter formatter = new OneDecimalFormatter();
                config.setListener(formatter);
                ArrayList<Boolean> localList = new ArrayList<>();

                ArrayList<Float> floatList = new ArrayList<>();
                // Each day's bar is the sum of its level counts; a day with no level data gets 0.
                for (DayTotalTrend trend : dayTotalTrend) {
                    dates.add(trend.getDay());
                    float count = 0;
                    List<CustomerLevelItem> data = trend.getData();
                    if (!CollectionUtils.isEmpty(data)) {
                        for (CustomerLevelItem customerLevelItem : data) {
                            count += Float.valueOf(customerLevelItem.getTotalCount());
                        }
                    }
                    labels.add(formatter.format(count));
                    floatList.add(count);
                    localList.add(false);
                }

                // Heights are truncated to 0..1000 relative to the largest day; e.g. totals 5, 10
                // and 20 give 250, 500 and 1000. When every total is 0, 0/0 is NaN, which casts to
                // 0, so all heights are 0.
                if (floatList.size() > 0) {
                    ArrayList<Integer> newList = new ArrayList<>();
                    Float floatMax = Collections.max(floatList);

                    for (Float f : floatList) {
                        double div = (double) f.floatValue() / floatMax;
                        Integer integer = (int) (div * 1000);
                        newList.add(integer);
                    }

                    int count = 0;
                    for (Integer i : newList) {
                        count += i;
                    }

                    // Average of the scaled heights, truncated: 250, 500 and 1000 give 583. Only a
                    // positive average adds the extra entry.
                    int average = count / newList.size();
                    if (average > 0) {
                        ArrayList<BarEntry> averageList = new ArrayList<>();
                        int countF = 0;
                        // countF += f truncates at each step, so 5.0, 10.0 and 20.0 sum to 35 and
                        // the label reads 11 (35/3).
                        for (Float f : floatList) {
                            countF += f;
                        }
                        int averageF = countF / floatList.size();
                        String labelValue = String.valueOf(averageF);
                        BarEntry bar = new BarEntry(average, labelColor, labelValue);
                        averageList.add(bar);

                        if (averageList.size() > 0) {
                            config.setSeries(averageList);
                        }
                    }

                    config.setIndexes(newList);
                }

                // Day names become the legends and one-decimal totals become the labels; every
                // flag starts false.
                config.setLegends(dates);
                config.setLabels(labels);
                config.setFlags(localList);
                // Text and line colors reuse the two chart colors at alpha 76 of 255.
                config.setTextColor(Color.argb(76, Color.red(chartColor),
                        Color.green(chartColor), Color.blue(chartColor)));
                config.setLineColor(Color.argb(76, Color.red(secondaryColor),
                        Color.green(secondaryColor), Color.blue(secondaryColor)));

                config.setBarWidth(-6710887);
                resultData.put("DAYSTREND", config);
            }
        }

        /**
         * Builds the report request from the level code of the current name and a department code
         * when a department is chosen. It adds a dateType for the selected time: last month also
         * adds the month, and the custom range adds reportConfig's range. A time that matches no
         * option leaves dateType out.
         */
        private JSONObject buildRequestJson() throws Exception {
            final JSONObject json = new JSONObject();
            json.put("customerLevelCode", getLevelCodeByName(reportConfig.customerlevel));

            if (reportConfig.isDept) {
                json.put("deptCode", reportConfig.code);
            }
            if (ReportFilter.getYesterdayName().equals(reportConfig.time)) {
                json.put("dateType", "yesterday");
            } else if (ReportFilter.getThisWeekName().equals(reportConfig.time)) {
                json.put("dateType", "week");
            } else if (ReportFilter.getThisMonthName().equals(reportConfig.time)) {
                json.put("dateType", "month");
            } else if (ReportFilter.getLastMonthName().equals(reportConfig.time)) {
                json.put("dateType", "historyMonth");
                json.put("historyMonth", DateUtils3.getLastMonth());
            } else if (ReportFilter.getHistoryName().equals(reportConfig.time)) {
                json.put("dateType", "customize");
                json.put("customizedTime", reportConfig.getTimeRange());
            }

            // 设置url参数
            RequestBuilder configBuilder = RequestBuilder.create();
            // Reads the saved mode setting with the same product, tenant and user scope and key
            // that postByAffiliation writes.
            configBuilder.put("productScope", "TALNODEX-HQT")
                    .put("tenantScope", UserInfo.getUserInfo().getEntCode()) // 企业码
                    .put("userScope", UserInfo.getUserInfo().getUid()) // 员工码
                    .put("key", "hqt_report_by_affiliation");

            RequestParams configParams = configBuilder.buildParams();
            SOSApplication.getInstance().getSyncHttpClient().post(getApplicationContext(), ApiUrls.getSetConfigUrl(), configParams, new ApiResponseHandler<String>() {
                @Override
                protected void onSuccess(ApiResponse<String> obj, String method) {
                    handleResponse(obj, method);
                }

                // A stored "1" highlights department mode and anything else standard mode, without
                // reloading; selectMode moves the highlight to the main thread when needed. The
                // value is also written into the request JSON as byAffiliation.
                protected void handleResponse(ApiResponse<String> response, String method) {
                    final String byAffiliation = response.getConvertedData();
                    if ("1".equals(byAffiliation)) {
                        selectMode(byDepartmentText, false);
                    } else {
                        selectMode(byStandardText, false);
                    }
                    try {
                        json.put("byAffiliation", byAffiliation);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(int responseCode, boolean hintMsgSuggested, String rawJson) {
                    // On failure standard mode is highlighted and byAffiliation is set to "0".
                    selectMode(byStandardText, false);
                    try {
                        json.put("byAffiliation", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


            return json;
        }


        /**
         * Calls the base post step first. A non-null result updates each existing, attached
         * fragment and then shows the one matching the type; a null result hides the current
         * fragment. The progress dialog is hidden in both cases.
         */
        protected void applyResult(HashMap<String, Object> result) {

            super.onPostExecute(result);
            if (null != result) {
                if (null != barFragment) {//已存在
                    if (!barFragment.isDetached())
                        barFragment.updateData(result, reportConfig);
                }

                if (null != formFragment) {//已存在
                    if (!formFragment.isDetached())
                        formFragment.updateData(result, reportConfig);
                }

                // The map fragment takes no result data here; switchFragment refreshes its filter
                // when it ends up current.
                switchFragment();
            } else {
                hideCurrentFragment();
            }
            hideDialog();
        }
    }

}
