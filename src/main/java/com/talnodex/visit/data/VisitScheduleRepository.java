/*
 * Serves schedule calendar, search and related-schedule queries by calling ScheduleApi and keeping
 * paging cursors between calls. The month and day calendar loads are asynchronous and report
 * through callbacks, while the search and related-schedule methods block and return the response.
 * Each paged query method has its own lazily created state object. PagingState turns repeated
 * identical day queries into rising page numbers. TimeSearchState and KeywordSearchState remember
 * the last query, so a repeat continues from a time cursor taken from the previous result instead
 * of the passed time. Each state object is cleared by its own reset method, and several of those
 * are exposed under lifecycle-style names.
 */
package com.talnodex.visit.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.CalendarDayModel;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.schedule.ScheduleApi;
import com.talnodex.visit.schedule.ScheduleRepository;
import com.talnodex.visit.schedule5.CalendarUtils;
import com.talnodex.visit.schedule5.VisitSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class VisitScheduleRepository implements ScheduleRepository
{
    public VisitScheduleRepository(Context context)
    {
        this.context = context;
    }

    /**
     * Passed to ScheduleApi on the two asynchronous calls; the blocking search calls do not take
     * it.
     */
    private Context context;

    @Override
    public void refreshSchedules()
    {
        // Cancels pending month-count and day-calendar requests; the paging and search cursors are
        // not touched here and are cleared only by their own reset methods.
        ScheduleApi.cancelCountInfoRequests();
        ScheduleApi.cancelCalendarRequests();
    }

    @Override
    public void release()
    {

    }

    @Override
    public void loadScheduleList(boolean isShowSpin, long initDate, ScheduleQuery scheduleQuery, ScheduleApi.ScheduleListCallback callback)
    {
        // A null callback makes the call a no-op, and no request is sent.
        if (callback == null)
        {
            return;
        }

        // Only count requests are cancelled, so a newer month load replaces an older one while day
        // calendar loads keep running.
        ScheduleApi.cancelCountInfoRequests();

        List<CalendarDayModel> dayList = new ArrayList<CalendarDayModel>();
        CalendarDayModel first;
        CalendarDayModel last;

        //加载指定月日历
        dayList.addAll(CalendarUtils.getMonthDays(initDate));
        // The month list must not be empty, since get(0) and get(size - 1) would throw on an empty
        // list.
        first = dayList.get(0);

        // The count range runs from the start of the first listed day to the end of the last; for
        // a list from the 1st to the 30th, it covers the 1st at its day start through the 30th at
        // its day end. scheduleQuery is dereferenced directly below, so it must not be null. The
        // two VisitSwitches flags are read on every call, so a switch change takes effect on the
        // next load.
        last = dayList.get(dayList.size() - 1);
        //日程计数信息查询
        ScheduleApi.fetchCountInfo(context,
                TimeUtils.getDayStartMillis(first.getDayTime()),
                TimeUtils.getDayEndMillis(last.getDayTime()),
                VisitSwitches.isCompleteWorkShown(),
                VisitSwitches.isCancelWorkShown(),
                scheduleQuery.getEmpCodeList(),
                scheduleQuery.getOrgCodeList(),
                toFilterIds(scheduleQuery),
                toStatusCodes(scheduleQuery.getStatus()),
                scheduleQuery.isDelayed(),
                callback);
    }

    /**
     * Translates the query's single status string into the code list the API takes. A null or
     * empty string gives null. Each known value maps to exactly one code: "1" gives ["5"], "12"
     * gives ["2"], and "6", "7" and "8" map to themselves.
     */
    private static ArrayList<String> toStatusCodes(String statusCodes)
    {
        if (TextUtils.isEmpty(statusCodes))
        {
            return null;
        }
        else
        {
            ArrayList<String> codes = new ArrayList<String>();
            if (statusCodes.equals("1"))
            {
                codes.add("5");
            }
            else if (statusCodes.equals("2"))
            {
                codes.add("3");
            }
            else if (statusCodes.equals("3"))
            {
                codes.add("4");
            }
            else if (statusCodes.equals("12"))
            {
                codes.add("2");
            }
            else if (statusCodes.equals("11"))
            {
                codes.add("1");
            }
            else if (statusCodes.equals("6"))
            {
                codes.add("6");
            }
            else if (statusCodes.equals("7"))
            {
                codes.add("7");
            }
            else if (statusCodes.equals("8"))
            {
                codes.add("8");
            }
            // An unrecognized value such as "9" falls through every branch and returns an empty
            // list rather than null.
            return codes;
        }
    }

    /**
     * Copies the query's type list into a new ArrayList, so the API gets its own list. A null
     * query or a null type list gives null, and an empty type list gives an empty list.
     */
    private static ArrayList<String> toFilterIds(ScheduleQuery scheduleQuery)
    {
        ArrayList<String> result;

        if(scheduleQuery == null || scheduleQuery.getTypes() == null)
        {
            result = null;
        }
        else
        {
            result = new ArrayList<String>();
            result.addAll(scheduleQuery.getTypes());
        }

        return result;
    }
    /**
     * 分页信息（内部类）
     */
    private class PagingState
    {
        /**
         * Starts at 1 and is the page sent with each day calendar request; isSameQuery advances
         * it.
         */
        public int pageNo = 1;
        public boolean flag = false;
        public ScheduleQuery lastFilter = null;
        public long lastTime = 0;

        public PagingState()
        {
            pageNo = 1;
        }

        public void reset()
        {
            flag = false;
            lastFilter = null;
            lastTime = 0;
            pageNo = 1;
        }

        /**
         * Decides whether a day query repeats the last one and updates the state either way. A
         * match advances pageNo; anything else stores the new query and restarts at page 1.
         * Filters are compared by their Gson JSON, so two separate objects with equal fields
         * match, and a null filter compares as an empty string. For example, three calls with the
         * same filter, flag and time give pages 1, 2 and 3, and changing only the time gives page
         * 1 again.
         */
        public boolean isSameQuery(ScheduleQuery newFilter, boolean newFlag, long newTime)
        {
            Gson gson = new Gson();
            boolean result;

            String lastFilterStr = lastFilter == null ? "" : gson.toJson(lastFilter);
            String newFilterStr = newFilter == null ? "" : gson.toJson(newFilter);
            if (lastFilterStr.equals(newFilterStr) && flag == newFlag && lastTime == newTime)
            {
                pageNo++;
                result = true;
            }
            else
            {
                // The caller's filter object itself is kept, not a copy, so later changes to that
                // object also change what the next comparison sees.
                lastFilter = newFilter;
                flag = newFlag;
                lastTime = newTime;
                pageNo = 1;
                result = false;
            }

            return result;
        }
    }

    /**
     * 搜索状态信息（内部类）
     */
    private class TimeSearchState
    {
        /**
         * flag, time and filter describe the last query; searchStartTime is the cursor the next
         * matching search starts from.
         */
        public boolean flag = false;
        public long time = 0;
        public ScheduleQuery filter = null;
        public long searchStartTime = 0;

        public TimeSearchState()
        {
        }

        public void reset()
        {
            flag = false;
            time = 0;
            filter = null;
            searchStartTime = 0;
        }

        /**
         * Same-query test for the two time searches; note the argument order is flag, time,
         * filter. A match leaves everything unchanged; a new query stores its values and seeds the
         * cursor with the passed time. Filters are compared by Gson JSON, as in PagingState. For
         * example, a first call with loadMore false at time T is new; a second call with loadMore
         * true at T is also new because the flag changed, and only a third identical call reuses
         * the cursor.
         */
        public boolean isSameQuery(boolean newFlag, long newTime, ScheduleQuery newFilter)
        {
            Gson gson = new Gson();
            boolean result;

            String filterStr = filter == null ? "" : gson.toJson(filter);
            String newFilterStr = newFilter == null ? "" : gson.toJson(newFilter);
            if (flag == newFlag && time == newTime && filterStr.equals(newFilterStr))
            {
                result = true;
            }
            else
            {
                flag = newFlag;
                time = newTime;
                filter = newFilter;
                searchStartTime = newTime;
                result = false;
            }

            return result;
        }
    }

    /**
     * Paging state used only by the day calendar loads; it is created on first use, so
     * clearPagingState before any load does nothing.
     */
    private PagingState clearDayCache; // 分页状态

    @Override
    public void clearPagingState()
    {
        if (clearDayCache != null)
        {
            clearDayCache.reset();
        }
    }

    @Override
    public void loadCalendarDayDelayed(boolean loadMore, long time, ScheduleQuery scheduleQuery, boolean isDelay, ScheduleApi.CalendarDayCallback calendarDayCallback)
    {
        if (calendarDayCallback == null)
        {
            return;
        }

        // Created lazily, it keeps the last day query for the life of the repository unless
        // clearPagingState resets it.
        if (clearDayCache == null)
        {
            clearDayCache = new PagingState();
        }

        // isSameQuery also moves the page, so it must run before pageNo is read below. A new query
        // cancels the earlier day requests before page 1 of the new one is fetched.
        if (!clearDayCache.isSameQuery(scheduleQuery, loadMore, time))
        {
            ScheduleApi.cancelCalendarRequests();
        }

        // 按日拉取时间查询
        long dayStart = TimeUtils.getDayStartMillis(time);
        long dayEnd = TimeUtils.getDayEndMillis(time);
        // The request always covers the one whole day containing time, from its day start to its
        // day end, at 50 items per page.
        ScheduleApi.fetchCalendarDay(context,
                loadMore,
                dayStart,
                dayEnd,
                VisitSwitches.isCompleteWorkShown(),
                VisitSwitches.isCancelWorkShown(),
                scheduleQuery.getEmpCodeList(),
                scheduleQuery.getOrgCodeList(),
                50,
                clearDayCache.pageNo,
                toFilterIds(scheduleQuery),
                toStatusCodes(scheduleQuery.getStatus()),
                isDelay,
                scheduleQuery.isDelayed(),
                calendarDayCallback);

    }

    @Override
    public void loadCalendarDay(boolean loadMore, long time, ScheduleQuery scheduleQuery, ScheduleApi.CalendarDayCallback calendarDayCallback)
    {
        // Same as the delayed variant with isDelay false; the query's own isDelayed value is still
        // sent separately.
        loadCalendarDayDelayed(loadMore, time, scheduleQuery, false, calendarDayCallback);
    }

    /**
     * Cursor state for searchSchedules; cleared by clearStartSearch.
     */
    private TimeSearchState release; // 搜索状态

    @Override
    public void clearStartSearch()
    {
        if (release != null)
        {
            release.reset();
        }
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchSchedules(boolean loadMore, long startTimeIn, ScheduleQuery filterIn)
    {
        if (release == null)
        {
            release = new TimeSearchState();
        }

        long startTime;
        // On a repeat, the search continues from the cursor left by the previous result instead of
        // the passed time. filterIn is dereferenced directly below, so it must not be null.
        if (release.isSameQuery(loadMore, startTimeIn, filterIn))
        {
            startTime = release.searchStartTime;
        }
        else
        {
            startTime = startTimeIn;
        }

        // 根据newTime和filter查数据
        ApiResponse<SearchScheduleResult> result = ScheduleApi.searchSchedules(startTime,
                VisitSwitches.isCompleteWorkShown(),
                VisitSwitches.isCancelWorkShown(),
                filterIn.getEmpCodeList(),
                filterIn.getOrgCodeList(),
                toFilterIds(filterIn),
                toStatusCodes(filterIn.getStatus()),
                filterIn.isDelayed());

        // The cursor moves only when data came back, and it takes the result's search start time,
        // so the next identical call resumes from there. A null response or missing data leaves
        // the cursor where it was, and the next identical call asks for the same time again.
        if (result != null && result.getConvertedData() != null)
        {
            //  查完以后更新查询信息
            release.searchStartTime = result.getConvertedData().getSearchStartTime();
        }

        return result;
    }

    /**
     * Cursor state for searchByFilter, separate from searchSchedules so the two searches keep
     * independent positions; cleared by clearEndSearch.
     */
    private TimeSearchState endSearch; // 搜索状态

    @Override
    public void clearEndSearch()
    {
        if (endSearch != null)
        {
            endSearch.reset();
        }
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchByFilter(boolean loadMore, long startTimeIn, ScheduleQuery filterIn)
    {
        if (endSearch == null)
        {
            endSearch = new TimeSearchState();
        }

        long startTime;
        if (endSearch.isSameQuery(loadMore, startTimeIn, filterIn))
        {
            startTime = endSearch.searchStartTime;
        }
        else
        {
            startTime = startTimeIn;
        }

        // 根据newTime和filter查数据
        ApiResponse<SearchScheduleResult> result = ScheduleApi.searchSchedulesPre(
                startTime,
                VisitSwitches.isCompleteWorkShown(),
                VisitSwitches.isCancelWorkShown(),
                filterIn.getEmpCodeList(),
                filterIn.getOrgCodeList(),
                toFilterIds(filterIn),
                toStatusCodes(filterIn.getStatus()),
                filterIn.isDelayed());

        // Mirrors searchSchedules, but the request goes to searchSchedulesPre and the cursor takes
        // the result's search end time.
        if (result != null && result.getConvertedData() != null)
        {
            //  查完以后更新查询信息
            endSearch.searchStartTime = result.getConvertedData().getSearchEndTime();
        }

        return result;
    }


    /**
     * Cursor for searchByKey; cleared by clearKeywordStart.
     */
    private KeywordSearchState keywordStart; // 关键字搜索状态

    @Override
    public void clearKeywordStart()
    {
        if (keywordStart != null)
        {
            keywordStart.reset();
        }
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchByKey(boolean loadMore, long searchTimeIn, String keyWords)
    {
        if (keywordStart == null)
        {
            keywordStart = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最早日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        // The keywords are compared as plain strings with null treated as empty, so null and ""
        // count as the same keyword; the loadMore flag must also match.
        if (keywordStart.isSameKeywordQuery(loadMore, searchTimeIn, keyWords))
        {
            searchTime = keywordStart.searchTime;
        }
        else
        {
            searchTime = searchTimeIn;
        }

        ApiResponse<SearchScheduleResult> result = ScheduleApi.searchByKey(loadMore, searchTime, keyWords);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最早日程开始时间作为查询条件
        if (result != null && result.getConvertedData() != null && result.getConvertedData().getItem() != null && result.getConvertedData().getItem().size() > 0)
        {
            // Unlike the time searches, the cursor also stays put when the result has data but an
            // empty item list, so a page with zero schedules repeats the same search time on the
            // next call.
            keywordStart.searchTime = result.getConvertedData().getSearchStartTime();
        }

        return result;
    }


    /**
     * Cursor for searchByKeyAll; it is cleared by onStart rather than by a dedicated clear method.
     */
    private KeywordSearchState keywordEnd; // 关键字搜索状态

    @Override
    public void onStart()
    {
        if (keywordEnd != null)
        {
            keywordEnd.reset();
        }
    }

    @Override
    public ApiResponse<SearchScheduleResult> searchByKeyAll(boolean loadMore, long searchTimeIn, String name)
    {
        if (keywordEnd == null)
        {
            keywordEnd = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最近日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        if (keywordEnd.isSameKeywordQuery(loadMore, searchTimeIn, name))
        {
            searchTime = keywordEnd.searchTime;
        }
        else
        {
            searchTime = searchTimeIn;
        }

        // Mirrors searchByKey, with the cursor taken from the result's search end time once at
        // least one item came back.
        ApiResponse<SearchScheduleResult> result = ScheduleApi.searchByKeyAll(loadMore, searchTime, name);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最近日程结束时间作为查询条件
        if (result != null && result.getConvertedData() != null && result.getConvertedData().getItem() != null && result.getConvertedData().getItem().size() > 0)
        {
            keywordEnd.searchTime = result.getConvertedData().getSearchEndTime();
        }
        return result;
    }


    /**
     * Cursor for getRelatedSchedules; cleared by onStop.
     */
    private KeywordSearchState relatedStart; // 相关日程搜索状态

    @Override
    public void onStop()
    {
        if (relatedStart != null)
        {
            relatedStart.reset();
        }
    }

    @Override
    public RelatedScheduleResult getRelatedSchedules(long startTimeIn, String relatedId)
    {
        if (relatedStart == null)
        {
            relatedStart = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最早日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        // Related queries match on time and id only; loadMore plays no part here.
        if (relatedStart.isSameRelatedQuery(startTimeIn, relatedId))
        {
            searchTime = relatedStart.searchTime;
        }
        else
        {
            searchTime = startTimeIn;
        }

        RelatedScheduleResult result = ScheduleApi.fetchCustomerSchedules(searchTime, relatedId);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最早日程开始时间作为查询条件
        if (result != null && result.getItems() != null && result.getItems().size() > 0)
        {
            // The keys of every item map are compared with the cursor, which moves down to the
            // smallest key below it. For example, starting from 1000 with keys 900 and 950 gives
            // 900, so the next identical call asks from 900. Keys at or above the cursor never
            // move it.
            List<HashMap<Long, ArrayList<ScheduleEntity>>> items = result.getItems();
            for (HashMap<Long, ArrayList<ScheduleEntity>> item : items)
            {
                Set<Long> keys = item.keySet();
                for (Long key : keys)
                {
                    if (key < relatedStart.searchTime)
                    {
                        relatedStart.searchTime = key;
                    }
                }
            }

        }

        return result;
    }

    /**
     * Cursor for getCustomerSchedules; cleared by onResume.
     */
    private KeywordSearchState relatedEnd; // 相关日程搜索状态

    @Override
    public void onResume()
    {
        if (relatedEnd != null)
        {
            relatedEnd.reset();
        }
    }

    @Override
    public RelatedScheduleResult getCustomerSchedules(long stimeIn, String name)
    {
        if (relatedEnd == null)
        {
            relatedEnd = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最近日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        if (relatedEnd.isSameRelatedQuery(stimeIn, name))
        {
            searchTime = relatedEnd.searchTime;
        }
        else
        {
            searchTime = stimeIn;
        }

        RelatedScheduleResult result = ScheduleApi.fetchCustomerSchedulesPre(searchTime, name);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最近日程开始时间作为查询条件
        if (result != null && result.getItems() != null && result.getItems().size() > 0)
        {
            // This works in the opposite direction: the cursor rises to the largest key above it.
            // For example, from 1000 with keys 900 and 1200 it becomes 1200, and keys that are all
            // below the cursor leave it unchanged.
            List<HashMap<Long, ArrayList<ScheduleEntity>>> items = result.getItems();
            for (HashMap<Long, ArrayList<ScheduleEntity>> item : items)
            {
                Set<Long> keys = item.keySet();
                for (Long key : keys)
                {
                    if (key > relatedEnd.searchTime)
                    {
                        relatedEnd.searchTime = key;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Cursor for getEmployeeSchedules; cleared by onPause.
     */
    private KeywordSearchState codeStart; // 相关日程搜索状态

    @Override
    public void onPause()
    {
        if (codeStart != null)
        {
            codeStart.reset();
        }
    }

    @Override
    public RelatedScheduleResult getEmployeeSchedules(long searchTimeIn, String code)
    {
        if (codeStart == null)
        {
            codeStart = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最早日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        if (codeStart.isSameRelatedQuery(searchTimeIn, code))
        {
            searchTime = codeStart.searchTime;
        }
        else
        {
            searchTime = searchTimeIn;
        }

        RelatedScheduleResult result = ScheduleApi.fetchEmployeeSchedules(searchTime, code);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最早日程开始时间作为查询条件
        if (result != null && result.getItems() != null && result.getItems().size() > 0)
        {
            // Applies the same smallest-key rule as getRelatedSchedules to employee results.
            List<HashMap<Long, ArrayList<ScheduleEntity>>> items = result.getItems();
            for (HashMap<Long, ArrayList<ScheduleEntity>> item : items)
            {
                Set<Long> keys = item.keySet();
                for (Long key : keys)
                {
                    if (key < codeStart.searchTime)
                    {
                        codeStart.searchTime = key;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Cursor for getProjectSchedules; cleared by onDestroy.
     */
    private KeywordSearchState codeEnd; // 相关日程搜索状态

    @Override
    public void onDestroy()
    {
        if (codeEnd != null)
        {
            codeEnd.reset();
        }
    }

    @Override
    public RelatedScheduleResult getProjectSchedules(long searchTimeIn, String code)
    {
        if (codeEnd == null)
        {
            codeEnd = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最近日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        if (codeEnd.isSameRelatedQuery(searchTimeIn, code))
        {
            searchTime = codeEnd.searchTime;
        }
        else
        {
            searchTime = searchTimeIn;
        }

        // The two extra arguments are fixed at null and 0.
        RelatedScheduleResult result = ScheduleApi.fetchProjectSchedulesPre(searchTime, code, null, 0);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最近日程开始时间作为查询条件
        if (result != null && result.getItems() != null && result.getItems().size() > 0)
        {
            // Applies the largest-key rule, as in getCustomerSchedules.
            List<HashMap<Long, ArrayList<ScheduleEntity>>> items = result.getItems();
            for (HashMap<Long, ArrayList<ScheduleEntity>> item : items)
            {
                Set<Long> keys = item.keySet();
                for (Long key : keys)
                {
                    if (key > codeEnd.searchTime)
                    {
                        codeEnd.searchTime = key;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Cursor for getDaySchedules; cleared by onRefresh.
     */
    private KeywordSearchState routeStart; // 相关日程搜索状态

    @Override
    public void onRefresh()
    {
        if (routeStart != null)
        {
            routeStart.reset();
        }
    }

    @Override
    public RelatedScheduleResult getDaySchedules(long startTimeIn, String routeId)
    {

        if (routeStart == null)
        {
            routeStart = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最早日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        if (routeStart.isSameRelatedQuery(startTimeIn, routeId))
        {
            searchTime = routeStart.searchTime;
        }
        else
        {
            searchTime = startTimeIn;
        }

        // Uses the same fetch and smallest-key rule as getEmployeeSchedules, but on its own
        // cursor, so neither method moves the other's position.
        RelatedScheduleResult result = ScheduleApi.fetchEmployeeSchedules(searchTime, routeId);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最早日程开始时间作为查询条件
        if (result != null && result.getItems() != null && result.getItems().size() > 0)
        {
            List<HashMap<Long, ArrayList<ScheduleEntity>>> items = result.getItems();
            for (HashMap<Long, ArrayList<ScheduleEntity>> item : items)
            {
                Set<Long> keys = item.keySet();
                for (Long key : keys)
                {
                    if (key < routeStart.searchTime)
                    {
                        routeStart.searchTime = key;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Cursor for getWeekSchedules; cleared by onLoadMore.
     */
    private KeywordSearchState routeEnd; // 相关日程搜索状态

    @Override
    public void onLoadMore()
    {
        if (routeEnd != null)
        {
            routeEnd.reset();
        }
    }

    @Override
    public RelatedScheduleResult getWeekSchedules(long stimeIn, String routeId)
    {
        if (routeEnd == null)
        {
            routeEnd = new KeywordSearchState();
        }

        // 同一个查询时，后续查询使用上一次最近日程时间作为查询条件，否则使用传递的参数作为查询条件
        long searchTime;
        if (routeEnd.isSameRelatedQuery(stimeIn, routeId))
        {
            searchTime = routeEnd.searchTime;
        }
        else
        {
            searchTime = stimeIn;
        }

        RelatedScheduleResult result = ScheduleApi.fetchEmployeeSchedulesPre(searchTime, routeId);
        // 当前查询结果中如果有一条以上日程，那么下一次查询使用最近日程开始时间作为查询条件
        if (result != null && result.getItems() != null && result.getItems().size() > 0)
        {
            // Applies the largest-key rule, as in getCustomerSchedules, on its own cursor.
            List<HashMap<Long, ArrayList<ScheduleEntity>>> items = result.getItems();
            for (HashMap<Long, ArrayList<ScheduleEntity>> item : items)
            {
                Set<Long> keys = item.keySet();
                for (Long key : keys)
                {
                    if (key > routeEnd.searchTime)
                    {
                        routeEnd.searchTime = key;
                    }
                }
            }
        }

        return result;
    }
    /**
     * 根据时间自动查询搜索信息（内部类）
     */
    private class KeywordSearchState
    {
        /**
         * flag, time and keyword hold the last query, and searchTime is the cursor; the
         * related-query test reuses keyword to hold the id.
         */
        public boolean flag = false;
        public long time = 0;
        public String keyword = null;
        public long searchTime = 0;

        public KeywordSearchState()
        {
        }

        /**
         * After a reset every field is back to its default, so a next call with a non-zero time or
         * a non-empty keyword is treated as new.
         */
        public void reset()
        {
            flag = false;
            time = 0;
            keyword = null;
            searchTime = 0;
        }

        /**
         * A match leaves the cursor as it is; otherwise the new flag, time and keyword are stored
         * and the cursor starts at the passed time. For example, after a call with ("a", T), a
         * call with ("a", T) and the same flag matches, while ("b", T) restarts the cursor at T.
         */
        public boolean isSameKeywordQuery(boolean newFlag, long newTime, String newKeyword)
        {
            boolean result;

            String keywordStr = keyword == null ? "" : keyword;
            String newKeywordStr = newKeyword == null ? "" : newKeyword;
            if (flag == newFlag && time == newTime && keywordStr.equals(newKeywordStr))
            {
                result = true;
            }
            else
            {
                flag = newFlag;
                time = newTime;
                keyword = newKeyword;
                searchTime = newTime;
                result = false;
            }

            return result;
        }

        //相关日程搜索
        public boolean isSameRelatedQuery(long newTime, String newRelatedId)
        {

            boolean result;

            String keywordStr = keyword == null ? "" : keyword;
            String newKeywordStr = newRelatedId == null ? "" : newRelatedId;
            // Matches on time and id only, with null and "" treated as equal. A mismatch stores
            // both values and seeds the cursor with the new time, which the caller then moves
            // using the keys it gets back.
            if (time == newTime && keywordStr.equals(newKeywordStr))
            {
                result = true;
            }
            else
            {

                time = newTime;
                keyword = newRelatedId;
                searchTime = newTime;
                result = false;
            }

            return result;
        }

    }

}
