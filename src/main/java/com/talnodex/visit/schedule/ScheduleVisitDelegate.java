/*
 * Implements ScheduleRepository by routing each call to one or both of two backing repositories
 * built from the same Context. Calls carrying an onlyLocal flag are routed on it, with true going
 * to remoteSource and false to localSource, and the flag itself is passed on unchanged. Refresh,
 * release and three of the clear calls reach both sources in fixed orders. searchSchedules and
 * searchByFilter also fill a missing employee code list in the query before routing.
 */
package com.talnodex.visit.schedule;

import android.content.Context;

import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.schedule2.ScheduleSearcher;
import com.talnodex.visit.data.VisitScheduleRepository;

/**
 * Splits calls between two ScheduleRepository instances: localSource (ScheduleSearcher) and
 * remoteSource (VisitScheduleRepository). Lifecycle, paging, key search, related-schedule queries
 * and clearKeywordStart reach remoteSource only.
 */
public class ScheduleVisitDelegate implements ScheduleRepository {
    private ScheduleRepository localSource;
    private ScheduleRepository remoteSource;

    public ScheduleVisitDelegate(Context context) {
        localSource = new ScheduleSearcher(context);
        remoteSource = new VisitScheduleRepository(context);
    }

    /**
     * Both sources refresh, localSource first, which is the reverse of the order used by the clear
     * methods.
     */
    @Override
    public void refreshSchedules() {
        localSource.refreshSchedules();
        remoteSource.refreshSchedules();
    }

    /**
     * Each source is released under its own null check, so a null field does not stop the other
     * source from being released.
     */
    @Override
    public void release() {
        if (localSource != null) {
            localSource.release();
        }
        if (remoteSource != null) {
            remoteSource.release();
        }
    }

    /**
     * onlyLocal true sends the request to remoteSource and false to localSource; the callback is
     * handed straight through, so results arrive from whichever source was picked.
     */
    @Override
    public void loadScheduleList(boolean onlyLocal, long scheduleItemCode, ScheduleQuery condition, ScheduleApi.ScheduleListCallback callback) {
        if(onlyLocal){
            remoteSource.loadScheduleList(onlyLocal, scheduleItemCode, condition, callback);
        } else {
            localSource.loadScheduleList(onlyLocal, scheduleItemCode, condition, callback);
            return;
        }
    }

    /**
     * Routed on onlyLocal exactly as loadScheduleList is.
     */
    @Override
    public void loadCalendarDay(boolean onlyLocal, long code, ScheduleQuery condition, ScheduleApi.CalendarDayCallback callback) {
        if(onlyLocal){
            remoteSource.loadCalendarDay(onlyLocal, code, condition, callback);
        } else {
            localSource.loadCalendarDay(onlyLocal, code, condition, callback);
            return;
        }
    }

    /**
     * Goes to remoteSource whatever onlyLocal is; onlyLocal and refreshList are passed through for
     * that source to act on.
     */
    @Override
    public void loadCalendarDayDelayed(boolean onlyLocal, long code, ScheduleQuery condition, boolean refreshList, ScheduleApi.CalendarDayCallback callback) {
        remoteSource.loadCalendarDayDelayed(onlyLocal,code, condition, refreshList,callback);
        return;
    }

    /**
     * This and the other get*Schedules queries return remoteSource's result as is, with no local
     * lookup or merging.
     */
    @Override
    public RelatedScheduleResult getRelatedSchedules(long scheduleItemCode, String empCode) {
        return remoteSource.getRelatedSchedules(scheduleItemCode, empCode);
    }

    @Override
    public RelatedScheduleResult getCustomerSchedules(long scheduleItemCode, String customerCode) {
        return remoteSource.getCustomerSchedules(scheduleItemCode, customerCode);
    }

    @Override
    public RelatedScheduleResult getEmployeeSchedules(long scheduleItemCode, String empCode) {
        return remoteSource.getEmployeeSchedules(scheduleItemCode, empCode);
    }

    @Override
    public RelatedScheduleResult getProjectSchedules(long scheduleItemCode, String projectCode) {
        return remoteSource.getProjectSchedules(scheduleItemCode, projectCode);
    }

    @Override
    public RelatedScheduleResult getDaySchedules(long scheduleItemCode, String code) {
        return remoteSource.getDaySchedules(scheduleItemCode, code);
    }

    @Override
    public RelatedScheduleResult getWeekSchedules(long scheduleItemCode, String code) {
        return remoteSource.getWeekSchedules(scheduleItemCode, code);
    }


    /**
     * remoteSource is cleared before localSource. clearStartSearch and clearEndSearch keep the same order.
     */
    @Override
    public void clearPagingState() {
        remoteSource.clearPagingState();
        localSource.clearPagingState();
    }

    @Override
    public void clearStartSearch() {
        remoteSource.clearStartSearch();
        localSource.clearStartSearch();
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchSchedules(boolean onlyLocal, long code, ScheduleQuery condition) {
        // Fills empCodeList from codeList only when empCodeList is null, so an explicit empty list
        // is kept. This changes the caller's condition object, and condition must not be null.
        // Example: codeList ["E1","E2"] with empCodeList null leaves the chosen source seeing
        // empCodeList ["E1","E2"].
        if (condition.getEmpCodeList() == null && condition.getCodeList() != null) {
            condition.setEmpCodeList(condition.getCodeList());
        }
        // Same routing as the list loads: true goes to remoteSource, false to localSource.
        return onlyLocal ? remoteSource.searchSchedules(onlyLocal, code, condition):localSource.searchSchedules(onlyLocal, code, condition);
    }

    @Override
    public void clearEndSearch() {
        remoteSource.clearEndSearch();
        localSource.clearEndSearch();
    }

    /**
     * Same codeList-to-empCodeList fallback and the same onlyLocal routing as searchSchedules.
     */
    @Override
    public ApiResponse<SearchScheduleResult> searchByFilter(boolean onlyLocal, long code, ScheduleQuery condition) {
        if (condition.getEmpCodeList() == null && condition.getCodeList() != null) {
            condition.setEmpCodeList(condition.getCodeList());
        }
        return onlyLocal ? remoteSource.searchByFilter(onlyLocal, code, condition):localSource.searchByFilter(onlyLocal, code, condition);
    }

    /**
     * Key searches always reach remoteSource regardless of onlyLocal; the flag is still passed on
     * for that source to use.
     */
    @Override
    public ApiResponse<SearchScheduleResult> searchByKey(boolean onlyLocal, long code, String key) {
        return remoteSource.searchByKey(onlyLocal,code, key);
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchByKeyAll(boolean onlyLocal, long code, String key) {
        return remoteSource.searchByKeyAll(onlyLocal,code, key);
    }

    /**
     * Unlike the other clear methods, localSource is not told to clear here.
     */
    @Override
    public void clearKeywordStart() {
        remoteSource.clearKeywordStart();
    }

    @Override
    public void onStart() {
        remoteSource.onStart();
    }

    @Override
    public void onStop() {
        remoteSource.onStop();
    }

    @Override
    public void onResume() {
        remoteSource.onResume();
    }

    @Override
    public void onPause() {
        remoteSource.onPause();
    }

    @Override
    public void onDestroy() {
        remoteSource.onDestroy();
    }

    @Override
    public void onRefresh() {
        remoteSource.onRefresh();
    }

    @Override
    public void onLoadMore() {
        remoteSource.onLoadMore();
    }
}
