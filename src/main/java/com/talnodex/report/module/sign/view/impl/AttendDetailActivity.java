/*
 * Shows one employee's monthly attendance: a five-count summary header and a per-day list. The
 * employee comes from the "emp" intent extra and an optional "select_date" extra sets the starting
 * month. onCreate reads the extras, binds views, fills the header and starts the first load, in
 * that order. Each month change goes through loadMonthData. It clears the shared cached data
 * source, fetches on a pool thread, and applies the result on the UI thread only if no newer load
 * has started. Collapsing the app bar switches the header between a white-on-transparent style and
 * a dark-on-white style.
 */
package com.talnodex.report.module.sign.view.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.sign.adapter.AttendDetailAdapter;
import com.talnodex.report.module.sign.adapter.AttendDetailClickListener;
import com.talnodex.report.module.sign.attend.AttendDetailDataSource;
import com.talnodex.report.module.sign.attend.CachedAttendDetailDataSource;
import com.talnodex.report.module.sign.attend.remote.RemoteAttendDataSource;
import com.talnodex.report.module.sign.attend.repository.AttendDetailRepositoryImpl;
import com.talnodex.report.module.sign.entity.AttendDetail;
import com.talnodex.report.module.sign.map.SignManagerMapCheckUI;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;
import com.talnodex.widget.DatePickerDialogBuilder;
import com.talnodex.widget.dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendDetailActivity extends UserTrackActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, AttendDetailClickListener {

    private RecyclerView recyclerView;

    /**
     * Created once in setupViews with the employee attached; the day list and click callbacks go
     * through it.
     */
    private AttendDetailAdapter adapter;

    private RelativeLayout titleBar;
    private LinearLayout toolbar;
    private ImageView headImage;

    private TextView titleView;
    private TextView pnameView;
    private TextView deptView;
    private TextView preMonthView;
    private TextView chooseMonthView;
    private TextView nextMonthView;

    private TextView backButton;

    /**
     * The share button carries two authority rules that must both hold; refreshAuthority runs
     * after the views are bound, so this field already holds its view then.
     */
    @AuthorityRulesAnd({@AuthorityRule(action = "CREATE", value = "F_BIDA"), @AuthorityRule("M_BIDA")})
    private ImageView bida;

    private TextView countDay1;

    private TextView countDay2;

    private TextView countDay3;

    private TextView countDay4;

    private TextView countDay5;

    private TextView dayText1;

    private TextView dayText2;

    private TextView dayText3;

    private TextView dayText4;

    private TextView dayText5;

    private TextView statusTitle1;

    private TextView statusTitle2;

    private TextView statusTitle3;

    private TextView statusTitle4;

    private TextView statusTitle5;

    /**
     * Starts true to match the initial transparent header, so the first offset of 0 does not
     * restyle anything.
     */
    boolean expanded = true;

    /**
     * Any instant in the shown month; only its year and month are used. initData replaces it with
     * the "select_date" extra or the current time.
     */
    private long selectedDate = Calendar.getInstance().getTimeInMillis();

    private Activity activity;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    /**
     * Pixel distance the app bar must scroll before the header switches to its collapsed style;
     * set from 63 dp in initData.
     */
    float collapseOffset;

    private ReportEmployee employee;
    private String employeeCode; // 需要查看的员工code
    private String employeeName; // 需要查看的员工姓名

    /**
     * Shared cached data source; it stays null when the employee is missing, and initHeader checks
     * for that.
     */
    private CachedAttendDetailDataSource presenter;

    /**
     * Counts month loads; a result is applied only if it belongs to the latest load.
     */
    private int loadSeq;

    /**
     * The Parcelable cast selects the Parcelable overload of putExtra, so the employee must be
     * Parcelable at run time.
     */
    public static void start(Activity activity, ReportEmployee employee) {
        Intent intent = new Intent();
        intent.putExtra("emp", (Parcelable) employee);
        ActivityNavigator.startActivity(activity, AttendDetailActivity.class, intent);
    }

    /**
     * Looks the code up in the local employee store and does nothing if no employee is found, so
     * the page never opens without a name.
     */
    public static void startByCode(Activity activity, String code) {
        Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if (e != null) {
            ReportEmployee employee = new ReportEmployee(code, e.getName(), 0);
            start(activity, employee);
        }
    }

    public static void start(Context context, ReportEmployee employee) {
        Intent intent = new Intent();
        intent.putExtra("emp", (Parcelable) employee);
        ActivityNavigator.startActivity(context, AttendDetailActivity.class, intent);
    }

    /**
     * Like start, but also passes the month to open, as milliseconds, in "select_date".
     */
    public static void startForDate(Context context, ReportEmployee employee, long selectDataInMills) {
        Intent intent = new Intent();
        intent.putExtra("emp", (Parcelable) employee);
        intent.putExtra("select_date", selectDataInMills);
        ActivityNavigator.startActivity(context, AttendDetailActivity.class, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: setupViews hands the employee to the adapter, and initHeader
        // needs the presenter and the employee fields.
        initData();
        setupViews();
        initHeader();
        refreshAuthority();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared data source so a later visit starts from a new instance.
        CachedAttendDetailDataSource.resetInstance();
    }

    /**
     * Both missing-employee checks return before the presenter is created. That null presenter
     * tells initHeader to skip loading while the error dialog is up.
     */
    private void initData() {
        collapseOffset = TimeUtils.dpToPx(this, 63);
        activity = this;
        employee = getIntent().getParcelableExtra("emp");
        selectedDate = getIntent().getLongExtra("select_date", Calendar.getInstance().getTimeInMillis());
        if (employee == null) {
            showErrorDialog(ResourceHelper.getString2(R.string.wufahuoquyuangongxinxi));
            return;
        }

        employeeCode = employee.getEmployeeCode();
        if (TextUtils.isEmpty(employeeCode)) {
            showErrorDialog(ResourceHelper.getString2(R.string.wufahuoquyuangongxinxi));
            return;
        }

        employeeName = employee.getEmployeeName();
        presenter = CachedAttendDetailDataSource.getInstance(new AttendDetailRepositoryImpl(), new RemoteAttendDataSource());
    }

    /**
     * Confirming the dialog finishes the activity, so the user cannot stay on a page with no
     * employee.
     */
    private void showErrorDialog(String msg) {
        MessageDialog dialog = new MessageDialog(this, ResourceHelper.getString2(R.string.wenxintishi), msg);
        dialog.setOnConfirmListener(new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show();
    }

    private void setupViews() {
        setContentView(R.layout.activity_attend_detail);
        bindViews();
        // The adapter must exist before bindListeners, which registers this activity as its click
        // listener.
        if (adapter == null) {
            adapter = new AttendDetailAdapter(this);
            adapter.setEmployee(employee);
            recyclerView.setAdapter(adapter);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        bindListeners();
    }

    private void bindViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        toolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        bida = (ImageView) findViewById(R.id.bida);
        headImage = (ImageView) findViewById(R.id.headimage);
        titleView = (TextView) findViewById(R.id.top_activity_name);

        countDay1 = (TextView) findViewById(R.id.count_day1);
        countDay2 = (TextView) findViewById(R.id.count_day2);
        countDay3 = (TextView) findViewById(R.id.count_day3);
        countDay4 = (TextView) findViewById(R.id.count_day4);
        countDay5 = (TextView) findViewById(R.id.count_day5);

        dayText1 = (TextView) findViewById(R.id.daytext1);
        dayText2 = (TextView) findViewById(R.id.daytext2);
        dayText3 = (TextView) findViewById(R.id.daytext3);
        dayText4 = (TextView) findViewById(R.id.daytext4);
        dayText5 = (TextView) findViewById(R.id.daytext5);

        statusTitle1 = (TextView) findViewById(R.id.status_title1);
        statusTitle2 = (TextView) findViewById(R.id.status_title2);
        statusTitle3 = (TextView) findViewById(R.id.status_title3);
        statusTitle4 = (TextView) findViewById(R.id.status_title4);
        statusTitle5 = (TextView) findViewById(R.id.status_title5);

        pnameView = (TextView) findViewById(R.id.tv_pname);
        deptView = (TextView) findViewById(R.id.tv_dept);

        preMonthView = (TextView) findViewById(R.id.tv_premonth);
        chooseMonthView = (TextView) findViewById(R.id.tv_choosemonth);
        nextMonthView = (TextView) findViewById(R.id.tv_nextmonth);
        recyclerView = (RecyclerView) findViewById(R.id.bottom_recycler);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content_work_analysis);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        bida.setOnClickListener(this);
        preMonthView.setOnClickListener(this);
        chooseMonthView.setOnClickListener(this);
        nextMonthView.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        adapter.setClickListener(this);
    }

    /**
     * Fills the name, department and month title, then starts the first month load.
     */
    private void initHeader() {
        // Employee info is missing; the error dialog closes the page
        if (presenter == null) {
            return;
        }
        HeadImageLoader.loadUserHead(employeeCode, headImage);

        pnameView.setText(employeeName);
        Employee dbEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employee.getEmployeeCode());
        if (dbEmployee != null) {
            // The department comes from the local employee store and stays blank when the employee
            // is not stored there.
            deptView.setText(dbEmployee.getDeptName());
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate);
        // Calendar months start at 0, so January gives 0 + 1 = 1 before the title suffix.
        titleView.setText((calendar.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));

        loadMonthData(selectedDate);
    }

    /**
     * Loads one month's attendance off the UI thread and applies it on the UI thread.
     */
    private void loadMonthData(long date) {
        showLoadingIfNeeded();
        // Only the year and month are sent, for example a date in March becomes a "yyyy-MM" string
        // ending in "-03".
        final String month = new SimpleDateFormat("yyyy-MM").format(new Date(date));
        // Taken on the UI thread before the request starts. If the user moves back two months
        // quickly, the first reply sees seq 1 while loadSeq is 2 and is dropped, so it cannot
        // overwrite the newer month or close the spinner early.
        final int seq = ++loadSeq;
        // The cache is cleared before every load so each month change asks for fresh data instead
        // of a cached copy.
        presenter.invalidateCache();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                presenter.loadDetail(employeeCode, month, new AttendDetailDataSource.DetailCallback() {
                    @Override
                    public void onSuccess(final AttendDetail data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (seq != loadSeq) {
                                    return;
                                }
                                hideLoading();
                                showAttendSummary(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (seq != loadSeq) {
                                    return;
                                }
                                // On failure the day list is emptied but the summary counts keep
                                // their previous values.
                                adapter.clearDays();
                                hideLoading();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            finish();

        } else if (id == R.id.bida) {
            // Wraps the single employee in a list because the share helper takes a list; raw types
            // get past the generic Parcelable bound.
            List<? extends Parcelable> result = new ArrayList();
            ((List) result).add(employee);
            ReportShareHelper.shareEmployees(this, (List) result);

        } else if (id == R.id.tv_premonth) {
            // Calendar.add rolls the year, so going back from January gives December of the
            // previous year; there is no lower limit.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedDate);
            calendar.add(Calendar.MONTH, -1);
            selectedDate = calendar.getTimeInMillis();
            titleView.setText((calendar.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));
            loadMonthData(selectedDate);

        } else if (id == R.id.tv_choosemonth) {
            showMonthPicker();
        } else if (id == R.id.tv_nextmonth) {
            // The current month and year are read before the same Calendar is moved to the
            // selected date, so the check compares the selected month with today's.
            Calendar calendar = Calendar.getInstance();
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(selectedDate);
            // Moving past the current month is refused with a toast; the year is compared too, so
            // the same month of an earlier year can still advance.
            if (calendar.get(Calendar.MONTH) == currentMonth && calendar.get(Calendar.YEAR) == currentYear) {
                ToastUtil.showLongToast(this, getResources().getString(R.string.islastmonthtip));
            } else {
                calendar.add(Calendar.MONTH, 1);
                selectedDate = calendar.getTimeInMillis();
                titleView.setText((calendar.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));
                loadMonthData(selectedDate);
            }
        }

    }

    /**
     * A null result is ignored. Otherwise the five header counts are filled in fixed order:
     * normal, absent, late or early, leave or business trip, and rest. The day list is then
     * replaced or cleared.
     */
    private void showAttendSummary(AttendDetail detail) {
        if (detail != null) {
            AttendDetail.Summary summary = detail.getSummary();
            countDay1.setText(summary.getNormal());
            countDay2.setText(summary.getAbsent());
            countDay3.setText(summary.getLateEarly());
            countDay4.setText(summary.getLeaveBusiness());
            countDay5.setText(summary.getRest());

            List<AttendDetail.Detail> days = detail.getDetail();
            if (CollectionUtils.isEmpty(days)) {
                adapter.clearDays();
            } else {
                adapter.setDays(days);
            }
        }
    }

    /**
     * The picker opens on the current year and month.
     */
    private void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        AlertDialog dialog = new DatePickerDialogBuilder(this, 3, "", year, month, -1, new DatePickerDialogBuilder.DateSelectCallback() {
            @Override
            public void onDateSet(long milliseconds, String date) {
                Calendar calendar = Calendar.getInstance();
                // year * 100 + month allows comparing months across years
                int maxMonthAmount = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
                calendar.setTimeInMillis(milliseconds);
                // With today in month index 2 of year Y, the limit is Y*100 + 2. Picking January
                // of year Y+1 gives (Y+1)*100 + 0, which is larger, so it is refused.
                int monthSelectAmount = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
                if (monthSelectAmount > maxMonthAmount) {
                    ToastUtil.showLongToast(AttendDetailActivity.this, ResourceHelper.getString2(R.string.bunengchaoguodangqianyuefen_));
                } else {
                    // The picked instant becomes the new selected month, and the title and data
                    // follow it.
                    selectedDate = calendar.getTimeInMillis();
                    titleView.setText((calendar.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));
                    loadMonthData(selectedDate);
                }
            }

            @Override
            public void onCancel() {

            }
        }).createDialog();
        dialog.show();
    }

    /**
     * Skips a second dialog when one is already showing, for example when months change quickly.
     */
    private void showLoadingIfNeeded() {
        if (!isLoading()) {
            showLoading(getResources().getString(R.string.report_visit_refreshing));
        }
    }

    private void hideLoading() {
        // When the page is hosted inside a parent activity, the dialog belongs to the parent, so
        // every loading helper resolves the same owner.
        Activity activity = getParent() != null ? getParent() : this;
        DialogManager.getInstance(activity).dismissProgressDialog();
    }

    private boolean isLoading() {
        Activity activity = getParent() != null ? getParent() : this;
        return DialogManager.getInstance(activity).isProgressShowing();
    }

    /**
     * desc is passed as the message and the refreshing text as the title. The dialog can be
     * cancelled, and a later result still calls hideLoading.
     */
    private void showLoading(String desc) {
        Activity activity = getParent() != null ? getParent() : this;
        DialogManager.getInstance(activity).showCancelableProgress(getResources().getString(R.string.report_visit_refreshing), desc, null);
        DialogManager.getInstance(activity).setDialogCancelable(true);
    }


    /**
     * A verticalOffset of 0 means fully expanded; it grows more negative as the bar collapses.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            // The expanded flag makes each style switch run once per transition rather than on
            // every scroll frame.
            if (!expanded) {
                expanded = true;
                titleBar.setBackgroundColor(Color.TRANSPARENT);
                Drawable img = getResources().getDrawable(R.drawable.title_back_white);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                backButton.setCompoundDrawables(img, null, null, null);
                backButton.setTextColor(Color.parseColor("#FFFFFF"));
                titleView.setTextColor(Color.parseColor("#FFFFFF"));
                bida.setImageResource(R.drawable.bida_white_drawable);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                countDay1.setTextColor(Color.WHITE);
                dayText1.setTextColor(Color.WHITE);
                statusTitle1.setTextColor(Color.WHITE);

                countDay2.setTextColor(Color.WHITE);
                dayText2.setTextColor(Color.WHITE);
                statusTitle2.setTextColor(Color.WHITE);

                countDay3.setTextColor(Color.WHITE);
                dayText3.setTextColor(Color.WHITE);
                statusTitle3.setTextColor(Color.WHITE);

                countDay4.setTextColor(Color.WHITE);
                dayText4.setTextColor(Color.WHITE);
                statusTitle4.setTextColor(Color.WHITE);

                countDay5.setTextColor(Color.WHITE);
                dayText5.setTextColor(Color.WHITE);
                statusTitle5.setTextColor(Color.WHITE);
            }
        } else if (verticalOffset < collapseOffset * -1 && expanded) {
            expanded = false;
            titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
            Drawable img = getResources().getDrawable(R.drawable.title_back);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            backButton.setCompoundDrawables(img, null, null, null);
            backButton.setTextColor(getResources().getColor(R.color.gray_normal));
            titleView.setTextColor(getResources().getColor(R.color.light_black));
            bida.setImageResource(R.drawable.public_nav_bida_nomal);
            toolbar.setBackgroundColor(Color.WHITE);
            int textColor = getResources().getColor(R.color.schedule_text);
            countDay1.setTextColor(textColor);
            dayText1.setTextColor(textColor);
            statusTitle1.setTextColor(textColor);

            countDay2.setTextColor(textColor);
            dayText2.setTextColor(textColor);
            statusTitle2.setTextColor(textColor);

            countDay3.setTextColor(textColor);
            dayText3.setTextColor(textColor);
            statusTitle3.setTextColor(textColor);

            countDay4.setTextColor(textColor);
            dayText4.setTextColor(textColor);
            statusTitle4.setTextColor(textColor);

            countDay5.setTextColor(textColor);
            dayText5.setTextColor(textColor);
            statusTitle5.setTextColor(textColor);
        }

    }

    /**
     * Opens the map check page for the tapped day; an empty date is ignored.
     */
    @Override
    public void onDateClick(String date) {
        if (!TextUtils.isEmpty(date)) {
            SignManagerMapCheckUI.start(this, employeeCode, employee.getEmployeeName(), date, false);
        }
    }

    /**
     * Opens the approval linked to the day row; an empty id is ignored.
     */
    @Override
    public void onDetailClick(String approveId) {
        if (!TextUtils.isEmpty(approveId)) {
            ApprovesDetailActivity.start(this, approveId);
        }
    }

    /**
     * Behaves the same as onDetailClick: it opens the same approval detail page for the given id.
     */
    @Override
    public void onMoreClick(String approveId) {
        if (!TextUtils.isEmpty(approveId)) {
            ApprovesDetailActivity.start(this, approveId);
        }
    }
}
