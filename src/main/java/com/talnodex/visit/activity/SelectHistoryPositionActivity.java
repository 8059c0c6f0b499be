/*
 * Lets the user pick a past day from their own location history for a visit. It reads the customer
 * coordinates and the visit start and end times from the launching intent, asks HistoryPresenter
 * for the trajectory of the visit's month, and fills a RecyclerView through VisitPositionAdapter.
 * When the visit start and end fall in different months, showHistory keeps the first month's days,
 * requests the following month via parseMonthStartMillis, and merges both lists once the second
 * reply arrives, using prevMonthRequested to tell the two replies apart. refreshList then drops
 * days before the visit start, caps the list at 30 entries, reverses it and hands it to the
 * adapter.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpHistoryTrajectory;
import com.talnodex.report.module.location.presenter.HistoryPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.adapter.VisitPositionAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 选择历史位置
 */
public class SelectHistoryPositionActivity extends BaseActivity implements View.OnClickListener, HistoryPresenter.HistoryView {

    /**
     * Visit start and end in epoch millis from the intent, 0 when the extra is absent; their
     * yyyy-MM forms decide whether one or two months are fetched.
     */
    private long startTime;
    private long endTime;

    private TextView emptyView;
    private RecyclerView recyclerView;

    private VisitPositionAdapter dayAdapter;
    /**
     * historyDays is the merged list that refreshList filters in place. loadedDays first backs the
     * adapter, then is reassigned to hold the first month's days while the second month is
     * fetched.
     */
    private List<EmpHistoryTrajectory.DayListBean> historyDays;
    private List<EmpHistoryTrajectory.DayListBean> loadedDays;

    /**
     * Static formatters shared by every instance, used here only on the UI thread; monthFormat
     * output is compared as text to detect a month change, and dayFormat truncates times to
     * calendar days.
     */
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    private HistoryPresenter trajectoryPresenter;

    private UserInfo userInfo;

