/*
 * Shows one employee's sign-in record for a chosen month: a five-part summary in a collapsing
 * header and a day-by-day list below it. The employee arrives as the "emp" extra, which launch
 * builds from an employee lookup. selectedMillis holds the month being viewed; the previous, next
 * and picker controls move it and ask PersonalDetailModel to load that month. The model reports
 * back through uiHandler, and handleMessage fills the counts and adapter or shows and hides the
 * progress dialog. Scrolling the AppBarLayout switches the header between a transparent white-text
 * style and a white-bar dark-text style.
 */
package com.talnodex.report.module.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManageDetail;
import com.talnodex.report.entity.SignPersonalDetail;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;
import com.talnodex.widget.DatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人签到信息
 */
public class SignManagePersonalState extends UserTrackActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    private RelativeLayout titleLayout;
    private TextView backButton;
    /**
     * Access rule attached to the share button; refreshAuthority runs last in onCreate, after this
     * field has been assigned.
     */
    @AuthorityRule(action = "CREATE", value = "F_BIDA")
    private ImageView bida;
    private ImageView headImage;
    private TextView titleText;
    private LinearLayout toolbar;
    private RecyclerView recyclerView;
    private TextView nameText;
    private TextView deptText;
    private TextView preMonthText;
    private TextView chooseMonthText;
    private TextView nextMonthText;
    private View maskView;
    private FrameLayout container;
    private CoordinatorLayout contentLayout;
    private AppBarLayout appBarLayout;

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

    private ReportEmployee employee;
    /**
     * Any instant inside the month to show; only its year and month are read, and it starts at the
     * current moment.
     */
    private long selectedMillis = Calendar.getInstance().getTimeInMillis();
    /**
     * Created in initData with uiHandler, so its results come back as messages to handleMessage.
     */
    private PersonalDetailModel dataLoader;
    private PersonalStateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData must set employee and dataLoader before initViews hands
        // employee to the adapter, listeners need the views found first, and refreshData needs
        // both the views and the loader.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signmanage_personalstatus);
        initData();
        initViews();
        bindListeners();
        refreshData();
        refreshAuthority();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        bida.setOnClickListener(this);
        preMonthText.setOnClickListener(this);
        chooseMonthText.setOnClickListener(this);
        nextMonthText.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void refreshData() {
        // Without an "emp" extra nothing is loaded and the header stays as laid out.
        if (employee != null) {
            HeadImageLoader.loadUserHead(employee.getEmployeeCode(), headImage);
            nameText.setText(employee.getEmployeeName());
            Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employee.getEmployeeCode());
            if (emp != null) {
                deptText.setText(emp.getDeptName());
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(selectedMillis);
            //更新标题的月份
            titleText.setText((cal.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));
            dataLoader.loadDetail(employee, selectedMillis);
        }
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        toolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        bida = (ImageView) findViewById(R.id.bida);
        headImage = (ImageView) findViewById(R.id.headimage);
        titleText = (TextView) findViewById(R.id.top_activity_name);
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

        nameText = (TextView) findViewById(R.id.tv_pname);
        deptText = (TextView) findViewById(R.id.tv_dept);
        preMonthText = (TextView) findViewById(R.id.tv_premonth);
        chooseMonthText = (TextView) findViewById(R.id.tv_choosemonth);
        nextMonthText = (TextView) findViewById(R.id.tv_nextmonth);
        maskView = findViewById(R.id.fl_zhezhao);
        container = (FrameLayout) findViewById(R.id.fl_container);
        recyclerView = (RecyclerView) findViewById(R.id.bottom_recycler);
        contentLayout = (CoordinatorLayout) findViewById(R.id.main_content_work_analysis);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Builds the adapter only once, and gives it the employee at creation.
        if (adapter == null) {
            adapter = new PersonalStateAdapter(this);
            adapter.setEmployee(employee);
            recyclerView.setAdapter(adapter);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_imgBtn) {
            this.finish();
        } else if (id ==  R.id.bida) {
            // Shares a one-element list holding only the displayed employee.
            List<ReportEmployee> list = new ArrayList<>();
            list.add(employee);
            ReportShareHelper.shareEmployees(this, list);
        } else if (id == R.id.tv_premonth) {//点击上个月
            Calendar cale = Calendar.getInstance();
            cale.setTimeInMillis(selectedMillis);
            // Going back has no lower bound, and Calendar rolls the year, so January becomes
            // December of the year before.
            cale.add(Calendar.MONTH, -1);
            selectedMillis = cale.getTimeInMillis();
            //根据所选月份显示标题
            titleText.setText((cale.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));
            dataLoader.loadDetail(employee, selectedMillis);
        } else if (id == R.id.tv_choosemonth) {//选择月份
            showMonthPicker();
        } else if (id == R.id.tv_nextmonth) {//点击下个月
            Calendar current = Calendar.getInstance();
            // Encodes year and month as one comparable key: December of a year gives year*100+11,
            // and January of the next gives (year+1)*100, which is larger, so months order
            // correctly across years.
            int currentMonth = current.get(Calendar.YEAR) * 100 + current.get(Calendar.MONTH);
            Calendar cale = Calendar.getInstance();
            cale.setTimeInMillis(selectedMillis);
            int selectedMonth = cale.get(Calendar.YEAR) * 100 + cale.get(Calendar.MONTH);

            // Uses >= because the step below adds a month; when the current month is already
            // shown, moving forward would pass today, so a toast is shown instead.
            if (selectedMonth >= currentMonth) {//跳转时间不能大于当前时间
                ToastUtil.showLongToast(this, getResources().getString(R.string.islastmonthtip));
            } else {
                cale.add(Calendar.MONTH, 1);
                selectedMillis = cale.getTimeInMillis();
                //根据所选月份显示标题
                titleText.setText((cale.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));
                dataLoader.loadDetail(employee, selectedMillis);
            }
        }

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 1 means the loader has a detail ready; when getDetail returns null, nothing on
        // screen changes.
        if (msg.what == 1) {//刷新数据
            SignPersonalDetail detail = dataLoader.getDetail();
            if (detail != null) {
                countDay1.setText(detail.getSummary().getNormal() + "");
                countDay2.setText(detail.getSummary().getAbsent() + "");
                countDay3.setText(detail.getSummary().getLateEarly() + "");
                // The fourth counter combines two summary figures, accommodation plus vacation.
                countDay4.setText((detail.getSummary().getAccommodation() + detail.getSummary().getVacation()) + "");
                countDay5.setText(detail.getSummary().getRest() + "");

                List<SignManageDetail> details = detail.getDetail();
                // A null or empty day list clears the adapter, so rows from the previous month
                // don't stay visible.
                if (details != null && details.size() > 0) {
                    adapter.setDetails(((ArrayList<SignManageDetail>) details));
                } else {
                    adapter.clear();
                }
                hideLoading();
                // Posted to contentLayout so the fixed 140dp header height is applied after the
                // pending layout work, then layout is requested again so the coordinator picks it
                // up.
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                        params.height = getHeaderHeight();
                        appBarLayout.setLayoutParams(params);
                        contentLayout.requestLayout();
                    }
                });
            }
        } else if (msg.what == 2) {//显示加载框
            // Skips showing a second progress dialog while one is already up, since loads can be
            // triggered again quickly.
            if (!isLoading()) {
                showLoading(getResources().getString(R.string.report_visit_refreshing));
            }
        } else if (msg.what == 3) {//隐藏加载框
            hideLoading();
        }
    }

    /**
     * 启动个人详情页面
     *
     * @param code    人员的编码
     */
    public static void launch(Activity context, String code) {
        // An unknown code starts nothing; otherwise a ReportEmployee is built from the code and
        // the stored name, and passed as the parcelable "emp" extra that initData reads back.
        Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        if (emp != null) {
            ReportEmployee employee = new ReportEmployee(code, emp.getName(), 0);
            Intent intent = new Intent(context, SignManagePersonalState.class);
            intent.putExtra("emp", (Parcelable) employee);
            context.startActivity(intent);
        }
    }

    private void initData() {
        employee = (ReportEmployee) getIntent().getParcelableExtra("emp");
        dataLoader = new PersonalDetailModel(uiHandler);
    }

    private void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // The picker opens on the current year and month, not on selectedMillis.
        DatePickerDialogBuilder dateDlgBuilder = new DatePickerDialogBuilder(this, 3, "", year, month, -1, new DatePickerDialogBuilder.DateSelectCallback() {
            @Override
            public void onDateSet(long time, String displayDateStr) {
                Calendar current = Calendar.getInstance();
                int currentDate = current.get(Calendar.YEAR) * 100 + current.get(Calendar.MONTH);
                Calendar cale = Calendar.getInstance();
                cale.setTimeInMillis(time);
                int selectDate = cale.get(Calendar.YEAR) * 100 + cale.get(Calendar.MONTH);
                // Uses > rather than >= because the chosen month itself is loaded, so the current
                // month is allowed and only later months are refused with a toast.
                if (selectDate > currentDate) {//选择的日期大于当前月份
                    ToastUtil.showLongToast(SignManagePersonalState.this, ResourceHelper.getString2(R.string.bunengchaoguodangqianyuefen_));
                } else {
                    selectedMillis = cale.getTimeInMillis();
                    //根据所选月份显示标题
                    titleText.setText((cale.get(Calendar.MONTH) + 1) + getResources().getString(R.string.signtitle));
                    dataLoader.loadDetail(employee, selectedMillis);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        AlertDialog dateDlg = dateDlgBuilder.createDialog();
        dateDlg.show();
    }

    private void hideLoading() {
        // All three dialog helpers use the parent activity when this one is hosted inside another,
        // and this activity otherwise, so they always talk to the same DialogManager instance.
        DialogManager.getInstance(getParent() != null ? getParent() : this).dismissProgressDialog();
    }

    private boolean isLoading() {
        return DialogManager.getInstance(getParent() != null ? getParent() : this).isProgressShowing();
    }

    private void showLoading(String message) {
        Activity context = getParent() != null ? getParent() : this;
        // The title is always the refreshing string; the message argument is shown as the body,
        // and the user can cancel the dialog.
        DialogManager.getInstance(context).showCancelableProgress(getResources().getString(R.string.report_visit_refreshing), message, null);
        DialogManager.getInstance(context).setDialogCancelable(true);
    }

    private int getHeaderHeight() {
        return TimeUtils.dpToPx(this, 140.0F);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Threshold in pixels for the collapsed style; at density 3, 63dp is 189px, so an offset
        // of -200 triggers it.
        float scrollRange = TimeUtils.dpToPx(this, 63.0F);

        // Offset 0 means the header is fully expanded and sits over the header image, so the bar
        // turns transparent and every header text turns white.
        if (verticalOffset == 0) {
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            Drawable leftdra = getResources().getDrawable(R.drawable.title_back_white);
            leftdra.setBounds(0, 0, leftdra.getMinimumWidth(), leftdra.getMinimumHeight());
            backButton.setCompoundDrawables(leftdra, null, null, null);
            backButton.setTextColor(Color.parseColor("#FFFFFF"));
            titleText.setTextColor(Color.parseColor("#FFFFFF"));
            bida.setImageResource( R.drawable.bida_white_drawable);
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

        } else if (verticalOffset < -1 * scrollRange) {
            secondHeaderAction();
        }

    }

    /**
     * Collapsed style: white bars, the dark back arrow and share icon, and the schedule_text
     * colour on all fifteen summary labels, mirroring the expanded branch in onOffsetChanged.
     */
    private void secondHeaderAction() {
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        Drawable leftdra = getResources().getDrawable(R.drawable.title_back);
        leftdra.setBounds(0, 0, leftdra.getMinimumWidth(), leftdra.getMinimumHeight());
        backButton.setCompoundDrawables(leftdra, null, null, null);
        backButton.setTextColor(getResources().getColor(R.color.top_textColor_red_normal));
        titleText.setTextColor(getResources().getColor(R.color.light_black));
        bida.setImageResource(R.drawable.public_nav_bida_nomal);
        toolbar.setBackgroundColor(Color.WHITE);
        int color = getResources().getColor(R.color.schedule_text);
        countDay1.setTextColor(color);
        dayText1.setTextColor(color);
        statusTitle1.setTextColor(color);
        countDay2.setTextColor(color);
        dayText2.setTextColor(color);
        statusTitle2.setTextColor(color);
        countDay3.setTextColor(color);
        dayText3.setTextColor(color);
        statusTitle3.setTextColor(color);
        countDay4.setTextColor(color);
        dayText4.setTextColor(color);
        statusTitle4.setTextColor(color);
        countDay5.setTextColor(color);
        dayText5.setTextColor(color);
        statusTitle5.setTextColor(color);
    }
}
