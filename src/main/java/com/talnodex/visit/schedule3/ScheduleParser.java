/*
 * Turns schedule JSON from the server into ScheduleEntity lists and writes each entity into local
 * storage through ScheduleSyncManager, routed by the selfSubDiv field. It also sends refuse or
 * agree requests and loads a single schedule's details. Plan and executed schedules use separate
 * arrays and separate storage calls, and executed entries also get an execute-date fallback. The
 * single instance is created eagerly and holds no state.
 */
package com.talnodex.visit.schedule3;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务端拉取的日程解析
 */

public class ScheduleParser {

    private ScheduleParser() {
    }

    private static ScheduleParser instance = new ScheduleParser();

    public static ScheduleParser getInstance() {
        return instance;
    }

    /**
     * 解析计划日程数据
     *
     * @param result 日程json对象
     */
    public ArrayList<ScheduleEntity> parsePlanSchedules(JSONObject result) {
        // 分析计划日程
        JSONArray planArray = result.optJSONArray("planSchedule");
        // A missing planSchedule array yields an empty list, not null.
        if (planArray == null || planArray.length() < 0) {
            return new ArrayList<>();
        }
        return parsePlanArray(planArray);
    }

    public ArrayList<ScheduleEntity> parseExecSchedules(JSONObject result) {
        // 分析执行日程
        JSONArray execArray = result.optJSONArray("exeSchedule");
        // Same contract for the exeSchedule array.
        if (execArray == null || execArray.length() < 0) {
            return new ArrayList<>();
        }
        return parseExecArray(execArray);
    }

    private ArrayList<ScheduleEntity> parsePlanArray(JSONArray planArray) {
        int count = planArray.length();
        ArrayList<ScheduleEntity> entityList = new ArrayList<ScheduleEntity>();
        ScheduleEntity entity = null;
        Gson gson = new Gson();
        for (int i = 0; i < count; i++) {
            JSONObject item = planArray.optJSONObject(i);
            // Each item is mapped with Gson from its JSON text. selfSubDiv "1" stores it as self,
            // "2" as sub and "3" in both; any other value stores nothing, yet the entity is still
            // returned in the list.
            entity = gson.fromJson(item.toString(), ScheduleEntity.class);
            String selfSubDiv = item.optString("selfSubDiv");
            if ("1".equals(selfSubDiv)) {
                ScheduleSyncManager.getInst().insertOrReplacePlanSelf(gson, entity);
            } else if ("2".equals(selfSubDiv)) {
                ScheduleSyncManager.getInst().insertOrReplacePlanSub(gson, entity);
            } else if ("3".equals(selfSubDiv)) {
                ScheduleSyncManager.getInst().insertOrReplacePlanSelf(gson, entity);
                ScheduleSyncManager.getInst().insertOrReplacePlanSub(gson, entity);
            }
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Can be used alone for one item; callers pass in a Gson so one instance is reused across a
     * batch.
     */
    public ScheduleEntity parseExecSchedule(JSONObject item, Gson gson) {
        ScheduleEntity entity;
        entity = gson.fromJson(item.toString(), ScheduleEntity.class);
        // A missing or non-positive execute date falls back to the start time before the entity is
        // stored, e.g. executeDate 0 with startTime 1000 becomes 1000.
        if (entity.getExecuteDate() <= 0) {
            entity.setExecuteDate(entity.getStartTime());
        }
        // Storage follows the same selfSubDiv rules as plan entries, but uses the exec tables.
        String selfSubDiv = item.optString("selfSubDiv");
        if ("1".equals(selfSubDiv)) {
            ScheduleSyncManager.getInst().insertOrReplaceExecSelf(gson, entity);
        } else if ("2".equals(selfSubDiv)) {
            ScheduleSyncManager.getInst().insertOrReplaceExecSub(gson, entity);
        } else if ("3".equals(selfSubDiv)) {
            ScheduleSyncManager.getInst().insertOrReplaceExecSelf(gson, entity);
            ScheduleSyncManager.getInst().insertOrReplaceExecSub(gson, entity);
        }
        return entity;
    }

    private ArrayList<ScheduleEntity> parseExecArray(JSONArray execArray) {

        int count = execArray.length();
        ArrayList<ScheduleEntity> entityList = new ArrayList<ScheduleEntity>();
        ScheduleEntity entity;
        Gson gson = new Gson();
        for (int i = 0; i < count; i++) {
            JSONObject item = execArray.optJSONObject(i);
            entity = parseExecSchedule(item, gson);
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * 拒绝或同意日程
     *
     * @param isAgreeOrRefuse true:拒绝；false:同意
     * @param refuseReason    拒绝原因
     * @param entity          日程
     */
    public void refuseSchedule(final boolean isAgreeOrRefuse,
                               final String refuseReason,
                               final ScheduleEntity entity, Context context, ApiResponseHandler<JsonElement> handler) {
        // A schedule with route info is addressed by its route instance id and sent to the route
        // URL; otherwise the schedule id goes to the plain URL.
        RequestBuilder builder = RequestBuilder.create();
        if (entity.getRouteInfo() != null) {
            builder.put("routeInstanceId", entity.getRouteInfo().getRouteInstanceId());
        } else {
            builder.put("id", entity.getScheduleId());
        }
        // Sent as "1" when isAgreeOrRefuse is true and "2" otherwise; the reason is attached only
        // in the "1" case.
        builder.put("isRefuse", isAgreeOrRefuse ? "1" : "2");
        if (isAgreeOrRefuse) {
            builder.put("refuseReason", refuseReason);
        }
        RequestParams params = builder.buildParams();
        String url = entity.getRouteInfo() != null ? ApiUrls.getRefuseRouteScheduleUrl() : ApiUrls.getRefuseScheduleUrl();
        // The response is handled entirely by the caller's handler, and nothing is updated locally
        // here.
        SOSApplication.getInstance().getHttpClient().post(context, url, params, handler);
    }

    public void loadScheduleDetail(String scheduleId, int isPlanSchedule, Context context, ApiResponseHandler<ScheduleEntity> handler) {
        RequestBuilder requestBuilder = RequestBuilder.create();
        String url;
        // isPlanSchedule 0 sends the id as scheduleId to the by-id URL; any other value sends it
        // as exeScheduleId to the executed-schedule URL.
        if (isPlanSchedule == 0) {
            requestBuilder.put("scheduleId", scheduleId);
            url = ApiUrls.getScheduleByIdUrl();
        } else {
            requestBuilder.put("exeScheduleId", scheduleId);
            url = ApiUrls.getExeScheduleByIdUrl();
        }
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(context, url, params, handler);
    }
}
