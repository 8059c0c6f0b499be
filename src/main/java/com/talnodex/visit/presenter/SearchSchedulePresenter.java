/*
 * Drives a keyword search over schedules, paging forward and backward around a pair of moving time
 * bounds. searchStartTime anchors the forward search and searchEndTime the backward one. Each
 * reply advances its own bound and fills the other only while that bound is still 0. Both load
 * methods need a network connection, call cancelTasks, which resets the repository when
 * needsReload is set, and start a task with customerCode as the search keyword. Each task merges
 * the reply into the view's map and date list under a lock on that map, marks keyword matches in
 * red, and posts the result to the main thread.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.support.NetworkUtils;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.schedule.ScheduleRepository;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule4.ScheduleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SearchSchedulePresenter extends ScheduleListPresenter {
    private ScheduleRepository scheduleRepository;
    /**
     * Defaults to "1", which the tasks pass to the repository as true.
     */
    private String subOrSelf = "1";
    private SearchNewerTask newerTask = null;
    private SearchOlderTask olderTask = null;
    // 开始时间
    private long searchStartTime = 0;
    // 结束时间
    private long searchEndTime = 0;

    public SearchSchedulePresenter(Context context, ScheduleListView view) {
        super(context, view);
        scheduleRepository = new ScheduleVisitDelegate(context);
    }

    @Override
    public void stopLoading() {
        // Resets the repository only if a reload is pending, then cancels both tasks.
        cancelTasks();
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putInt("used_in", 4);
    }

    @Override
    public void onKeywordChanged(String subOrSelf) {
        // Selecting the current type again changes nothing.
        if (!this.subOrSelf.equals(subOrSelf)) {
            needsReload = true;
            pendingLoads++;
            this.subOrSelf = subOrSelf;
            updateViewState();
        }
    }

    @Override
    public void resetToToday() {
        // Zero marks both bounds as unset so the next replies supply them; needsReload makes the
        // next cancelTasks refresh the repository.
        searchStartTime = 0;
        searchEndTime = 0;
        needsReload = true;
    }

    @Override
    public void setSelectedDate(long date) {
        // Both bounds start at the midnight after the selected day; for example, a day beginning
        // at T gives T + 86400000.
        searchStartTime = searchEndTime = ScheduleUtils.TimeUtils.startOfDay(date) + 86400000L;
        needsReload = true;
    }

    @Override
    public void loadFutureSchedules() {
        // Unlike the day list, search needs a connection whichever list type is chosen.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
        } else {
            // cancelTasks runs first so a pending reload resets the repository before the new task
            // searches.
            cancelTasks();
            newerTask = new SearchNewerTask();
            newerTask.executeOnExecutor(ThreadPools.getCachedExecutor(), customerCode);
        }
    }

    @Override
    public void loadPastSchedules() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNetworkError();
                }
            });
        } else {
            cancelTasks();
            olderTask = new SearchOlderTask();
            olderTask.executeOnExecutor(ThreadPools.getCachedExecutor(), customerCode);
        }
    }

    /**
     * Searches forward from searchStartTime, showing progress while changes are pending.
     */
    private class SearchNewerTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {
        @Override
        protected ScheduleListResult doInBackground(String... params) {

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
            final ApiResponse response = scheduleRepository.searchByKey("1"
                    .equals(subOrSelf), searchStartTime, params[0]);
            // A null response also returns null, which onPostExecute turns into an empty list.
            if (isCancelled() || response == null) {
                return null;
            }
            // Result code "1" is a failure: the description is shown and null is returned.
            if ("1".equals(response.getResult())) {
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
                resultData = new ScheduleListResult();
                SearchScheduleResult result = (SearchScheduleResult) response
                        .getConvertedData();
                // searchEndTime is filled only on the first forward reply after a reset, while
                // searchStartTime moves to each reply's start; values of 0 or less are ignored.
                if (searchEndTime == 0) {
                    if (result.getSearchEndTime() > 0) {
                        searchEndTime = result.getSearchEndTime();
                    }
                }
                if (result.getSearchStartTime() > 0) {
                    searchStartTime = result.getSearchStartTime();
                }
                HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities = getView()
                        .getScheduleMap();
                ArrayList<DateLabel> dateList = getView().getDateList();
                // Locks the view's map so merges from the two tasks do not interleave. Each day
                // key in the reply adds one DateLabel, and a reply with no items hides the footer.
                synchronized (groupedEntities) {
                    if (result != null) {
                        if (result.getItem() != null && result.getItem().size() > 0) {
                            for (HashMap<Long, ArrayList<ScheduleEntity>> item : result
                                    .getItem()) {
                                groupedEntities.putAll(item);
                                Set<Long> dateKey = item.keySet();
                                for (Iterator<Long> it = dateKey.iterator(); it
                                        .hasNext(); ) {
                                    Long key = it.next();
                                    DateLabel tempDateSpan = new DateLabel(key);
                                    dateList.add(tempDateSpan);
                                }
                            }
                        } else {
                            resultData.showFooter = false;
                        }
                    }

                    // Highlighting covers every day in the merged map, not only the newly added
                    // ones.
                    groupedEntities = highlightKeyword(groupedEntities, params[0]);
                    Collections.sort(dateList);
                    resultData.groupedEntities = groupedEntities;
                    resultData.dateList = dateList;
                }
                if (isCancelled()) {
                    return null;
                }
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(ScheduleListResult result) {

            // Same pending-load handling as the day list: a cancelled task uses up one count, and
            // a finished one clears the count and hides progress.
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
                        getView().showSchedules(listResult.groupedEntities,
                                listResult.dateList);
                        // This path can only hide the footer; while showFooter stays true, the
                        // view's current footer state is left unchanged.
                        if (listResult.dateList != null
                                && listResult.dateList.size() >= 1) {
                            if (!listResult.showFooter) {
                                getView().setLoadMoreVisible(false);
                            }
                        } else {
                            getView().setLoadMoreVisible(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Searches backward from searchEndTime. It mirrors the forward task with the roles of the two
     * bounds swapped and never touches progress.
     */
    private class SearchOlderTask extends BaseAsyncTask<String, Integer, ScheduleListResult> {
        @Override
        protected ScheduleListResult doInBackground(String... params) {
            ScheduleListResult resultData = null;
            if (params == null || params.length < 1) {
                return resultData;
            }
            final ApiResponse response = scheduleRepository.searchByKeyAll("1"
                    .equals(subOrSelf), searchEndTime, params[0]);
            if (isCancelled() || response == null) {
                return null;
            }
            if ("1".equals(response.getResult())) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showErrorMessage(response.getDesc());
                    }
                }); // 网络请求错误
            } else {
                resultData = new ScheduleListResult();
                SearchScheduleResult result = (SearchScheduleResult) response
                        .getConvertedData();
                // searchStartTime is set only while unset, and searchEndTime follows each reply.
                // Both bounds are updated before the view check, so they move even when the view
                // is gone.
                if (searchStartTime == 0) {
                    if (result.getSearchStartTime() > 0) {
                        searchStartTime = result.getSearchStartTime();
                    }
                }
                if (result.getSearchEndTime() > 0) {
                    searchEndTime = result.getSearchEndTime();
                }

                if (!isViewAttached()) {
                    return null;
                }
                HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities = getView()
                        .getScheduleMap();
                ArrayList<DateLabel> dateList = getView().getDateList();
                synchronized (groupedEntities) {
                    if (result != null) {
                        if (result.getItem() != null && result.getItem().size() > 0) {
                            for (HashMap<Long, ArrayList<ScheduleEntity>> item : result
                                    .getItem()) {
                                groupedEntities.putAll(item);
                                Set<Long> dateKey = item.keySet();
                                for (Iterator<Long> it = dateKey.iterator(); it
                                        .hasNext(); ) {
                                    Long key = it.next();
                                    DateLabel tempDateSpan = new DateLabel(key);
                                    dateList.add(tempDateSpan);
                                }
                            }
                        } else {
                            // A reply with no items clears showEmptyView, which onPostExecute
                            // turns into stopping the refresh indicator.
                            resultData.showEmptyView = false;
                        }
                    }
                    groupedEntities = highlightKeyword(groupedEntities, params[0]);
                    Collections.sort(dateList);
                    resultData.groupedEntities = groupedEntities;
                    resultData.dateList = dateList;
                }
                if (isCancelled()) {
                    return null;
                }
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(ScheduleListResult result) {
            if (isCancelled()) {
                return; // has been cancelled
            }
            final ScheduleListResult listResult = result;
            // A null result replaces the list with an empty one but leaves the footer and refresh
            // indicator unchanged.
            if (result == null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSchedules(new HashMap<Long, ArrayList<ScheduleEntity>>(),
                                new ArrayList<>());
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSchedules(listResult.groupedEntities,
                                listResult.dateList);
                        if (!listResult.showEmptyView) {
                            getView().setRefreshing(false);
                        }
                    }
                });
            }
        }
    }

    private void cancelTasks() {
        // Unlike the day list, this clears needsReload itself after refreshing and restarting the
        // repository, so only the first load after a change resets it.
        if (needsReload) {
            scheduleRepository.refreshSchedules();
            scheduleRepository.onStart();
            needsReload = false;
        }
        // 关闭请求任务
        if (olderTask != null) {
            olderTask.cancel(true);
        }
        if (newerTask != null) {
            newerTask.cancel(true);
        }
    }

    // 将日程名称中匹配关键字的部分标红
    private HashMap<Long, ArrayList<ScheduleEntity>> highlightKeyword(
            HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities,
            String keyword) {
        // There is nothing to mark for an empty map or an empty keyword; the same map is returned
        // in every case.
        if (groupedEntities == null || groupedEntities.size() < 1
                || TextUtils.isEmpty(keyword)) {
            return groupedEntities;
        }
        Set<Long> key = groupedEntities.keySet();
        for (Iterator<Long> it = key.iterator(); it.hasNext(); ) {
            Long item = it.next();
            ArrayList<ScheduleEntity> list = groupedEntities.get(item);
            if (list != null && list.size() > 0) {
                for (ScheduleEntity entity : list) {
                    String name = entity.getName();
                    SpannableString spannable = new SpannableString(name);

                    // Only the first, case-sensitive occurrence is marked. Example: the name "Team
                    // review" with keyword "review" gives index 5 and a red span from 5 to 11.
                    // Entities without a match keep any spannable name they already had.
                    int i = name.indexOf(keyword);
                    if (i >= 0) {
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        spannable.setSpan(redSpan, i, i + keyword.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        entity.setSpannableStringName(spannable);
                    }
                }
            }
        }
        // The same map instance is returned, with its entities changed in place.
        return groupedEntities;
    }
}
