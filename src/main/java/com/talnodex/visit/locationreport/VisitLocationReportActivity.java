/*
 * Shows a report of one customer visit: a map fragment with the visit's locations, and text lines
 * for elapsed time, start and end check-in details and the customer name. Callers launch it
 * through either start method, which pack the record, customer, visiting flag and start time into
 * intent extras. initData reads them back, initLayout binds views and attaches the map fragment,
 * and initListeners fills the text. initLayout depends on fields set by initData, and fillViews on
 * views bound in initLayout, so the three must run in that order. A running visit shows a live
 * timer, a finished one a fixed duration from the record.
 */
package com.talnodex.visit.locationreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.visit.entity.ScheduleVisitLocInfo;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.io.Serializable;

public class VisitLocationReportActivity extends BaseActivity {
    private TextView timeView;
    private TextView beginVisitView;
    private TextView beginVisitDescView;
    private TextView endVisitView;
    private TextView endVisitDescView;
    private TextView customerView;

    private CountDownTimer visitTimer;
    private ScheduleVisitRecord visitRecord;
    private CustomerDetail customerDetail;
    /**
     * True while the visit is still running; updateTime uses it to choose a live ticking timer
     * over a fixed duration.
     */
    private boolean isVisiting;
    /**
     * Measured on the same clock as DateUtils2.currentTimeMillis(), since updateTime subtracts it
     * from that; it defaults to 0 when the extra is missing and is read only while isVisiting is
     * true.
     */
    private long visitStartTime;

    /**
     * The extra keys written here must match those read in initData. The record and customer are
     * cast to Serializable, so a non-null value of a type that does not implement it makes the
     * cast throw ClassCastException.
     */
    public static void start(Context context, ScheduleVisitRecord visitRecord, CustomerDetail customerDetail, boolean isVisiting, long visitStartTime) {
        Intent intent = new Intent(context, VisitLocationReportActivity.class);
        intent.putExtra("ScheduleVisitRecord", (Serializable) visitRecord);
        intent.putExtra("isVisiting", isVisiting);
        intent.putExtra("customerDetail", (Serializable) customerDetail);
        intent.putExtra("schedule_visit_start_time", visitStartTime);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as the Context variant, but does nothing when the fragment has no
     * context yet, and launches through the fragment itself.
     */
    public static void start(Fragment fragment, ScheduleVisitRecord visitRecord, CustomerDetail customerDetail, boolean isVisiting, long visitStartTime) {
        Context context = fragment.getContext();
        if (context != null) {
            Intent intent = new Intent(context, VisitLocationReportActivity.class);
            intent.putExtra("ScheduleVisitRecord", (Serializable) visitRecord);
            intent.putExtra("isVisiting", isVisiting);
            intent.putExtra("customerDetail", (Serializable) customerDetail);
            intent.putExtra("schedule_visit_start_time", visitStartTime);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras yield null for the record and customer, and false and 0 for the flag and
        // start time; fillViews checks the record and customer for null before reading them.
        this.visitRecord = (ScheduleVisitRecord) intent.getSerializableExtra("ScheduleVisitRecord");
        this.customerDetail = (CustomerDetail) intent.getSerializableExtra("customerDetail");
        this.isVisiting = intent.getBooleanExtra("isVisiting", false);
        this.visitStartTime = intent.getLongExtra("schedule_visit_start_time", 0);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_visit_location_report);
        timeView = findViewById(R.id.time_tv);
        beginVisitView = findViewById(R.id.begin_visit_tv);
        beginVisitDescView = findViewById(R.id.begin_visit_desc_tv);
        endVisitView = findViewById(R.id.end_visit_tv);
        endVisitDescView = findViewById(R.id.end_visit_desc_tv);
        customerView = findViewById(R.id.cus_tv);
        // Runs after the views are bound, and hands the map fragment the record and customer read
        // in initData.
        loadMapFragment(visitRecord, customerDetail);
    }

    @Override
    public void initListeners() {
        fillViews(timeView, beginVisitView, beginVisitDescView, endVisitView, endVisitDescView, customerView);
    }

    /**
     * Reuses a fragment already registered under the tag, as after the activity is recreated, and
     * creates one otherwise; replace then puts it in the container. commitAllowingStateLoss lets
     * the commit go ahead even after state has been saved, but such a transaction can be lost on a
     * later restore.
     */
    private void loadMapFragment(ScheduleVisitRecord visitRecord, CustomerDetail customerDetail) {
        VisitLocationReportFragment fragment = (VisitLocationReportFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_map");
        if (fragment == null) {
            fragment = VisitLocationReportFragment.newInstance(visitRecord, customerDetail);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_container, fragment, "fragment_map")
                .commitAllowingStateLoss();
    }

    /**
     * Builds each line from the record's start and end info. A start with no info or a
     * non-positive happen time hides both start views. A missing or unset end keeps the end line
     * visible with a not-ended text and hides only its description. A start line reads: the start
     * label with the formatted time, then the employee name, then the distance label with the
     * distance and a unit string, joined by " | ".
     */
    private void fillViews(final TextView timeView,
                           final TextView beginVisitView,
                           TextView beginVisitDescView, final TextView endVisitView,
                           TextView endVisitDescView, final TextView cusTv) {
        if (customerDetail != null) {
            cusTv.setText(ResourceHelper.getString2(R.string.kehu_) + customerDetail.getName());
        }
        // The time view is filled whether or not a record exists.
        updateTime();
        if (visitRecord != null) {
            ScheduleVisitLocInfo startInfo = visitRecord.getStartInfo();
            ScheduleVisitLocInfo endInfo = visitRecord.getEndInfo();

            if (startInfo != null) {
                long startTime = startInfo.getHappenTime();
                if (startTime > 0) {
                    beginVisitView.setText(ResourceHelper.getString2(R.string.kaishi_)
                            + DateUtils2.formatDateTime(startTime)
                            + " | " + startInfo.getEmpName()
                            + " | " + ResourceHelper.getString2(R.string.jukehu) + startInfo.getPoiInfo().getDistance()
                            + ResourceHelper.getString2(R.string.mi));

                    // The address is the POI name plus "|" when a name exists, then the address;
                    // e.g. name "Store" and address "Main St" give "Store|Main St", and an empty
                    // name gives just "Main St".
                    StringBuilder startAddressBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(startInfo.getPoiInfo().getPoiName())) {
                        startAddressBuilder.append(startInfo.getPoiInfo().getPoiName());
                        startAddressBuilder.append("|");
                    }

                    startAddressBuilder.append(startInfo.getPoiInfo().getAddress());

                    beginVisitDescView.setText(startAddressBuilder);
                } else {
                    hideTimeViews(beginVisitView, beginVisitDescView);
                }
            } else {
                hideTimeViews(beginVisitView, beginVisitDescView);
            }

            if (endInfo != null) {
                long endTime = endInfo.getHappenTime();
                if (endTime > 0) {
                    endVisitView.setText(ResourceHelper.getString2(R.string.jieshu_)
                            + DateUtils2.formatDateTime(endTime)
                            + " | " + endInfo.getEmpName()
                            + " | " + ResourceHelper.getString2(R.string.jukehu) + endInfo.getPoiInfo().getDistance()
                            + ResourceHelper.getString2(R.string.mi));

                    StringBuilder finishAddressBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(endInfo.getPoiInfo().getPoiName())) {
                        finishAddressBuilder.append(endInfo.getPoiInfo().getPoiName());
                        finishAddressBuilder.append("|");
                    }

                    finishAddressBuilder.append(endInfo.getPoiInfo().getAddress());

                    endVisitDescView.setText(finishAddressBuilder);
                } else {
                    showNoEndTime(endVisitView, endVisitDescView);
                }
            } else {
                showNoEndTime(endVisitView, endVisitDescView);
            }
        }
    }

