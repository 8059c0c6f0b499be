/*
 * Builds request parameters for the schedule endpoints, sends them, and reshapes the replies
 * before passing them on. Day counts and calendar-day pages are posted asynchronously through the
 * application's HTTP client, tagged with their URL so the cancel methods can target them, and
 * report through ScheduleCallback. Searches and related-schedule lookups instead wait on
 * NetManager.getString and return the parsed result, or null. Every parsed ScheduleEntity goes
 * through normalizeSchedule, which adjusts the report status and executor ids before callers see
 * it. Each Pre method differs from its counterpart only in the URL it uses.
 */
package com.talnodex.visit.schedule;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.task.NetManager;
import com.talnodex.visit.entity.CalendarDayScheduleList;
import com.talnodex.visit.entity.RelatedScheduleResult;
import com.talnodex.visit.entity.ScheduleDayItem;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so nothing is shared between calls except the application's
 * HTTP clients.
 */
public final class ScheduleApi {

    /**
     * Per request, at most one method is called, and none when the callback is null. onLoaded
     * means success, onEmpty means a successful response that couldn't be parsed, onFailure means
     * a network or server error.
     */
    public interface ScheduleCallback<T> {
        void onLoaded(T result);
        void onFailure(String message);
        void onEmpty();
    }

    /**
     * These two only fix the result type: a list of day counts for fetchCountInfo and one calendar
     * page for fetchCalendarDay.
     */
    public interface ScheduleListCallback extends ScheduleCallback<List<ScheduleDayItem>> {
    }

    public interface CalendarDayCallback extends ScheduleCallback<CalendarDayScheduleList> {
    }

    /**
     * Posts the count query for the startTime to endTime range. On success the reply's countInfo
     * object becomes a list of ScheduleDayItem through parseCountInfo. The request is tagged with
     * the count URL, so cancelCountInfoRequests can cancel it by that tag.
     */
    public static void fetchCountInfo(Context context, long startTime, long endTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, List<String> filterSchTypes, List<String> filterStates, boolean onlyDelay, final ScheduleListCallback callback) {
        RequestParams params = buildCountInfoParams(startTime, endTime, includeCompleted, includeCancelled, filterEmpCodes, filterDeptCodes, filterSchTypes, filterStates,onlyDelay);
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getPeriodScheduleCountUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse response, String rawResponse) {
                handleResult(response, rawResponse);
            }

