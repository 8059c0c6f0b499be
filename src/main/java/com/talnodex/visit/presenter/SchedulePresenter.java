/*
 * Loads a customer's schedules around a chosen day in two directions and hands them to the list
 * view, grouped by date. dayStartMillis is the shared anchor. setSelectedDate and resetToToday
 * move it and set the inherited needsReload flag, and the next load then resets the
 * ScheduleVisitDelegate paging through cancelLoads before it starts. CurrentDayLoadTask asks the
 * delegate for the day at the anchor, and PreviousDayLoadTask asks for the week from one day
 * earlier. Both merge their pages into the view's own schedule map under a lock on that map and
 * regroup the whole map. Each load cancels both tasks, so at most one runs at a time.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.support.NetworkUtils;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleRepository;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SchedulePresenter extends ScheduleListPresenter {

    /**
     * Holds the latest forward load so that a later load or stopLoading can cancel it; it is null
     * until the first loadFutureSchedules call.
     */
    private CurrentDayLoadTask currentLoadTask;
    private PreviousDayLoadTask previousLoadTask;
    private ScheduleRepository dataSource;
    /**
     * One day past the day start that TimeUtils.getDayStartMillis returns for the selected time.
     * Any time on a chosen day gives that day start plus 86,400,000 ms, which the forward task
     * queries and from which the backward task subtracts the day again.
     */
    private long dayStartMillis;

    public SchedulePresenter(Context context, ScheduleListView view) {
        super(context, view);
        currentLoadTask = null;
        previousLoadTask = null;
        // Starts anchored on today, the same value that resetToToday computes.
        dayStartMillis = TimeUtils.getDayStartMillis(Calendar.getInstance().getTimeInMillis()) + DateUtils.DAY_IN_MILLIS;
        dataSource = new ScheduleVisitDelegate(context);
    }

    @Override
    public void stopLoading() {
        // Cancels both tasks. If a date change is pending, it also resets the delegate's paging
        // here, so the flag is consumed even when no load follows.
        cancelLoads();
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        // Adds the marker 3 to whatever the base class has already written.
        outState.putInt("used_in", 3);
    }

    @Override
    public void restoreState(Bundle savedInstanceState, Bundle intentExtras) {
        super.restoreState(savedInstanceState, intentExtras);
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    public void resetToToday() {
        dayStartMillis = TimeUtils.getDayStartMillis(Calendar.getInstance().getTimeInMillis()) + DateUtils.DAY_IN_MILLIS;
        // Moving the anchor alone does not reload anything; the flag makes the next cancelLoads
        // reset the delegate before fetching.
        needsReload = true;
    }

    @Override
    public void setSelectedDate(long timeInMillis) {
        dayStartMillis = TimeUtils.getDayStartMillis(timeInMillis) + DateUtils.DAY_IN_MILLIS;
        needsReload = true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Paging stays on when no customer code is set; with a code, it depends on
        // VisitPermissions.canAccessSchedule.
        return TextUtils.isEmpty(customerCode) || VisitPermissions.canAccessSchedule(customerCode);
    }

    @Override
    public void loadFutureSchedules() {
        // Without a network no task is started and no running task is cancelled; only the error is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
            return;
        }
        // Cancels both directions, so a forward load also stops a running backward load.
        cancelLoads();
        currentLoadTask = new CurrentDayLoadTask();
        currentLoadTask.executeOnExecutor(ThreadPools.getCachedExecutor(), new String[]{customerCode});
    }

    @Override
    public void loadPastSchedules() {
        if (!NetworkUtils.isNetworkAvailable(getActivity2())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
            return;
        }
        cancelLoads();
        previousLoadTask = new PreviousDayLoadTask();
        previousLoadTask.executeOnExecutor(ThreadPools.getCachedExecutor(), new String[]{customerCode});
    }

    private void cancelLoads() {
        // onRefresh runs before onLoadMore, and the flag is cleared so that the reset happens once
        // per date change.
        if (needsReload) {
            dataSource.onRefresh();
            dataSource.onLoadMore();
            needsReload = false;
        }

        if (previousLoadTask != null) {
            previousLoadTask.cancel(true);
        }
        if (currentLoadTask != null) {
            currentLoadTask.cancel(true);
        }
    }

    private class CurrentDayLoadTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {

        @Override
        protected ScheduleListResult doInBackground(String... params) {
            // pendingLoads is inherited. While it is positive, the progress indicator is shown
            // here and hidden again in onPostExecute.
            if (pendingLoads > 0) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showProgress();
                    }
                });
            }

            if (params == null || params.length < 1) {
                return null;
            }

            // This call blocks on the executor thread. cancel(true) from cancelLoads can end it,
            // which is why isCancelled is checked right after.
            RelatedScheduleResult result = dataSource.getDaySchedules(dayStartMillis, params[0]);
            if (isCancelled()) {
                return null;
            }

            if (result == null) {
                return null;
            }

            if (!isViewAttached()) {
                return null;
            }
            // The map belongs to the view and is shared with the backward task. putAll overwrites
            // any entry whose date key is already present, so a fresh page replaces that date's
            // list instead of adding to it.
            HashMap<Long, ArrayList<ScheduleEntity>> combinedMap = getView().getScheduleMap();
            ScheduleListResult resultMap;
            synchronized (combinedMap) {
                if (result != null && result.getItems() != null) {
                    for (HashMap<Long, ArrayList<ScheduleEntity>> item : result.getItems()) {
                        combinedMap.putAll(item);
                    }
                }

                // Grouping runs inside the lock over the whole merged map, not just the new page,
                // so the view always receives every date loaded so far.
                resultMap = groupSchedulesByDate(combinedMap);
            }
            if (isCancelled()) {
                return null;
            }

            return resultMap;
        }

        @Override
        protected void onPostExecute(final ScheduleListResult result) {
            // A cancelled run only decrements pendingLoads and leaves the progress indicator
            // visible. The first completed run sets the counter to zero and hides it.
            if (pendingLoads > 0) {
                if (isCancelled()) {
                    pendingLoads--;
                    return;
                }
                pendingLoads = 0;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                    }
                });
            }

            if (isCancelled()) {
                return;
            }

            // A null result (bad params, no data, or a detached view) shows empty lists instead of
            // leaving the old ones on screen.
            if (result == null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSchedules(
                                new HashMap<>(),
                                new ArrayList<>());
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSchedules(result.groupedEntities, result.dateList);
                    }
                });
            }
        }
    }

    private class PreviousDayLoadTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {

        @Override
        protected ScheduleListResult doInBackground(String... params) {
            if (params == null || params.length < 1) {
                return null;
            }

            // Queries from the start of the selected date itself, that is, dayStartMillis minus
            // the day that was added when it was set.
            RelatedScheduleResult result = dataSource.getWeekSchedules(dayStartMillis - DateUtils.DAY_IN_MILLIS, params[0]);
            if (isCancelled()) {
                return null;
            }

            if (result == null) {
                return null;
            }

            if (!isViewAttached()) {
                return null;
            }
            HashMap<Long, ArrayList<ScheduleEntity>> combinedMap = getView().getScheduleMap();
            ScheduleListResult resultMap;
            synchronized (combinedMap) {
                if (result != null && result.getItems() != null) {
                    for (HashMap<Long, ArrayList<ScheduleEntity>> item : result.getItems()) {
                        combinedMap.putAll(item);
                    }
                }

                resultMap = groupSchedulesByDate(combinedMap);
            }
            if (isCancelled()) {
                return null;
            }

            return resultMap;
        }

        @Override
        protected void onPostExecute(final ScheduleListResult result) {
            // Unlike the forward task, this task never touches pendingLoads or the progress
            // indicator.
            if (isCancelled()) {
                return;
            }

            if (result == null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSchedules(
                                new HashMap<>(),
                                new ArrayList<>());
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSchedules(result.groupedEntities, result.dateList);
                    }
                });
            }
        }
    }

}