    private void updateTime() {
        if (isVisiting) {
            // Seeds the timer with the time elapsed so far, which then grows by 1000 on each tick;
            // e.g. a start 90,000 ms ago first shows 90 seconds, then 91 seconds one tick later.
            startTimer(DateUtils2.currentTimeMillis() - visitStartTime);
        } else {
            // A finished visit shows a duration taken from the record and formatted with false,
            // while the live timer formats with true.
            timeView.setText(ScheduleTextHelper.formatDuration(false, ScheduleTextHelper.getVisitDurationMillis(visitRecord)));
        }
    }

    /**
     * The timer is built once and reused, and each call resets its current time and restarts it. A
     * total of Long.MAX_VALUE keeps it from reaching its end in practice, and it updates the view
     * once per 1000 ms tick until the screen is destroyed.
     */
    private void startTimer(long initialMills) {
        if (visitTimer == null) {
            visitTimer = new CountDownTimer()
                    .setEnd(Long.MAX_VALUE)
                    .setInterval(1000L)
                    .setStep(1000L)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long time, boolean finish) {
                            timeView.setText(ScheduleTextHelper.formatDuration(true, time));
                        }
                    });
        }
        visitTimer.setStart(initialMills).start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticking timer so it no longer writes to this screen's view; the timer is null
        // when the visit was not running.
        if (visitTimer != null) {
            visitTimer.stop();
        }
        super.onDestroy();
    }

    /**
     * Keeps the end label visible with the shangweijieshu text appended, and removes only the
     * description; hideTimeViews instead removes both views.
     */
    private void showNoEndTime(TextView textView, TextView descTv) {
        textView.setText(ResourceHelper.getString2(R.string.jieshu_) + ResourceHelper.getString2(R.string.shangweijieshu));
        descTv.setVisibility(View.GONE);
    }

    /**
     * Used when there is no usable start info, so the start line disappears entirely.
     */
    private void hideTimeViews(TextView timeTv, TextView descTv) {
        timeTv.setVisibility(View.GONE);
        descTv.setVisibility(View.GONE);
    }
}