            @Override
            protected void onFailure(int stateCode, boolean flag, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(ResourceHelper.getString2(R.string.net_error));
                }
            }

            protected void handleResult(ApiResponse<JsonElement> response, String rawResponse) {
                if (callback != null) {
                    // Result "0" means success; any other result passes the server's desc to
                    // onFailure.
                    if ("0".equals(response.getResult())) {
                        try {
                            // If countInfo is missing, optJSONObject returns null and
                            // parseCountInfo returns an empty list, so onLoaded still fires with
                            // no items. Only a null converted data or JSON that fails to parse
                            // sends the flow to onEmpty.
                            List<ScheduleDayItem> scheduleDayItemList = ScheduleApi.parseCountInfo(new JSONObject(response.getConvertedData().toString()).optJSONObject("countInfo"));
                            callback.onLoaded(scheduleDayItemList);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onEmpty();
                            return;
                        }
                    }
                    callback.onFailure(response.getDesc());
                }
            }
        }).setTag(ApiUrls.getPeriodScheduleCountUrl());
    }

    /**
     * Matches by the count URL, the same tag fetchCountInfo attaches, so calendar requests are
     * left running.
     */
    public static void cancelCountInfoRequests() {
        SOSApplication.getInstance().getHttpClient().cancelRequestsByTAG(ApiUrls.getPeriodScheduleCountUrl(), true);
    }

    // Keys are day timestamps, values are schedule counts; unparsable entries are skipped.
    private static List<ScheduleDayItem> parseCountInfo(JSONObject jSONObject) {
        List<ScheduleDayItem> scheduleDayItemList = new ArrayList<>();
        if (jSONObject != null) {
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                // The try wraps a single entry, so a bad key or value drops only that day. For
                // example {"100":"3","abc":"2"} yields one item with count 3 for key 100, while
                // "abc" fails Long.parseLong and is skipped.
                try {
                    String keyStr = keys.next();
                    String valueStr = jSONObject.getString(keyStr);
                    long dateTime = Long.parseLong(keyStr);
                    scheduleDayItemList.add(new ScheduleDayItem(Integer.parseInt(valueStr), dateTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return scheduleDayItemList;
    }

    /**
     * The include flags are sent inverted: includeCompleted true sends isNotComplete "0" and false
     * sends "1", and includeCancelled works the same way with isNotRevoke. A null filter list
     * leaves its key out, but an empty list still sends an empty JSON array.
     */
    private static RequestParams buildCountInfoParams(long startTime, long endTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, List<String> filterSchTypes, List<String> filterStates, boolean onlyDelay) {
        RequestBuilder paramsBuilder = RequestBuilder.create();
        paramsBuilder.put("startTime", Long.valueOf(startTime));
        paramsBuilder.put("endTime", Long.valueOf(endTime));
        paramsBuilder.put("isNotComplete", includeCompleted ? "0" : "1");
        paramsBuilder.put("isNotRevoke", includeCancelled ? "0" : "1");
        if (filterEmpCodes != null) {
            JSONArray empcodes = new JSONArray();
            for (int i = 0; i < filterEmpCodes.size(); i++) {
                empcodes.put(filterEmpCodes.get(i));
            }
            paramsBuilder.put("empCodes", empcodes);
        }
        if (filterDeptCodes != null) {
            JSONArray deptcodes = new JSONArray();
            for (int i2 = 0; i2 < filterDeptCodes.size(); i2++) {
                deptcodes.put(filterDeptCodes.get(i2));
            }
            paramsBuilder.put("deptCodes", deptcodes);
        }
        if (filterSchTypes != null) {
            JSONArray schTypes = new JSONArray();
            for (int i3 = 0; i3 < filterSchTypes.size(); i3++) {
                schTypes.put(filterSchTypes.get(i3));
            }
            paramsBuilder.put("schType", schTypes);
        }
        if (filterStates != null) {
            JSONArray stats = new JSONArray();
            for (int i4 = 0; i4 < filterStates.size(); i4++) {
                stats.put(filterStates.get(i4));
            }
            paramsBuilder.put("status", stats);
        }
        // Here onlyDelay goes out as a Boolean, while the calendar and search builders send the
        // integer 1 for it.
        if (onlyDelay) {
            paramsBuilder.put("onlyDelay", Boolean.valueOf(true));
        }
        return paramsBuilder.buildParams();
    }

    /**
     * Follows the same flow as fetchCountInfo, but the reply is converted straight into a
     * CalendarDayScheduleList. That object is normalized in place and then given to onLoaded. The
     * request is tagged with the day-schedule URL, which is what cancelCalendarRequests matches.
     */
    public static void fetchCalendarDay(Context context, boolean isLocal, long startTime, long endTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, int pageSize, int pageIndex, List<String> filterSchTypes, List<String> filterStates, boolean includeDelay, boolean onlyDelay, final CalendarDayCallback callback) {
        RequestParams params = buildCalendarDayParams(isLocal, startTime, endTime, includeCompleted, includeCancelled, filterEmpCodes, filterDeptCodes, pageSize, pageIndex, filterSchTypes, filterStates, includeDelay, onlyDelay);
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getDayScheduleInfoUrl(), params, new ApiResponseHandler<CalendarDayScheduleList>() {
            @Override
            protected void onSuccess(ApiResponse response, String rawResponse) {
                handleResult(response, rawResponse);
            }

            @Override
            protected void onFailure(int stateCode, boolean flag, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(ResourceHelper.getString2(R.string.net_error));
                }
            }

            protected void handleResult(ApiResponse<CalendarDayScheduleList> response, String rawResponse) {
                if (callback != null) {
                    if ("0".equals(response.getResult())) {
                        try {
                            // A null converted data passes through normalizeCalendarDay untouched,
                            // so onLoaded can receive null. An exception during normalization
                            // leads to onEmpty instead.
                            ScheduleApi.normalizeCalendarDay(response.getConvertedData());
                            callback.onLoaded(response.getConvertedData());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onEmpty();
                            return;
                        }
                    }
                    callback.onFailure(response.getDesc());
                }
            }
        }).setTag(ApiUrls.getDayScheduleInfoUrl());
    }

    /**
     * Matches by the day-schedule URL only, so count requests are left running.
     */
    public static void cancelCalendarRequests() {
        SOSApplication.getInstance().getHttpClient().cancelRequestsByTAG(ApiUrls.getDayScheduleInfoUrl(), true);
    }

    /**
     * Takes the count parameters and adds isSubordinate, paging and includeInfo. The
     * null-versus-empty rule for filter lists is the same as in buildCountInfoParams.
     */
    private static RequestParams buildCalendarDayParams(boolean isLocal, long startTime, long endTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, int pageSize, int pageIndex, List<String> filterSchTypes, List<String> filterStates, boolean includeDelay, boolean onlyDelay) {
        RequestBuilder paramsBuilder = RequestBuilder.create();
        // isLocal true sends isSubordinate "1", false sends "0".
        paramsBuilder.put("isSubordinate", isLocal ? "1" : "0");
        paramsBuilder.put("startTime", Long.valueOf(startTime));
        paramsBuilder.put("endTime", Long.valueOf(endTime));
        paramsBuilder.put("isNotComplete", includeCompleted ? "0" : "1");
        paramsBuilder.put("isNotRevoke", includeCancelled ? "0" : "1");
        if (filterEmpCodes != null) {
            JSONArray empcodes = new JSONArray();
            for (int i = 0; i < filterEmpCodes.size(); i++) {
                empcodes.put(filterEmpCodes.get(i));
            }
            paramsBuilder.put("empCodes", empcodes);
        }
        if (filterDeptCodes != null) {
            JSONArray deptcodes = new JSONArray();
            for (int i2 = 0; i2 < filterDeptCodes.size(); i2++) {
                deptcodes.put(filterDeptCodes.get(i2));
            }
            paramsBuilder.put("deptCodes", deptcodes);
        }
        if (filterSchTypes != null) {
            JSONArray schTypes = new JSONArray();
            for (int i3 = 0; i3 < filterSchTypes.size(); i3++) {
                schTypes.put(filterSchTypes.get(i3));
            }
            paramsBuilder.put("schType", schTypes);
        }
        if (filterStates != null) {
            JSONArray stats = new JSONArray();
            for (int i4 = 0; i4 < filterStates.size(); i4++) {
                stats.put(filterStates.get(i4));
            }
            paramsBuilder.put("status", stats);
        }
        // pageSize and pageIndex are sent as given, with no range check; pageIndex goes out under
        // the key pageNo.
        paramsBuilder.put("pageSize", Integer.valueOf(pageSize));
        paramsBuilder.put("pageNo", Integer.valueOf(pageIndex));
        // When includeDelay is false the key is left out, not sent as "0".
        if (includeDelay) {
            paramsBuilder.put("includeInfo", "1");
        }
        if (onlyDelay) {
            paramsBuilder.put("onlyDelay", Integer.valueOf(1));
        }
        return paramsBuilder.buildParams();
    }

    // Marks reported schedules and links every executor to its schedule.
    private static void normalizeSchedule(ScheduleEntity scheduleEntity) {
        // isReport "1" forces reportStatus to "12"; any other isReport leaves the existing
        // reportStatus as it is.
        if ("1".equals(scheduleEntity.getIsReport())) {
            scheduleEntity.setReportStatus("12");
        }
        List<ScheduleExecutor> tExecutors = scheduleEntity.getExecutors();
        if (tExecutors != null && tExecutors.size() > 0) {
            int size = tExecutors.size();
            for (int i = 0; i < size; i++) {
                ScheduleExecutor tempExecutor = tExecutors.get(i);
                tempExecutor.setScheduleId(scheduleEntity.getScheduleId());
                // The id is empCode, an underscore, and the scheduleId just assigned; for example,
                // empCode E1 on schedule 42 gives "E1_42". Two executors with the same empCode on
                // one schedule therefore end up with the same id.
                tempExecutor.setId(tempExecutor.getEmpCode() + "_" + tempExecutor.getScheduleId());
                tExecutors.set(i, tempExecutor);
            }
            scheduleEntity.setExecutor(tExecutors);
        }
    }

    /**
     * Returns without work when the list or its items are null. A null element inside items would
     * throw inside normalizeSchedule, and fetchCalendarDay turns that into onEmpty.
     */
    private static void normalizeCalendarDay(CalendarDayScheduleList scheduleList) {
        List<ScheduleEntity> schedules;
        if (!(scheduleList == null || (schedules = scheduleList.getItem()) == null)) {
            for (ScheduleEntity scheduleEntity : schedules) {
                normalizeSchedule(scheduleEntity);
            }
        }
    }

    /**
     * Walks every day map and every schedule list in it, ignoring the Long keys. Unlike
     * normalizeSearchSchedules, it doesn't skip a null map. A throw here is caught in
     * requestRelatedSchedulesWithParams, which then returns null.
     */
    private static void normalizeRelatedSchedules(RelatedScheduleResult scheduleResult) {
        List<HashMap<Long, ArrayList<ScheduleEntity>>> scheduleList;
        if (!(scheduleResult == null || (scheduleList = scheduleResult.getItems()) == null)) {
            for (HashMap<Long, ArrayList<ScheduleEntity>> map : scheduleList) {
                Iterator<Map.Entry<Long, ArrayList<ScheduleEntity>>> it2 = map.entrySet().iterator();
                while (it2.hasNext()) {
                    for (ScheduleEntity scheduleEntity : it2.next().getValue()) {
                        normalizeSchedule(scheduleEntity);
                    }
                }
            }
        }
    }

    /**
     * Returns synchronously: the call waits until NetManager.getString produces the reply, and
     * yields the parsed response or null.
     */
    public static ApiResponse<SearchScheduleResult> searchSchedules(long startTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, List<String> filterSchTypes, List<String> filterStates, boolean onlyDelay) {
        return searchSchedulesByUrl(startTime, includeCompleted, includeCancelled, filterEmpCodes, filterDeptCodes, filterSchTypes, filterStates, ApiUrls.getSearchScheduleListUrl(), onlyDelay);
    }

    public static ApiResponse<SearchScheduleResult> searchSchedulesPre(long startTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, List<String> filterSchTypes, List<String> filterStates, boolean onlyDelay) {
        return searchSchedulesByUrl(startTime, includeCompleted, includeCancelled, filterEmpCodes, filterDeptCodes, filterSchTypes, filterStates, ApiUrls.getSearchScheduleListPreUrl(), onlyDelay);
    }

    /**
     * Shared by both search variants; only the url differs between them.
     */
    private static ApiResponse<SearchScheduleResult> searchSchedulesByUrl(long startTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, List<String> filterSchTypes, List<String> filterStates, String url, boolean onlyDelay) {
        return requestSearchSchedules(url, buildSearchParams(startTime, includeCompleted, includeCancelled, filterEmpCodes, filterDeptCodes, filterSchTypes, filterStates,onlyDelay));
    }

    /**
     * Skips null and empty day maps but not a null schedule list inside a map. It changes each
     * ScheduleEntity in place and reads no map keys.
     */
    public static void normalizeSearchSchedules(SearchScheduleResult result) {
        List<HashMap<Long, ArrayList<ScheduleEntity>>> scheduleList;
        if (!(result == null || (scheduleList = result.getItem()) == null)) {
            for (HashMap<Long, ArrayList<ScheduleEntity>> map : scheduleList) {
                if (!(map == null || map.size() < 1)) {
                    Iterator<Map.Entry<Long, ArrayList<ScheduleEntity>>> it2 = map.entrySet().iterator();
                    while (it2.hasNext()) {
                        for (ScheduleEntity scheduleEntity : it2.next().getValue()) {
                            normalizeSchedule(scheduleEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Differs from the count builder in two ways. A single searchTime replaces the start and end
     * range, and an empty filter list is left out just like a null one, so no empty arrays are
     * sent.
     */
    private static RequestParams buildSearchParams(long startTime, boolean includeCompleted, boolean includeCancelled, List<String> filterEmpCodes, List<String> filterDeptCodes, List<String> filterSchTypes, List<String> filterStates, boolean onlyDelay) {
        RequestBuilder paramsBuilder = RequestBuilder.create();
        paramsBuilder.put("searchTime", Long.valueOf(startTime));
        paramsBuilder.put("isNotComplete", includeCompleted ? "0" : "1");
        paramsBuilder.put("isNotRevoke", includeCancelled ? "0" : "1");
        if (filterEmpCodes != null && filterEmpCodes.size() > 0) {
            JSONArray empcodes = new JSONArray();
            for (int i = 0; i < filterEmpCodes.size(); i++) {
                empcodes.put(filterEmpCodes.get(i));
            }
            paramsBuilder.put("empCodes", empcodes);
        }
        if (filterDeptCodes != null && filterDeptCodes.size() > 0) {
            JSONArray deptcodes = new JSONArray();
            for (int i2 = 0; i2 < filterDeptCodes.size(); i2++) {
                deptcodes.put(filterDeptCodes.get(i2));
            }
            paramsBuilder.put("deptCodes", deptcodes);
        }
        if (filterSchTypes != null && filterSchTypes.size() > 0) {
            JSONArray schTypes = new JSONArray();
            for (int i3 = 0; i3 < filterSchTypes.size(); i3++) {
                schTypes.put(filterSchTypes.get(i3));
            }
            paramsBuilder.put("schType", schTypes);
        }
        if (filterStates != null && filterStates.size() > 0) {
            JSONArray stats = new JSONArray();
            for (int i4 = 0; i4 < filterStates.size(); i4++) {
                stats.put(filterStates.get(i4));
            }
            paramsBuilder.put("status", stats);
        }
        if (onlyDelay) {
            paramsBuilder.put("onlyDelay", Integer.valueOf(1));
        }
        return paramsBuilder.buildParams();
    }

    /**
     * isLocal true sends isSubordinate "1". searchKey is not checked for null or empty here.
     */
    public static ApiResponse<SearchScheduleResult> searchByKey(boolean isLocal, long startTime, String searchKey) {
        return searchByKeyWithUrl(isLocal, startTime, searchKey, ApiUrls.getSearchScheduleByNameUrl());
    }

    /**
     * Sends the same parameters as searchByKey, to the Pre by-name URL.
     */
    public static ApiResponse<SearchScheduleResult> searchByKeyAll(boolean isLocal, long startTime, String searchKey) {
        return searchByKeyWithUrl(isLocal, startTime, searchKey, ApiUrls.getSearchScheduleByNamePreUrl());
    }

    private static ApiResponse<SearchScheduleResult> searchByKeyWithUrl(boolean isLocal, long startTime, String searchKey, String url) {
        return requestSearchSchedules(url, buildSearchKeyParams(isLocal, startTime, searchKey));
    }

    /**
     * Sends no filters or status flags, only the time, the key and isSubordinate.
     */
    private static RequestParams buildSearchKeyParams(boolean isLocal, long startTime, String searchKey) {
        RequestBuilder paramsBuilder = RequestBuilder.create();
        paramsBuilder.put("searchTime", Long.valueOf(startTime));
        paramsBuilder.put("searchKey", searchKey);
        paramsBuilder.put("isSubordinate", isLocal ? "1" : "0");
        return paramsBuilder.buildParams();
    }

    /**
     * Appends the parameters to the URL as a query string, fetches the content, and reads result
     * and desc by hand. Returns null when the fetch or the top-level JSON parse fails. Otherwise
     * it returns a response whose converted data is set only when result is "0" and the data block
     * parses and normalizes.
     */
    private static ApiResponse<SearchScheduleResult> requestSearchSchedules(String url, RequestParams params) {
        String privateParamsForUrl = AsyncHttpClient.getUrlWithQueryString(true, url, params);
        try {
            String content = NetManager.getString((Object) null, privateParamsForUrl);
            ApiResponse<SearchScheduleResult> response2 = new ApiResponse<>();
            try {
                JSONObject json = new JSONObject(content);
                response2.result = json.optString("result");
                response2.desc = json.optString("desc");
                // A result other than "0" still returns the response with result and desc filled
                // but no converted data. Callers should check result before reading the data.
                if ("0".equals(json.optString("result"))) {
                    try {
                        // If the data object is missing, optJSONObject returns null and toString
                        // throws. That, a Gson error, or a throw from normalization is swallowed
                        // here, leaving converted data unset while result stays "0".
                        SearchScheduleResult searchScheduleResult = new Gson().fromJson(json.optJSONObject("data").toString(), SearchScheduleResult.class);
                        normalizeSearchSchedules(searchScheduleResult);
                        response2.setConvertedData(searchScheduleResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return response2;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronous like the search calls, and returns null on a fetch error, a parse error or a
     * result other than "0".
     */
    public static RelatedScheduleResult fetchCustomerSchedules(long date, String custId) {
        return requestCustomerSchedules(ApiUrls.getScheduleByCustUrl(), date, custId);
    }

    public static RelatedScheduleResult fetchCustomerSchedulesPre(long date, String custId) {
        return requestCustomerSchedules(ApiUrls.getScheduleByCustPreUrl(), date, custId);
    }

    /**
     * custId is sent as custCode, and the date as sysDate.
     */
    private static RelatedScheduleResult requestCustomerSchedules(String url, long date, String custId) {
        return requestRelatedSchedulesWithParams(url, buildCustomerParams(date, custId));
    }

    /**
     * Used by the employee lookups: code is sent as empCode and time as sysDate.
     */
    private static RelatedScheduleResult requestRelatedSchedules(String url, long time, String code) {
        return requestRelatedSchedulesWithParams(url, buildEmployeeParams(time, code));
    }

    private static RelatedScheduleResult requestProjectSchedules(String url, long time, String projectId, String isCrmPro, int interDay) {
        return requestRelatedSchedulesWithParams(url, buildProjectParams(time, projectId, isCrmPro, interDay));
    }

    /**
     * Unlike requestSearchSchedules, this keeps neither result nor desc. It returns only the data,
     * or null for every kind of failure, so callers can't tell a server refusal from a network or
     * parse error.
     */
    private static RelatedScheduleResult requestRelatedSchedulesWithParams(String url, RequestParams params) {
        String privateParamsForUrl = AsyncHttpClient.getUrlWithQueryString(true, url, params);
        try {
            JSONObject json = new JSONObject(NetManager.getString((Object) null, privateParamsForUrl));
            if ("0".equals(json.optString("result"))) {
                try {
                    RelatedScheduleResult result = new Gson().fromJson(json.optJSONObject("data").toString(), RelatedScheduleResult.class);
                    normalizeRelatedSchedules(result);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    private static RequestParams buildCustomerParams(long searchTime, String custCode) {
        RequestBuilder paramsBuilder = RequestBuilder.create();
        paramsBuilder.put("sysDate", Long.valueOf(searchTime));
        paramsBuilder.put("custCode", custCode);
        return paramsBuilder.buildParams();
    }

    private static RequestParams buildEmployeeParams(long searchTime, String employeeCode) {
        RequestBuilder paramsBuilder = RequestBuilder.create();
        paramsBuilder.put("sysDate", Long.valueOf(searchTime));
        paramsBuilder.put("empCode", employeeCode);
        return paramsBuilder.buildParams();
    }

    /**
     * isCrmPro is sent only when it isn't empty, and interDay only when it is positive; for
     * example, interDay 0 or -1 leaves the key out.
     */
    private static RequestParams buildProjectParams(long searchTime, String projectId, String isCrmPro, int interDay) {
        RequestBuilder paramsBuilder = RequestBuilder.create();
        paramsBuilder.put("sysDate", Long.valueOf(searchTime));
        paramsBuilder.put("projectId", projectId);
        if (!TextUtils.isEmpty(isCrmPro)) {
            paramsBuilder.put("isCrmPro", isCrmPro);
        }
        if (interDay > 0) {
            paramsBuilder.put("interDay", Integer.valueOf(interDay));
        }
        return paramsBuilder.buildParams();
    }

    /**
     * Returns null on any failure, as requestRelatedSchedulesWithParams does for all related
     * lookups.
     */
    public static RelatedScheduleResult fetchProjectSchedules(long searchTime, String projectId, String isCrmPro, int interDay) {
        return requestProjectSchedules(ApiUrls.getScheduleByProjectUrl(), searchTime, projectId, isCrmPro, interDay);
    }

    public static RelatedScheduleResult fetchProjectSchedulesPre(long searchTime, String projectId, String isCrmPro, int interDay) {
        return requestProjectSchedules(ApiUrls.getScheduleByProjectPreUrl(), searchTime, projectId, isCrmPro, interDay);
    }

    /**
     * Goes through requestRelatedSchedules, so the code is sent as empCode; the customer lookups
     * send custCode instead.
     */
    public static RelatedScheduleResult fetchEmployeeSchedules(long searchTime, String employeeCode) {
        return requestRelatedSchedules(ApiUrls.getScheduleByUserUrl(), searchTime, employeeCode);
    }

    public static RelatedScheduleResult fetchEmployeeSchedulesPre(long searchTime, String employeeCode) {
        return requestRelatedSchedules(ApiUrls.getScheduleByUserPreUrl(), searchTime, employeeCode);
    }


}
