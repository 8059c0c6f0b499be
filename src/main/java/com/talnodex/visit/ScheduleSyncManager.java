/*
 * Keeps the local schedule tables in step with the server for four kinds of data: plans and
 * executions, each for the user and for subordinates. Each sync method reads a saved
 * lastUpdateTime cursor from PreferenceHelper, posts it with a subordinate flag, and handles each
 * returned row. A row with status "1" is deleted by key; any other row is turned into a stored
 * record and inserted or replaced. The new cursor is written back only after the rows are handled.
 * Subordinate replies are typed ScheduleEntity lists converted with Gson, self replies are read as
 * raw JSON rows, and the insert and delete helpers lock on the manager.
 */
package com.talnodex.visit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.ScheduleEntity2;
import com.talnodex.db.entity.ScheduleRecord;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.RemindConfig;
import com.talnodex.db.entity.RepeatConfig;
import com.talnodex.db.entity.ScheduleSubmitter;
import com.talnodex.db.entity.ScheduleTask;
import com.talnodex.db.entity.ScheduleTaskRecord;
import com.talnodex.db.repository.ExecSelfScheduleManager;
import com.talnodex.db.repository.ExecSubScheduleManager;
import com.talnodex.db.repository.PlanSelfScheduleRepository;
import com.talnodex.db.repository.PlanSubScheduleRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ScheduleSyncManager {

    private final static String TAG = "ScheduleSyncManager";

    /**
     * The one shared instance, created lazily by getInst and dropped by clear.
     */
    private static ScheduleSyncManager mManager = null;

    private ScheduleSyncManager() {
    }

    public static ScheduleSyncManager getInst() {
        if (mManager == null) {
            mManager = new ScheduleSyncManager();
        }
        return mManager;
    }

    /**
     * After this, the next getInst builds a new manager. The old instance's in-memory cursors and
     * request handles can no longer be reached through getInst. Cursors are reloaded from
     * preferences at the start of each sync, so clearing does not by itself make the next sync
     * start again from zero.
     */
    public static void clear() {
        mManager = null;
    }

    // 上次拉分页的时间
    private long lastUpdateTime_plansub = 0;
    /**
     * Each field holds the cursor for one category. It is reloaded from its preference key when a
     * sync starts and replaced by processLastUpdateTime when a reply succeeds. The preference
     * copy, not these fields, is what later syncs read.
     */
    private long lastUpdateTime_planself = 0;
    private long lastUpdateTime_execsub = 0;
    private long lastUpdateTime_execself = 0;

    /*各分页的请求*/
    private RequestHandle planRequestHandle;
    // 发出的request，每次发送新的requert就把前一个取消掉
    private RequestHandle planSelfRH;
    /**
     * Each sync method cancels the handle for its own category before it posts, and
     * planRequestHandle plays this role for plan-sub. Syncs of different categories do not cancel
     * each other.
     */
    private RequestHandle execSubRH;
    private RequestHandle execSelfRH;

    /**
     * 删除登陆用户的所有日程信息，并初始化一些同步时间相关的变量
     * 这个方法和clearCurrentUserSubScheduleInfos区别在于这个会删除所有信息
     */
    public void removeCurrUserAllScheduleInfos() {
        Logs.debug(TAG, "removeCurrUserAllScheduleInfos>>>");
        getPlanSubScheduleDaoUtil().deleteAllAndRelease();
        getPlanSelfScheduleDaoUtil().deleteAllAndRelease();
        getExecSubScheduleDaoUtil().deleteAllAndRelease();
        getExecSelfScheduleDaoUtil().deleteAllAndRelease();
        // Both the fields and the preference keys are reset. Every sync reads the preference
        // value, so this reset makes the next request send lastUpdateTime 0 and pull the full set
        // again.
        lastUpdateTime_plansub = lastUpdateTime_planself = lastUpdateTime_execsub = lastUpdateTime_execself = 0;
        PreferenceHelper.setLongValue(PreferenceHelper.planSubLastTimeKey, 0l);
        PreferenceHelper.setLongValue(PreferenceHelper.planSelfLastTimeKey, 0l);
        PreferenceHelper.setLongValue(PreferenceHelper.execSubLastTimeKey, 0l);
        PreferenceHelper.setLongValue(PreferenceHelper.execSelfLastTimeKey, 0l);
    }

    /**
     * 删除当前登陆用户的下属日程信息，并初始化和下属相关的一些同步时间相关的变量
     */
    public void clearCurrentUserSubScheduleInfos() {
        getPlanSubScheduleDaoUtil().deleteAllAndRelease();
        getExecSubScheduleDaoUtil().deleteAllAndRelease();
        // Only the two subordinate tables and their cursors are reset; the user's own plan and
        // execution data and cursors stay as they are.
        lastUpdateTime_plansub = lastUpdateTime_execsub = 0;
        PreferenceHelper.setLongValue(PreferenceHelper.planSubLastTimeKey, 0l);
        PreferenceHelper.setLongValue(PreferenceHelper.execSubLastTimeKey, 0l);
    }

    /**
     * Unchecked wrapper, so that SyncTaskRunnable.run can rethrow the checked reflection
     * exceptions. It is thrown on the pool thread, not in the thread that called syncAll.
     */
    class SyncRunException extends RuntimeException {
        public SyncRunException(Throwable e) {
            super(e);
        }
    }


    /**
     * Calls one sync method of the manager by name on a pool thread, then counts down the shared
     * latch. getMethod finds only public methods with no arguments, so every name in syncAll must
     * match such a method.
     */
    class SyncTaskRunnable implements Runnable {
        private ScheduleSyncManager manager;
        private String methodName;
        private CountDownLatch latch;

        public SyncTaskRunnable(ScheduleSyncManager manager, String methodName, CountDownLatch latch) {
            this.manager = manager;
            this.methodName = methodName;
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                // 按方法名反射调用同步方法
                final Method method = ScheduleSyncManager.class.getMethod(methodName);
                // Any exception thrown inside the invoked sync method arrives here wrapped in an
                // InvocationTargetException and is rethrown as a SyncRunException.
                method.invoke(manager);
            } catch (Exception e) {
                throw new SyncRunException(e);
            } finally {
                // Counting down in finally lets the latch reach zero even when the lookup or the
                // call fails; otherwise syncAll would wait forever.
                latch.countDown();
            }
        }
    }

    /**
     * Starts only syncPlanSelf and syncExecSelf in parallel and blocks the caller until both have
     * returned. The subordinate syncs are not part of this run.
     */
    public void syncAll() {
        final String[] methodSyncers = {
                "syncPlanSelf", "syncExecSelf"
        };

        // The latch count equals the number of names, so await returns once each runnable has
        // finished, whether it succeeded or failed.
        final CountDownLatch countDownLatch = new CountDownLatch(methodSyncers.length);

        for (String methodName : methodSyncers) {
            ThreadPools.getCachedExecutor().execute(new SyncTaskRunnable(this, methodName, countDownLatch));
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Logs.errorWithThrowable(TAG, e.getMessage(), e);
            // The interrupt flag is restored for callers further up the stack. Execution then goes
            // on to save the timestamp without waiting further.
            Thread.currentThread().interrupt();
        }

        // 同步完成保存时间到sharepreference
        Calendar currCalendar = Calendar.getInstance();
        // Stores the wall-clock time of this run. It is saved even if a sync threw or the wait was
        // interrupted, and it is separate from the four per-category cursors.
        PreferenceHelper.setLongValue(PreferenceHelper.syncInFragmentLastTimeKey, currCalendar.getTimeInMillis());
    }

    /**
     * 同步下属的日程
     */
    public void syncPlanSub() {
        // A handle that is still active for an earlier plan-sub request is cancelled before a new
        // one is posted.
        if (planRequestHandle != null && !planRequestHandle.isCancelled()) {
            planRequestHandle.cancel(true);
        }
        // The cursor comes from preferences: either the value saved by the last successful
        // plan-sub sync, or 0 after one of the removal methods.
        lastUpdateTime_plansub = PreferenceHelper.getLongValue(PreferenceHelper.planSubLastTimeKey);
        // The subordinate flag "1" here and "0" in syncPlanSelf is what tells these two posts to
        // the same URL apart.
        RequestParams params = RequestBuilder.create()
                .put("subordinate", "1")
                .put("lastUpdateTime", Long.valueOf(lastUpdateTime_plansub))
                .buildParams();
        planRequestHandle = SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getSysScheduleUrl(), params, new ApiResponseHandler<List<ScheduleEntity>>() {

            @Override
            protected void onSuccess(ApiResponse<List<ScheduleEntity>> data, String rawResponse) {
                onPlanSubResponse(data, rawResponse);
            }

            protected void onPlanSubResponse(ApiResponse<List<ScheduleEntity>> response, String rawResponse) {
                // Any result other than "0" leaves the table and the saved cursor unchanged, so
                // the next sync sends the same cursor again.
                if ("0".equals(response.getResult())) {
                    // The new cursor is worked out before the rows but saved only after the loop.
                    // If a row write throws, the old cursor stays in preferences.
                    lastUpdateTime_plansub = processLastUpdateTime(response, rawResponse);

                    List<ScheduleEntity> list = response.getConvertedData();

                    if (list != null && !list.isEmpty()) {
                        Gson gson = new Gson();
                        for (ScheduleEntity entity : list) {
                            // Rows with status "1" are removed by scheduleId. All other rows,
                            // including those with no status, are inserted or replaced.
                            if (!TextUtils.isEmpty(entity.getStatus()) && "1".equals(entity.getStatus())) {
                                //删除日程
                                deletePlanSub(entity);
                            } else {
                                // One Gson instance is reused for every row in this reply.
                                insertOrReplacePlanSub(gson, entity);
                            }
                        }

                    }

                    // 保存lastUpdateTime
                    PreferenceHelper.setLongValue(PreferenceHelper.planSubLastTimeKey, lastUpdateTime_plansub);
                }
            }

            @Override
            protected void onFailure(int code, boolean logicFailure, String errorMessage) {
                Logs.info(TAG, "syncPlanSub failure网络请求返回值:" + errorMessage);
            }

        });
    }

    /**
     * The lock is held only for the DAO call. The insert and delete helpers all lock on this
     * manager, so their writes from different threads do not overlap.
     */
    public void deleteExecSub(ScheduleEntity entity) {
        synchronized (this) {
            // Deletion uses exeScheduleId as the key.
            getExecSubScheduleDaoUtil().deleteByKey(entity.getExeScheduleId());
        }
    }

    public void deleteExecSelf(ScheduleEntity entity) {
        synchronized (this) {
            getExecSelfScheduleDaoUtil().deleteByKey(entity.getExeScheduleId());
        }
    }

    /**
     * json must be non-null; unlike deletePlanSelf(JsonObject2), there is no null check here.
     */
    public void deleteExecSelf(JsonObject2 json) {
        // optString reads the id from the raw server row, so the self-execution deletes from both
        // the JSON path and the entity path use the same field.
        synchronized (this) {
            getExecSelfScheduleDaoUtil().deleteByKey(json.optString("exeScheduleId"));
        }
    }

    public void deletePlanSub(ScheduleEntity entity) {
        synchronized (this) {
            // Plan rows are deleted by scheduleId, which is the field the plan-sub sync loop
            // passes in for status "1".
            getPlanSubScheduleDaoUtil().deleteByKey(entity.getScheduleId());
        }
    }

    public void deletePlanSelf(ScheduleEntity entity) {
        synchronized (this) {
            //删除日程
            getPlanSelfScheduleDaoUtil().deleteByKey(entity.getScheduleId());
        }
    }

    public void deletePlanSelf(JsonObject2 json) {
        // A null row is ignored silently, which the plan-self sync loop relies on when the array
        // yields null.
        if (null != json) {
            synchronized (this) {
                //删除日程
                getPlanSelfScheduleDaoUtil().deleteByKey(json.optString("scheduleId"));
            }
        }
    }

    /**
     * Makes a ScheduleRecord by serialising the entity and reading it back, which copies the
     * fields whose names match. Nested objects are then stored as JSON strings. A nested value
     * that is null leaves its string column as the round trip left it.
     */
    public void insertOrReplacePlanSub(Gson gson, ScheduleEntity entity) {

        ScheduleRecord record = gson.fromJson(gson.toJson(entity), ScheduleRecord.class);

        ScheduleCreator creator = entity.getCreator();
        if (creator != null) {
            record.setCreatorJsonStr(gson.toJson(creator));
        }
        RemindConfig remind = entity.getRemind();
        if (remind != null) {
            record.setRemindJsonStr(gson.toJson(remind));
        }
        RepeatConfig repeat = entity.getRepeat();
        if (repeat != null) {
            record.setRepeatJsonStr(gson.toJson(repeat));
        }
        if (entity.getExecutors() != null) {
            record.setExecutorJsonStr(gson.toJson(entity.getExecutors()));
        }
        if (entity.getProject() != null) {
            record.setProjectJsonStr(gson.toJson(entity.getProject()));
        }
        if (entity.getCrmProject() != null) {
            record.setCrmprojectJsonStr(gson.toJson(entity.getCrmProject()));
        }
        if (entity.getCustomer() != null) {
            record.setCustomerJsonStr(gson.toJson(entity.getCustomer()));
        }

        // finalTime is derived only when the server sent 0 or less. In that case resolveRepeatEnd
        // computes it from the repeat config and endTime; a positive server value is kept.
        if (entity.getFinalTime() <= 0) {
            record.setFinalTime(ScheduleUtils.resolveRepeatEnd(entity.getRepeat(), entity.getEndTime()));
        }
        if (entity.getExtend() != null) {
            record.setExtendJsonStr(gson.toJson(entity.getExtend()));
        }
        if (entity.getRouteInfo() != null) {
            record.setRouteInfoJsonStr(gson.toJson(entity.getRouteInfo()));
        }

        // Only the write is locked; the Gson conversion above runs outside the lock so the lock is
        // held briefly.
        synchronized (this) {
            getPlanSubScheduleDaoUtil().insertOrReplace(record);
        }
    }

    /**
     * 同步自己的日程
     */
    public void syncPlanSelf() {
        // Same cancel-then-post pattern as syncPlanSub, using planSelfRH.
        if (planSelfRH != null && !planSelfRH.isCancelled()) {
            planSelfRH.cancel(true);
        }
        // Read from the plan-self preference key, so a subordinate reset leaves this cursor alone.
        lastUpdateTime_planself = PreferenceHelper.getLongValue(PreferenceHelper.planSelfLastTimeKey);
        RequestParams params = RequestBuilder.create()
                .put("subordinate", "0")
                .put("lastUpdateTime", Long.valueOf(lastUpdateTime_planself))
                .buildParams();
        // Posts to the same URL as syncPlanSub with subordinate "0". The reply is handled as raw
        // JSON rows, not as ScheduleEntity objects.
        planSelfRH = SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getSysScheduleUrl(), params, new ApiResponseHandler<ArrayList<JsonObject2>>() {

            @Override
            protected void onSuccess(ApiResponse<ArrayList<JsonObject2>> data, String rawResponse) {
                onPlanSelfResponse(data, rawResponse);
            }

            protected void onPlanSelfResponse(ApiResponse<ArrayList<JsonObject2>> response, String rawResponse) {
                if ("0".equals(response.getResult())) {
                    lastUpdateTime_planself = processLastUpdateTime(response, rawResponse);

                    try {
                        // Rows are re-parsed from getJsonData into this file's JsonArray2, not read
                        // from the typed list.
                        JsonArray2 array = new JsonArray2(response.getJsonData().toString());
                        // An empty array writes nothing, but the cursor below is still saved.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JsonObject2 json = array.getJsonObject(i);

                                // Same delete rule as the subordinate path: status "1" deletes by
                                // scheduleId, and anything else is upserted from the raw JSON.
                                if (!TextUtils.isEmpty(json.optString("status")) && "1".equals(json.optString("status"))) {
                                    //删除日程
                                    deletePlanSelf(json);
                                } else {
                                    insertOrReplacePlanSelf(json);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or write failure returns before the cursor is saved. Rows
                        // already written stay, and the next sync sends the old cursor, so they
                        // are written again by key.
                        e.printStackTrace();
                        return;
                    }

                    // 保存lastUpdateTime
                    PreferenceHelper.setLongValue(PreferenceHelper.planSelfLastTimeKey, lastUpdateTime_planself);
                }
            }

            @Override
            protected void onFailure(int code, boolean logicFailure, String errorMessage) {
                Logs.info(TAG, "syncPlanSelf failure网络请求返回值:" + errorMessage);
            }

        });
    }

    /**
     * Copies a ScheduleEntity into a ScheduleEntity2 field by field and turns nested objects into
     * JSON strings, or null when absent. Unlike the plan-sub path, finalTime here is always
     * recomputed from the repeat config and endTime. No poi info is set on this path.
     */
    private ScheduleEntity2 buildPlanSelfScheduleEntityFromScheduleEntity(Gson gson, ScheduleEntity entity) {
        ScheduleEntity2 record2 = new ScheduleEntity2();

        record2.setScheduleId(entity.getScheduleId());
        record2.setExeScheduleId(entity.getExeScheduleId());
        record2.setEntCode(entity.getEntCode());
        record2.setType(entity.getType());
        record2.setName(entity.getName());
        record2.setIsAllday(entity.getIsAllday());
        record2.setIsEach(entity.getIsEach());
        record2.setIsRepeat(entity.getIsRepeat());
        record2.setPlace(entity.getPlace());
        record2.setStartTime(entity.getStartTime());
        record2.setEndTime(entity.getEndTime());
        record2.setDescribe(entity.getDescribe());
        record2.setTempId(entity.getTempId());
        record2.setIsRevoke(entity.getIsRevoke());
        record2.setVisitType(entity.getVisitType());
        record2.setExecuteDate(entity.getExecuteDate());
        record2.setCreateon(entity.getCreateon());

        record2.setFinalTime(ScheduleUtils.resolveRepeatEnd(entity.getRepeat(), entity.getEndTime()));

        record2.setRemindJsonStr((entity.getRemind() == null ? null : gson.toJson(entity.getRemind())));
        record2.setRepeatJsonStr((entity.getRepeat() == null ? null : gson.toJson(entity.getRepeat())));
        record2.setCreatorJsonStr((entity.getCreator() == null ? null : gson.toJson(entity.getCreator())));
        record2.setProjectJsonStr((entity.getProject() == null ? null : gson.toJson(entity.getProject())));
        record2.setCrmprojectJsonStr((entity.getCrmProject() == null ? null : gson.toJson(entity.getCrmProject())));
        record2.setExecutorJsonStr((entity.getExecutors() == null ? null : gson.toJson(entity.getExecutors())));
        record2.setCustomerJsonStr((entity.getCustomer() == null ? null : gson.toJson(entity.getCustomer())));
        record2.setExtendJsonStr((entity.getExtend() == null ? null : gson.toJson(entity.getExtend())));
        record2.setRouteInfoJsonStr((entity.getRouteInfo() == null ? null : gson.toJson(entity.getRouteInfo())));

        record2.setRepScheduleId(entity.getRepScheduleId());
        record2.setRepStartTime(entity.getRepStartTime());
        record2.setRepEndTime(entity.getRepEndTime());
        record2.setIsLocation(entity.getIsLocation());
        record2.setNewTask(entity.getNewTask());

        return record2;
    }

    /**
     * JSON twin of the method above, used by the plan-self sync. Nested objects are stored as the
     * text optString returns for them, poi_info is copied too, and finalTime comes from the raw
     * repeat object through resolveRepeatEndParams.
     */
    private ScheduleEntity2 buildPlanSelfScheduleEntityFromScheduleEntity(JsonObject2 json) {

        ScheduleEntity2 record2 = new ScheduleEntity2();

        record2.setScheduleId(json.optString("scheduleId"));
        record2.setExeScheduleId(json.optString("exeScheduleId"));
        record2.setEntCode(json.optString("entCode"));
        record2.setType(json.optString("type"));
        record2.setName(json.optString("name"));
        record2.setIsAllday(json.optString("isAllday"));
        record2.setIsEach(json.optString("isEach"));
        record2.setIsRepeat(json.optString("isRepeat"));
        record2.setPlace(json.optString("place"));
        record2.setStartTime(json.optLong("startTime"));
        record2.setEndTime(json.optLong("endTime"));
        record2.setDescribe(json.optString("describe"));
        record2.setTempId(json.optString("tempId"));
        record2.setIsRevoke(json.optString("isRevoke"));
        record2.setVisitType(json.optString("visitType"));
        record2.setExecuteDate(json.optLong("executeDate"));
        record2.setCreateon(json.optLong("createon"));

        // Both finalTime and the stored repeat string come from the same "repeat" key, so they
        // describe the same rule.
        record2.setFinalTime(ScheduleUtils.resolveRepeatEndParams(json.optJsonObject("repeat"), json.optLong("endTime")));

        record2.setRemindJsonStr(json.optString("remind"));
        record2.setRepeatJsonStr(json.optString("repeat"));
        record2.setCreatorJsonStr(json.optString("creator"));
        record2.setProjectJsonStr(json.optString("project"));
        record2.setCrmprojectJsonStr(json.optString("crmProject"));
        record2.setExecutorJsonStr(json.optString("executor"));
        record2.setCustomerJsonStr(json.optString("customer"));
        record2.setExtendJsonStr(json.optString("extend"));
        record2.setRouteInfoJsonStr(json.optString("routeInfo"));

        record2.setRepScheduleId(json.optString("repScheduleId"));
        record2.setRepStartTime(json.optString("repStartTime"));
        record2.setRepEndTime(json.optString("repEndTime"));
        record2.setIsLocation(json.optString("isLocation"));
        record2.setPoiInfoJsonStr(json.optString("poi_info"));
        record2.setNewTask(json.optString("newTask"));

        return record2;
    }

    public void insertOrReplacePlanSelf(JsonObject2 json) {
        // A null row is skipped without writing.
        if (null != json) {

            ScheduleEntity2 record2 = buildPlanSelfScheduleEntityFromScheduleEntity(json);

            synchronized (this) {
                getPlanSelfScheduleDaoUtil().insertOrReplace(record2);
            }
        }
    }

    /**
     * Entry point for callers that hold a typed ScheduleEntity and not a raw JSON row. It writes
     * to the same plan-self table as the JSON path.
     */
    public void insertOrReplacePlanSelf(Gson gson, ScheduleEntity entity) {
        ScheduleEntity2 record2 = buildPlanSelfScheduleEntityFromScheduleEntity(gson, entity);
        synchronized (this) {
            getPlanSelfScheduleDaoUtil().insertOrReplace(record2);
        }
    }


    /**
     * 同步下属的执行日程
     */
    public void syncExecSub() {
        // Same cancel-then-post pattern as the other syncs, using execSubRH.
        if (execSubRH != null && !execSubRH.isCancelled()) {
            execSubRH.cancel(true);
        }
        // Cursor for subordinate executions; clearCurrentUserSubScheduleInfos resets it along with
        // the plan-sub cursor.
        lastUpdateTime_execsub = PreferenceHelper.getLongValue(PreferenceHelper.execSubLastTimeKey);
        RequestParams params = RequestBuilder.create()
                .put("subordinate", "1")
                .put("lastUpdateTime", Long.valueOf(lastUpdateTime_execsub))
                .buildParams();
        // The request handle is stored in execSubRH, so the check above cancels the previous
        // exec-sub request.
        execSubRH = SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getSysExeScheduleUrl(), params, new ApiResponseHandler<List<ScheduleEntity>>() {

            @Override
            protected void onSuccess(ApiResponse<List<ScheduleEntity>> data, String rawResponse) {
                // Goes through a helper named like the plan-sub one, but the rows are handled by
                // onSyncExecSubSuccess and stored in the exec-sub table.
                onPlanSubResponse(data, rawResponse);
            }

            protected void onPlanSubResponse(ApiResponse<List<ScheduleEntity>> response, String rawResponse) {
                onSyncExecSubSuccess(response, rawResponse);
            }

            @Override
            protected void onFailure(int code, boolean logicFailure, String errorMessage) {
                Logs.info(TAG, "syncExecSub failure网络请求返回值:" + errorMessage);
            }

        });
    }

    /**
     * On result "0", stores the rows and then saves the cursor. Any other result changes nothing.
     * An exception thrown by a row write skips the cursor save.
     */
    private void onSyncExecSubSuccess(ApiResponse<List<ScheduleEntity>> response, String rawResponse) {
        if ("0".equals(response.getResult())) {
            lastUpdateTime_execsub = processLastUpdateTime(response, rawResponse);
            update2dbByListFromNet(response.getConvertedData());
            // 保存lastUpdateTime
            PreferenceHelper.setLongValue(PreferenceHelper.execSubLastTimeKey, lastUpdateTime_execsub);
        }
    }

    /**
     * A null or empty list writes nothing. The caller still saves the new cursor in that case.
     */
    private void update2dbByListFromNet(List<ScheduleEntity> list) {
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            for (ScheduleEntity entity : list) {
                // Status "1" deletes by exeScheduleId through deleteExecSub; any other row is
                // upserted.
                if (!TextUtils.isEmpty(entity.getStatus()) && "1".equals(entity.getStatus())) {
                    //删除日程
                    deleteExecSub(entity);
                } else {
                    insertOrReplaceExecSub(gson, entity);
                }
            }
        }
    }

    //主键由exeScheduleId和executeDate组成，executeDate不同的执行日程不会互相覆盖
    public void insertOrReplaceExecSub(Gson gson, ScheduleEntity entity) {
        // The Gson round trip copies fields with matching names into a ScheduleTaskRecord; nested
        // objects are then stored as JSON strings.
        ScheduleTaskRecord exesubrecord = gson.fromJson(gson.toJson(entity), ScheduleTaskRecord.class);

        ScheduleSubmitter submitter = entity.getSubmitter();
        if (submitter != null) {
            exesubrecord.setSubmitterJsonStr(gson.toJson(submitter));
        }
        if (entity.getCreator() != null) {
            exesubrecord.setCreatorJsonStr(gson.toJson(entity.getCreator()));
        }
        if (entity.getExecutors() != null) {
            exesubrecord.setExecutorJsonStr(gson.toJson(entity.getExecutors()));
        }
        if (entity.getProject() != null) {
            exesubrecord.setProjectJsonStr(gson.toJson(entity.getProject()));
        }
        if (entity.getCrmProject() != null) {
            exesubrecord.setCrmprojectJsonStr(gson.toJson(entity.getCrmProject()));
        }
        if (entity.getCustomer() != null) {
            exesubrecord.setCustomerJsonStr(gson.toJson(entity.getCustomer()));
        }
        if (entity.getExtend() != null) {
            exesubrecord.setExtendJsonStr(gson.toJson(entity.getExtend()));
        }
        if (entity.getRouteInfo() != null) {
            exesubrecord.setRouteInfoJsonStr(gson.toJson(entity.getRouteInfo()));
        }
        // The key is built from the entity's executeDate before the fallback below. For example,
        // exeScheduleId "a1" with executeDate 5000 gives "a1_5000". With executeDate 0 the key is
        // "a1_0", while the stored executeDate becomes startTime.
        exesubrecord.setExePrimaryId(entity.getExeScheduleId() + "_" + entity.getExecuteDate());
        // If executeDate is 0 or less, startTime is used instead, so the row still has a usable
        // date.
        if (exesubrecord.getExecuteDate() <= 0) {
            exesubrecord.setExecuteDate(exesubrecord.getStartTime());
        }
        synchronized (this) {
            getExecSubScheduleDaoUtil().insertOrReplace(exesubrecord);
        }
    }

    /**
     * 同步自己的执行日程
     */
    public void syncExecSelf() {
        // Same pattern as syncExecSub; the new handle is kept in execSelfRH.
        if (execSelfRH != null && !execSelfRH.isCancelled()) {
            // Cancels a still-active earlier self-execution request before posting again.
            execSelfRH.cancel(true);
        }
        // The cursor is read from preferences each time, so a value saved by another run of this
        // method is picked up.
        lastUpdateTime_execself = PreferenceHelper.getLongValue(PreferenceHelper.execSelfLastTimeKey);
        RequestParams params = RequestBuilder.create()
                .put("subordinate", "0")
                .put("lastUpdateTime", Long.valueOf(lastUpdateTime_execself))
                .buildParams();
        // Posts to the execution URL with subordinate "0"; rows are read as raw JSON, as in
        // syncPlanSelf.
        execSelfRH = SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getSysExeScheduleUrl(), params, new ApiResponseHandler<ArrayList<JsonObject2>>() {

            @Override
            protected void onSuccess(ApiResponse<ArrayList<JsonObject2>> data, String rawResponse) {
                onPlanSelfResponse(data, rawResponse);
            }

            protected void onPlanSelfResponse(ApiResponse<ArrayList<JsonObject2>> response, String rawResponse) {
                // Checking the result here is what onSyncExecSelfSuccess relies on; a result other
                // than "0" leaves the table and the cursor unchanged.
                if ("0".equals(response.getResult())) {
                    onSyncExecSelfSuccess(response, rawResponse);
                }
            }

            @Override
            protected void onFailure(int code, boolean logicFailure, String errorMessage) {
                Logs.info(TAG, "syncExecSelf failure网络请求返回值:" + errorMessage);
            }
        });
    }

    /**
     * Caller must already have seen result "0". The cursor is saved only when parsing and every
     * row write succeed.
     */
    private void onSyncExecSelfSuccess(ApiResponse<ArrayList<JsonObject2>> response, String rawResponse) {
        // Worked out first but saved only at the end, after every row has been written.
        lastUpdateTime_execself = processLastUpdateTime(response, rawResponse);

        try {
            JsonArray2 array = new JsonArray2(response.getJsonData().toString());
            if (array.length() > 0) {

                // One DAO is fetched and reused for the whole loop, because each getter call
                // builds a new repository.
                ExecSelfScheduleManager dao = getExecSelfScheduleDaoUtil();
                ScheduleTask record;
                for (int i = 0; i < array.length(); i++) {
                    JsonObject2 json = array.getJsonObject(i);

                    if (!TextUtils.isEmpty(json.optString("status")) && "1".equals(json.optString("status"))) {
                        //删除日程
                        synchronized (this) {
                            // Deletes are keyed by exeScheduleId, as in
                            // deleteExecSelf(JsonObject2).
                            dao.deleteByKey(json.optString("exeScheduleId"));
                        }
                    } else {
                        // The record is built outside the lock; only the insert itself is locked.
                        record = buildExecSelfScheduleEntityFromScheduleEntity(json);
                        synchronized (this) {
                            dao.insertOrReplace(record);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the cursor save, so the next sync asks again from the old
            // cursor.
            return;
        }
        // 保存lastUpdateTime
        PreferenceHelper.setLongValue(PreferenceHelper.execSelfLastTimeKey, lastUpdateTime_execself);
    }

    public void insertOrReplaceExecSelf(JsonObject2 json) {
        ScheduleTask record;
        // A null row is ignored.
        if (null != json) {
            record = buildExecSelfScheduleEntityFromScheduleEntity(json);
            synchronized (this) {
                getExecSelfScheduleDaoUtil().insertOrReplace(record);
            }
        }
    }

    /**
     * Builds a self-execution row from raw JSON. The key is exeScheduleId and executeDate joined
     * by "_". Unlike the Gson paths, there is no fallback to startTime when executeDate is 0. It
     * also copies empCode, poi_info, firstReportTime and finishTime.
     */
    private ScheduleTask buildExecSelfScheduleEntityFromScheduleEntity(JsonObject2 json) {
        ScheduleTask record = new ScheduleTask();

        record.setScheduleId(json.optString("scheduleId"));
        record.setExeScheduleId(json.optString("exeScheduleId"));
        // Uses the same key format as insertOrReplaceExecSub, so rows for the same execution on
        // different dates do not replace each other.
        record.setExePrimaryId(json.optString("exeScheduleId") + "_" + json.optLong("executeDate"));
        record.setEntCode(json.optString("entCode"));
        record.setType(json.optString("type"));
        record.setName(json.optString("name"));
        record.setIsAllday(json.optString("isAllday"));
        record.setIsEach(json.optString("isEach"));
        record.setIsRepeat(json.optString("isRepeat"));
        record.setPlace(json.optString("place"));
        record.setStartTime(json.optLong("startTime"));
        record.setEndTime(json.optLong("endTime"));
        record.setDescribe(json.optString("describe"));
        record.setTempId(json.optString("tempId"));
        record.setIsRevoke(json.optString("isRevoke"));
        record.setVisitType(json.optString("visitType"));
        record.setExecuteDate(json.optLong("executeDate"));
        record.setCreateon(json.optLong("createon"));
        // finalTime is always derived from the raw repeat object and endTime, whatever finalTime
        // the server sent.
        record.setFinalTime(ScheduleUtils.resolveRepeatEndParams(json.optJsonObject("repeat"), json.optLong("endTime")));

        record.setSubmitterJsonStr(json.optString("submitter"));
        record.setEmpCode(json.optString("empCode"));
        record.setCreatorJsonStr(json.optString("creator"));
        record.setProjectJsonStr(json.optString("project"));
        record.setCrmprojectJsonStr(json.optString("crmProject"));
        record.setExecutorJsonStr(json.optString("executor"));
        record.setCustomerJsonStr(json.optString("customer"));
        record.setExtendJsonStr(json.optString("extend"));
        record.setRouteInfoJsonStr(json.optString("routeInfo"));
        record.setRepScheduleId(json.optString("repScheduleId"));
        record.setRepStartTime(json.optString("repStartTime"));
        record.setRepEndTime(json.optString("repEndTime"));
        record.setIsLocation(json.optString("isLocation"));
        record.setPoiInfoJsonStr(json.optString("poi_info"));

        record.setFirstReportTime(json.optLong("firstReportTime"));
        record.setFinishTime(json.optLong("finishTime"));
        record.setNewTask(json.optString("newTask"));
        return record;

    }

    /**
     * Gson-based version for typed entities. It converts the same way as insertOrReplaceExecSub,
     * with the same key and executeDate fallback, but writes to the self-execution table.
     */
    public void insertOrReplaceExecSelf(Gson gson, ScheduleEntity entity) {
        ScheduleTask record = gson.fromJson(gson.toJson(entity), ScheduleTask.class);

        ScheduleSubmitter submitter = entity.getSubmitter();
        if (submitter != null) {
            record.setSubmitterJsonStr(gson.toJson(submitter));
        }
        ScheduleCreator creator = entity.getCreator();
        if (creator != null) {
            record.setCreatorJsonStr(gson.toJson(creator));
        }
        if (entity.getExecutors() != null) {
            record.setExecutorJsonStr(gson.toJson(entity.getExecutors()));
        }
        if (entity.getProject() != null) {
            record.setProjectJsonStr(gson.toJson(entity.getProject()));
        }
        if (entity.getCrmProject() != null) {
            record.setCrmprojectJsonStr(gson.toJson(entity.getCrmProject()));
        }
        if (entity.getCustomer() != null) {
            record.setCustomerJsonStr(gson.toJson(entity.getCustomer()));
        }
        if (entity.getExtend() != null) {
            record.setExtendJsonStr(gson.toJson(entity.getExtend()));
        }
        if (entity.getRouteInfo() != null) {
            record.setRouteInfoJsonStr(gson.toJson(entity.getRouteInfo()));
        }
        // For example, exeScheduleId "b2" with executeDate 0 gives the key "b2_0", while
        // executeDate is then set to startTime below.
        record.setExePrimaryId(entity.getExeScheduleId() + "_" + entity.getExecuteDate());
        if (record.getExecuteDate() <= 0) {
            record.setExecuteDate(record.getStartTime());
        }
        synchronized (this) {
            getExecSelfScheduleDaoUtil().insertOrReplace(record);
        }
    }

    /**
     * 同步完成后处理lastUpdateTime，response中没有有效值时取原始返回中的serverTime
     *
     * @param response    解析后的返回
     * @param rawResponse 原始返回字符串
     * @return lastUpdateTime
     */
    private long processLastUpdateTime(ApiResponse response, String rawResponse) {
        // Picks the next cursor. A positive lastUpdateTime from the reply wins; otherwise
        // serverTime is read from the raw reply text.
        long last = -1;

        if (TextUtils.isEmpty(response.getLastUpdateTime())) {
            last = -1;
        } else {
            // For example, "1500" gives 1500 and skips the fallback, while "0" gives 0 and falls
            // through to serverTime.
            last = Long.parseLong(response.getLastUpdateTime());
        }

        // Covers both an empty field (-1) and a value of zero or less.
        if (last <= 0) {
            try {
                // 返回serverTime
                JsonObject2 j = new JsonObject2(rawResponse);
                last = j.optLong("serverTime");
            } catch (JsonException e) {
                // If the raw reply is not a valid JSON object, the error is logged and -1 is
                // returned, and callers save that value as the cursor.
                Logs.errorWithThrowable(TAG, e.getMessage(), e);
            }

        }

        return last;
    }

    public ScheduleEntity2 findInPlanSelf(String exeScheduleId) {
        // Reads from a new repository without taking the manager lock.
        return getPlanSelfScheduleDaoUtil().findByKey(exeScheduleId);
    }

    public ScheduleRecord findInPlanSub(String exeScheduleId) {
        // Reads the plan-sub table by its key, without taking the manager lock.
        return getPlanSubScheduleDaoUtil().findByKey(exeScheduleId);
    }

    /**
     * Each of the four getters builds a new repository on every call. Code that does several
     * operations in a row can keep one reference, as onSyncExecSelfSuccess does.
     */
    public PlanSubScheduleRepository getPlanSubScheduleDaoUtil() {
        return new PlanSubScheduleRepository();
    }

    public PlanSelfScheduleRepository getPlanSelfScheduleDaoUtil() {
        return new PlanSelfScheduleRepository();
    }

    public ExecSubScheduleManager getExecSubScheduleDaoUtil() {
        return new ExecSubScheduleManager();
    }

    public ExecSelfScheduleManager getExecSelfScheduleDaoUtil() {
        return new ExecSelfScheduleManager();
    }
}
