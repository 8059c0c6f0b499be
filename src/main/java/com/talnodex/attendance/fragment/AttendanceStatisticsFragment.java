/*
 * Shows one month's attendance summary for a user as a single RecyclerView list. The arguments
 * give a user code, a time and which section to open. onActivityCreated asks an
 * AttendanceRecordLoader for the summary at that time, and onLoaded rebuilds the whole list of
 * section adapters from the result, expanding at most one section. Picking a month in the header's
 * picker, or a matching sign-in event on the same day, calls the loader again, so each successful
 * load replaces the adapter. onError swaps in an error adapter, and onDestroy cancels loads still
 * running.
 */
package com.talnodex.attendance.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.attendance.adapter.AttendanceAddressAdapter;
import com.talnodex.attendance.adapter.AttendanceAmountAndExamineAdapter;
import com.talnodex.attendance.adapter.AttendanceAmountAndTimeAdapter;
import com.talnodex.attendance.adapter.AttendanceStatisticsTopAdapter;
import com.talnodex.attendance.adapter.EarlyLeaveAdapter;
import com.talnodex.attendance.adapter.LateAdapter;
import com.talnodex.attendance.adapter.MissingAdapter;
import com.talnodex.attendance.adapter.NetErrorAdapter;
import com.talnodex.attendance.adapter.ShiftDescAdapter;
import com.talnodex.attendance.adapter.WorkTimeAdapter;
import com.talnodex.attendance.data.event.AttendanceEvent;
import com.talnodex.attendance.helper.AttendanceDateRange;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.attendance.presenter.AttendanceRecordLoader;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.commodity.order.widgets.SlowScrollLinearLayoutManager;
import com.talnodex.common.adapter.DefaultMultiTypeAdapter;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.DateUtils4;

import java.util.Date;

public class AttendanceStatisticsFragment extends BaseBaseFragment implements AttendanceSignFragment.OnAttendanceEventListener, AttendanceRecordLoader.LoaderCallback {
    private AttendanceRecordLoader loader;
    private RecyclerView recyclerView;
    /**
     * Time the first load asks for. A value of 0, which is what a missing argument gives, is
     * replaced by the current time in onActivityCreated.
     */
    private long time;
    /**
     * Latest loaded summary. It is null until the first onLoaded, and onAttendanceEvent checks it
     * before reacting. Its time also seeds the month picker.
     */
    private AttendanceSummary statistic;

    /**
     * Which section onLoaded expands, from 0 to 12. The default -1, or any other value, matches no
     * case in the switch and leaves every section collapsed.
     */
    private int expendType = -1;

    public AttendanceStatisticsFragment() {
    }

    /**
     * Packs the arguments under the keys onCreate reads back: "USER_CODE", "time" and "expend".
     */
    public static AttendanceStatisticsFragment newInstance(String userCode, long time, int expend) {
        AttendanceStatisticsFragment fragment = new AttendanceStatisticsFragment();
        Bundle args = new Bundle();
        args.putString("USER_CODE", userCode);
        args.putLong("time", time);
        args.putInt("expend", expend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays null when there are no arguments. The loader then falls back to the employee code
        // from UserInfo.
        String userCode = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            userCode = bundle.getString("USER_CODE");
            // getLong gives 0 for a missing key, which onActivityCreated treats as the current
            // time.
            time = bundle.getLong("time");
            expendType = bundle.getInt("expend", -1);
        }

        loader = new AttendanceRecordLoader(userCode);
        // The loader hands every result to this callback, so it is set here, before
        // onActivityCreated starts the first load.
        loader.setCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This RecyclerView is the fragment's whole view. onLoaded and onError only swap its
        // adapter.
        recyclerView = new RecyclerView(activity);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The layout manager is set before any adapter arrives from onLoaded, so the rows can be
        // laid out.
        recyclerView.setLayoutManager(new SlowScrollLinearLayoutManager(activity));

        if (time == 0) {
            time = System.currentTimeMillis();
        }

        // Starts the first load. Its result comes back on the main thread through onLoaded or
        // onError.
        loader.loadStatistics(time);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops pending requests so that no result reaches onLoaded after the fragment is
        // destroyed.
        loader.cancel();
        super.onDestroy();
    }

