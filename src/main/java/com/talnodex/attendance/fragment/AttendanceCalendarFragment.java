/*
 * Shows one employee's attendance as a month calendar with per-day event marks, plus the selected
 * day's punch records and approval items. onActivityCreated builds the presenter, then the
 * calendar and both lists, then starts loading. The calendar's select, click and focus callbacks
 * call the presenter, which reports back through the AttendanceStatisticsView methods. Those
 * methods fill the lists, the calendar marks and the two status frames. An AttendanceEvent,
 * arriving through EventBus or the sign listener, resets the calendar to the current time when it
 * concerns the selected month.
 */
package com.talnodex.attendance.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.attendance.adapter.ApproveAdapter;
import com.talnodex.attendance.adapter.AttendanceItemPunchInvalidViewHolder;
import com.talnodex.attendance.adapter.AttendanceItemPunchViewHolder;
import com.talnodex.attendance.adapter.AttendanceItemStatisticViewHolder;
import com.talnodex.attendance.data.entity.AttendanceStatisticStatus;
import com.talnodex.attendance.data.event.AttendanceEvent;
import com.talnodex.attendance.helper.AttendanceDateRange;
import com.talnodex.attendance.presenter.AttendanceStatisticsPresenterImpl;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.custom.list.MultiTypeSupport;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.approve.entity.ExamineListData;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.CalendarDayModel;
import com.talnodex.visit.entity.DayEventInfo;
import com.talnodex.visit.schedule5.HeadImageLoader;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.visitlistview.CalendarBuilder;
import com.talnodex.widget.visitlistview.CalendarState;
import com.talnodex.widget.visitlistview.CalendarViewNew;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceCalendarFragment extends BaseMainFragment implements AttendanceSignFragment.OnAttendanceEventListener, AttendanceStatisticsView
{
    /**
     * Declared as StatisticsPresenter but only ever assigned an AttendanceStatisticsPresenterImpl
     * in initPresenter. onDestroyView casts it to BasePresenter, so the implementation must stay a
     * BasePresenter subtype.
     */
    private StatisticsPresenter presenter;
    Unbinder unbinder;
    @BindView(R.id.tv_sum_title)
    TextView tvSumTitle;
    @BindView(R.id.rl_calendar_container)
    RelativeLayout rlCalendarContainer;
    @BindView(R.id.loading_progressbar)
    ProgressBar loadingProgressbar;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    private ApproveAdapter approveAdapter;
    private DataListAdapter attendanceAdapter;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.fl_scroll_status)
    HLayerFrameLayout flScrollStatus;
    @BindView(R.id.tv_employee_name)
    TextView tvEmployeeName;
    @BindView(R.id.iv_employee_head)
    ImageView ivEmployeeHead;
    @BindView(R.id.rv_approves)
    RecyclerView rvApproves;
    @BindView(R.id.ll_approve)
    LinearLayout llApprove;
    @BindView(R.id.rv_attendance)
    RecyclerView rvAttendance;

    /**
     * Created in initViews. It owns the calendar view, its selected time and the events drawn on
     * day cells.
     */
    private CalendarBuilder calendarManager;
    /**
     * Whose attendance is shown: the argument given to newInstance(String), otherwise the
     * logged-in user's code.
     */
    private String employeeCode;


    /**
     * With no arguments, initPresenter falls back to the logged-in user's employee code.
     */
    public static AttendanceCalendarFragment newInstance()
    {
        return new AttendanceCalendarFragment();
    }

    /**
     * Stores the code under the "employeeCode" key that initPresenter reads back.
     */
    public static AttendanceCalendarFragment newInstance(String employeeCode)
    {
        AttendanceCalendarFragment fragment = new AttendanceCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("employeeCode", employeeCode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, which comes after onDestroyView. Events may still be
        // delivered while the views are gone, and onEventMainThread returns early unless
        // isActive().
        EventBus.getDefault().register(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.attendance_calendar_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        return view;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The order matters. The calendar listeners built in initViews call presenter, and
        // loadData uses both presenter and calendarManager, so each step needs the one before it.
        initPresenter(savedInstanceState);
        initViews();
        loadData();
    }

    void initPresenter(Bundle savedInstanceState)
    {
        // A key that is present but holds a null value yields a null code, not the fallback.
        if (getArguments() != null && getArguments().containsKey("employeeCode"))
        {
            employeeCode = getArguments().getString("employeeCode");
        } else
        {
            employeeCode = UserInfo.getUserInfo().getEmpCode();
        }
        presenter = new AttendanceStatisticsPresenterImpl(this);
        presenter.setUserCode(employeeCode);
    }

    void initViews()
    {
        calendarManager = new CalendarBuilder(getContext(), rlCalendarContainer);
        // The calendar can move between AttendanceDateRange.startCalendar and
        // CommonUtils.getMonthEnd(). Each listener callback passes the chosen time to its own
        // presenter load call.
        calendarManager.enableDispatcher()
                .setDateFormat("yyyy.MM")
                .setMaxDate(true, CommonUtils.getMonthEnd())
                .setMinDate(true, AttendanceDateRange.startCalendar.getTimeInMillis())
                .setDateListener(new CalendarBuilder.DateSelectListener() {
                    @Override
                    public void onDateSelected(long time) {
                        presenter.loadStatistics(time);
                    }

                    @Override
                    public void onDateClicked(long time) {
                        presenter.loadDay(time);
                    }

                    @Override
                    public void onDateFocused(long time) {
                        presenter.loadDayDetail(time);
                    }
                })
                .setExpanded(true)
                .setLayoutId(R.layout.layout_attendance_calendar)
                .setFirstWeekDay(40)
                .bindClickListener(R.id.monthtext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The month title stays disabled for 1500 ms after a tap, so a quick
                        // second tap cannot open a second date picker.
                        view.setClickable(false);
                        view.postDelayed(() -> view.setClickable(true), 1500);
                        //换月弹出日期选择器
                        showDatePicker(calendarManager.getSelectedTime());
                    }
                }).setCustomDayDrawer(new CalendarViewNew.DayDrawer() {
            // Paints and pixel sizes are created once for this drawer and reused for every day
            // cell. dp values are converted through TimeUtils.dpToPx using the fragment's context,
            // so the drawer must be created while the fragment has a context.
            private String todayLabel = ResourceHelper.getString2(R.string.jin);
            private Paint selectFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private Paint singleEventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private Paint doubleEventPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
            private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            private int circleSizePx = TimeUtils.dpToPx(AttendanceCalendarFragment.this.getContext(), 33.0F);
            private int markRadiusPx = TimeUtils.dpToPx(AttendanceCalendarFragment.this.getContext(), 4.0F);
            private int markStrokePx = TimeUtils.dpToPx(AttendanceCalendarFragment.this.getContext(), 1.0F);
            // Full text height from the weekday font metrics (descent minus ascent). All four text
            // paints share one text size, so this one offset serves them all.
            private float textOffset;
            private int textSizePx = TimeUtils.dpToPx(AttendanceCalendarFragment.this.getContext(), 16.0F);
            private int strokeWidthPx = TimeUtils.dpToPx(AttendanceCalendarFragment.this.getContext(), 1.0F);
            private TextPaint weekdayPaint, weekendPaint;
            private TextPaint todayTextPaint;
            private TextPaint selectedTextPaint;

            {
                selectFillPaint.setColor(0xffe15151);
                todayPaint.setColor(0xfffcdddc);
                singleEventPaint.setColor(0xff4ba2f8);
                doubleEventPaint.setColor(0xfffb9b27);
                whitePaint.setColor(0xffffffff);

                weekdayPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                weekdayPaint.setTextSize(textSizePx);
                weekdayPaint.setColor(0xff333333);
                weekdayPaint.setStrokeWidth(strokeWidthPx);
                weekdayPaint.setTextAlign(Paint.Align.CENTER);
                weekdayPaint.density = getContext().getResources().getDisplayMetrics().density;
                Paint.FontMetrics fontMetrics = weekdayPaint.getFontMetrics();
                // Example: with ascent -15 and descent 4, textOffset is 19, and drawDay puts each
                // text baseline 4.75 px below the cell's center.
                textOffset = fontMetrics.descent - fontMetrics.ascent;

                todayTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                todayTextPaint.setTextSize(textSizePx);
                todayTextPaint.setColor(0xffe15151);
                todayTextPaint.setStrokeWidth(strokeWidthPx);
                todayTextPaint.setTextAlign(Paint.Align.CENTER);
                todayTextPaint.density = getContext().getResources().getDisplayMetrics().density;

                selectedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                selectedTextPaint.setTextSize(textSizePx);
                selectedTextPaint.setColor(0xffffffff);
                selectedTextPaint.setStrokeWidth(strokeWidthPx);
                selectedTextPaint.setTextAlign(Paint.Align.CENTER);
                selectedTextPaint.density = getContext().getResources().getDisplayMetrics().density;

                weekendPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                weekendPaint.setTextSize(textSizePx);
                weekendPaint.setColor(0xff999999);
                weekendPaint.setStrokeWidth(strokeWidthPx);
                weekendPaint.setTextAlign(Paint.Align.CENTER);
                weekendPaint.density = getContext().getResources().getDisplayMetrics().density;
            }

            @Override
            public void drawDay(Canvas canvas, int pos, CalendarDayModel day, Rect cellRect, CalendarState state, boolean dragging) {
                // Days flagged gray draw nothing while the calendar state is expanded; in the
                // collapsed state they are still drawn.
                if (day.isGray() && state.expanded) {
                    return;
                }
                // squareAround receives half of circleSizePx. The resulting square bounds the
                // selection or today fill and also positions the event mark.
                Rect circleRect = CalendarViewNew.squareAround(cellRect, circleSizePx / 2);
                if (day.isSelected()) {
                    // A new vertical gradient is built on every draw because it depends on this
                    // cell's circle position. Selection takes priority over the today fill.
                    Shader shader = new LinearGradient(circleRect.centerX()
                            , circleRect.top
                            , circleRect.centerX()
                            , circleRect.bottom
                            , new int[]{Color.parseColor("#ef4d48"), Color.parseColor("#fd7167")}
                            , null, Shader.TileMode.CLAMP);
                    selectFillPaint.setShader(shader);
                    canvas.drawOval(new RectF(circleRect), selectFillPaint);
                } else if (day.isToday()) {
                    canvas.drawOval(new RectF(circleRect), todayPaint);
                }

                //绘制日期文字
                String str = day.isToday() ? todayLabel : day.getDay();
                int centerY = cellRect.centerY();
                float baselineX = cellRect.centerX();

                // Text paint priority is selected, then today, then the first and last column of
                // each 7-cell row, then the regular weekday paint. For example, pos 13 gives 13 %
                // 7 = 6, so that cell uses weekendPaint.
                if (day.isSelected()) {
                    canvas.drawText(str, baselineX, centerY + textOffset / 4, selectedTextPaint);
                } else if (day.isToday()) {
                    canvas.drawText(str, baselineX, centerY + textOffset / 4, todayTextPaint);
                } else if (pos % 7 == 0 || pos % 7 == 6) {
                    canvas.drawText(str, baselineX, centerY + textOffset / 4, weekendPaint);
                } else {
                    canvas.drawText(str, baselineX, centerY + textOffset / 4, weekdayPaint);
                }

                // markRect is a square of side 2 × markRadiusPx in the top-right corner of the
                // circle's bounds, and the mark is centered on it.
                Rect markRect = new Rect(circleRect.right - markRadiusPx * 2, circleRect.top, circleRect.right, circleRect.top + markRadiusPx * 2);
                // Event counts other than 1 or 2 draw no mark. The radii use integer math: if
                // dpToPx gives 8 px for the radius and 2 px for the stroke, 2 * 3 / 4 is 1. The
                // white disk then has radius 9 and the colored disk radius 7, leaving a 2 px white
                // ring.
                if (day.getEventCount() == 2) {
                    //绘制两个事件标记 白色圆环中包含橙色实心圆
                    canvas.drawCircle(markRect.centerX(), markRect.centerY(), markRadiusPx + markStrokePx * 3 / 4, whitePaint);
                    canvas.drawCircle(markRect.centerX(), markRect.centerY(), markRadiusPx - markStrokePx * 3 / 4, doubleEventPaint);
                } else if (day.getEventCount() == 1) {
                    //绘制单个事件标记 白色圆环中包含蓝色实心圆
                    canvas.drawCircle(markRect.centerX(), markRect.centerY(), markRadiusPx + markStrokePx * 3 / 4, whitePaint);
                    canvas.drawCircle(markRect.centerX(), markRect.centerY(), markRadiusPx - markStrokePx * 3 / 4, singleEventPaint);
                }
            }
        }).build();

        rvApproves.setLayoutManager(new LinearLayoutManager(getContext()));
        rvApproves.setHasFixedSize(true);
        rvApproves.setNestedScrollingEnabled(false);

        // Starts with no data; showExamines replaces it each time.
        approveAdapter = new ApproveAdapter(null);
        approveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Items come from showExamines, so each one is an ExamineListData. Its numeric id
                // is passed to the detail screen as a string.
                ExamineListData item = (ExamineListData) adapter.getData().get(position);
                ApprovesDetailActivity.startFromFragment(AttendanceCalendarFragment.this, "" + item.getExamineId());
            }
        });
        rvApproves.setAdapter(approveAdapter);

        rvAttendance.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAttendance.setHasFixedSize(true);
        rvAttendance.setNestedScrollingEnabled(false);

        // Layer 5 is the no-attendance page, set by showNoRecord. Layer 6 is the rest-day page,
        // set by showRestDay. Layer 7 is the no-duty page. showRecords switches back to layer 0.
        flStatus.addLayer(5, R.layout.layout_page_status_no_attendance);
        flStatus.addLayer(6, R.layout.layout_page_status_rest_day);
        flStatus.addLayer(7, R.layout.layout_page_status_no_duty);

        attendanceAdapter = new DataListAdapter(getContext())
                .setLayoutProvider(new MultiTypeSupport()
                {
                    @Override
                    public int getItemViewType(List<DataItem> dataList, int position)
                    {
                        // Item code "0" maps to type 0, "1" to type 1, and anything else, null
                        // included, to type 2. The factory below therefore always receives one of
                        // the three registered types.
                        return "0".equals(dataList.get(position).getCode()) ? 0 : "1".equals(dataList.get(position).getCode()) ? 1 : 2;
                    }
                }.registerLayout(0, R.layout.attendance_item_statistic).registerLayout(1, R.layout.attendance_item_pumch_start_end).registerLayout(2, R.layout.attendance_item_pumch_invalid))
                .setViewHolderFactory(new ItemViewHolderFactory()
                {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType)
                    {
                        // Both punch holders get the fragment as well as the item view; the
                        // statistic holder gets only the view.
                        return 0 == viewType ? new AttendanceItemStatisticViewHolder(itemView) :
                                1 == viewType ? new AttendanceItemPunchViewHolder(AttendanceCalendarFragment.this, itemView) :
                                        2 == viewType ? new AttendanceItemPunchInvalidViewHolder(AttendanceCalendarFragment.this, itemView) : null;
                    }
                });
        rvAttendance.setAdapter(attendanceAdapter);
    }

    void loadData()
    {
        // Requests the employee header data and positions the calendar at the current time.
        presenter.loadEmployee();
        calendarManager.setCurrentDate(System.currentTimeMillis());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Views are unbound before the presenter's onBack runs. The cast relies on the presenter
        // created in initPresenter.
        unbinder.unbind();
        ((BasePresenter) presenter).onBack();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker(long current)
    {
        // The picker is bounded by AttendanceDateRange.startCalendar and
        // DateUtils2.getTodayEndMillis(), while the calendar itself allows up to
        // CommonUtils.getMonthEnd(). A failure or a cancel leaves the calendar unchanged.
        DatePickerDialogs.showLimitedDateTimePickerDialog(getActivity(), current, true, true, AttendanceDateRange.startCalendar.getTimeInMillis(), DateUtils2.getTodayEndMillis(), new CompletableCallback<Long>()
        {
            @Override
            public void onFailure()
            {

            }

            @Override
            public void onSuccess(Long data)
            {
                // Any picked moment is moved to the first day of its month at 00:00:00.000 in the
                // default time zone. For example, the 17th at 14:30 becomes the 1st at midnight,
                // so the calendar jumps to the start of the picked month.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(data);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND,0);
                cal.set(Calendar.MILLISECOND, 0);
                calendarManager.setCurrentDate(cal.getTimeInMillis());
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    /**
     * Public entry point that moves the calendar to the given time through the same setCurrentDate
     * call the fragment uses itself.
     */
    public void scrollToMonth(long time)
    {
        calendarManager.setCurrentDate(time);
    }

    @Override
    public void showLoading2()
    {
        // The loading state sets the title text, shows the spinner and puts the scroll status
        // frame on layer 1. hideLoading clears the text and spinner but leaves the layer for
        // showContent or an error method to change.
        tvSumTitle.setText(ResourceHelper.getString2(R.string.jiazaishuju___));
        loadingProgressbar.setVisibility(View.VISIBLE);
        flScrollStatus.setLayer(1);
    }

    @Override
    public void hideLoading()
    {
        tvSumTitle.setText("");
        loadingProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showEmployee(Employee employee)
    {
        tvEmployeeName.setText(employee.getName());
        HeadImageLoader.loadUserHead(employee.getCode(), ivEmployeeHead);
    }

    @Override
    public void showStatuses(List<AttendanceStatisticStatus> statuses)
    {
        // Java generics do not let a List<AttendanceStatisticStatus> stand in for a
        // List<DayEventInfo>. The statuses are therefore copied into a new list, since addAll
        // accepts any subtype.
        List<DayEventInfo> events = new ArrayList<>();
        events.addAll(statuses);
        calendarManager.setEvents(events);
    }

    @Override
    public void showRestDay()
    {
        flStatus.setLayer(6);
    }

    @Override
    public void showNoRecord()
    {
        flStatus.setLayer(5);
    }

    /**
     * Session-expired uses layer 2 and load-failed uses layer 4 of the scroll frame; showContent
     * returns it to layer 0.
     */
    @Override
    public void showSessionExpired()
    {
        flScrollStatus.setLayer(2);
    }

    @Override
    public void showLoadFailed()
    {
        flScrollStatus.setLayer(4);
    }

    @Override
    public void showContent()
    {
        flScrollStatus.setLayer(0);
    }

    @Override
    public void showMessage(String message)
    {
        tvSumTitle.setText(message);
    }

    @Override
    public void showExamines(List<ExamineListData> datas)
    {
        approveAdapter.setNewData(datas);
    }

    @Override
    public void showRecords(List<DataItem> dataItems)
    {
        // Resetting flStatus to layer 0 clears an earlier rest-day or no-record page before the
        // new items are shown.
        flStatus.setLayer(0);
        attendanceAdapter.replaceItems(dataItems);
    }

    @Override
    public void onAttendanceEvent(AttendanceEvent event)
    {
        // Events from the sign screen take the same path, and pass the same checks, as EventBus
        // events.
        onEventMainThread(event);
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread.
     */
    public void onEventMainThread(AttendanceEvent event)
    {
        if (!isActive())
        {
            return;
        }
        // An event with any other request code, or one for a month other than the selected one, is
        // ignored.
        if (1111 != event.getRequestCode())
        {
            return;
        }
        if (!DateUtils2.isSameMonth(calendarManager.getSelectedTime(), event.getTime()))
        {
            return;
        }
        // The calendar is reset to the current time, not to event.getTime(), so a matching event
        // brings it back to today.
        calendarManager.setCurrentDate(System.currentTimeMillis());
    }


}
