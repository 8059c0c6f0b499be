/*
 * Shows one employee's location-trajectory history, either month by month or, in travel mode, for
 * a fixed start-to-end window parsed from intent extras. onCreate reads the intent, sets up the
 * header, builds the list and asks HistoryPresenter to load data. The presenter answers through
 * the HistoryView callbacks, which post view updates through uiHandler. The month field is the
 * shared state: the previous and next buttons and the month picker change it, relabel the title
 * and call loadHistory again with the same empCode, startTime and endTime. The inner adapter draws
 * one row per day and opens that day's detail screen on tap, while the collapsing app bar switches
 * the header between two colour schemes.
 */
package com.talnodex.report.module.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.device.screen.ScreenInfo;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpHistoryTrajectory;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.module.location.presenter.HistoryPresenter;
import com.talnodex.report.view.TimeLineView;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.schedule5.HeadImageLoader;
import com.talnodex.widget.DatePickerDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the HistoryView for HistoryPresenter and as the app bar offset listener.
 * ButterKnife.bind in onCreate injects every bound view, so no bound field may be used before that
 * call.
 */
public class PersonTracHistoryActivity extends UserTrackActivity implements AppBarLayout.OnOffsetChangedListener, HistoryPresenter.HistoryView {
    @BindView(R.id.main_content_work_analysis)
    CoordinatorLayout main_content_work_analysis;
    @BindView(R.id.daytext1)
    TextView daytext1;
    @BindView(R.id.daytext2)
    TextView daytext2;
    @BindView(R.id.daytext3)
    TextView daytext3;
    @BindView(R.id.daytext4)
    TextView daytext4;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_left_imgBtn)
    TextView top_left_imgBtn;
    @BindView(R.id.bottom_recycler)
    RecyclerView bottom_recycler;
    /**
     * initHeader also sets this share button's visibility from the M_BIDA permission check.
     */
    @AuthorityRule(action = "CREATE", value = "F_BIDA")
    @BindView(R.id.bida)
    ImageView bida;
    @BindView(R.id.headimage)
    ImageView headimage;
    @BindView(R.id.status_title1)
    TextView status_title1;
    @BindView(R.id.status_title2)
    TextView status_title2;
    @BindView(R.id.status_title3)
    TextView status_title3;
    @BindView(R.id.status_title4)
    TextView status_title4;
    @BindView(R.id.count_day1)
    TextView count_day1;
    @BindView(R.id.count_day2)
    TextView count_day2;
    @BindView(R.id.count_day3)
    TextView count_day3;
    @BindView(R.id.count_day4)
    TextView count_day4;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.ll_toolbar)
    LinearLayout ll_toolbar;
    @BindView(R.id.customer_collapsing)
    CollapsingToolbarLayout customer_collapsing;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.choose_month_rl)
    RelativeLayout choose_month_rl;
    @BindView(R.id.tv_pname)
    TextView tv_pname;
    @BindView(R.id.tv_dept)
    TextView tv_dept;

    /**
     * Required: readIntentExtras throws when the extra is missing or empty, so every later use can
     * assume a non-empty code.
     */
    private String empCode;
    /**
     * Epoch millis of any instant inside the displayed month. Labels and comparisons read only its
     * year and month, and it defaults to the current time.
     */
    private long month;
    /**
     * Travel window bounds in millis, parsed in initHeader. They stay 0 outside travel mode or
     * when parsing fails, and every loadHistory call passes them unchanged.
     */
    private long startTime;
    private long endTime;
    private boolean isTravel;
    private TrajectoryAdapter adapter;
    private HistoryPresenter presenter;
    /**
     * Pattern for parsing both travel time extras, so those strings must have the form
     * year-month-day hours:minutes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Order matters here. The extras must be read before initHeader uses month, empCode and
     * isTravel, and initHeader must parse the travel window before setupList makes the first
     * loadHistory call with startTime and endTime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personhistorytrac);
        ButterKnife.bind(this);
        readIntentExtras();
        initHeader();
        setupList();
        refreshAuthority();
    }

    @OnClick({R.id.top_left_imgBtn, R.id.bida, R.id.tv_premonth, R.id.tv_choosemonth, R.id.tv_nextmonth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_imgBtn:
                finish();
                break;
            case R.id.bida:
                // Shares a list that holds only this employee's code.
                ArrayList<String> codes = new ArrayList<>();
                codes.add(empCode);
                ReportShareHelper.shareEmployeeCodes(this, codes);
                break;
            case R.id.tv_premonth:
                // Steps the shown month back by one with no lower limit. Calendar.add rolls the
                // year, so zero-based month 0 becomes month 11 of the previous year.
                Calendar preCal = Calendar.getInstance();
                preCal.setTimeInMillis(month);
                preCal.add(Calendar.MONTH, -1);
                month = preCal.getTimeInMillis();
                // Calendar.MONTH is zero-based, hence the +1 in the title; every place that
                // rebuilds the title follows the same pattern.
                top_activity_name.setText((preCal.get(Calendar.MONTH) + 1) + ResourceHelper.getString2(R.string.yuelishiguiji));
                presenter.loadHistory(empCode, month, this.startTime, this.endTime);
                break;
            case R.id.tv_choosemonth:
                showMonthPicker();
                break;
            case R.id.tv_nextmonth:
                Calendar now = Calendar.getInstance();
                // Encodes the current year and month as year*100+month before the calendar is
                // reused for the shown month. For example, year Y with month 5 becomes Y*100+5, so
                // two months compare as plain ints.
                int nowMonth = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH);
                now.setTimeInMillis(month);
                // Stops at the current month: when the shown month equals it, a toast appears and
                // nothing reloads.
                if (now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) == nowMonth) {
                    ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.yijingshizuihouyigeyuele));
                    return;
                }
                now.add(Calendar.MONTH, 1);
                month = now.getTimeInMillis();
                top_activity_name.setText((now.get(Calendar.MONTH) + 1) + ResourceHelper.getString2(R.string.yuelishiguiji));
                presenter.loadHistory(empCode, month, this.startTime, this.endTime);
                break;
        }
    }

    /**
     * Creates the adapter once and attaches a vertical LinearLayoutManager. Only then does it
     * create the presenter and start the first load, so the adapter already exists when
     * showHistory's posted update uses it.
     */
    private void setupList() {
        if (adapter == null) {
            adapter = new TrajectoryAdapter(this);
            bottom_recycler.setAdapter(adapter);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bottom_recycler.setLayoutManager(layoutManager);
        presenter = new HistoryPresenter(this);
        presenter.loadHistory(empCode, month, this.startTime, this.endTime);
    }

    /**
     * Sets the month title, the avatar, the app bar listener and the share button's visibility. In
     * travel mode it then replaces the title, hides the month toolbar and chooser, fixes the
     * collapsing area's height at 500 px and parses the travel window.
     */
    private void initHeader() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(month);
        top_activity_name.setText((cal.get(Calendar.MONTH) + 1) + ResourceHelper.getString2(R.string.yuelishiguiji));
        HeadImageLoader.loadUserHead(empCode, headimage);
        appBarLayout.addOnOffsetChangedListener(this);
        bida.setVisibility(AuthorityManager.getInstance().isAllowed("M_BIDA") ? View.VISIBLE : View.GONE);
        if (isTravel) {
            top_activity_name.setText(ResourceHelper.getString2(R.string.chuchaidingweiguiji));
            ll_toolbar.setVisibility(View.GONE);
            choose_month_rl.setVisibility(View.GONE);
            // The cast assumes the collapsing layout sits inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customer_collapsing.getLayoutParams();
            params.height = 500;
            customer_collapsing.setLayoutParams(params);
            String startTime = getIntent().getStringExtra("param_start_time");
            String endTime = getIntent().getStringExtra("param_end_time");
            // Both parses share one try block. If the start parses but the end fails, startTime is
            // set while endTime stays 0, and the exception is only printed.
            try {
                this.startTime = dateFormat.parse(startTime).getTime();
                this.endTime = dateFormat.parse(endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the monthly view for the current month: PARAM_MONTH is left out, so readIntentExtras
     * falls back to now.
     */
    public static void start(Activity activity, String empCode) {
        Intent intent = new Intent(activity, PersonTracHistoryActivity.class);
        intent.putExtra("PARAM_EMPCODE", empCode);
        activity.startActivity(intent);
    }

    /**
     * month may be any epoch millis inside the month to show.
     */
    public static void start(Activity activity, String empCode, long month) {
        Intent intent = new Intent(activity, PersonTracHistoryActivity.class);
        intent.putExtra("PARAM_EMPCODE", empCode);
        intent.putExtra("PARAM_MONTH", month);
        activity.startActivity(intent);
    }

    /**
     * PARAM_MONTH is not sent, so month falls back to now, and the two time strings must match
     * dateFormat. Passing false for isTravel gives the ordinary monthly view, and initHeader then
     * never parses the time strings.
     */
    public static void startTravel(Activity activity, String empCode, String startTime, String endTime, boolean isTravel) {
        Intent intent = new Intent(activity, PersonTracHistoryActivity.class);
        intent.putExtra("PARAM_EMPCODE", empCode);
        intent.putExtra("param_start_time", startTime);
        intent.putExtra("param_end_time", endTime);
        intent.putExtra("IS_TRAVEL", isTravel);
        activity.startActivity(intent);
    }

    /**
     * Must run first in onCreate. The RuntimeException for a missing or empty code propagates out
     * of onCreate.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        empCode = intent.getStringExtra("PARAM_EMPCODE");
        month = intent.getLongExtra("PARAM_MONTH", Calendar.getInstance().getTimeInMillis());
        isTravel = intent.getBooleanExtra("IS_TRAVEL", false);
        if (TextUtils.isEmpty(empCode)) {
            throw new RuntimeException(ResourceHelper.getString2(R.string.canshu_mEmpCod));
        }
    }

    /**
     * Opens a picker preset to the current year and month. The local month shadows the field,
     * which is why the callback writes through PersonTracHistoryActivity.this.
     */
    private void showMonthPicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        AlertDialog pickerDialog = new DatePickerDialogBuilder(this, 3, "", year, month, -1, new DatePickerDialogBuilder.DateSelectCallback() {

            @Override
            public void onDateSet(long date, String shortString) {
                Calendar now = Calendar.getInstance();
                // Uses the same year*100+month key as the next button. If the current month is
                // zero-based 11 of year Y, its key is Y*100+11. Choosing month 0 of Y+1 gives
                // (Y+1)*100, which is larger, so that choice is rejected with a toast.
                int lastMonth = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH);
                now.setTimeInMillis(date);
                int choose = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH);
                if (choose > lastMonth) {
                    ToastUtil.showToastFromApp(PersonTracHistoryActivity.this, ResourceHelper.getString2(R.string.bunengchaoguodangqianyuefen_));
                } else {
                    // An accepted choice (the current month or any earlier one) replaces month,
                    // relabels the title and reloads with the unchanged travel window.
                    PersonTracHistoryActivity.this.month = now.getTimeInMillis();
                    top_activity_name.setText((now.get(Calendar.MONTH) + 1) + ResourceHelper.getString2(R.string.yuelishiguiji));
                    presenter.loadHistory(empCode, PersonTracHistoryActivity.this.month, startTime, endTime);
                }
            }

            @Override
            public void onCancel() {
            }
        }).createDialog();
        pickerDialog.show();
    }

    /**
     * Recolours only at the two ends of the collapse: at offset 0, and once the bar has scrolled
     * more than 63 dp. Between those offsets the last scheme stays. For example, if 63 dp converts
     * to 189 px, offset -100 changes nothing and offset -200 switches to the dark-on-white scheme.
     */
    @Override
    public void onOffsetChanged(AppBarLayout mAppbar, int verticalOffset) {
        float dp63 = TimeUtils.dpToPx(this, 63.0F);
        if (verticalOffset == 0) {
            // 展开状态
            rl_title.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = getResources().getDrawable(R.drawable.title_back_white);
            // setCompoundDrawables draws nothing without bounds, so the bounds are first set to
            // the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            top_left_imgBtn.setCompoundDrawables(drawable, null, null, null);
            top_left_imgBtn.setTextColor(Color.parseColor("#FFFFFF"));
            top_activity_name.setTextColor(Color.parseColor("#FFFFFF"));
            bida.setImageResource(R.drawable.bida_white_drawable);
            ll_toolbar.setBackgroundColor(Color.TRANSPARENT);
            count_day1.setTextColor(Color.WHITE);
            daytext1.setTextColor(Color.WHITE);
            status_title1.setTextColor(Color.WHITE);
            count_day2.setTextColor(Color.WHITE);
            daytext2.setTextColor(Color.WHITE);
            status_title2.setTextColor(Color.WHITE);
            count_day3.setTextColor(Color.WHITE);
            daytext3.setTextColor(Color.WHITE);
            status_title3.setTextColor(Color.WHITE);
            count_day4.setTextColor(Color.WHITE);
            daytext4.setTextColor(Color.WHITE);
            status_title4.setTextColor(Color.WHITE);
        } else if (verticalOffset < -1f * dp63) {
            // 折叠状态
            rl_title.setBackgroundColor(Color.parseColor("#FFFFFF"));
            Drawable drawable = getResources().getDrawable(R.drawable.title_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            top_left_imgBtn.setCompoundDrawables(drawable, null, null, null);
            top_left_imgBtn.setTextColor(getResources().getColor(R.color.gray_normal));
            top_activity_name.setTextColor(getResources().getColor(R.color.light_black));
            bida.setImageResource(R.drawable.public_nav_bida_nomal);
            ll_toolbar.setBackgroundColor(Color.WHITE);
            int schedule_text_color = getResources().getColor(R.color.schedule_text);
            count_day1.setTextColor(schedule_text_color);
            daytext1.setTextColor(schedule_text_color);
            status_title1.setTextColor(schedule_text_color);
            count_day2.setTextColor(schedule_text_color);
            daytext2.setTextColor(schedule_text_color);
            status_title2.setTextColor(schedule_text_color);
            count_day3.setTextColor(schedule_text_color);
            daytext3.setTextColor(schedule_text_color);
            status_title3.setTextColor(schedule_text_color);
            count_day4.setTextColor(schedule_text_color);
            daytext4.setTextColor(schedule_text_color);
            status_title4.setTextColor(schedule_text_color);

        }
    }

    /**
     * Posts through the inherited uiHandler instead of touching views directly, as every
     * HistoryView callback in this class does.
     */
    @Override
    public void showEmployeeInfo(final String name, final String dept) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_pname.setText(name);
                tv_dept.setText(dept);
            }
        });
    }

    /**
     * With data, fills the four summary counts and hands the day list to the adapter, or clears
     * the list when it is null or empty. With null history, shows a dash in each count and clears
     * the list.
     */
    @Override
    public void showHistory(final EmpHistoryTrajectory history) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (history != null) {
                    count_day1.setText(history.getSummary().getNormalTrajectoryDay());
                    count_day2.setText(history.getSummary().getPartialTrajectoryDay());
                    count_day3.setText(history.getSummary().getNoTrajectoryDay());
                    count_day4.setText(history.getSummary().getNotWorkTimeDay());
                    List<EmpHistoryTrajectory.DayListBean> days = history.getDayList();
                    if (days != null && days.size() > 0) {
                        // The cast requires the presenter's day list to be an ArrayList. The
                        // adapter keeps this same list object, so a later clearData empties it
                        // too.
                        adapter.setData((ArrayList<EmpHistoryTrajectory.DayListBean>) days);
                    } else {
                        adapter.clearData();
                    }
                } else {
                    count_day1.setText("-");
                    count_day2.setText("-");
                    count_day3.setText("-");
                    count_day4.setText("-");
                    adapter.clearData();
                }
            }
        });

    }

    /**
     * Shows a cancelable progress dialog from the shared DialogManager; hideLoading3 dismisses it
     * through the same manager.
     */
    @Override
    public void showLoading3() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance(PersonTracHistoryActivity.this).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___), ResourceHelper.getString2(R.string.zhengzaishuaxin___), null);
                DialogManager.getInstance(PersonTracHistoryActivity.this).setDialogCancelable(true);
            }
        });
    }

    @Override
    public void hideLoading3() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance(PersonTracHistoryActivity.this).dismissProgressDialog();
            }
        });
    }

    /**
     * Draws one row per entry in days, with column widths derived from the screen width captured
     * in inflateHolder.
     */
    class TrajectoryAdapter extends RecyclerView.Adapter {
        /**
         * Holds the screen width: set in inflateHolder and read by bindHolder for the column
         * widths.
         */
        private float touchDownX;
        /**
         * The value dpToPx returns for 10, set in inflateHolder along with the width.
         */
        private float padding;
        /**
         * Starts empty and is replaced by reference in setData, so getItemCount returns 0 until
         * data arrives.
         */
        private ArrayList<EmpHistoryTrajectory.DayListBean> days = new ArrayList<>();
        private Activity activity;

        public TrajectoryAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Recomputes the screen width and padding on every inflation, so both are set before
         * bindHolder runs on any holder.
         */
        public DayViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_personhistorytrac, parent, false);
            touchDownX = ScreenInfo.getInstance(activity).screenWidth;
            padding = TimeUtils.dpToPx(activity, 10.0F);
            return new DayViewHolder(view);
        }

        /**
         * Fills one row: the date label and width, a striped background, the work-time and
         * trajectory status, the fence warning, the click action and the distance.
         */
        public void bindHolder(DayViewHolder holder, int position) {
            if (days != null && days.size() > 0) {
                final EmpHistoryTrajectory.DayListBean bean = days.get(position);
                String dateStr = bean.getDay();
                // The row shows the today label only when the parsed day equals what
                // getDayStartMillis returns for now. If parsing fails, dateMillis stays 0 and is
                // formatted like any other day.
                long todayMillis = DateUtils3.getDayStartMillis(Calendar.getInstance());
                long dateMillis = 0;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    dateMillis = formatter.parse(dateStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (todayMillis == dateMillis) {
                    holder.dateView.setText(ResourceHelper.getString2(R.string.jintian));
                } else {
                    SimpleDateFormat todayDateFormat = new SimpleDateFormat("M月d日");
                    String todayStr = todayDateFormat.format(dateMillis);
                    holder.dateView.setText(todayStr);
                }
                ViewGroup.LayoutParams dateParams = holder.dateView.getLayoutParams();
                // The date column takes a quarter of the screen minus 1.2 paddings, and the right
                // part takes the rest. With a 1080 px screen and 30 px padding, the date gets 270
                // - 36 = 234 px and the right part 846 px.
                dateParams.width = (int) (touchDownX * 1 / 4 - padding * 1.2);
                holder.dateView.setLayoutParams(dateParams);
                ViewGroup.LayoutParams containerParams = holder.rightContainer.getLayoutParams();
                containerParams.width = (int) (touchDownX - dateParams.width);
                holder.rightContainer.setLayoutParams(containerParams);
                // Even positions get a light gray background and odd positions white, which gives
                // alternating stripes.
                if (position % 2 == 0) {
                    holder.containerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                } else {
                    holder.containerView.setBackgroundColor(Color.WHITE);
                }
                // When work-time status is 1, the label follows trajectory status: 1 is green, 2
                // is orange, and any other value is light red. Any work-time status other than 1
                // gives the gray label.
                if ("1".equals(bean.getWorkTimeStatus())) {
                    if ("1".equals(bean.getTrajectoryStatus())) {
                        holder.stateView.setTextColor(getResources().getColor(R.color.green));
                        holder.stateView.setText(ResourceHelper.getString2(R.string.guijizhengchang));
                    } else if ("2".equals(bean.getTrajectoryStatus())) {
                        holder.stateView.setTextColor(getResources().getColor(R.color.orange));
                        holder.stateView.setText(ResourceHelper.getString2(R.string.guijibuquan));
                    } else {
                        holder.stateView.setTextColor(getResources().getColor(R.color.light_red));
                        holder.stateView.setText(ResourceHelper.getString2(R.string.wuguiji));
                    }
                } else {
                    holder.stateView.setTextColor(getResources().getColor(R.color.tabbar_text_nor));
                    holder.stateView.setText(ResourceHelper.getString2(R.string.wudingweiyaoqiu));
                }

                // Only outer fence status 1 shows the border and fence label. The else branch
                // hides them again, which matters because a recycled holder keeps the previous
                // row's visibility.
                if ("1".equals(bean.getOuterFenceStatus())) {
                    holder.borderView.setVisibility(View.VISIBLE);
                    holder.fenceView.setVisibility(View.VISIBLE);
                    holder.fenceView.setTextColor(getResources().getColor(R.color.light_red));
                    holder.fenceView.setText(ResourceHelper.getString2(R.string.tiaochuweilan));
                } else {
                    holder.borderView.setVisibility(View.GONE);
                    holder.fenceView.setVisibility(View.GONE);
                }

                holder.containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Days with trajectory status 3 do not open the detail screen. Every other
                        // day opens it for this employee and that day.
                        if (!"3".equals(bean.getTrajectoryStatus())) {
                            EmpTrajDetailActivity.startTrackWithHistory(activity, empCode, bean.getDay(), false);
                        }
                    }
                });
                // Hides the distance and arrow, keeping their space, when work-time status is 0 or
                // trajectory status is 3, and shows them otherwise. The distance text is set in
                // every case.
                if ("0".equals(bean.getWorkTimeStatus())) {
                    holder.distView.setVisibility(View.INVISIBLE);
                    holder.moreView.setVisibility(View.INVISIBLE);
                } else {
                    if ("3".equals(bean.getTrajectoryStatus())) {
                        holder.distView.setVisibility(View.INVISIBLE);
                        holder.moreView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.distView.setVisibility(View.VISIBLE);
                        holder.moreView.setVisibility(View.VISIBLE);
                    }
                }
                holder.distView.setText(bean.getTrajectoryLength());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DayViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        /**
         * Keeps the given list itself, not a copy, and redraws every row.
         */
        public void setData(ArrayList<EmpHistoryTrajectory.DayListBean> newDays) {
            this.days = newDays;
            notifyDataSetChanged();
        }

        /**
         * Empties the current list in place and redraws every row.
         */
        public void clearData() {
            days.clear();
            notifyDataSetChanged();
        }

        /**
         * Looks up each row's views once per inflation so bindHolder can reuse them.
         */
        class DayViewHolder extends RecyclerView.ViewHolder {
            private TextView dateView;
            private TimeLineView timeLineView;
            private LinearLayout containerView;
            private TextView stateView;
            private TextView fenceView;
            private TextView borderView;
            private TextView distView;
            private ImageView moreView;
            private LinearLayout rightContainer;

            public DayViewHolder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(R.id.perstate_date);
                timeLineView = (TimeLineView) itemView.findViewById(R.id.perstate_timeline);
                containerView = (LinearLayout) itemView.findViewById(R.id.adapter_container);
                stateView = (TextView) itemView.findViewById(R.id.perstate_state);
                fenceView = (TextView) itemView.findViewById(R.id.perstate_fense);
                borderView = (TextView) itemView.findViewById(R.id.perstate_border);
                moreView = (ImageView) itemView.findViewById(R.id.perstate_more);
                rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_container_right);
                distView = (TextView) itemView.findViewById(R.id.perstate_dist);
            }
        }
    }
}
