/*
 * Answers schedule queries from local data through the helper singleton, either on background
 * tasks that report to callbacks or by synchronous windowed searches. The month task loads a month
 * of schedules, caches them and reports one count per day. The day task reads that same month back
 * from the cache and picks one day from it, so a month load has to run first. Searches slide a
 * 7-day window across up to 10 weeks until some day keeps schedules after filtering. Each window
 * keeps its place between calls, so repeating a search with unchanged arguments continues from
 * where the last one stopped.
 */
package com.talnodex.visit.schedule2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.schedule5.CalendarUtils;
import com.talnodex.visit.entity.CalendarDayModel;
import com.talnodex.visit.entity.CalendarDayScheduleList;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.ScheduleDayItem;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.schedule.ScheduleApi;
import com.talnodex.visit.schedule.ScheduleRepository;
import com.talnodex.visit.schedule4.ScheduleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于查询日程信息的帮助类
 */
public class ScheduleSearcher implements ScheduleRepository {

    // 当前正在执行的Task
    private MonthSummaryTask monthTask;
    /**
     * At most one task of each kind is kept here; starting a new load cancels the previous one
     * before replacing it.
     */
    private DayScheduleTask dayTask;

    /**
     * These stamps are static, so they are shared by every instance: a task delivers only if its
     * stamp is still the latest one of its kind.
     */
    private static long lastMonthLoadTime = 0;
    private static long lastDayLoadTime = 0;

    /**
     * Points at whichever window the last search round used; it is read after the loop to report
     * the searched span.
     */
    private SearchWindow currentWindow;

    /**
     * The time-filter search keeps its own window, separate from the filter search's window, so
     * the two page independently and are cleared separately.
     */
    private SearchWindow forwardWindow;
    private SearchWindow backwardWindow;

    /**
     * The Context argument is not kept.
     */
    public ScheduleSearcher(Context application) {
    }

    @Override
    public void clearPagingState() {
    }

    @Override
    public void refreshSchedules() {
        // cancel(true) may interrupt the worker thread; a cancelled task also skips delivery
        // because of its isCancelled check, but the field still points at it.
        if (monthTask != null) {
            monthTask.cancel(true);
        }
        if (dayTask != null) {
            dayTask.cancel(true);
        }
    }

    @Override
    public void loadScheduleList(boolean isForward, long baseTime, ScheduleQuery filter,
                                 ScheduleApi.ScheduleListCallback callback) {
        if (callback != null) {
            // Cancelling first means a slower earlier month load cannot reach its callback after a
            // newer one has been requested.
            if (monthTask != null) {
                monthTask.cancel(true);
            }
            // The constructor stamps lastMonthLoadTime, so this task is the latest before it is
            // queued on the shared cached executor with baseTime as its only parameter.
            monthTask = new MonthSummaryTask(isForward, filter, callback);
            monthTask.executeOnExecutor(ThreadPools.getCachedExecutor(), baseTime);
        }
    }

    @Override
    public void loadCalendarDay(boolean isForward, long baseTime, ScheduleQuery filter,
                                ScheduleApi.CalendarDayCallback callback) {
        // With a null callback nothing is started and any running day task is left alone.
        if (callback != null) {
            if (dayTask != null) {
                dayTask.cancel(true);
            }
            dayTask = new DayScheduleTask(isForward, filter, callback);
            dayTask.executeOnExecutor(ThreadPools.getCachedExecutor(), baseTime);
        }
    }

    @Override
    public void loadCalendarDayDelayed(boolean isForward, long baseTime, ScheduleQuery filter, boolean withEmpty,
                                       ScheduleApi.CalendarDayCallback callback) {
    }

    @Override
    public void clearStartSearch() {
        // Resetting returns the window to its defaults, so the next time-filter search starts
        // again from its base time instead of sliding further back.
        if (forwardWindow != null) {
            forwardWindow.reset();
        }
    }