    /**
     * The extra keys written here must match the ones read back in loadData.
     */
    public static void start(Activity activity, double customerLongitude, double customerLatitude,
                             long visitStartTime, long visitEndTime) {
        Intent starter = new Intent(activity, SelectHistoryPositionActivity.class);
        starter.putExtra("customer_longitude", customerLongitude);
        starter.putExtra("customer_latitude", customerLatitude);
        starter.putExtra("visit_start_time", visitStartTime);
        starter.putExtra("visit_end_time", visitEndTime);
        activity.startActivity(starter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_history_position);
        TextView top_left_text = (TextView) findViewById(R.id.top_left_text);
        top_left_text.setText(ResourceHelper.getString2(R.string.fanhui));
        top_left_text.setOnClickListener(this);
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.xuanzelishiweizhi));
        ((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = (TextView) findViewById(R.id.nodata_tv);
        // loadData attaches the adapter, so it must run after recyclerView has been found and
        // given its layout manager.
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        double customerLongitude = intent.getDoubleExtra("customer_longitude", 0d);
        double customerLatitude = intent.getDoubleExtra("customer_latitude", 0d);
        startTime = intent.getLongExtra("visit_start_time", 0l);
        endTime = intent.getLongExtra("visit_end_time", 0l);

        // The presenter reports back through showHistory on this activity.
        trajectoryPresenter = new HistoryPresenter(this);

        userInfo = UserInfo.getUserInfo();

        loadedDays = new ArrayList<>();
        historyDays = new ArrayList<>();
        // The adapter gets the customer coordinates and visit start time along with a list that
        // starts empty; rows arrive only later through addDays.
        dayAdapter = new VisitPositionAdapter(this, loadedDays, customerLongitude, customerLatitude, startTime);
        recyclerView.setAdapter(dayAdapter);

        // With no logged-in user nothing is requested and the list stays empty.
        if (userInfo != null) {
            // 加载拜访月份的历史位置
            trajectoryPresenter.loadHistory(userInfo.getEmpCode(), startTime, 0, 0);
        }

    }

    @Override
    public void showEmployeeInfo(String employeeName, String jobName) {

    }

    @Override
    public void showHistory(final EmpHistoryTrajectory trajectory) {

        // Posts the work to the UI thread, so list and view updates happen there whatever thread
        // the presenter replies on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A null trajectory is ignored; in the two-month case a null first reply means the
                // second month is never requested.
                if (trajectory != null) {
                    if (!TextUtils.equals(monthFormat.format(startTime), monthFormat.format(endTime))) {

                        if (!prevMonthRequested) {
                            /**
                             * 1.检测到拜访时间起始点和结束点不在同月份，存在两个月的数据
                             * 2.先保存本月的数据，再加载下一个月的数据
                             */
                            loadedDays = trajectory.getDayList();
                            // For a visit starting in month index 11 this yields the first day of
                            // month 0 of the next year, so the second request covers the month
                            // after the visit start.
                            long startMillis = parseMonthStartMillis(monthFormat.format(startTime));
                            trajectoryPresenter.loadHistory(userInfo.getEmpCode(), startMillis, 0, 0);
                            prevMonthRequested = true;
                        } else {
                            List<EmpHistoryTrajectory.DayListBean> historyDayList = trajectory.getDayList();
                            // The first month's days go ahead of the second month's, and
                            // refreshList filters, caps and reverses them in that order.
                            historyDays.addAll(loadedDays);
                            historyDays.addAll(historyDayList);
                            refreshList();
                        }

                    } else {
                        historyDays.addAll(trajectory.getDayList());
                        refreshList();
                    }
                }

            }
        });

    }

    /**
     * Set once the second month's request has been sent, so the next showHistory call is treated
     * as that month's reply.
     */
    private boolean prevMonthRequested = false;

    private void refreshList() {

        List<EmpHistoryTrajectory.DayListBean> data = new ArrayList<>();

        // An explicit Iterator is used so that entries can be removed from historyDays while
        // walking it.
        Iterator<EmpHistoryTrajectory.DayListBean> iterator = historyDays.iterator();
        while (iterator.hasNext()) {

            EmpHistoryTrajectory.DayListBean day = iterator.next();
            // Both sides are reduced to midnight of their day, so the visit's own start day is
            // kept. For example, a start at 15:30 on the 5th keeps the 5th and drops the 4th. A
            // day string that fails to parse is logged and kept.
            try {
                // 清除拜访开始日期之前的数据
                if (dayFormat.parse(day.getDay()).getTime() <
                        dayFormat.parse(dayFormat.format(startTime)).getTime()) {

                    iterator.remove();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // 只拿30天的数据
        if (historyDays.size() > 30) {
            // Only indexes 0 to 29 of the filtered list are copied; later entries are dropped.
            for (int i = 0; i < 30; i++) {
                data.add(historyDays.get(i));
            }
        } else {
            data.addAll(historyDays);
        }
        // 反转顺序
        Collections.reverse(data);
        // After reversing, the last kept entry comes first when the rows are appended to the
        // adapter.
        dayAdapter.addDays(data);

        // Shows the empty message when no day survives the filtering.
        if (CollectionUtils.isEmpty(data)) {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    /**
     * Returns the first day of the month after the given yyyy-MM month, at local midnight, in
     * epoch millis. The deprecated Date fields count months 0 to 11, so (month + 1) / 12 carries
     * into the year only for month 11, and % 12 wraps that month to 0. getDate() is 1 because the
     * parsed string has no day. Returns 0 if parsing fails.
     */
    public long parseMonthStartMillis(String dateTime) {
        long millis = 0;
        try {
            Date date = monthFormat.parse(dateTime);
            int nextYear = date.getYear() + (date.getMonth() + 1) / 12;
            int nextMonth = (date.getMonth() + 1) % 12;
            millis = new Date(nextYear, nextMonth, date.getDate()).getTime();// 下个月的第一天

        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }
}
