/*
 * Hosts the attendance screen, which switches between clock-in, statistics and calendar fragments
 * from a bottom navigation bar. The launch extras decide whether the viewed employee is the
 * current user and which tab opens first. initData finds or creates the three fragments and keeps
 * them in a map keyed by tag, and initLayout builds the bar and selects the first tab. Each tab
 * selection goes through showFragment, which adds the fragment on first use and hides the others.
 * The activity also passes sign events and network changes on to the fragments.
 */
package com.talnodex.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.data.event.AttendanceEvent;
import com.talnodex.attendance.fragment.AttendanceCalendarFragment;
import com.talnodex.attendance.fragment.AttendanceSignFragment;
import com.talnodex.attendance.fragment.AttendanceStatisticsFragment;
import com.talnodex.base.NetReceiver;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * Receives sign events from the clock-in fragment and network changes, and passes each to the
 * fragments that need it.
 */
public class AttendanceActivity extends BaseActivity
        implements AttendanceSignFragment.OnAttendanceEventListener, NetReceiver.NetStateListener {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.bottom_navigation_view)
    BottomNavigationView bottomNavigationView;

    /**
     * Holds all three fragments after initData, even when the clock-in tab is removed, so the
     * event and network forwarding below can rely on every key being present.
     */
    private HashMap<String, Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Tag of the fragment shown last; showFragment compares against it to skip committing when the
     * same tab is chosen again.
     */
    private String currentTag;
    /**
     * True when no user code was passed or it equals the logged-in employee code; controls whether
     * the clock-in tab is kept.
     */
    private boolean isSelf;
    /**
     * Month to open in the calendar tab, or -1 when the calendar_time extra was absent and a
     * default tab is selected instead.
     */
    private long calendarTime;

    /**
     * Opens the statistics view for a user; expend is one of the StatisticsExpend values and is
     * passed straight to AttendanceStatisticsFragment.newInstance.
     */
    public static void startWithExpend(Context context, String userCode, long time, int expend) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        intent.putExtra("USER_CODE", userCode);
        intent.putExtra("time", time);
        intent.putExtra("expend", expend);
        context.startActivity(intent);
    }

    /**
     * Passes no user code, so isSelf becomes true and the calendar tab opens at the given time.
     */
    public static void startWithCalendarTime(Context context, long time) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        intent.putExtra("calendar_time", time);
        context.startActivity(intent);
    }

    /**
     * Passes both extras, so the calendar tab opens for that user; for another employee the
     * clock-in tab is removed.
     */
    public static void startForUserCalendar(Context context, String userCode, long time) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        intent.putExtra("USER_CODE", userCode);
        intent.putExtra("calendar_time", time);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String userCode = getIntent().getStringExtra("USER_CODE");
        long date = getIntent().getLongExtra("time", 0);
        int expend = getIntent().getIntExtra("expend", -1);
        // Defaults: time 0, expend -1 (StatisticsExpend.NOT_EXPEND) and calendar_time -1, which
        // initLayout reads as "no month requested".
        calendarTime = getIntent().getLongExtra("calendar_time", -1);
        isSelf = null == userCode || UserInfo.getUserInfo().getEmpCode().equals(userCode);
        fragments = new HashMap<>();
        fragmentManager = getSupportFragmentManager();

        // After the activity is recreated the FragmentManager already holds the earlier fragments
        // under these tags, so they are reused rather than duplicated; new instances are made only
        // when a lookup returns null.
        Fragment signFragment = fragmentManager.findFragmentByTag(AttendanceFragmentTag.TAG_FRAGMENT_SIGN);
        if (signFragment == null) {
            signFragment = AttendanceSignFragment.newInstance(AttendanceSignFragment.class);
        }
        Fragment statisticsFragment = fragmentManager.findFragmentByTag(AttendanceFragmentTag.TAG_FRAGMENT_STATISTICS);
        if (statisticsFragment == null) {
            statisticsFragment = AttendanceStatisticsFragment.newInstance(
                    userCode, date, expend);
        }
        Fragment calendarFragment = fragmentManager.findFragmentByTag(AttendanceFragmentTag.TAG_FRAGMENT_CALENDAR);
        if (calendarFragment == null) {
            if (userCode != null) {
                calendarFragment = AttendanceCalendarFragment.newInstance(userCode);
            } else {
                calendarFragment = AttendanceCalendarFragment.newInstance();
            }
        }
        // Keys match the FragmentManager tags, so showFragment can add a fragment under its key
        // and later find it by the same string.
        fragments.put(AttendanceFragmentTag.TAG_FRAGMENT_SIGN, signFragment);
        fragments.put(AttendanceFragmentTag.TAG_FRAGMENT_STATISTICS, statisticsFragment);
        fragments.put(AttendanceFragmentTag.TAG_FRAGMENT_CALENDAR, calendarFragment);
    }

    /**
     * Relies on isSelf, calendarTime and fragments having been set by initData before this runs.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.attendance_activity);
        ButterKnife.bind(this);
        // Passing null removes icon tinting, so the menu icons keep their own colours.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // Uses the menu item's title first; each known item then overrides it with a fixed or
            // resource string.
            titleBar.setTitle(item.getTitle().toString());
            switch (item.getItemId()) {
                case R.id.sign:
                    titleBar.setTitle("考勤打卡");
                    showFragment(AttendanceFragmentTag.TAG_FRAGMENT_SIGN);
                    break;
                case R.id.statistics:
                    titleBar.setTitle(ResourceHelper.getString2(R.string.chuqintongji));
                    showFragment(AttendanceFragmentTag.TAG_FRAGMENT_STATISTICS);
                    break;
                case R.id.calendar:
                    titleBar.setTitle(ResourceHelper.getString2(R.string.dakayueli));
                    showFragment(AttendanceFragmentTag.TAG_FRAGMENT_CALENDAR);
                    break;
            }
            return true;
        });
        // The listener is registered before the initial selection, so setSelectedItemId here
        // triggers it and the first fragment is shown. For example, a user opened through
        // startForUserCalendar gets the sign item removed and selectCalendarDate called, while one
        // opened through startWithExpend lands on statistics.
        if (isSelf) {
            if (calendarTime == -1) {
                bottomNavigationView.setSelectedItemId(R.id.sign);
            } else {
                selectCalendarDate(calendarTime);
            }
        } else {
            bottomNavigationView.getMenu().removeItem(R.id.sign);
            if (calendarTime == -1) {
                bottomNavigationView.setSelectedItemId(R.id.statistics);
            } else {
                selectCalendarDate(calendarTime);
            }
        }
    }

    /**
     * Builds one transaction that adds the target if it is not yet in the manager and hides every
     * other added fragment that is visible. It commits only when the target differs from the
     * current fragment. commitAllowingStateLoss lets it run even after the state has been saved.
     */
    private void showFragment(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(tag);
        if (fragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(R.id.fl_content, fragment, tag);
        }
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
        for (Fragment other : fragments.values()) {
            if (other != fragment && other.isAdded() && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        // When the same tab is selected again nothing is committed, so the hide and add steps
        // queued above are dropped.
        if (currentFragment != fragment) {
            transaction.show(fragment).commitAllowingStateLoss();
        }
        currentTag = tag;
    }

    /**
     * Passes a clock-in event to the statistics and calendar fragments, using the map instances so
     * this works even if those tabs have not been opened yet.
     */
    @Override
    public void onAttendanceEvent(AttendanceEvent event) {
        AttendanceStatisticsFragment fragment =
                (AttendanceStatisticsFragment) fragments.get(AttendanceFragmentTag.TAG_FRAGMENT_STATISTICS);
        AttendanceCalendarFragment calendarFragment =
                (AttendanceCalendarFragment) fragments.get(AttendanceFragmentTag.TAG_FRAGMENT_CALENDAR);
        fragment.onAttendanceEvent(event);
        calendarFragment.onAttendanceEvent(event);
    }

    /**
     * Selecting the calendar item shows the calendar fragment through the listener.
     * executePendingTransactions then applies that transaction at once, so the fragment can be
     * found by tag. The scroll is posted to the view's queue to run after the current work on the
     * main thread.
     */
    public void selectCalendarDate(final long time) {
        bottomNavigationView.setSelectedItemId(R.id.calendar);
        fragmentManager.executePendingTransactions();
        bottomNavigationView.post(new Runnable() {
            @Override
            public void run() {
                AttendanceCalendarFragment fragment =
                        (AttendanceCalendarFragment) fragmentManager.findFragmentByTag(AttendanceFragmentTag.TAG_FRAGMENT_CALENDAR);
                fragment.scrollToMonth(time);
            }
        });
    }

    /**
     * Forwards network changes to the clock-in fragment; the map always holds it after initData,
     * even when its tab was removed.
     */
    @Override
    public void onNetStateChanged(NetReceiver.NetworkType type) {
        Fragment signFragment = fragments.get(AttendanceFragmentTag.TAG_FRAGMENT_SIGN);
        if (signFragment != null) {
            AttendanceSignFragment attendanceSignFragment = (AttendanceSignFragment) signFragment;
            attendanceSignFragment.onNetChanged(type);
        }
    }

    /**
     * Source-only annotation used as a holder for the three fragment tag strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AttendanceFragmentTag {
        String TAG_FRAGMENT_CALENDAR = "tag_fragment_calendar";
        String TAG_FRAGMENT_SIGN = "tag_fragment_sign";
        String TAG_FRAGMENT_STATISTICS = "tag_fragment_statistics";
    }

    /**
     * Values for the expend extra of startWithExpend; NOT_EXPEND (-1) is the default initData uses
     * when the extra is missing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatisticsExpend {
        int NOT_EXPEND = -1;
        int ATTENDANCE_DAYS = 0;
        int ATTENDANCE_CLASS = 1;
        int REST_DAYS = 2;
        int LATE = 3;
        int EARLY = 4;
        int CLOCK_MISS = 5;
        int NEGLECT = 6;
        int NOT_ENOUGH = 7;
        int OUT = 8;
        int VISIT = 9;
        int BUSINESS_OUT = 10;
        int LEAVE = 11;
        int BUSINESS_TRAVEL = 12;
    }
}