    @Override
    public void clearEndSearch() {
        // Clears only the filter search's window; the time-filter search's place is kept.
        if (backwardWindow != null) {
            backwardWindow.reset();
        }
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchSchedules(boolean isForward, long baseTime, ScheduleQuery filter) {
        ApiResponse<SearchScheduleResult> rst = new ApiResponse<SearchScheduleResult>();
        rst.result = "0";
        // Passing true selects forwardWindow, which moves back in time from baseTime, with at most
        // 10 one-week rounds.
        rst.setConvertedData(searchSchedules(isForward, baseTime, filter, true, 10));
        return rst;
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchByFilter(boolean isForward, long baseTime, ScheduleQuery filter) {
        ApiResponse<SearchScheduleResult> rst = new ApiResponse<SearchScheduleResult>();
        rst.result = "0";
        // Passing false selects backwardWindow, which moves forward in time from baseTime.
        rst.setConvertedData(searchSchedules(isForward, baseTime, filter, false, 10));
        return rst;
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchByKey(boolean isForward, long baseTime, String key) {
        return null;
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchByKeyAll(boolean isForward, long baseTime, String key) {
        return null;
    }


    /**
     * Runs up to maxCircleCount rounds and stops at the first round whose filtered map is
     * non-empty. With base time T on the time-filter path, round 0 searches [T-7d, T], round 1
     * [T-14d, T-7d], and so on, giving 70 days at most for 10 rounds. Only the last round's map is
     * returned.
     */
    private SearchScheduleResult searchSchedules(boolean isForward, long baseTime, ScheduleQuery filter,
                                                 boolean isFromTimeFilter, int maxCircleCount) {
        SearchScheduleResult scheduleResult = new SearchScheduleResult();

        // 查询结果
        HashMap<Long, List<ScheduleEntity>> results = null;
        // Fresh windows are created lazily so that windows kept from earlier calls carry their
        // position over.
        for (int i = 0; i < maxCircleCount && ((results == null || results.size() <= 0)); i++) {

            if (isFromTimeFilter && forwardWindow == null) {
                forwardWindow = new SearchWindow();
            }
            if (!isFromTimeFilter && backwardWindow == null) {
                backwardWindow = new SearchWindow();
            }

            if (isFromTimeFilter) {
                currentWindow = forwardWindow;
            } else {
                currentWindow = backwardWindow;
            }

            // isFromTimeFilter goes into the window's forward parameter and decides the direction;
            // isForward goes into ownOnly, where it only takes part in detecting changed
            // conditions.
            currentWindow.updateWindow(isForward, baseTime, filter, isFromTimeFilter);

            // Round 0 fixes the edge of the span nearest the base time; the far edge is set after
            // the loop from wherever the last round ended.
            if (i == 0) {
                // 第一轮的时候，要设置结果
                if (isFromTimeFilter) {
                    scheduleResult.setSearchEndTime(currentWindow.endTime);
                } else {
                    scheduleResult.setSearchStartTime(currentWindow.startTime);
                }
            }

            // 通过起始时间查询结果
            results = VisitScheduleHelper.getInstance().queryScheduleMap(isForward ? "1" : "0", currentWindow.startTime, currentWindow.endTime, filter);

            if (results != null && results.size() > 0) {
                // 要进行对结果进行过滤
                Set<Long> resultKeys = results.keySet();

                List<Long> resultLongList = new ArrayList<Long>(resultKeys);
                // Keys are walked from the end of a copied list, so removing from the map and the
                // list does not disturb the remaining indexes.
                for (int j = resultLongList.size() - 1; j >= 0; j--) {
                    Long key = resultLongList.get(j);
                    List<ScheduleEntity> keyValue = results.get(key);

                    keyValue = VisitScheduleHelper.getInstance().filterByStatus(filter, keyValue);
                    // filter 可能为null
                    if (filter == null || TextUtils.isEmpty(filter.getStatus())
                            || !"1".equals(filter.getStatus())) {
                        keyValue = VisitScheduleHelper.getInstance().filterByAgendaFlags(keyValue);
                    }

                    if (keyValue != null && keyValue.size() > 0) {
                        // Filling and the unfinished or delayed filter run only on non-empty
                        // lists, and a day left empty by them is dropped like one that was empty
                        // from the start.
                        keyValue = VisitScheduleHelper.getInstance().fillScheduleList(isForward ? "1" : "0", keyValue);
                        keyValue = VisitScheduleHelper.getInstance().filterUnfinishedDelayed(filter, keyValue);
                        if (keyValue == null || keyValue.size() <= 0) {
                            resultLongList.remove(j);
                            results.remove(key);
                        } else {
                            results.put(key, keyValue);
                        }
                    } else {
                        resultLongList.remove(j);
                        results.remove(key);
                    }
                }

            }
        }

        // 在调用结束后，设置是否还继续查询功能
        scheduleResult.setHasData(true);

        if (isFromTimeFilter) {
            // The reported span runs from the first round's edge to the last round's far edge, for
            // example [T-70d, T] when all 10 time-filter rounds found nothing.
            scheduleResult.setSearchStartTime(currentWindow.startTime);
        } else {
            scheduleResult.setSearchEndTime(currentWindow.endTime);
        }

        ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> formatedList;
        // A null map, from a query that returned null on the last round, gives a null item list;
        // an empty map gives a list holding one empty map.
        if (results != null) {
            HashMap<Long, ArrayList<ScheduleEntity>> itemMap =
                    new HashMap<Long, ArrayList<ScheduleEntity>>();
            for (Map.Entry<Long, List<ScheduleEntity>> entry : results.entrySet()) {
                List<ScheduleEntity> oneDay = entry.getValue();
                ArrayList<ScheduleEntity> list = new ArrayList<ScheduleEntity>();
                // Each day's list is copied into an ArrayList to match the result type; the whole
                // map is wrapped as the only element of the outer list.
                list.addAll(oneDay);
                itemMap.put(entry.getKey(), list);
            }
            formatedList = new ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>>();
            formatedList.add(itemMap);
        } else {
            formatedList = null;
        }
        scheduleResult.setItem(formatedList);

        return scheduleResult;
    }

    /**
     * Holds the conditions of the previous search and the current [startTime, endTime] span; the
     * defaults match reset().
     */
    private class SearchWindow {
        boolean ownOnly = true;
        long baseTime = 0;
        ScheduleQuery filter = null;
        boolean forward = true;

        long startTime = 0;
        long endTime = 0;

        public SearchWindow() {
        }

        public void reset() {
            ownOnly = true;
            baseTime = 0;
            filter = null;
            forward = true;

            startTime = 0;
            endTime = 0;
        }

        /**
         * Returns false when any condition changed and the window was re-centred on the base time,
         * and true when it only slid one week. The filter is compared by reference, so an equal
         * but newly built ScheduleQuery still counts as a change.
         */
        public boolean updateWindow(boolean ownOnly, long baseTime, ScheduleQuery filter, boolean forward) {
            boolean newSearch;
            if (this.ownOnly != ownOnly || this.baseTime != baseTime
                    || this.filter != filter || this.forward != forward) {
                // 重新设置查询条件
                this.ownOnly = ownOnly;
                this.baseTime = baseTime;
                this.filter = filter;
                this.forward = forward;

                // 以基准时间为边界重新开始
                if (forward) {
                    endTime = this.baseTime;

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(endTime);
                    c.add(Calendar.DAY_OF_MONTH, -7);

                    startTime = c.getTimeInMillis();
                } else {
                    startTime = this.baseTime;

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(startTime);
                    c.add(Calendar.DAY_OF_MONTH, 7);

                    endTime = c.getTimeInMillis();
                }

                newSearch = false;
            } else {
                // 条件不变时窗口继续滑动一周
                if (forward) {
                    // Sliding reuses the old start as the new end, so consecutive windows share
                    // only their boundary instant: [S-7d, S] follows [S, E].
                    endTime = startTime;

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(endTime);
                    c.add(Calendar.DAY_OF_MONTH, -7);

                    startTime = c.getTimeInMillis();
                } else {
                    // The forward direction mirrors this: the old end becomes the new start and
                    // the end moves 7 days later.
                    startTime = endTime;

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(startTime);
                    c.add(Calendar.DAY_OF_MONTH, 7);

                    endTime = c.getTimeInMillis();
                }

                newSearch = true;
            }

            return newSearch;
        }

    }

    /**
     * Loads one month around the base time in the background, caches the filtered map and turns
     * each day into a ScheduleDayItem holding that day's schedule count.
     */
    private class MonthSummaryTask extends AsyncTask<Long, Void, List<ScheduleDayItem>> {

        private long loadStartTime = 0L;
        private boolean isForward;
        private ScheduleQuery filter;

        private ScheduleApi.ScheduleListCallback listener;

        public MonthSummaryTask(boolean isForward, ScheduleQuery filter,
                                ScheduleApi.ScheduleListCallback listener) {
            // The stamp is taken in the constructor on the calling thread, so a later task's
            // constructor makes this one stale even before this one runs.
            lastMonthLoadTime = System.currentTimeMillis();
            loadStartTime = lastMonthLoadTime;

            this.isForward = isForward;
            this.filter = filter;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ScheduleDayItem> doInBackground(Long... params) {
            // Without a parameter the task returns null, which delivery reports through onEmpty.
            if (params == null || params.length == 0) {
                return null;
            }
            long baseTime = params[0];

            // 先获得一个月数据来计算
            List<CalendarDayModel> monthModels = new ArrayList<CalendarDayModel>();
            monthModels.addAll(CalendarUtils.getMonthDays(baseTime));
            // The bounds run from the start of the first listed day to the end of the last one;
            // getMonthDays must return at least one day or get(0) throws.
            long boundBeginTime = TimeUtils.getDayStartMillis(monthModels.get(0).getDayTime());
            long boundEndTime = TimeUtils.getDayEndMillis(monthModels.get(monthModels.size() - 1).getDayTime());

            HashMap<Long, List<ScheduleEntity>> originResultMap;

            originResultMap = VisitScheduleHelper.getInstance().loadSchedulesByTime(isForward ? "1" : "0", boundBeginTime, boundEndTime, filter);

            //查询完成之后判断是否被取消，被取消就不要缓存这次的结果，直接返回null
            if(isCancelled()){
                return null;
            }

            HashMap<Long, List<ScheduleEntity>> resultMap = VisitScheduleHelper.getInstance().filterEmptyMap(originResultMap);

            // The cache is keyed by the same direction flag and month bounds that DayScheduleTask
            // computes to read it back.
            VisitScheduleHelper.getInstance().saveSchedulesToCache(isForward ? "1" : "0", boundBeginTime, boundEndTime, resultMap);

            if (resultMap == null) {
                // No data gives an empty list, which is delivered through onLoaded rather than
                // onEmpty.
                return new ArrayList<ScheduleDayItem>();
            } else {
                List<ScheduleDayItem> items = new ArrayList<ScheduleDayItem>();
                // Items follow HashMap iteration order, not date order.
                for (Map.Entry<Long, List<ScheduleEntity>> iterable : resultMap.entrySet()) {
                    List<ScheduleEntity> value = iterable.getValue();
                    Long key = iterable.getKey();
                    ScheduleDayItem item =
                            new ScheduleDayItem(value.size(), key);
                    items.add(item);
                }
                return items;
            }
        }

        protected void deliverSummaries(List<ScheduleDayItem> result) {
            // Both checks are needed: isCancelled covers an explicit cancel, and the stamp check
            // drops results from a task replaced by a newer one from any instance.
            if (!isCancelled() && loadStartTime == lastMonthLoadTime) {
                if (listener != null) {
                    if (result != null) {
                        listener.onLoaded(result);
                    } else {
                        listener.onEmpty();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(List<ScheduleDayItem> result) {
            deliverSummaries(result);
        }
    }

    /**
     * Picks one day's schedules out of the month map that MonthSummaryTask cached, without
     * querying again.
     */
    private class DayScheduleTask extends AsyncTask<Long, Void, List<ScheduleEntity>> {

        private long loadStartTime = 0L;
        private boolean isForward;
        private ScheduleQuery filter;

        private ScheduleApi.CalendarDayCallback listener;

        public DayScheduleTask(boolean isForward, ScheduleQuery filter,
                               ScheduleApi.CalendarDayCallback listener) {
            lastDayLoadTime = System.currentTimeMillis();
            loadStartTime = lastDayLoadTime;

            this.isForward = isForward;
            this.filter = filter;
            this.listener = listener;
        }

        @Override
        protected List<ScheduleEntity> doInBackground(Long... params) {
            if (params == null || params.length == 0) {
                return null;
            }
            long baseTime = params[0];

            // 先获得一个月数据来计算
            List<CalendarDayModel> monthModels = new ArrayList<CalendarDayModel>();
            monthModels.addAll(CalendarUtils.getMonthDays(baseTime));
            long boundBeginTime = TimeUtils.getDayStartMillis(monthModels.get(0).getDayTime());
            long boundEndTime = TimeUtils.getDayEndMillis(monthModels.get(monthModels.size() - 1).getDayTime());

            HashMap<Long, List<ScheduleEntity>> resultMap;

            // If no month load has cached these exact bounds, this gives null and the callback
            // gets onEmpty.
            resultMap = VisitScheduleHelper.getInstance().getCachedSchedules(isForward ? "1" : "0", boundBeginTime, boundEndTime);

            if (resultMap == null) {
                return null;
            } else {
                List<ScheduleEntity> daySchedules =
                        resultMap.get(ScheduleUtils.TimeUtils.startOfDay(TimeUtils.getDayStartMillis(baseTime)));
                // A cached month with nothing on this day gives an empty list, which is delivered
                // as a list with total 0.
                if (daySchedules == null) {
                    daySchedules = new ArrayList<ScheduleEntity>();
                }
                // Unlike searchSchedules, agenda flag filtering here does not depend on the
                // filter's status.
                daySchedules = VisitScheduleHelper.getInstance().filterByAgendaFlags(daySchedules);

                //在完成查询，将要返回的时候，如果被取消，就不要把结果返回，
                // 在onPostExecute中也不会处理这个结果
                if(isCancelled()){
                    daySchedules = null;
                }

                return daySchedules;
            }
        }

        protected void deliverDayItems(List<ScheduleEntity> result) {
            if (!isCancelled() && loadStartTime == lastDayLoadTime) {
                if (listener != null) {
                    if (result != null) {
                        CalendarDayScheduleList calendarList = new CalendarDayScheduleList();

                        ArrayList<ScheduleEntity> arrayList = new ArrayList<ScheduleEntity>();
                        // The list is copied into an ArrayList for CalendarDayScheduleList, and
                        // the total equals the size of that copy.
                        arrayList.addAll(result);

                        calendarList.setItem(arrayList);
                        calendarList.setTotal(result.size());

                        listener.onLoaded(calendarList);
                    } else {
                        listener.onEmpty();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(List<ScheduleEntity> result) {
            deliverDayItems(result);
        }
    }

    @Override
    public RelatedScheduleResult getEmployeeSchedules(long searchTime, String type) {
        return null;
    }

    @Override
    public RelatedScheduleResult getCustomerSchedules(long searchTime, String code) {
        return null;
    }

    @Override
    public RelatedScheduleResult getProjectSchedules(long searchTime, String code) {
        return null;
    }

    @Override
    public RelatedScheduleResult getDaySchedules(long searchTime, String code) {
        return null;
    }

    @Override
    public RelatedScheduleResult getWeekSchedules(long searchTime, String code) {
        return null;
    }

    @Override
    public RelatedScheduleResult getRelatedSchedules(long searchTime, String relatedCode) {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void clearKeywordStart() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void release() {
    }

}
