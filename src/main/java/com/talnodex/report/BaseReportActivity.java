/*
 * Base screen for one report shown in two interchangeable fragments: a chart, tagged "bar", and a
 * table, tagged "form", which sit in the same container. onCreate and onNewIntent run the same
 * chain of subclass hooks: initParams, initData, initFragments, bindViews, refreshContent. While
 * loadOnResume is set, onResume starts the background data task. The shared reportConfig filter
 * decides which fragment switchFragment shows and where the date pickers start. After a pick, the
 * filter is changed in place and the data reloads. A pop-up filter menu is shown in its own
 * container and closes on a second tap on the same tab, on back, on pause or after a date pick.
 */
package com.talnodex.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.DateRange;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.widget.DatePickerDialogBuilder;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 报表展示页面的基础Activity：管理过滤菜单、柱状图/列表Fragment的切换以及数据加载任务。
 */
@SuppressWarnings("deprecation")
public abstract class BaseReportActivity extends UserTrackActivity implements
        SelectionListener {
    private static final String TAG = BaseReportActivity.class.getSimpleName();
    /**
     * The single load task held by the screen: startDataTask cancels any previous one before
     * replacing it, and cancelDataTask and onDestroy cancel it and drop the reference.
     */
    protected CancelSafeTask dataTask;
    /**
     * Built by the subclass in onCreate; its pending messages and callbacks are all removed on
     * pause and on destroy, so work posted before pausing does not run later.
     */
    protected Handler handler;
    protected boolean needsRefresh = false;
    /**
     * While true, the next onResume clears it and starts a load, so later resumes do not reload
     * unless a subclass sets it again.
     */
    protected boolean loadOnResume = true;
    /**
     * Given to the cancelable progress dialog in showDialog3; a cancel from the dialog cancels and
     * drops the current data task.
     */
    private final DialogManager.CancelListener cancelListener = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            cancelDataTask();
        }
    };
    /**
     * Lets initDepartmentParams run its body only once per activity instance, however often it is
     * called.
     */
    private boolean initialized;
    /**
     * Current filter with the chart or table type, time option, custom range, history month, scope
     * code and the department and owner flags; set by initParams and changed in place by the date
     * pickers before a reload.
     */
    protected ReportFilter reportConfig;

    /**
     * Returns the live filter rather than a copy, so changes made by a caller are seen by the next
     * load.
     */
    public ReportFilter getReportConfig() {
        return reportConfig;
    }

    /** 绘制柱状图和曲线图的Fragment页面 **/
    protected BaseReportFragment barFragment;
    /** 绘制列表的Fragment页面 **/
    protected BaseReportFragment formFragment;
    /** 当前正在显示的Fragment页面 **/
    protected Fragment currentFragment;
    /**
     * 报表过滤UI控件的Layout
     **/
    protected View popMenuContainer;
    /**
     * Replaced by a fresh transaction each time the pop-up menu is shown or dismissed, and
     * committed right away.
     */
    protected FragmentTransaction popMenuTransaction;

    /** 过滤弹出框界面 */
    protected PopMenuFragment popMenuFragment = null;
    /** 当前选中的过滤界面, 0-表示未选择 */
    protected int selectedMenuIndex;
    /** 当前选中的过滤类型显示TextView */
    protected TextView selectedTextView;

    /**
     * Reruns the init chain, but not onSetupExtra or onCreateFinished. initParams reads
     * getIntent() as it stands, and no data task is started here. Because initFragments looks the
     * fragments up by tag, it keeps the ones already added.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initParams();
        initData();
        initFragments();
        bindViews();
        refreshContent();
    }

    /**
     * Registers with EventBus first, so onEventMainThread can receive ServerStateEvent, and
     * creates the handler before the layout and hooks run. initParams runs before every other
     * hook, so each of them sees reportConfig already set.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handler = createHandler();
        setContentView(getLayoutId());
        initParams();
        onSetupExtra();
        initData();
        initFragments();
        bindViews();
        refreshContent();
        onCreateFinished();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the load starts, so a later pause and resume does not trigger
        // another one.
        if (loadOnResume) {
            loadOnResume = false;
            startLoad();
        }
    }

    @Override
    protected void onPause() {
        // Closes the filter menu and drops pending handler work before pausing, so neither carries
        // on behind another screen.
        dismissPopMenu();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels a running load with interruption and clears the field, so no task survives the
        // activity.
        if (dataTask != null && !dataTask.isCancelled()) {
            dataTask.cancel(true);
        }
        dataTask = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Both fragments are removed with commitAllowingStateLoss, which avoids the exception a
        // plain commit throws once the state has been saved, and the fields are nulled.
        if (barFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(barFragment)
                    .commitAllowingStateLoss();
            barFragment = null;
        }
        if (formFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(formFragment)
                    .commitAllowingStateLoss();
            formFragment = null;
        }

        super.onDestroy();
    }

    /**
     * 初始化报表必要的参数，子类根据需要进行重写，
     */
    @SuppressWarnings("deprecation")
    protected void initParams() {

        // A filter passed under the "LocationSift" extra is used as is. Otherwise a default filter
        // for the chart type and yesterday is built, with its scope chosen by the permissions for
        // getDeptCode().
        reportConfig = getIntent().getParcelableExtra("LocationSift");
        if (reportConfig == null) {
            // With enterprise-wide rights the scope is the enterprise name and code. With
            // view-only rights it is a fixed label string and the authorized scope code. Anyone
            // else gets an empty name and code, and false in place of true as the fifth argument.
            if (AuthorityManager.getInstance().hasEnterpriseScope(getDeptCode())) {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getYesterdayName(),
                        UserInfo.getUserInfo().getEntName(),
                        UserInfo.getUserInfo().getEntCode(), true, false);
            } else if (ReportPermissions.isViewOnly(getDeptCode())) {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getYesterdayName(),
                        ResourceHelper.getString2(R.string.chakanfanwei),
                        ReportPermissions.getAuthorizedScope(getDeptCode()), true, false);
            } else {
                reportConfig = new ReportFilter(ReportFilter.getChartTypeName(),
                        ReportFilter.getYesterdayName(), "", "", false, false);
            }
            // isDept is set to match isOwner, so a default filter is either both department and
            // owner or neither.
            if (reportConfig.isOwner) {
                reportConfig.isDept = true;
                reportConfig.isOwner = true;
            } else {
                reportConfig.isDept = false;
                reportConfig.isOwner = false;
            }
        }

    }

    /**
     * Hook run once, in onCreate only, between initParams and initData, with reportConfig already
     * set.
     */
    protected void onSetupExtra() {
        // 子类按需实现
    }

    /**
     * Runs last in onCreate, once the content is loading; for subclasses.
     */
    protected void onCreateFinished() {
    }

    protected void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragments are added under these tags, so a restored activity or a repeated init
        // finds them and adds nothing again.
        barFragment = (BaseReportFragment) fm
                .findFragmentByTag("bar");
        formFragment = (BaseReportFragment) fm
                .findFragmentByTag("form");
        // Creation is left to subclasses. If either factory returns null, nothing is added here,
        // and switchFragment adds the fragments later.
        if (barFragment == null) {
            barFragment = createBarFragment();
        }
        if (formFragment == null) {
            formFragment = createFormFragment();
        }
        // Both are added to the same container in one transaction: the table first and hidden,
        // then the chart, which stays visible. The isAdded check stops a second run, such as from
        // onNewIntent, from adding them again.
        if (barFragment != null && formFragment != null && !barFragment.isAdded()) {
            fm.beginTransaction()
                    .add(R.id.report_charts_content, formFragment, "form")
                    .hide(formFragment)
                    .add(R.id.report_charts_content, barFragment, "bar")
                    .commitAllowingStateLoss();
        }

        // After every init the chart counts as current, and switchFragment compares against this
        // field.
        currentFragment = barFragment;

    }

    protected abstract BaseReportFragment createBarFragment();

    protected abstract BaseReportFragment createFormFragment();

    protected abstract String getDeptCode();

    /**
     * Called once, in onCreate; the handler it returns has its messages removed on pause and on
     * destroy.
     */
    protected abstract Handler createHandler();

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    protected abstract void initData();

    /**
     * Called at the end of each init and after each date pick, right after the new data task has
     * started.
     */
    protected abstract void refreshContent();

    /**
     * 添加曲线图Fragment
     **/
    protected void addBarFragment() {
        // Adds the chart hidden under the tag "bar", creating it first if needed; switchFragment
        // then decides what shows.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (barFragment == null) {
            barFragment = createBarFragment();
        }
        ft.add(R.id.report_charts_content, barFragment, "bar")
                .hide(barFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加列表Fragment
     **/
    protected void addFormFragment() {
        // Adds the table hidden under the tag "form", creating it first if needed, in the same
        // container as the chart.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (formFragment == null) {
            formFragment = createFormFragment();
        }
        ft.add(R.id.report_charts_content, formFragment, "form")
                .hide(formFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 变换Fragment页面，列表Fragment和曲线Fragment切换
     **/
    protected void switchFragment() {
        // Makes sure both fragments exist before any switch, and falls back to the chart as
        // current.
        if (barFragment == null) {
            addBarFragment();
        }
        if (formFragment == null) {
            addFormFragment();
        }
        if (currentFragment == null) {
            currentFragment = barFragment;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The switch follows reportConfig.type. The table type while the chart is current hides
        // the chart and slides in the table. The chart type while the table is current does the
        // reverse, with mirrored animations. Any other combination changes nothing here.
        if (currentFragment == barFragment && ReportFilter.getTableTypeName().equals(reportConfig.type)) {
            ft.setCustomAnimations(R.anim.short_menu_pop_right_in, R.anim.short_menu_pop_left_out);
            ft.hide(barFragment).show(formFragment).commitAllowingStateLoss();
            currentFragment = formFragment;

        } else if (currentFragment == formFragment &&
                (ReportFilter.getChartTypeName().equals(reportConfig.type))) {
            ft.setCustomAnimations(R.anim.short_menu_pop_left_in, R.anim.short_menu_pop_right_out);
            ft.hide(formFragment).show(barFragment).commitAllowingStateLoss();
            currentFragment = barFragment;
        }
        // Afterwards the current fragment is shown if it is hidden, for example after
        // hideCurrentFragment.
        showCurrentFragment();
    }

    /**
     * 显示Fragment
     **/
    protected void showCurrentFragment() {
        // Visibility is checked first, so repeated calls do not queue extra show transactions.
        if (currentFragment != null && !currentFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(currentFragment)
                    .commitAllowingStateLoss();
        }

    }

    /**
     * 隐藏Fragment
     **/
    protected void hideCurrentFragment() {
        // Only a visible fragment is hidden; showCurrentFragment undoes this.
        if (currentFragment != null && currentFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Called from onResume; the date pickers call startDataTask directly instead.
     */
    protected void startLoad() {
        startDataTask();
    }

    protected abstract CancelSafeTask createDataTask();

    protected void startDataTask() {
        // A task that is still running is cancelled with interruption before a fresh one is
        // created and run on the pool, so dataTask holds at most one task.
        if (dataTask != null && !dataTask.isCancelled()) {
            dataTask.cancel(true);
        }
        dataTask = createDataTask();
        dataTask.executeOnPool();
    }

    protected void showDialog3(String msg) {
        // An embedded activity shows the dialog on its parent, otherwise on itself. The dialog is
        // shown with cancelListener and then set non-cancelable.
        Activity activity = getParent() != null ? getParent() : this;
        DialogManager.getInstance(activity).showCancelableProgress(
                ResourceHelper.getString2(R.string.qingshaohou___), msg, cancelListener);
        DialogManager.getInstance(activity).setDialogCancelable(false);
    }

    protected void hideDialog() {
        // Uses the same host rule as showDialog3, so it reaches the same DialogManager instance.
        Activity activity = getParent() != null ? getParent() : this;
        DialogManager.getInstance(activity).dismissProgressDialog();
    }

    protected boolean isDialogShowing() {
        Activity activity = getParent() != null ? getParent() : this;
        // Asks the same host's DialogManager whether its progress dialog is showing.
        return DialogManager.getInstance(activity).isProgressShowing();
    }

    /**
     * Unlike startDataTask, this leaves dataTask null, so later uses must check for null.
     */
    protected void cancelDataTask() {
        if (dataTask != null && !dataTask.isCancelled()) {
            dataTask.cancel(true);
        }
        dataTask = null;
    }

    protected void showPopMenu(TextView tv, ArrayList<MenuItem> list, int menuFlag,
            SparseArray<Integer> sparseArray,
            String entCode, ArrayList<Integer> selectedIdList, int position) {
        // selectedMenuIndex is 0 when no menu is open, so a call with position 0 only dismisses.
        if (selectedMenuIndex == position) {// 当前的和之前的一样，点击后取消该 pop 。
            dismissPopMenu();
        } else {
            // The old tab goes back to the normal style before selectedTextView moves to the new
            // tab, which is then highlighted.
            updateTabStyle(true);
            selectedTextView = tv;
            updateTabStyle(false);
            selectedMenuIndex = position;
            popMenuTransaction = getSupportFragmentManager().beginTransaction();
            popMenuTransaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
            // With no menu open, the new fragment is added and the container shown. With one open,
            // the old fragment is removed and the new one put in with replace, in the same
            // transaction.
            if (popMenuFragment == null) {
                popMenuFragment = new PopMenuFragment();
                popMenuFragment.setData(list, menuFlag, sparseArray, entCode, position);
                // 可以在此初始化选中的 ids
                if (selectedIdList == null) {
                    popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
                } else {
                    popMenuFragment.setSelectedIds(selectedIdList);
                }
                popMenuFragment.setListener(this);
                popMenuTransaction.add(R.id.popFragment, popMenuFragment)
                        .commitAllowingStateLoss();
                popMenuContainer.setVisibility(View.VISIBLE);
            } else {
                popMenuTransaction.remove(popMenuFragment);
                popMenuFragment = new PopMenuFragment();
                popMenuFragment.setData(list, menuFlag, sparseArray, entCode, position);
                // 可以在此初始化选中的 ids
                if (selectedIdList == null) {
                    popMenuFragment.setSelectedIds((ArrayList<Integer>) null);
                } else {
                    popMenuFragment.setSelectedIds(selectedIdList);
                }
                popMenuFragment.setListener(this);
                popMenuTransaction.replace(R.id.popFragment, popMenuFragment)
                        .commitAllowingStateLoss();
                popMenuContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by PopMenuFragment through the listener set in showPopMenu; the base ignores it.
     */
    @Override
    public void onIdsSelected(List<Integer> ids, int type) {
        // 子类按需实现
    }

    /**
     * 取消筛选选项
     *
     * @return true considered: popMenuFragment != null.
     */
    protected boolean dismissPopMenu() {
        boolean dispatched = false;
        if (popMenuFragment != null) {
            popMenuTransaction = getSupportFragmentManager().beginTransaction();
            popMenuTransaction.remove(popMenuFragment).commitAllowingStateLoss();
            // Resets the tab, hides the container and calls PopMenuFragment.clearInstance. It then
            // sets selectedMenuIndex back to 0, so the next tap on a tab with a non-zero position
            // opens a menu.
            updateTabStyle(true);
            popMenuContainer.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenuFragment = null;
            selectedMenuIndex = 0;
            dispatched = true;
        }
        // onKeyDown uses this result to choose between closing the menu and closing the report.
        return dispatched;
    }

    /**
     * 更新筛选选项TextView的样式
     **/
    protected void updateTabStyle(boolean normal) {
        // When true, applies the normal text colour and a grey down arrow; when false, the red
        // colour and up arrow of an open tab. Does nothing until a tab has been selected.
        if (selectedTextView != null) {
            if (normal) {
                selectedTextView.setTextColor(getResources().getColor(R.color.tab_bar_text_normal));
                Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_gray_down);
                selectedTextView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            } else {
                selectedTextView.setTextColor(getResources().getColor(R.color.main_red));
                Drawable rightDrawable = getResources().getDrawable(R.drawable.public_icon_redup);
                selectedTextView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
        }
    }

    /**
     * Used on back when no menu was open; finish sets the result code before closing.
     */
    protected void closeReport() {
        finish();
    }

    protected void pickDateRange() {
        showDatePicker(false);
    }

    protected void showDatePicker(boolean is周) {// 显示自定义日期
        long start;
        long end;
        // Starts from the saved range, widened to whole days, when the filter already uses the
        // custom time and has a range. Otherwise it starts from today when is周 is true, or from
        // the current month.
        if (ReportFilter.getCustomName().equals(reportConfig.time)
                && reportConfig.startEndTimeBean != null) {
            start = DateUtils4.getStartOfDay(new Date(reportConfig.startEndTimeBean.startTime));
            end = DateUtils4.getEndOfDay(new Date(reportConfig.startEndTimeBean.endTime));
        } else {
            if (is周) {
                start = DateUtils4.getStartOfDay(new Date());
                end = DateUtils4.getEndOfDay(new Date());
            } else {
                start = DateUtils4.getMonthStart(new Date());
                end = DateUtils4.getMonthEnd(new Date());
            }
        }
        DatePickerDialogs.showDateIntervalPickerLimited(this,
                new DateRange(start, end), 93, false, true, is周,
                new CompletableCallback<DateRange>() {

                    @Override
                    public void onSuccess(DateRange bean) {
                        // A picked range is stored and the time switched to the custom option;
                        // then the menu closes, a new load starts and the content refreshes.
                        reportConfig.startEndTimeBean = bean;
                        reportConfig.time = ReportFilter.getCustomName();
                        dismissPopMenu();
                        startDataTask();
                        refreshContent();
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        int initYear = year;
        int initMonth = month;

        // Opens on the stored history_month when the filter uses the history option. The part
        // before "-" is read as the year, and the part after, minus one, as the zero-based
        // Calendar month. Otherwise it opens on the current month.
        if (ReportFilter.getHistoryName().equals(reportConfig.time)
                && !TextUtils.isEmpty(reportConfig.history_month)) {
            String[] time = reportConfig.history_month.split("-");
            initYear = FormatUtils.parseIntSafe(time[0]);
            initMonth = FormatUtils.parseIntSafe(time[1]) - 1;
        }
        return new DatePickerDialogBuilder(BaseReportActivity.this,
                3, ResourceHelper.getString2(R.string.kaishishijian), initYear, initMonth, -1,
                new DatePickerDialogBuilder.DateSelectCallback() {
                    @Override
                    public void onDateSet(long dateResult, String dateResultShow) {
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTimeInMillis(dateResult);
                        int selectedYear = selectedDate.get(Calendar.YEAR);
                        int selectedMonth = selectedDate.get(Calendar.MONTH);
                        // 只允许选择当前月份之前的月份
                        if (selectedYear <= year
                                && (selectedYear != year || selectedMonth < month)) {
                            // Stored as the year, "-", and the one-based month padded to two
                            // digits, the same form parsed when the picker opens again.
                            reportConfig.history_month = new StringBuilder()
                                    .append(selectedYear).append("-")
                                    .append(CommonUtils.padTwoDigits(selectedMonth + 1))
                                    .toString();
                            reportConfig.time = ReportFilter.getHistoryName();
                            dismissPopMenu();
                            startDataTask();
                            refreshContent();
                        } else {
                            ToastUtil.showLongToast(BaseReportActivity.this,
                                    ResourceHelper.getString2(R.string.zhinengxuanzelishiyuefen_));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).createDialog();

    }

    /**
     * Receives ServerStateEvent on the main thread through the EventBus registration made in
     * onCreate; the base does nothing with it.
     */
    public void onEventMainThread(ServerStateEvent event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // A first press of back, with no key repeat, closes the open filter menu if there is one
        // and otherwise closes the report. Either way the key is consumed. Repeats and other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!dismissPopMenu()) {
                closeReport();
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * 初始化部门信息
     **/
    protected void initDepartmentParams() {
        // With a filter, this loads the department menu for getDeptCode(). An owner filter then
        // gets its scope code: the enterprise code for enterprise-wide rights, otherwise the
        // authorized scope, falling back to the enterprise code when that scope is empty.
        // Non-owner filters have both flags cleared. With no filter, an empty ReportFilter is
        // created.
        if (!initialized) {
            if (reportConfig != null) {
                reportConfig.departmentMenuItem = DepartmentProviderFactory.createDepartmentService()
                        .getMenuForFunction(getDeptCode());
                if (reportConfig.isOwner) {
                    if (AuthorityManager.getInstance().hasEnterpriseScope(getDeptCode())) {
                        reportConfig.code = UserInfo.getUserInfo().getEntCode();
                    } else {
                        String codeScope = ReportPermissions.getAuthorizedScope(getDeptCode());
                        if (!TextUtils.isEmpty(codeScope)) {
                            reportConfig.code = codeScope;
                        } else {
                            reportConfig.code = UserInfo.getUserInfo().getEntCode();
                        }
                    }
                } else {
                    reportConfig.isDept = false;
                    reportConfig.isOwner = false;
                }
            } else {
                reportConfig = new ReportFilter();
            }
            initialized = true;
        }

    }

    @Override
    public void onBackPressed() {
        // Closes straight away, without the menu check that onKeyDown does.
        finish();
    }

    @Override
    public void finish() {
        // Every close through finish, including closeReport and onBackPressed, sets result code
        // 103 first.
        setResult(103);
        super.finish();
    }


}
