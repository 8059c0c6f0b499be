/*
 * Loads schedules for one customer around a chosen day and merges them into the map the view
 * already holds. nextDayMillis marks the start of the day after the chosen day: future loads query
 * from it, and past loads from one day earlier. Each load first cancels both running tasks. On the
 * first load after a date or customer change, it also cycles the repository through onResume and
 * onStop. The background tasks merge fetched days into the view's map under its lock, regroup it,
 * and post the result to the view.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.os.Bundle;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.log.Logs;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleRepository;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule4.ScheduleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CustomerScheduleListPresenter extends ScheduleListPresenter {

    private ScheduleRepository scheduleRepository;
    private LoadFutureSchedulesTask futureTask = null;
    private LoadPastSchedulesTask pastTask = null;
    /**
     * Start of the day after today; 86400000 ms is one day.
     */
    private long nextDayMillis = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis()) + 86400000L;

    public CustomerScheduleListPresenter(Context context, ScheduleListView view) {
        super(context, view);
        scheduleRepository = new ScheduleVisitDelegate(context);
    }

    @Override
    public void resetToToday() {
        // Any time today maps to tomorrow's midnight; needsReload makes the next load reset the
        // repository.
        nextDayMillis = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis()) + 86400000L;
        needsReload = true;
    }

    @Override
    public void setSelectedDate(long millis) {
        // Example: 15:00 on the 10th gives midnight of the 11th, so future loads begin on the 11th
        // and past loads on the 10th.
        nextDayMillis = ScheduleUtils.TimeUtils.startOfDay(millis) + 86400000L;
        needsReload = true;
    }

    /**
     * Pull-to-refresh is turned off for this list.
     */
    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void restoreState(Bundle savedInstanceState, Bundle arguments) {
        super.restoreState(savedInstanceState, arguments);
    }

    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        // 2 is the id that createPresenter maps to this class.
        bundle.putInt("used_in", 2);
    }

    @Override
    public void loadFutureSchedules() {
        if (!TimeUtils.isNetworkAvailable(getActivity2())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
        } else {
            // Cancelling first means only the newest load delivers results.
            cancelPendingTasks();
            futureTask = new LoadFutureSchedulesTask();
            // The customer code is the single task parameter; a task given no parameter returns
            // null.
            futureTask.executeOnExecutor(ThreadPools.getCachedExecutor(), customerCode);
        }
    }

    @Override
    public void loadPastSchedules() {
        if (!TimeUtils.isNetworkAvailable(getActivity2())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
        } else {
            cancelPendingTasks();
            pastTask = new LoadPastSchedulesTask();
            pastTask.executeOnExecutor(ThreadPools.getCachedExecutor(), customerCode);
        }
    }

    @Override
    public void stopLoading() {
        cancelPendingTasks();
    }

    /**
     * needsReload makes the repository onResume and onStop cycle run once per date or customer
     * change, before the next query. Both tasks are then cancelled with interruption, and a task
     * that was never created is skipped.
     */
    private void cancelPendingTasks() {
        if (needsReload) {
            scheduleRepository.onResume();
            scheduleRepository.onStop();
            needsReload = false;
        }
        if (pastTask != null) {
            pastTask.cancel(true);
        }
        if (futureTask != null) {
            futureTask.cancel(true);
        }
    }

    private class LoadFutureSchedulesTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {

        @Override
        protected ScheduleListResult doInBackground(String... params) {
            // Progress shows only while a load counted by setCustomerCode or restoreState is
            // pending. It is posted because this runs off the main thread.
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

            ScheduleListResult scheduleResult = null;
            // 向后第一天
            RelatedScheduleResult dateResults = scheduleRepository.getRelatedSchedules(nextDayMillis, params[0]);
            // This check, made before merging, keeps a cancelled load out of the view's map; the
            // later check only drops the result.
            if (isCancelled()) {
                return null;
            }
            if (dateResults == null) {
                return null;
            }
            if (!isViewAttached()) {
                return null;
            }
            // The view's map is read only while the view is attached. Merging under its lock keeps
            // the two tasks from writing it at once, and putAll replaces a day already present
            // with the fetched list.
            HashMap<Long, ArrayList<ScheduleEntity>> havedEntities = getView().getScheduleMap();
            Logs.info("ScheduleListFragmentPresenterOfCustomer", "havedEntities == null:" + (havedEntities == null));
            synchronized (havedEntities) {
                if (dateResults != null && dateResults.getItems() != null) {
                    for (HashMap<Long, ArrayList<ScheduleEntity>> items : dateResults.getItems()) {
                        // 合并数据
                        havedEntities.putAll(items);
                    }
                }
                scheduleResult = groupSchedulesByDate(havedEntities);
            }
            if (isCancelled()) {
                return null;
            }
            return scheduleResult;
        }

        @Override
        protected void onPostExecute(ScheduleListResult result) {
            // A cancelled task only counts pendingLoads down by one. A finished task sets it to 0
            // and hides progress, so one completion ends every pending load's indicator.
            if (pendingLoads > 0) {
                if (isCancelled()) {
                    pendingLoads--;
                } else {
                    pendingLoads = 0;
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgress();
                        }
                    });
                }
            }
            if (!isCancelled()) {
                // A null result still reaches the view, as empty collections.
                if (result == null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(), new ArrayList<DateLabel>());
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

    private class LoadPastSchedulesTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {

        @Override
        protected ScheduleListResult doInBackground(String... params) {
            if (params == null || params.length < 1) {
                return null;
            }
            ScheduleListResult scheduleResult = null;
            // Past schedules start at the chosen day itself, one day before nextDayMillis.
            RelatedScheduleResult result = scheduleRepository.getCustomerSchedules(nextDayMillis - 86400000L, params[0]);

            if (isCancelled()) {
                return null;
            }
            if (result == null) {
                return null;
            }
            if (!isViewAttached()) {
                return null;
            }
            HashMap<Long, ArrayList<ScheduleEntity>> havedEntities = getView().getScheduleMap();
            synchronized (havedEntities) {
                if (result != null && result.getItems() != null) {
                    for (HashMap<Long, ArrayList<ScheduleEntity>> items : result.getItems()) {
                        // 合并数据
                        havedEntities.putAll(items);
                    }
                }
                scheduleResult = groupSchedulesByDate(havedEntities);
            }
            if (isCancelled()) {
                return null;
            }
            return scheduleResult;
        }

        @Override
        protected void onPostExecute(ScheduleListResult result) {
            // Unlike the future task, this one never changes pendingLoads or the progress
            // indicator.
            if (!isCancelled()) {
                if (result == null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(), new ArrayList<DateLabel>());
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

}