    @Override
    public void onLoaded(AttendanceSummary statistic) {
        this.statistic = statistic;
        DefaultMultiTypeAdapter multiTypeAdapter = new DefaultMultiTypeAdapter(getContext());
        AttendanceStatisticsTopAdapter topAdapter = new AttendanceStatisticsTopAdapter(statistic);
        topAdapter.setListener(new AttendanceStatisticsTopAdapter.OnTimeClickListener() {
            @Override
            public void onTimeClick() {
                if (getActivity() == null) {
                    return;
                }
                // Offers months from AttendanceDateRange.startCalendar to the end of the current
                // month, starting at the shown summary's time. Because this.statistic is read at
                // click time, the picker follows whichever summary was loaded last.
                DatePickerDialogs.showMonthPickerDialog(getActivity(), AttendanceStatisticsFragment.this.statistic.getTime(),
                        true, true, AttendanceDateRange.startCalendar.getTimeInMillis(), DateUtils3.getCurrentMonthEndMillis(),
                        new CompletableCallback<Long>() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess(Long obj) {
                                // The picked time goes back through the loader, and its result
                                // rebuilds this list through onLoaded.
                                loader.loadStatistics(obj);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
            }
        });
        topAdapter.setTime(statistic.getTime());
        multiTypeAdapter.addAdapter(topAdapter);

        AttendanceAmountAndTimeAdapter workDaysAdapter = new AttendanceAmountAndTimeAdapter(1, statistic.getAttendDays());
        multiTypeAdapter.addAdapter(workDaysAdapter);

        ShiftDescAdapter shiftDescAdapter = new ShiftDescAdapter(statistic.getAttendClass());
        multiTypeAdapter.addAdapter(shiftDescAdapter);

        AttendanceAmountAndTimeAdapter restDaysAdapter = new AttendanceAmountAndTimeAdapter(4, statistic.getRestDays());
        multiTypeAdapter.addAdapter(restDaysAdapter);

        LateAdapter lateAdapter = new LateAdapter(statistic.getLate());
        multiTypeAdapter.addAdapter(lateAdapter);

        EarlyLeaveAdapter earlyLeaveAdapter = new EarlyLeaveAdapter(statistic.getEarly());
        multiTypeAdapter.addAdapter(earlyLeaveAdapter);

        AttendanceSummary.ClockStat clockStat = statistic.getClockMiss();
        MissingAdapter missingAdapter = new MissingAdapter(clockStat);
        multiTypeAdapter.addAdapter(missingAdapter);

        AttendanceAmountAndTimeAdapter absentAdapter = new AttendanceAmountAndTimeAdapter(2, statistic.getNeglectDays());
        multiTypeAdapter.addAdapter(absentAdapter);

        AttendanceAmountAndTimeAdapter lackAdapter = new AttendanceAmountAndTimeAdapter(3, statistic.getNotEnough());

        multiTypeAdapter.addAdapter(lackAdapter);

        AttendanceAddressAdapter outKeepAdapter = new AttendanceAddressAdapter(2, statistic.getOut());
        AttendanceAddressAdapter outAdapter = new AttendanceAddressAdapter(1, statistic.getVisit());
        multiTypeAdapter.addAdapter(outKeepAdapter);
        multiTypeAdapter.addAdapter(outAdapter);

        AttendanceAmountAndExamineAdapter buckleAdapter = new AttendanceAmountAndExamineAdapter(2, statistic.getBusinessTravel());
        AttendanceAmountAndExamineAdapter leaveAdapter = new AttendanceAmountAndExamineAdapter(3, statistic.getLeave());
        AttendanceAmountAndExamineAdapter reissueAdapter = new AttendanceAmountAndExamineAdapter(1, statistic.getBusinessOut());

        multiTypeAdapter.addAdapter(buckleAdapter);
        multiTypeAdapter.addAdapter(leaveAdapter);
        multiTypeAdapter.addAdapter(reissueAdapter);
        multiTypeAdapter.addAdapter(new WorkTimeAdapter(statistic.getWorkDuration()));


        // The expend numbers follow the add order from 0 to 9, counting from attend days. The last
        // three are reversed: 10 is business out, 11 is leave and 12 is business travel. For
        // example, expend 10 opens the last of those three rows.
        switch (expendType) {
            case 0:
                workDaysAdapter.updateExpanded(true);
                break;
            case 1:
                shiftDescAdapter.updateExpanded(true);
                break;
            case 2:
                restDaysAdapter.updateExpanded(true);
                break;
            case 3:
                lateAdapter.updateExpanded(true);
                break;
            case 4:
                earlyLeaveAdapter.updateExpanded(true);
                break;
            case 5:
                missingAdapter.updateExpanded(true);
                break;
            case 6:
                absentAdapter.updateExpanded(true);
                break;
            case 7:
                lackAdapter.updateExpanded(true);
                break;
            case 8:
                outKeepAdapter.updateExpanded(true);
                break;
            case 9:
                outAdapter.updateExpanded(true);
                break;
            case 10:
                reissueAdapter.updateExpanded(true);
                break;
            case 11:
                leaveAdapter.updateExpanded(true);
                break;
            case 12:
                buckleAdapter.updateExpanded(true);
                break;
        }

        recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    public void onError(String errorMsg) {
        // Any load failure replaces whatever list is shown, including an earlier summary, with the
        // error adapter.
        recyclerView.setAdapter(new NetErrorAdapter(null));
    }

    @Override
    public void onAttendanceEvent(AttendanceEvent event) {
        // Ignores events that arrive before any summary is loaded, or while isActive reports
        // false.
        if (statistic == null || !isActive()) {
            return;
        }

        // Only events carrying request code 1111 trigger a reload.
        if (1111 != event.getRequestCode()) {
            return;
        }

        // Reloads only when the event falls on the same calendar day as the shown summary's time.
        // The reload uses that same time, so the month on screen does not change.
        Date currentDate = new Date(statistic.getTime());
        Date signDate = new Date(event.getTime());
        if (!DateUtils4.isSameDay(currentDate, signDate)) {
            return;
        }
        loader.loadStatistics(statistic.getTime());
    }
}
