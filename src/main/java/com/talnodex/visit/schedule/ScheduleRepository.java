/*
 * Declares a schedule data source: lifecycle hooks, paging and search-state resets, synchronous
 * lookups that return RelatedScheduleResult or ApiResponse, and calendar loads that report through
 * ScheduleApi callbacks. The loaders take a ScheduleQuery where ScheduleApi takes separate filter
 * lists and flags, and they keep its isLocal and time arguments.
 */
package com.talnodex.visit.schedule;

import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.SearchScheduleResult;

public interface ScheduleRepository {

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void onRefresh();

    void onLoadMore();

    /**
     * Resets the paging of day schedule loads.
     */
    void clearPagingState();

    /**
     * Resets the search state of searchSchedules.
     */
    void clearStartSearch();

    void clearEndSearch();

    void clearKeywordStart();

    void release();

    /**
     * The get methods return their result directly rather than through a callback, so callers wait
     * on them.
     */
    RelatedScheduleResult getRelatedSchedules(long time, String code);

    RelatedScheduleResult getCustomerSchedules(long time, String custId);

    RelatedScheduleResult getProjectSchedules(long time, String projectId);

    RelatedScheduleResult getEmployeeSchedules(long time, String employeeCode);

    RelatedScheduleResult getDaySchedules(long time, String empCode);

    RelatedScheduleResult getWeekSchedules(long time, String employeeId);

    void refreshSchedules();

    /**
     * statisticsCallback receives a List of ScheduleDayItem, the same callback type as
     * ScheduleApi.fetchCountInfo.
     */
    void loadScheduleList(boolean isLocal, long time, ScheduleQuery query, ScheduleApi.ScheduleListCallback statisticsCallback);

    void loadCalendarDay(boolean isLocal, long time, ScheduleQuery query, ScheduleApi.CalendarDayCallback dayCallback);

    /**
     * Its signature differs from loadCalendarDay only by the includeDelay flag.
     */
    void loadCalendarDayDelayed(boolean isLocal, long time, ScheduleQuery query, boolean includeDelay, ScheduleApi.CalendarDayCallback dayCallback);

    /**
     * The search methods return an ApiResponse directly, the same type ScheduleApi's synchronous
     * searches return, and receive their result the same synchronous way.
     */
    ApiResponse<SearchScheduleResult> searchSchedules(boolean isLocal, long time, ScheduleQuery query);

    ApiResponse<SearchScheduleResult> searchByFilter(boolean isLocal, long time, ScheduleQuery query);

    ApiResponse<SearchScheduleResult> searchByKey(boolean isLocal, long time, String searchKey);

    ApiResponse<SearchScheduleResult> searchByKeyAll(boolean isLocal, long time, String searchKey);
}
