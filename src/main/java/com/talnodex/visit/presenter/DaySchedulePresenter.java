/*
 * Drives a day-based schedule list that pages forward and backward from a selected date, for
 * either the user's own schedules ("0" in subOrSelf) or subordinates' ("1"). Filter, status and
 * list-type changes set needsReload, bump pendingLoads and refresh the view. The next load first
 * calls cancelTasks, which resets the repository's search state while the reload flag is still
 * set, then starts FetchNewerTask or FetchOlderTask on a cached executor. Each task queries with
 * getOrCreateFilter, which consumes the reload flag, merges the reply into the view's map and date
 * list through buildResult, and posts view updates to the main thread.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.support.NetworkUtils;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule4.ScheduleUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DaySchedulePresenter extends ScheduleListPresenter {
    private ScheduleVisitDelegate scheduleRepository;
    /**
     * 0->我的日程, 1->我下属的日程
     */
    private String subOrSelf = "";
    /**
     * Status string written into both filters by onKeywordSubmitted, and into a freshly built
     * cachedFilter by getOrCreateFilter; an empty string means no status is set.
     */
    private String agendaStatus = "";
    /**
     * The most recently started load tasks, kept so cancelTasks and stopLoading can cancel them;
     * each is null until its first load.
     */
    private FetchNewerTask newerTask = null;
    private FetchOlderTask olderTask = null;
    /**
     * Filter supplied by onEventChanged. On the next reload getOrCreateFilter adopts this same
     * instance as cachedFilter, so later status changes reach it through either reference.
     */
    private ScheduleQuery siftFilter;
    // 缓存的过滤条件
    private ScheduleQuery cachedFilter;
    // 所选日期次日的零点
    private long currentDateMillis = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis()) + 86400000L;

    public DaySchedulePresenter(Context context, ScheduleListView view) {
        super(context, view);
        scheduleRepository = new ScheduleVisitDelegate(context);
    }

    @Override
    public void stopLoading() {
        // Unlike cancelTasks, this clears both repository search positions whether or not a reload
        // is pending, after cancelling both tasks with interruption.
        if (olderTask != null) {
            olderTask.cancel(true);
        }
        if (newerTask != null) {
            newerTask.cancel(true);
        }
        scheduleRepository.clearStartSearch();

        scheduleRepository.clearEndSearch();
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        // restoreState reads these keys back; siftFilter may be null, and restoreState then skips
        // it.
        outState.putString("subOrSelf", subOrSelf);
        outState.putString("agendaStatus", agendaStatus);
        outState.putSerializable("scheduleSift", siftFilter);
        outState.putInt("used_in", 0);
    }

    @Override
    public String getEmptyText() {
        String blankText = null;
        // Returns null for any list type other than "0" or "1", including the initial empty
        // string.
        if (!TextUtils.isEmpty(subOrSelf)) {
            if (subOrSelf.equals("0")) {
                blankText = ResourceHelper.getString(R.string.ninhaimeiyouricheng);
            } else if (subOrSelf.equals("1")) {
                blankText = ResourceHelper.getString(R.string.nindexiashuhaimeiyouricheng);
            }
        }
        return blankText;
    }

    @Override
    public boolean canAddSchedule() {
        // True only between a filter, status or list-type change and the next getOrCreateFilter
        // call, which resets needsReload.
        return needsReload;
    }

    @Override
    public void onEventChanged(ScheduleQuery sift) {
        // Every change handler follows this pattern: needsReload forces getOrCreateFilter to
        // rebuild the filter, and pendingLoads makes FetchNewerTask show progress until a load
        // completes.
        needsReload = true;
        pendingLoads++;
        this.siftFilter = sift;
        updateViewState();
    }

    /**
     * 切换列表类型
     */
    @Override
    public void onKeywordChanged(String selfOrSub) {
        // Selecting the current type again does nothing, so no reload and no progress count are
        // queued.
        if (!subOrSelf.equals(selfOrSub)) {
            needsReload = true;
            pendingLoads++;
            this.subOrSelf = selfOrSub;
            updateViewState();
        }
    }

    /**
     * 变更日程状态
     */
    @Override
    public void onKeywordSubmitted(String status) {
        needsReload = true;
        pendingLoads++;
        this.agendaStatus = status;
        // Status goes into both filters because getOrCreateFilter returns siftFilter when one
        // exists and cachedFilter otherwise.
        if (siftFilter != null) {
            siftFilter.setStatus(agendaStatus);
        }
        if (cachedFilter == null) {
            cachedFilter = new ScheduleQuery();
        }
        cachedFilter.setStatus(agendaStatus);
        updateViewState();
    }

    @Override
    public void restoreState(Bundle args, Bundle inState) {
        super.restoreState(args, inState);
        // Restoring replays each saved value through the change handlers. Each restored value sets
        // needsReload and adds one to pendingLoads, so restoring type, status and filter can raise
        // pendingLoads by up to three.
        if (inState != null) {
            String selfOrSub = inState.getString("subOrSelf");
            if (!TextUtils.isEmpty(selfOrSub)) {
                onKeywordChanged(selfOrSub);
            }
            String status = inState.getString("agendaStatus");
            if (!TextUtils.isEmpty(status)) {
                onKeywordSubmitted(status);
            }
            Serializable sift = inState.getSerializable("scheduleSift");
            if (sift != null && sift instanceof ScheduleQuery) {
                onEventChanged((ScheduleQuery) sift);
            }
        }
    }

    @Override
    public void resetToToday() {
        // Same derivation as the field initializer: a day starting at T gives T + 86400000, the
        // next midnight, which both fetch tasks use as their anchor.
        currentDateMillis = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis()) + 86400000L;
    }

    @Override
    public void setSelectedDate(long date) {
        // The selected date is normalized to its start of day before the same one-day offset is
        // added.
        this.currentDateMillis = ScheduleUtils.TimeUtils.startOfDay(date) + 86400000L;
    }

    @Override
    public void loadFutureSchedules() {
        //查询"我下属的日程"要进行联网判断
        if ("1".equals(subOrSelf)
                && !NetworkUtils.isNetworkAvailable(getContext())) {
            // Only the subordinates list ("1") needs a connection; without one the error is posted
            // to the main thread and no task starts.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
        } else {
            // cancelTasks must run before the new task starts, so it still sees needsReload and
            // resets the repository before getOrCreateFilter clears the flag.
            cancelTasks();
            newerTask = new FetchNewerTask();
            // customerCode is the task's only parameter; doInBackground returns null without
            // searching when no parameter is passed.
            newerTask.executeOnExecutor(ThreadPools.getCachedExecutor(), customerCode);
        }
    }

    @Override
    public void loadPastSchedules() {
        //查询"我下属的日程"要进行联网判断
        if ("1".equals(subOrSelf)
                && !NetworkUtils.isNetworkAvailable(getContext())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
        } else {
            // Same order as loadFutureSchedules: cancel and reset first, then start the backward
            // fetch.
            cancelTasks();
            olderTask = new FetchOlderTask();
            olderTask.executeOnExecutor(ThreadPools.getCachedExecutor(), customerCode);
        }
    }

    /**
     * Fetches the page in the newer direction, anchored at currentDateMillis, and merges it into
     * the view's data. It is also the only task that shows and hides progress for pending reloads.
     */
    private class FetchNewerTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {
        @Override
        protected ScheduleListResult doInBackground(String... params) {

            // Progress is shown only while some change waits to be loaded; the call is posted
            // because doInBackground runs off the main thread.
            if (pendingLoads > 0) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showProgress();
                    }
                });
            }

            ScheduleListResult resultData = null;
            if (params == null || params.length < 1) {
                return resultData;
            }
            // The first argument is true only for the subordinates list; getOrCreateFilter may
            // reset needsReload here on the background thread.
            final ApiResponse response = scheduleRepository.searchSchedules("1".equals(subOrSelf), currentDateMillis, getOrCreateFilter());

            if (isCancelled()) {
                return null;
            }
            // A result code of "1" counts as a failure: its description is shown and null is
            // returned, so onPostExecute shows an empty list.
            if (response != null && "1".equals(response.getResult())) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showErrorMessage(response.getDesc());
                    }
                }); // 网络请求错误
            } else {
                if (!isViewAttached()) {
                    return null;
                }
                SearchScheduleResult result = null;
                // A null response still reaches buildResult with a null result, which only
                // re-sorts and de-duplicates the view's existing dates.
                if (response != null) {
                    result = (SearchScheduleResult) response.getConvertedData();
                }

                //解析返回的数据
                resultData = buildResult(result, false);
                if (isCancelled()) {
                    return null;
                }
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(ScheduleListResult result) {

            // A cancelled task uses up one pending load without hiding progress; the first task
            // that completes clears the counter and hides it. Example: two quick changes give 2,
            // the cancelled first task leaves 1, and the second task completing sets 0.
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
                return; // has been cancelled
            }
            final ScheduleListResult listResult = result;
            // A null result comes from an error, missing parameters or a detached view; it
            // replaces the list with an empty one and hides the load-more footer.
            if (result == null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(),
                                new ArrayList<>());
                        getView().setLoadMoreVisible(false);
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listResult == null) {
                            getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(),
                                    new ArrayList<>());
                            getView().setLoadMoreVisible(false);
                        } else {
                            getView().showSchedules(listResult.groupedEntities, listResult.dateList);
                            // The refresh and footer states follow the flags set by buildResult;
                            // with no date labels at all, the footer is simply hidden.
                            if (listResult.dateList != null && listResult.dateList.size() >= 1) {
                                if (!listResult.showEmptyView) {
                                    getView().setRefreshing(false);
                                } else {
                                    getView().setRefreshing(true);
                                }
                                if (!listResult.showFooter) {
                                    getView().setLoadMoreVisible(false);
                                } else {
                                    getView().setLoadMoreVisible(true);
                                }
                            } else {
                                getView().setLoadMoreVisible(false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches in the older direction. For any list type other than "0", the anchor moves one day
     * earlier than currentDateMillis.
     */
    private class FetchOlderTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {
        @Override
        protected ScheduleListResult doInBackground(String... params) {
            ScheduleListResult resultData = null;
            if (params == null || params.length < 1) {
                return resultData;
            }
            // Example: with currentDateMillis = D and subOrSelf "1", the search starts from D -
            // 86400000, the selected day's own midnight; with "0" it uses D.
            final ApiResponse response = scheduleRepository.searchByFilter(!"0".equals(subOrSelf), !"0".equals(subOrSelf) ? (currentDateMillis - 86400000L) : currentDateMillis, getOrCreateFilter());
            if (isCancelled()) {
                return null;
            }
            if (response != null && "1".equals(response.getResult())) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showErrorMessage(response.getDesc());
                    }
                }); // 网络请求错误
            } else {
                if (!isViewAttached()) {
                    return null;
                }
                SearchScheduleResult result = null;
                if (response != null && response.getConvertedData() != null) {
                    ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> tempItem = ((SearchScheduleResult) response.getConvertedData()).getItem();
                    if (tempItem != null) {
                        // 去掉早于所选日期的数据
                        for (int i = tempItem.size() - 1; i >= 0; i--) {
                            // Walks the list backwards so removing an emptied map by index does
                            // not skip the next one. Keys are collected first and removed after
                            // the scan, so the map is not changed while its entry set is iterated.
                            HashMap<Long, ArrayList<ScheduleEntity>> item = tempItem.get(i);
                            Set<Map.Entry<Long, ArrayList<ScheduleEntity>>> set = item.entrySet();
                            List<Long> waitRemoveDate = new ArrayList<>();
                            for (Iterator it = set.iterator(); it.hasNext(); ) {
                                Map.Entry<Long, ArrayList<ScheduleEntity>> entry = (Map.Entry<Long, ArrayList<ScheduleEntity>>) it
                                        .next();
                                // Example: with currentDateMillis = D, a day keyed D - 86400000 is
                                // dropped and a day keyed D is kept, so only days from D onward
                                // remain.
                                if (entry.getKey() < currentDateMillis) {
                                    waitRemoveDate.add(entry.getKey());
                                }
                            }
                            for (int j = 0; j < waitRemoveDate.size(); j++) {
                                item.remove(waitRemoveDate.get(j));
                            }
                            // A map left with no days is removed entirely, so buildResult sees
                            // only non-empty groups.
                            if (item.size() <= 0) {
                                tempItem.remove(i);
                            }
                        }
                    }
                }
                // This reads the converted data again, which is the object just trimmed in place,
                // so buildResult merges the trimmed lists.
                if (response != null) {
                    result = (SearchScheduleResult) response.getConvertedData();
                }

                // Passing true makes buildResult clear showEmptyView rather than showFooter when
                // the reply has no data.
                resultData = buildResult(result, true);
                if (isCancelled()) {
                    return null;
                }
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(ScheduleListResult result) {
            // Unlike the newer task, this one never touches pendingLoads or progress; a null
            // result empties the list and stops the refresh indicator.
            if (isCancelled()) {
                return; // has been cancelled
            }
            final ScheduleListResult listResult = result;
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listResult == null) {
                        getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(),
                                new ArrayList<>());
                        getView().setRefreshing(false);
                    } else {
                        getView().showSchedules(listResult.groupedEntities, listResult.dateList);
                        if (!listResult.showEmptyView) {
                            getView().setRefreshing(false);
                        } else {
                            getView().setRefreshing(true);
                        }
                        if (!listResult.showFooter) {
                            getView().setLoadMoreVisible(false);
                        } else {
                            getView().setLoadMoreVisible(true);
                        }
                    }

                }
            });

        }
    }

    /**
     * Repository search state is reset only when a reload is pending, so plain paging keeps its
     * position; both tasks are cancelled with interruption either way.
     */
    private void cancelTasks() {
        if (needsReload) {
            scheduleRepository.clearStartSearch();
            scheduleRepository.clearEndSearch();
        }
        // 关闭请求任务
        if (olderTask != null) {
            olderTask.cancel(true);
        }
        if (newerTask != null) {
            newerTask.cancel(true);
        }
    }

    /**
     * Synchronized on the presenter so the two tasks never merge at the same time. Results are
     * added straight into the map and list obtained from the view; no copies are made here.
     */
    private synchronized ScheduleListResult buildResult(SearchScheduleResult result,
                                                        boolean olderOrNewer) {
        ScheduleListResult resultData = new ScheduleListResult();
        HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities = getView()
                .getScheduleMap();
        ArrayList<DateLabel> dateList = getView().getDateList();
        if (result != null) {
            ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> tempItem = result
                    .getItem();
            if (tempItem != null && tempItem.size() > 0) {
                HashMap<Long, ArrayList<ScheduleEntity>> newGroupEntities = new HashMap<>();
                for (HashMap<Long, ArrayList<ScheduleEntity>> item : tempItem) {
                    if (item != null && item.size() > 0) {
                        Set<Long> dateKey = item.keySet();
                        for (Iterator<Long> it = dateKey.iterator(); it
                                .hasNext(); ) {
                            Long key = it.next();
                            ArrayList<ScheduleEntity> tempList = item.get(key);
                            // Null entities are removed back to front so indices stay valid; a day
                            // whose list ends up empty is left out.
                            if (tempList != null && tempList.size() > 0) {
                                for (int i = tempList.size() - 1; i >= 0; i--) {
                                    if (tempList.get(i) == null) {
                                        tempList.remove(i);
                                    }
                                }
                                if (tempList.size() > 0) {
                                    newGroupEntities.put(key, tempList);
                                }
                            }
                        }
                    }
                }

                // groupSchedulesByDate supplies both the grouped map and the date labels, which
                // are appended to the view's existing ones.
                ScheduleListResult angendItem = groupSchedulesByDate(newGroupEntities);
                groupedEntities.putAll(angendItem.groupedEntities);
                dateList.addAll(angendItem.dateList);
            } else {
                // With no items, a reply without data adds one "no more schedules" label at the
                // search start. It turns off the refresh indicator in the older direction, or the
                // footer in the newer one. A reply with data adds a label spanning the searched
                // range.
                if (!result.hasData()) {
                    dateList.add(new DateLabel(result.getSearchStartTime(), ResourceHelper.getString(R.string.zaiwugengduoricheng)));
                    if (olderOrNewer) {
                        resultData.showEmptyView = false;
                    } else {
                        resultData.showFooter = false;
                    }
                } else {
                    dateList.add(new DateLabel(result.getSearchStartTime(),
                            result.getSearchEndTime()));
                }
            }
        }
        // After sorting, only the last "no more schedules" label survives, because the scan runs
        // from the end and removes each earlier one. Example: such labels at sorted positions 2, 5
        // and 8 leave only the one at 8.
        Collections.sort(dateList);
        boolean isFirstTimeEmpty = true;
        for (int j = dateList.size() - 1; j >= 0; j--) { // 过滤重复的节点, 只保留一个
            DateLabel currentDS = dateList.get(j);
            if (ResourceHelper.getString(R.string.zaiwugengduoricheng).equals(
                    currentDS.getShowStr())) {
                if (isFirstTimeEmpty) {
                    isFirstTimeEmpty = false;
                } else {
                    dateList.remove(j);
                }
            }
        }
        resultData.groupedEntities = groupedEntities;
        resultData.dateList = dateList;
        return resultData;
    }

    private ScheduleQuery getOrCreateFilter() {
        // Rebuilds only when a reload is pending or nothing is cached. A set siftFilter is
        // adopted; a new query carrying agendaStatus is created only when none is cached. Clearing
        // needsReload here makes later pages reuse the same filter object.
        if (needsReload || cachedFilter == null) {
            needsReload = false;
            if (siftFilter != null) {
                cachedFilter = siftFilter;
            }
            if (cachedFilter == null) {
                cachedFilter = new ScheduleQuery();
                if (!TextUtils.isEmpty(agendaStatus)) {
                    cachedFilter.setStatus(agendaStatus);
                }
            }
        }
        return cachedFilter;
    }
}
