/*
 * Builds per-day schedule maps from locally synced plan and execution records, and uploads stored
 * visit drafts to the server. queryScheduleMap and loadPlanScheduleMap read plans for a range and
 * filter them by a ScheduleQuery. They group the plans by day and fold execution records in, then
 * sort each day, compute route locks and drop replaced schedules, in that order. The upload
 * methods post a draft on a cached-executor thread; on a "0" result they write the returned
 * execution schedule's ids and times back into the draft row and the draft-flag cache. cacheFlags
 * records which schedule/time combinations have a draft and is rebuilt from the draft table at
 * most every 300000 ms. Each rebuild, and each added or removed "visit" draft, posts a
 * CustomerModel on EventBus.
 */
package com.talnodex.visit.schedule3;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.data.CacheManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.ScheduleEntity2;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.db.entity.ScheduleRecord;
import com.talnodex.db.entity.ScheduleTask;
import com.talnodex.db.entity.ScheduleTaskRecord;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.task.FileCache;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.RouteInfo;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.visit.schedule5.ScheduleEntityConverter;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.schedule5.VisitSwitches;
import com.talnodex.visit.state.LegacyIntentHolder;
import com.talnodex.visit.state.VisitFlagHolder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访日程的查询、合并、过滤以及草稿缓存.
 */
public class VisitScheduleHelper {
    private static final String TAG = VisitScheduleHelper.class.getSimpleName();
    /**
     * Draft-presence flags keyed as scheduleId + "_" + startTime + "_" + endTime. Only true is
     * ever stored, so an absent key means "no draft". refreshDraftCache fills the map from the
     * draft table. addDraftCache and removeDraftCache edit single keys. The lookups and edits in
     * this class also lock on the map object itself.
     */
    private ConcurrentHashMap<String, Boolean> cacheFlags = new ConcurrentHashMap<String, Boolean>();

    /**
     * Private so that the only instance is the one held by InstanceHolder and handed out by
     * getInstance.
     */
    private VisitScheduleHelper() {

    }

    /**
     * Lazy-holder singleton: InstanceHolder.INSTANCE is created when the holder class is first
     * initialised, which happens on the first call that reaches this method.
     */
    public static VisitScheduleHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Empties the draft flags but leaves the preference timestamp read by refreshDraftCache
     * untouched. A rebuild therefore waits until 300000 ms have passed since the last one. Until
     * then, hasDraft reports false for every schedule except keys re-added through addDraftCache.
     */
    public static void clearCache() {
        VisitScheduleHelper.getInstance().cacheFlags.clear();
    }

    /**
     * Does nothing while TemplateManager reports a sync in progress. Otherwise it shows a progress
     * dialog and, on a worker thread, reads "customCode" and "crmProject" from the JSON in
     * extData.extData. It builds the local schedule id from them with
     * ScheduleNavigator.buildScheduleId and submits the first draft whose scheduleId and
     * exeScheduleId both equal that id. A "0" reply makes the returned execution schedule the
     * draft's new identity, stores it through ScheduleSyncManager and posts it on EventBus.
     */
    public void uploadDraft(final Activity activity, final WebViewFragment.VisitExtData extData) {

        if (TemplateManager.getInstance().isSyncing()) {
            return;
        }
        // The dialog is shown on the calling thread before the work is queued. It is dismissed in
        // the response handler, or right away when no draft matches.
        DialogManager.getInstance(activity).showProgress(activity.getResources().getString(R.string.log_in_show_progress_tips), ResourceHelper.getString2(R.string.zhengzaijiazai___));
        DialogManager.getInstance(activity).setDialogCancelable(true);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // optString yields an empty string for a missing key, so a JSON object without
                // "customCode" or "crmProject" still produces an id and a query, built from empty
                // parts.
                String ext = extData.extData;
                if (!TextUtils.isEmpty(ext)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(ext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String customerCode = json.optString("customCode");
                        String projectId = json.optString("crmProject");
                        ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
                        String scheduleId = ScheduleNavigator.buildScheduleId(customerCode, projectId);
                        List<ScheduleDraft> drafts = scheduleDraftDao.queryBuilder().where(ScheduleDraftDao.Properties.scheduleId.eq(scheduleId), ScheduleDraftDao.Properties.exeScheduleId.eq(scheduleId)).list();
                        if (drafts != null && drafts.size() > 0) {
                            final ScheduleDraft draft = drafts.get(0);
                            // submitScheduleRequest returns at once; everything below runs later,
                            // when the async HTTP client delivers the response.
                            submitScheduleRequest(draft, new ApiResponseHandler<JsonElement>() {
                                @Override
                                protected void onSuccess(ApiResponse<JsonElement> result, String response) {
                                    // The typed result is not read. handleResponse parses the raw
                                    // response string again with org.json and decides by its
                                    // "result" field.
                                    handleResponse((ApiResponse) result, response);
                                }

                                protected void handleResponse(ApiResponse<JsonElement> result, String response) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonObject != null) {
                                        String status = jsonObject.optString("result");
                                        // Only a "result" of "0" counts as success. Any other
                                        // value shows the server's "desc" text, or the timeout
                                        // string when "desc" is empty.
                                        if ("0".equals(status)) {
                                            JSONObject data = jsonObject.optJSONObject("data");
                                            if (data != null) {
                                                JSONObject exeSchedule = data.optJSONObject("exeSchedule");
                                                // The "exeSchedule" object under "data" is mapped
                                                // onto ScheduleEntity with Gson. Its executeDate is
                                                // then set to its startTime, so the merge code,
                                                // which buckets execution records by executeDate,
                                                // places it on the day it starts.
                                                ScheduleEntity scheduleEntiy = new Gson().fromJson(exeSchedule.toString(), ScheduleEntity.class);
                                                scheduleEntiy.setExecuteDate(scheduleEntiy.getStartTime());
                                                // Writes the entity into the own-execution records,
                                                // so the next queryScheduleMap("0") merges it into
                                                // the day it starts.
                                                ScheduleSyncManager.getInst()
                                                        .insertOrReplaceExecSelf(new Gson(), scheduleEntiy);
                                                ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
                                                // The draft takes over the server ids. Its times are
                                                // stored as the decimal text of the long values,
                                                // which is the same text hasDraft builds from a
                                                // ScheduleEntity's long times. That is why the cache
                                                // key added next can be found again.
                                                draft.setScheduleId(scheduleEntiy.getScheduleId());
                                                draft.setExeScheduleId(scheduleEntiy.getExeScheduleId());
                                                draft.setStartTime(scheduleEntiy.getStartTime() + "");
                                                draft.setEndTime(scheduleEntiy.getEndTime() + "");
                                                scheduleDraftDao.update(draft);
                                                // Registers the draft under its new key so hasDraft
                                                // answers true for the server schedule. It also
                                                // posts a CustomerModel when the draft's template
                                                // type is "visit".
                                                VisitScheduleHelper.getInstance().addDraftCache(draft);
                                                EventBus.getDefault().post(scheduleEntiy);
                                            }
                                        } else {
                                            final String desc = jsonObject.optString("desc");
                                            // The toast is posted to the main looper so it is
                                            // created and shown on the UI thread whatever thread
                                            // runs this handler.
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast toast = Toast.makeText(activity, TextUtils.isEmpty(desc) ? activity.getResources().getString(R.string.report_service_timeout_exception) : desc, Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                            });
                                        }
                                    }

                                    // Reached after a success, after a non-"0" result, and when
                                    // the body is not JSON. In each of these cases the dialog is
                                    // closed if the activity is still alive.
                                    if (activity != null && !activity.isFinishing())
                                        DialogManager.getInstance(activity).dismissProgressDialog();

                                }

                                @Override
                                protected void onFailure(int i, boolean b, String s) {
                                    // Transport-level failure: the status code and flags are
                                    // ignored, and the dialog and a timeout toast are handled only
                                    // while the activity is not finishing.
                                    if (activity != null && !activity.isFinishing()) {
                                        DialogManager.getInstance(activity).dismissProgressDialog();
                                        ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.report_service_timeout_exception));
                                    }
                                }
                            }, projectId);
                        } else {
                            // No draft carries the locally built id, so there is nothing to upload
                            // and only the dialog is closed.
                            if (activity != null && !activity.isFinishing())
                                DialogManager.getInstance(activity).dismissProgressDialog();
                        }
                    }
                }
            }
        });

    }

    /**
     * Uploads a draft like uploadDraft, but takes the customer code and project id as arguments,
     * shows no dialog and submits the last matching draft. On success it posts a
     * LegacyIntentHolder whose intent carries the entity as "scheduleEntity". It asks
     * ScheduleSyncManager to sync execution records, rewrites the draft and posts a
     * VisitFlagHolder when needToReshihsPage is true. It then loads the detail, which reaches
     * callback.onSuccess. When a sync is running, or no draft matches, the callback is never
     * called.
     */
    public void uploadDraftWithCallback(final Activity activity, final String customerCode, final String projectId, final ScheduleCallback callback, final boolean needToReshihsPage) {

        if (TemplateManager.getInstance().isSyncing()) {
            return;
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
                String scheduleId = ScheduleNavigator.buildScheduleId(customerCode, projectId);
                List<ScheduleDraft> drafts = scheduleDraftDao.queryBuilder().where(ScheduleDraftDao.Properties.scheduleId.eq(scheduleId), ScheduleDraftDao.Properties.exeScheduleId.eq(scheduleId)).list();
                if (CollectionUtils.isEmpty(drafts)) {
                    return;
                }
                // The last element of the query result is used here, while uploadDraft uses the
                // first. The order is whatever the DAO query returns, since no ordering is
                // requested.
                final ScheduleDraft draft = drafts.get(drafts.size() - 1);
                submitScheduleRequest(draft, new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> result, String response) {
                        handleResponse((ApiResponse) result, response);
                    }

                    protected void handleResponse(ApiResponse<JsonElement> result, String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            String status = jsonObject.optString("result");
                            if ("0".equals(status)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    JSONObject exeSchedule = data.optJSONObject("exeSchedule");
                                    ScheduleEntity scheduleEntiy = new Gson().fromJson(exeSchedule.toString(), ScheduleEntity.class);
                                    scheduleEntiy.setExecuteDate(scheduleEntiy.getStartTime());

                                    LegacyIntentHolder intentHolder = new LegacyIntentHolder();
                                    Intent intent = new Intent();
                                    intent.putExtra("scheduleEntity", scheduleEntiy);
                                    intentHolder.setIntent(intent);
                                    EventBus.getDefault().post(intentHolder);

                                    // Unlike uploadDraft, the returned entity is not inserted
                                    // locally here; ScheduleSyncManager.syncExecSelf is called
                                    // instead.
                                    ScheduleSyncManager.getInst().syncExecSelf();
                                    ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
                                    draft.setScheduleId(scheduleEntiy.getScheduleId());
                                    draft.setExeScheduleId(scheduleEntiy.getExeScheduleId());
                                    Logs.info("tempVisitTest1", "ExeScheduleId:" + scheduleEntiy.getExeScheduleId());
                                    draft.setStartTime(scheduleEntiy.getStartTime() + "");
                                    draft.setEndTime(scheduleEntiy.getEndTime() + "");
                                    scheduleDraftDao.update(draft);
                                    VisitScheduleHelper.getInstance().addDraftCache(draft);

                                    if (needToReshihsPage) {
                                        VisitFlagHolder holder = new VisitFlagHolder();
                                        EventBus.getDefault().post(holder);
                                    }
                                    // Must run after the draft update above. The detail request is
                                    // built from the draft's new exeScheduleId, startTime and
                                    // endTime, and with the old local values it would ask for a
                                    // different schedule.
                                    VisitScheduleHelper.this.loadDraftScheduleInfo(draft, callback);

                                }
                            } else {
                                final String desc = jsonObject.optString("desc");
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast toast = Toast.makeText(activity, TextUtils.isEmpty(desc) ? activity.getResources().getString(R.string.report_service_timeout_exception) : desc, Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                });
                                // A non-"0" result reports failure on the handler's own thread
                                // right after queuing the toast. The toast may therefore appear
                                // after the callback has run.
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int i, boolean b, String s) {
                        // A transport failure reaches callback.onFailure only while the activity
                        // is alive. If the activity is finishing, the callback hears nothing.
                        if (!(activity == null || activity.isFinishing())) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.report_service_timeout_exception));
                                }
                            });
                            callback.onFailure();
                        }
                    }
                }, projectId);
            }
        });

    }

    /**
     * Fetches one schedule's detail by the draft's exeScheduleId and time range, with scheduleId
     * sent empty. On success the entity and its visit record are put into CacheManager before
     * callback.onSuccess. A response that is not successful reaches no callback method, and a
     * conversion error is only logged.
     */
    public void loadDraftScheduleInfo(final ScheduleDraft draft, final ScheduleCallback callback) {
        // The request is issued from a pooled thread, but the response arrives through the async
        // client's handler, so the callback runs on that handler's thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SOSApplication app = SOSApplication.getInstance();
                AsyncHttpClient asyncHttpClient = app.getHttpClient();
                RequestBuilder requestBuilder = new RequestBuilder();
                // scheduleId is sent empty and the schedule is identified by exeScheduleId plus
                // the time range. The remaining fixed request flags are sent exactly as written.
                requestBuilder.put("scheduleId", "")
                        .put("exeScheduleId", draft.getExeScheduleId())
                        .put("startTime", draft.getStartTime() + "")
                        .put("endTime", draft.getEndTime() + "")
                        .put("reqSch", 1).put("reqContent", 0).put("reqRecord", 1).put("pageSize", 2);
                // includePluginData is "1" only when PluginSwitch is enabled, and "0" otherwise.
                if (!PluginSwitch.isEnabled()) {
                    requestBuilder.put("includePluginData", "0");
                } else {
                    requestBuilder.put("includePluginData", "1");
                }

                RequestParams params = requestBuilder.buildParams();
                asyncHttpClient.get(ApiUrls.getScheduleDetailNewUrl(), params, new ApiResponseHandler<ScheduleChangedEvent>() {

                    @Override
                    protected void onSuccess(ApiResponse<ScheduleChangedEvent> response, String responseString) {
                        handleResponse((ApiResponse) response, responseString);
                    }

                    protected void handleResponse(ApiResponse<ScheduleChangedEvent> response, String responseString) {
                        if (response.isSuccess()) {
                            try {
                                ScheduleChangedEvent scheduleChangedEvent = response.getConvertedData();
                                ScheduleEntity scheduleEntity = scheduleChangedEvent.getScheduleInfo();
                                // Both CacheManager keys are also written by loadScheduleInfo, so
                                // whichever detail response is handled last decides what those
                                // keys hold.
                                CacheManager.getInstance().put("schedule_report_catche_scheduleentity", scheduleEntity);
                                CacheManager.getInstance().put("schedule_report_cache_visit_record_detail", scheduleEntity.getVisitRecord());
                                if (callback != null) {
                                    callback.onSuccess(scheduleEntity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean b, String s) {
                        if (callback != null) {
                            callback.onFailure();
                        }

                    }
                });
            }
        });

    }

    /**
     * Same detail request and caching as loadDraftScheduleInfo, built from a ScheduleEntity
     * instead of a draft. Here startTime and endTime are longs turned into decimal text. A
     * response that is not successful calls neither callback method, and an exception during
     * conversion is only printed.
     */
    public void loadScheduleInfo(final ScheduleEntity data, final ScheduleCallback callback) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SOSApplication app = SOSApplication.getInstance();
                AsyncHttpClient asyncHttpClient = app.getHttpClient();
                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.put("scheduleId", "")
                        .put("exeScheduleId", data.getExeScheduleId())
                        .put("startTime", data.getStartTime() + "")
                        .put("endTime", data.getEndTime() + "")
                        .put("reqSch", 1).put("reqContent", 0).put("reqRecord", 1).put("pageSize", 2);
                if (!PluginSwitch.isEnabled()) {
                    requestBuilder.put("includePluginData", "0");
                } else {
                    requestBuilder.put("includePluginData", "1");
                }

                RequestParams params = requestBuilder.buildParams();
                asyncHttpClient.get(ApiUrls.getScheduleDetailNewUrl(), params, new ApiResponseHandler<ScheduleChangedEvent>() {

                    @Override
                    protected void onSuccess(ApiResponse<ScheduleChangedEvent> response, String responseString) {
                        handleResponse((ApiResponse) response, responseString);
                    }

                    protected void handleResponse(ApiResponse<ScheduleChangedEvent> response, String responseString) {
                        if (response.isSuccess()) {
                            try {
                                ScheduleChangedEvent scheduleChangedEvent = response.getConvertedData();
                                ScheduleEntity scheduleEntity = scheduleChangedEvent.getScheduleInfo();
                                CacheManager.getInstance().put("schedule_report_catche_scheduleentity", scheduleEntity);
                                CacheManager.getInstance().put("schedule_report_cache_visit_record_detail", scheduleEntity.getVisitRecord());
                                if (callback != null) {
                                    callback.onSuccess(scheduleEntity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean b, String s) {
                        if (callback != null) {
                            callback.onFailure();
                        }

                    }
                });
            }
        });

    }

    /**
     * Posts the draft's customer code, its start and end time strings and the given project id to
     * the submit URL. The draft's own ids are not sent. The call returns at once, and every
     * outcome is delivered to the handler, so callers must do all follow-up work there.
     */
    public void submitScheduleRequest(ScheduleDraft draft, ApiResponseHandler<JsonElement> handler, String projectId) {
        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("custCode", draft.getCustomCode())
                .put("startTime", draft.getStartTime())
                .put("endTime", draft.getEndTime())
                .put("crmProjectId", projectId);

        SOSApplication.getInstance().getHttpClient()
                .post(SOSApplication.getAppContext(), ApiUrls.getSubmitExeScheduleUrl(), requestBuilder.buildParams(), handler);
    }

    /**
     * Parses execution schedules from an upload reply with ScheduleParser. Only the first parsed
     * entity is posted on EventBus. The list is returned as parsed and may be null or empty.
     */
    public ArrayList<ScheduleEntity> handleUploadResult(JSONObject jsonObject) {
        ArrayList<ScheduleEntity> execList = null;
        Logs.info(TAG, "=========doAfterUploadRecordSuccess========");
        execList = ScheduleParser.getInstance().parseExecSchedules(jsonObject);

        if (execList != null && execList.size() > 0) {
            EventBus.getDefault().post(execList.get(0));
        }
        return execList;
    }

    /**
     * Logs the range and delegates to queryScheduleMap. The file cache is neither read nor written
     * here; callers combine this with getCachedSchedules and saveSchedulesToCache themselves.
     */
    public HashMap<Long, List<ScheduleEntity>> loadSchedulesByTime(String dataMode, long startTime,
                                                                   long endTime, ScheduleQuery query) {
        Logs.debug(TAG, startTime + "========loadFromDB======"
                + endTime);
        return queryScheduleMap(dataMode, startTime, endTime, query);
    }

    /**
     * The file cache is consulted only for the own view ("0"), or when
     * VisitPermissions.cannotUseSchedule() is true. Other modes get null, which tells the caller
     * to query instead. The key contains the exact range, so a map saved for 0..86399999 is not
     * found for 0..86400000.
     */
    public HashMap<Long, List<ScheduleEntity>> getCachedSchedules(String dataMode, long startTime,
                                                                  long endTime) {
        if ("0".equals(dataMode) || VisitPermissions.cannotUseSchedule()) {
            String cacheKey = buildCacheKey(dataMode, startTime, endTime);
            return loadScheduleMap(cacheKey);
        } else {
            return null;
        }
    }

    /**
     * Null maps are skipped. Unlike reading, writing is not limited by dataMode, and the key is
     * built the same way as in getCachedSchedules.
     */
    public void saveSchedulesToCache(String dataMode, long startTime, long endTime, HashMap<Long, List<ScheduleEntity>> map) {
        if (map == null || map.size() < 0) {
            return;
        }
        String cacheKey = buildCacheKey(dataMode, startTime, endTime);
        if (cacheKey != null && map.size() >= 0) {
            saveScheduleMap(cacheKey, map);
        }
    }

    /**
     * Folds every own ("0") or subordinate execution record, with no range limit, into a flat plan
     * list. A record with visitType "1" is appended, marked "12" and shown at the start of its
     * execute day, unless an entry already has its exeScheduleId. Any other record first replaces
     * a matching same-day plan through mergeIntoList. It is also appended when it was executed
     * outside its own start..end window and is not revoked.
     */
    private List<ScheduleEntity> appendSchedules(String dataMode, List<ScheduleEntity> list, String executors) {
        List<ScheduleEntity> execList;

        boolean isMe = "0".equals(dataMode);

        if (list == null) {
            list = new ArrayList<ScheduleEntity>();
        }
        if (isMe) {
            List<ScheduleTask> execSelfList = ScheduleSyncManager.getInst().getExecSelfScheduleDaoUtil().findAll();
            execList = ScheduleEntityConverter.toScheduleEntitiesFromJson(execSelfList);
        } else {
            List<ScheduleTaskRecord> execSubList = ScheduleSyncManager.getInst().getExecSubScheduleDaoUtil().findAll();
            execList = ScheduleEntityConverter.toScheduleEntitiesFromCache(execSubList);
        }

        List<ScheduleEntity> extendList = execList;
        for (ScheduleEntity scheduleEntity : extendList) {
            long startShowDay = scheduleEntity.getExecuteDate();
            boolean show = true;
            long startOfDay = ScheduleUtils.TimeUtils.startOfDay(startShowDay);
            if ("1".equals(scheduleEntity.getVisitType())) {
                if (!containsExecSchedule(list, scheduleEntity)) {
                    scheduleEntity.setReportStatus("12");
                    scheduleEntity.setShowTime(startOfDay);
                    list.add(scheduleEntity);
                }
            } else {
                list = mergeIntoList(list, scheduleEntity);

                // Worked case: a schedule from 10:00 to 11:00 on day D executed at 09:00 on D+1
                // has executeDate > endTime. It is therefore also listed at the start of D+1,
                // besides replacing the D entry when mergeIntoList finds one.
                if ((startShowDay < scheduleEntity.getStartTime() || startShowDay > scheduleEntity.getEndTime())) {
                    if ("1".equals(scheduleEntity.getIsRevoke())) {
                        show = false;
                    }

                    if (show && !containsExecSchedule(list, scheduleEntity)) {
                        scheduleEntity.setReportStatus("12");
                        scheduleEntity.setShowTime(startOfDay);
                        list.add(scheduleEntity);
                    }
                }
            }
        }
        return list;

    }

    /**
     * 把执行记录合并到按天分组的日程中
     */
    private static HashMap<Long, List<ScheduleEntity>> mergeExecSchedules(String dataMode,
                                                                          HashMap<Long, List<ScheduleEntity>> map,
                                                                          long startTime,
                                                                          long endTime,
                                                                          ScheduleQuery query) {
        // The map comes from ScheduleUtils.groupByDay and is edited in place. Execution records
        // are read for the same range as the plans, from the own or subordinate table as dataMode
        // says, and are filtered by the same query when one is given.
        List<ScheduleEntity> execList;

        boolean isMe = "0".equals(dataMode);
        if (isMe) {
            List<ScheduleTask> execSelfList = ScheduleSyncManager.getInst().getExecSelfScheduleDaoUtil().findInRange(startTime, endTime);
            if (query != null) {
                execSelfList = filterExecSelf(execSelfList, query);
            }
            execList = ScheduleEntityConverter.toScheduleEntitiesFromJson(execSelfList);
        } else {
            List<ScheduleTaskRecord> execSubList = ScheduleSyncManager.getInst().getExecSubScheduleDaoUtil().findInRange(startTime, endTime);
            if (query != null) {
                execSubList = filterExecSub(execSubList, query);
            }
            execList = ScheduleEntityConverter.toScheduleEntitiesFromCache(execSubList);
        }
        List<ScheduleEntity> extendList = execList;
        for (ScheduleEntity scheduleEntity : extendList) {
            long executeDate = scheduleEntity.getExecuteDate();
            // Records without an execute date fall back to their start time. For example,
            // executeDate 0 and startTime 1000 put the record on the day containing 1000.
            if (executeDate == 0L) {
                executeDate = scheduleEntity.getStartTime();
            }
            long startShowDay = executeDate;
            long startOfDay = ScheduleUtils.TimeUtils.startOfDay(startShowDay);
            // For visitType "1", an entry on that day with the same exeScheduleId is replaced by a
            // copy of the record. The copy keeps that entry's showTime and, when present, its
            // scheduleId. Otherwise the record is appended at the start of the day. Either way
            // scheduleId falls back to exeScheduleId, because mergeIntoList calls equals on every
            // entry's scheduleId and needs it to be set.
            if ("1".equals(scheduleEntity.getVisitType())) {
                List<ScheduleEntity> currentUpdatedList = map.get(startOfDay);// 当天的数据
                if (currentUpdatedList == null) {
                    currentUpdatedList = new ArrayList<ScheduleEntity>();
                }

                boolean foundExecSelf = false;
                ScheduleEntity executed = null;
                int j;
                // Scanning from the end means the last matching entry of the day is the one
                // replaced. j then holds its index for the set call below.
                for (j = currentUpdatedList.size() - 1; j >= 0; j--) {
                    ScheduleEntity schedule = currentUpdatedList.get(j);
                    if (!TextUtils.isEmpty(schedule.getExeScheduleId())
                            && schedule.getExeScheduleId().equals(
                            scheduleEntity.getExeScheduleId())) {// 当天已有同一执行记录
                        executed = schedule;
                        foundExecSelf = true;
                        break;
                    }
                }

                if (foundExecSelf) {
                    // The shown time of the entry being replaced is reused, so the executed copy
                    // keeps the slot the plan had in the day view.
                    long createTime = executed.getShowTime();
                    String scheduleId = executed.getScheduleId();
                    ScheduleEntity scheduleItem = scheduleEntity.simpleClone();
                    if (!TextUtils.isEmpty(scheduleId)) {
                        scheduleItem.setScheduleId(scheduleId);
                    }
                    if (TextUtils.isEmpty(scheduleItem.getScheduleId())) {
                        scheduleItem.setScheduleId(scheduleItem.getExeScheduleId());
                    }
                    scheduleItem.setReportStatus("12");
                    scheduleItem.setShowTime(createTime);
                    currentUpdatedList.set(j, scheduleItem);
                } else {
                    scheduleEntity.setShowTime(startOfDay);
                    if (TextUtils.isEmpty(scheduleEntity.getScheduleId())) {
                        scheduleEntity.setScheduleId(scheduleEntity.getExeScheduleId());
                    }
                    // insert new schedule
                    currentUpdatedList.add(scheduleEntity);

                }
                map.put(startOfDay, currentUpdatedList);

            } else {
                // mergeIntoList creates the list when the day has none, so the add below always
                // has a list to work on.
                List<ScheduleEntity> currentUpdatedList = map.get(startOfDay);// 当天的数据

                currentUpdatedList = mergeIntoList(currentUpdatedList, scheduleEntity);


                boolean foundExecSelf = false;
                // A revoked record can still replace its plan through mergeIntoList, but it is
                // never added as a new entry.
                if ("1".equals(scheduleEntity.getIsRevoke())) {
                    foundExecSelf = true;
                }

                if (!foundExecSelf && !containsExecSchedule(currentUpdatedList, scheduleEntity)) {
                    scheduleEntity.setReportStatus("12");
                    scheduleEntity.setShowTime(startOfDay);
                    currentUpdatedList.add(scheduleEntity);
                }


                map.put(startOfDay, currentUpdatedList);
                // Days are stepped by 86400000 ms from startTime. They meet the startOfDay keys
                // used above only when startTime is itself a day start; e.g. startTime 0 and
                // endTime 172799999 visit keys 0 and 86400000. mergeIntoList creates a list for
                // any missing day, so every stepped day ends up with a list, possibly empty.
                for (long day = startTime; day <= endTime; day += 86400000L) {
                    List<ScheduleEntity> list = map.get(day);// 当天的数据
                    list = mergeIntoList(list, scheduleEntity);
                    map.put(day, list);
                }
            }


        }

        return map;
    }

    /**
     * 把自己的执行记录合并到按天分组的日程中
     */
    private static HashMap<Long, List<ScheduleEntity>> mergeSelfExecSchedules(HashMap<Long, List<ScheduleEntity>> map,
                                                                              long startTime,
                                                                              long endTime,
                                                                              ScheduleQuery query) {
        // Same folding as the own-view branch of mergeExecSchedules, used by loadPlanScheduleMap.
        // The map is edited in place and returned. Records are read for the plans' range and
        // filtered by the query when one is given.
        List<ScheduleTask> execSelfList = ScheduleSyncManager.getInst().getExecSelfScheduleDaoUtil().findInRange(startTime, endTime);

        List<ScheduleEntity> execList = ScheduleEntityConverter.toScheduleEntitiesFromJson(query != null ? filterExecSelf(execSelfList, query) : execSelfList);

        List<ScheduleEntity> extendList = execList;
        for (ScheduleEntity scheduleEntity : extendList) {
            long startShowDay = scheduleEntity.getExecuteDate();
            // An execute date of 0 falls back to the start time, so the record lands on its start
            // day.
            if (startShowDay == 0L) {
                startShowDay = scheduleEntity.getStartTime();
            }
            long startOfDay = ScheduleUtils.TimeUtils.startOfDay(startShowDay);
            // Temporary visits (visitType "1") replace the last same-day entry with the same
            // exeScheduleId, keeping its showTime and scheduleId, or are appended at the day
            // start. scheduleId falls back to exeScheduleId so later equals calls in mergeIntoList
            // have a value.
            if ("1".equals(scheduleEntity.getVisitType())) {
                List<ScheduleEntity> currentUpdatedList = map.get(startOfDay);// 当天的数据
                if (currentUpdatedList == null) {
                    currentUpdatedList = new ArrayList<ScheduleEntity>();
                }

                boolean foundExecSelf = false;
                ScheduleEntity executed = null;
                int j;
                for (j = currentUpdatedList.size() - 1; j >= 0; j--) {
                    ScheduleEntity ent = currentUpdatedList.get(j);

                    if (!TextUtils.isEmpty(ent.getExeScheduleId())
                            && ent.getExeScheduleId().equals(
                            scheduleEntity.getExeScheduleId())) {// 当天已有同一执行记录
                        executed = ent;
                        foundExecSelf = true;
                        break;
                    }
                }

                if (foundExecSelf) {
                    long createTime = executed.getShowTime();
                    String scheduleId = executed.getScheduleId();
                    ScheduleEntity scheduleItem = scheduleEntity.simpleClone();
                    if (!TextUtils.isEmpty(scheduleId)) {
                        scheduleItem.setScheduleId(scheduleId);
                    }
                    if (TextUtils.isEmpty(scheduleItem.getScheduleId())) {
                        scheduleItem.setScheduleId(scheduleItem.getExeScheduleId());
                    }
                    scheduleItem.setReportStatus("12");
                    scheduleItem.setShowTime(createTime);
                    currentUpdatedList.set(j, scheduleItem);
                } else {
                    scheduleEntity.setShowTime(startOfDay);
                    if (TextUtils.isEmpty(scheduleEntity.getScheduleId())) {
                        scheduleEntity.setScheduleId(scheduleEntity.getExeScheduleId());
                    }

                    // insert new schedule
                    currentUpdatedList.add(scheduleEntity);

                }
                map.put(startOfDay, currentUpdatedList);

            } else {
                List<ScheduleEntity> currentUpdatedList = map.get(startOfDay);// 当天的数据

                currentUpdatedList = mergeIntoList(currentUpdatedList, scheduleEntity);

                // A revoked record can replace its plan but is never appended on its own.
                boolean foundExecSelf = false;
                if ("1".equals(scheduleEntity.getIsRevoke())) {
                    foundExecSelf = true;
                }

                if (!foundExecSelf && !containsExecSchedule(currentUpdatedList, scheduleEntity)) {
                    scheduleEntity.setReportStatus("12");
                    scheduleEntity.setShowTime(startOfDay);
                    currentUpdatedList.add(scheduleEntity);
                }

                map.put(startOfDay, currentUpdatedList);

                // Every day from startTime to endTime in 86400000 ms steps gets the record merged
                // in, and days without a list get an empty one.
                for (long day = startTime; day <= endTime; day += 86400000L) {
                    List<ScheduleEntity> list = map.get(day);// 当天的数据
                    list = mergeIntoList(list, scheduleEntity);


                    map.put(day, list);
                }

            }

        }
        return map;
    }

    /**
     * Completes a schedule entry from the local tables. dataMode "1" reads the subordinate tables;
     * any other value reads the own tables. A temporary visit (visitType "1") is looked up in the
     * execution table by exePrimaryId; other schedules are looked up in the plan table by
     * scheduleId. A missing row leaves the fields untouched. The gson argument is not read. The
     * same object is returned.
     */
    public static ScheduleEntity fillScheduleFields(String dataMode,
                                                    ScheduleEntity schedule, Gson gson) {
        long showTime = schedule.getShowTime();
        long startTime = schedule.getStartTime();
        long endTime = schedule.getEndTime();
        String currStatus = schedule.getReportStatus();
        String scheduleId = schedule.getScheduleId();
        String exeScheduleId = schedule.getExeScheduleId();
        String primaryKey = schedule.getExePrimaryId();
        // visitType is captured before the lookups. setVisitType below may change the entity's
        // value, but the branch at the end still decides by this original value.
        String visitType = schedule.getVisitType();

        if ("1".equals(dataMode)) {// 下属日程
            if ("1".equals(visitType)) {
                // 临时拜访
                ScheduleTaskRecord execCacheData2 = null;

                if (!TextUtils.isEmpty(primaryKey)) {
                    execCacheData2 = ScheduleSyncManager.getInst()
                            .getExecSubScheduleDaoUtil().findByKey(primaryKey);
                }

                if (execCacheData2 != null) {
                    schedule.setEntCode(execCacheData2.getEntCode());

                    schedule.setIsRevoke(execCacheData2.getIsRevoke());
                    schedule.setVisitType(execCacheData2.getVisitType());
                    schedule.setExecuteDate(execCacheData2.getExecuteDate());
                    schedule.setCustomerJsonStr(execCacheData2.getCustomerJsonStr());
                    schedule.setSubmitterJsonStr(execCacheData2.getSubmitterJsonStr());
                    schedule.setCreatorJsonStr(execCacheData2.getCreatorJsonStr());
                    schedule.setExecutorJsonStr(execCacheData2.getExecutorJsonStr());
                    schedule.setExtendJsonStr(execCacheData2.getExtendJsonStr());
                    schedule.setRouteInfoJsonStr(execCacheData2.getRouteInfoJsonStr());
                    schedule.setEmpCode(execCacheData2.getEmpCode());
                    schedule.setIsLocation(execCacheData2.getIsLocation());
                    schedule.setFirstReportTime(execCacheData2.getFirstReportTime());
                    schedule.setFinishTime(execCacheData2.getFinishTime());
                    schedule.setNewTask(execCacheData2.getNewTask());
                }
            } else {
                // 正常计划
                ScheduleRecord planCacheData = ScheduleSyncManager.getInst()
                        .getPlanSubScheduleDaoUtil().findByKey(scheduleId);

                if (planCacheData != null) {
                    schedule.setIsEach(planCacheData.getIsEach());

                    schedule.setEntCode(planCacheData.getEntCode());

                    schedule.setPlace(planCacheData.getPlace());
                    schedule.setDescribe(planCacheData.getDescribe());
                    schedule.setTempId(planCacheData.getTempId());
                    schedule.setIsRepeat(planCacheData.getIsRepeat());
                    schedule.setRemindJsonStr(planCacheData.getRemindJsonStr());
                    schedule.setRepeatJsonStr(planCacheData.getRepeatJsonStr());
                    schedule.setProjectJsonStr(planCacheData.getProjectJsonStr());
                    schedule.setCrmprojectJsonStr(planCacheData.getCrmprojectJsonStr());
                    schedule.setCreatorJsonStr(planCacheData.getCreatorJsonStr());
                    schedule.setExecutorJsonStr(planCacheData.getExecutorJsonStr());
                    schedule.setCustomerJsonStr(planCacheData.getCustomerJsonStr());

                    schedule.setExtendJsonStr(planCacheData.getExtendJsonStr());
                    schedule.setRouteInfoJsonStr(planCacheData.getRouteInfoJsonStr());
                    schedule.setIsLocation(planCacheData.getIsLocation());
                    schedule.setNewTask(planCacheData.getNewTask());
                }
            }
        } else {
            // 处理个人日程
            if ("1".equals(visitType)) {
                // 临时拜访
                ScheduleTask execCacheData = null;

                if (!TextUtils.isEmpty(primaryKey)) {
                    execCacheData = ScheduleSyncManager.getInst()
                            .getExecSelfScheduleDaoUtil().findByKey(primaryKey);
                }

                if (execCacheData != null) {
                    schedule.setEntCode(execCacheData.getEntCode());

                    schedule.setIsRevoke(execCacheData.getIsRevoke());
                    schedule.setVisitType(execCacheData.getVisitType());
                    schedule.setExecuteDate(execCacheData.getExecuteDate());

                    schedule.setExecutorJsonStr(execCacheData.getExecutorJsonStr());
                    schedule.setCustomerJsonStr(execCacheData.getCustomerJsonStr());
                    schedule.setCreatorJsonStr(execCacheData.getCreatorJsonStr());
                    schedule.setSubmitterJsonStr(execCacheData.getSubmitterJsonStr());
                    schedule.setEmpCode(execCacheData.getEmpCode());

                    schedule.setExtendJsonStr(execCacheData.getExtendJsonStr());
                    schedule.setRouteInfoJsonStr(execCacheData.getRouteInfoJsonStr());
                    schedule.setIsLocation(execCacheData.getIsLocation());
                    schedule.setFirstReportTime(execCacheData.getFirstReportTime());
                    schedule.setFinishTime(execCacheData.getFinishTime());
                    schedule.setNewTask(execCacheData.getNewTask());
                }
            } else {
                // 正常计划
                ScheduleEntity2 planCacheData = ScheduleSyncManager.getInst()
                        .getPlanSelfScheduleDaoUtil().findByKey(scheduleId);

                if (planCacheData != null) {
                    schedule.setIsEach(planCacheData.getIsEach());
                    schedule.setEntCode(planCacheData.getEntCode());

                    schedule.setPlace(planCacheData.getPlace());
                    schedule.setDescribe(planCacheData.getDescribe());
                    schedule.setTempId(planCacheData.getTempId());
                    schedule.setIsRepeat(planCacheData.getIsRepeat());
                    schedule.setRemindJsonStr(planCacheData.getRemindJsonStr());
                    schedule.setRepeatJsonStr(planCacheData.getRepeatJsonStr());
                    schedule.setProjectJsonStr(planCacheData.getProjectJsonStr());
                    schedule.setCrmprojectJsonStr(planCacheData.getCrmprojectJsonStr());
                    schedule.setCreatorJsonStr(planCacheData.getCreatorJsonStr());
                    schedule.setExecutorJsonStr(planCacheData.getExecutorJsonStr());
                    schedule.setCustomerJsonStr(planCacheData.getCustomerJsonStr());

                    schedule.setExtendJsonStr(planCacheData.getExtendJsonStr());
                    schedule.setRouteInfoJsonStr(planCacheData.getRouteInfoJsonStr());
                    schedule.setIsLocation(planCacheData.getIsLocation());
                    schedule.setNewTask(planCacheData.getNewTask());
                }
            }
        }

        // 非临时拜访且有执行记录时，用执行记录补充执行相关的字段
        if (!("1".equals(visitType)) && !TextUtils.isEmpty(primaryKey)) {
            if ("1".equals(dataMode)) {// 下属日程
                ScheduleTaskRecord execSubEntity = ScheduleSyncManager.getInst()
                        .getExecSubScheduleDaoUtil().findByKey(primaryKey);
                if (execSubEntity != null) {
                    schedule.setIsRevoke(execSubEntity.getIsRevoke());
                    schedule.setExecuteDate(execSubEntity.getExecuteDate());
                    schedule.setExecutor(null);
                    schedule.setExecutorJsonStr(execSubEntity.getExecutorJsonStr());
                    schedule.setExtend(null);
                    schedule.setExtendJsonStr(execSubEntity.getExtendJsonStr());
                    schedule.setRouteInfoJsonStr(execSubEntity.getRouteInfoJsonStr());
                    schedule.setIsLocation(execSubEntity.getIsLocation());
                    schedule.setFirstReportTime(execSubEntity.getFirstReportTime());
                    schedule.setFinishTime(execSubEntity.getFinishTime());
                    schedule.setNewTask(execSubEntity.getNewTask());
                }
            } else {
                ScheduleTask execSelfEntity = ScheduleSyncManager.getInst()
                        .getExecSelfScheduleDaoUtil().findByKey(primaryKey);
                if (execSelfEntity != null) {
                    schedule.setIsRevoke(execSelfEntity.getIsRevoke());
                    schedule.setExecuteDate(execSelfEntity.getExecuteDate());
                    schedule.setExecutor(null);
                    schedule.setExecutorJsonStr(execSelfEntity.getExecutorJsonStr());
                    schedule.setExtend(null);
                    schedule.setExtendJsonStr(execSelfEntity.getExtendJsonStr());
                    schedule.setRouteInfoJsonStr(execSelfEntity.getRouteInfoJsonStr());
                    schedule.setIsLocation(execSelfEntity.getIsLocation());
                    schedule.setFirstReportTime(execSelfEntity.getFirstReportTime());
                    schedule.setFinishTime(execSelfEntity.getFinishTime());
                    schedule.setNewTask(execSelfEntity.getNewTask());
                }
            }
        }

        // 恢复原有的显示时间、起止时间和上报状态
        schedule.setShowTime(showTime);
        schedule.setStartTime(startTime);
        schedule.setEndTime(endTime);
        schedule.setReportStatus(currStatus);

        return schedule;

    }

    // 从数据库补充其他字段
    public static List<ScheduleEntity> fillScheduleList(String dataMode,
                                                        List<ScheduleEntity> list) {
        // Null or empty input yields a new empty list, not the argument. Otherwise each element is
        // filled in place and the same list is returned.
        if (list == null || list.size() <= 0) {
            list = new ArrayList<ScheduleEntity>();
            return list;
        }

        Gson gson = new Gson();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ScheduleEntity schedule = list.get(i);
            // fillScheduleFields returns the object it was given, so the set below stores the same
            // instance again.
            schedule = fillScheduleFields(dataMode, schedule, gson);

            list.set(i, schedule);
        }
        return list;
    }

    /**
     * 用执行记录替换同一天的同一计划
     *
     * @return List<ScheduleEntity>
     */
    private static List<ScheduleEntity> mergeIntoList(List<ScheduleEntity> list, ScheduleEntity scheduleEntity) {

        // Looks for the last entry with the same scheduleId whose start day and end day both match
        // the record's. A zero time on either side counts as matching any day. That entry is
        // replaced by a clone of the record marked "12", and at most one entry is replaced. Every
        // entry must have a non-null scheduleId, since equals is called on it.
        if (list == null) {
            list = new ArrayList<ScheduleEntity>();
        }

        int size = list.size();
        for (int i = size - 1; i >= 0; i--) {
            ScheduleEntity schedule = list.get(i);

            if (schedule.getScheduleId().equals(scheduleEntity.getScheduleId())) {
                // Worked case: a repeating plan has entries on D and D+1 with one scheduleId. A
                // record starting and ending on D+1 skips the D entry here and replaces only the
                // D+1 entry.
                if ((0 != schedule.getEndTime() && 0 != scheduleEntity
                        .getEndTime())
                        && (ScheduleUtils.TimeUtils.startOfDay(schedule
                        .getEndTime()) != ScheduleUtils.TimeUtils
                        .startOfDay(scheduleEntity.getEndTime()))) {
                    continue;
                }
                if ((0 != schedule.getStartTime() && 0 != scheduleEntity
                        .getStartTime())
                        && (ScheduleUtils.TimeUtils.startOfDay(schedule
                        .getStartTime()) != ScheduleUtils.TimeUtils
                        .startOfDay(scheduleEntity.getStartTime()))) {
                    continue;
                }
                ScheduleEntity scheduleItem = scheduleEntity.simpleClone();
                // The plan entry's scheduleId, showTime, route JSON, replacement fields and
                // newTask are carried into the copy. The rep fields keep removeReplacedInMap
                // working, and the route JSON keeps groupByRouteAndLock working, on merged
                // entries.
                scheduleItem.setScheduleId(schedule.getScheduleId());
                scheduleItem.setReportStatus("12");
                scheduleItem.setShowTime(schedule.getShowTime());

                scheduleItem.setRouteInfoJsonStr(schedule.getRouteInfoJsonStr());

                scheduleItem.setRepScheduleId(schedule.getRepScheduleId());
                scheduleItem.setRepStartTime(schedule.getRepStartTime());
                scheduleItem.setRepEndTime(schedule.getRepEndTime());
                scheduleItem.setNewTask(schedule.getNewTask());

                list.set(i, scheduleItem);
                break;
            }
        }

        return list;
    }

    /**
     * Matches only by a non-empty exeScheduleId on the list entry. An argument whose exeScheduleId
     * is null never matches, and a null or empty list gives false.
     */
    private static boolean containsExecSchedule(List<ScheduleEntity> scheduleEntities, ScheduleEntity scheduleEntity) {
        if (scheduleEntities == null || scheduleEntities.size() <= 0) {
            return false;
        }

        for (ScheduleEntity entity : scheduleEntities) {
            if (!TextUtils.isEmpty(entity.getExeScheduleId())
                    && entity.getExeScheduleId().equals(scheduleEntity.getExeScheduleId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Own-view pipeline used by getSchedulesForCustomer. Refused plans are removed and the query
     * filters the plans. The result is grouped by day, merged with own execution records, sorted
     * per day, route-locked and cleaned of replaced schedules. Sorting must come before locking,
     * because lock chains follow list order for routes that are not manually ordered.
     */
    public static HashMap<Long, List<ScheduleEntity>> loadPlanScheduleMap(long firstDay, long lastDay, ScheduleQuery query) {
        List<ScheduleEntity2> planList = ScheduleSyncManager.getInst().getPlanSelfScheduleDaoUtil().queryPlans(firstDay, lastDay);
        planList = removeRefusedPlans(planList);
        List<ScheduleEntity> schedules = ScheduleEntityConverter.toScheduleEntitiesWithExecutor(query != null ? filterPlanSelf(planList, query) : planList);
        HashMap<Long, List<ScheduleEntity>> map = ScheduleUtils.groupByDay(firstDay, lastDay, schedules);
        map = mergeSelfExecSchedules(map, firstDay, lastDay, query);
        map = sortScheduleMap(map);
        map = groupByRouteAndLock(map);
        map = removeReplacedInMap(map);
        return map;
    }

    /**
     * dataMode "1" reads subordinate plans; every other value reads own plans, with refused plans
     * removed first. The query's types and employee codes filter both plans and execution records.
     * Its status is not applied here; callers use filterByStatus for that. The merge step receives
     * a literal "1" or "0" matching the branch.
     */
    public static HashMap<Long, List<ScheduleEntity>> queryScheduleMap(String dataMode, long startTime, long endTime,
                                                                       ScheduleQuery query) {
        HashMap<Long, List<ScheduleEntity>> map;

        if ("1".equals(dataMode)) {
            Logs.info(TAG, "queryAndExtendByTime>getScheduleListByTime start>" + System.currentTimeMillis());
            List<ScheduleRecord> planSubs = ScheduleSyncManager.getInst().getPlanSubScheduleDaoUtil().queryItems(startTime, endTime);
            if (query != null) {
                planSubs = filterPlanSub(planSubs, query);
            }
            Logs.info(TAG, "queryAndExtendByTime>getScheduleListByTime end>" + System.currentTimeMillis());
            List<ScheduleEntity> schedules = ScheduleEntityConverter.toScheduleEntities(planSubs);
            Logs.info(TAG, "queryAndExtendByTime>planSub2Schedule end>" + System.currentTimeMillis());

            map = ScheduleUtils.groupByDay(startTime, endTime, schedules);
            Logs.info(TAG, "queryAndExtendByTime>extendSchedules end>" + System.currentTimeMillis());
            map = mergeExecSchedules("1", map, startTime, endTime, query);
            Logs.info(TAG, "queryAndExtendByTime>joinWithExecPlan end>" + System.currentTimeMillis());
            map = sortScheduleMap(map);
            map = groupByRouteAndLock(map);
            map = removeReplacedInMap(map);

            return map;

        } else {
            List<ScheduleEntity2> planSelfList = ScheduleSyncManager.getInst().getPlanSelfScheduleDaoUtil().queryPlans(startTime, endTime);
            planSelfList = removeRefusedPlans(planSelfList);
            List<ScheduleEntity> schedules = ScheduleEntityConverter.toScheduleEntitiesWithExecutor(query != null ? filterPlanSelf(planSelfList, query) : planSelfList);
            map = ScheduleUtils.groupByDay(startTime, endTime, schedules);
            map = mergeExecSchedules("0", map, startTime, endTime, query);
            map = sortScheduleMap(map);
            map = groupByRouteAndLock(map);
            map = removeReplacedInMap(map);
            return map;
        }

    }

    /**
     * 根据repScheduleId repStartTime repEndTime去掉被完全替代的schedule
     *
     * @param schedules
     * @return
     */
    private List<ScheduleEntity> removeReplacedSchedules(List<ScheduleEntity> schedules) {
        // Removes entries fully covered by a replacement. Any entry with a repScheduleId acts as a
        // replacement for the entry whose scheduleId equals it, when repStartTime..repEndTime
        // encloses that entry's start..end. For example, rep 1000..5000 removes an entry at
        // 2000..3000 but keeps one at 500..3000. The list is edited in place; null gives null.
        if (schedules == null) {
            return null;
        }

        List<ScheduleEntity> replaceSchedules = new ArrayList<ScheduleEntity>();
        for (ScheduleEntity entity : schedules) {
            if (!TextUtils.isEmpty(entity.getRepScheduleId())) {
                replaceSchedules.add(entity);
            }
        }

        for (int i = schedules.size() - 1; i >= 0; i--) {
            ScheduleEntity entity = schedules.get(i);
            for (int si = replaceSchedules.size() - 1; si >= 0; si--) {
                ScheduleEntity replaceSchedule = replaceSchedules.get(si);
                if (entity != null
                        && replaceSchedule.getRepScheduleId() != null
                        && replaceSchedule.getRepScheduleId().equals(entity.getScheduleId())) {

                    long startTime = 0;
                    long endTime = 0;
                    try {
                        // A null rep time counts as 0. If a value fails to parse, the times
                        // already read are kept and the rest stay 0. With repEndTime 0, only
                        // entries ending at or before 0 can be removed.
                        startTime = Long
                                .valueOf(replaceSchedule.getRepStartTime() == null ? "0" : replaceSchedule.getRepStartTime());
                        endTime = Long
                                .valueOf(replaceSchedule.getRepEndTime() == null ? "0" : replaceSchedule.getRepEndTime());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (startTime <= entity.getStartTime()
                            && endTime >= entity.getEndTime()) {
                        schedules.remove(i);
                        break;
                    }
                }
            }
        }

        return schedules;
    }

    /**
     * 根据repScheduleId repStartTime repEndTime去掉被完全替代的schedule
     *
     * @param map
     * @return
     */
    private static HashMap<Long, List<ScheduleEntity>> removeReplacedInMap(HashMap<Long, List<ScheduleEntity>> map) {
        // Same removal as removeReplacedSchedules, but replacements are gathered from every day
        // first. A replacement listed on one day can therefore remove the original from another
        // day. Lists are edited in place, and every map value must be a non-null list.
        Iterator<Map.Entry<Long, List<ScheduleEntity>>> it = map.entrySet().iterator();
        List<ScheduleEntity> replaceSchedules = new ArrayList<ScheduleEntity>();
        while (it.hasNext()) {
            Map.Entry<Long, List<ScheduleEntity>> entry = it.next();
            List<ScheduleEntity> schedules = entry.getValue();
            for (ScheduleEntity entity : schedules) {
                if (!TextUtils.isEmpty(entity.getRepScheduleId())) {
                    replaceSchedules.add(entity);
                }
            }
        }

        for (Map.Entry<Long, List<ScheduleEntity>> entry : map.entrySet()) {
            List<ScheduleEntity> schedules = entry.getValue();
            for (int i = schedules.size() - 1; i >= 0; i--) {
                ScheduleEntity entity = schedules.get(i);
                for (int si = replaceSchedules.size() - 1; si >= 0; si--) {
                    ScheduleEntity replaceSchedule = replaceSchedules.get(si);
                    if (entity != null
                            && replaceSchedule.getRepScheduleId() != null
                            && replaceSchedule.getRepScheduleId().equals(entity.getScheduleId())) {

                        long startTime = 0;
                        long endTime = 0;
                        try {
                            startTime = Long
                                    .valueOf(replaceSchedule.getRepStartTime() == null ? "0" : replaceSchedule.getRepStartTime());
                            endTime = Long
                                    .valueOf(replaceSchedule.getRepEndTime() == null ? "0" : replaceSchedule.getRepEndTime());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        if (startTime <= entity.getStartTime()
                                && endTime >= entity.getEndTime()) {
                            schedules.remove(i);
                            break;
                        }
                    }
                }
            }

        }

        return map;
    }

    /**
     * Raw Comparator over ScheduleEntity, used for each day's list, for manual route groups and
     * for customer visits. Cross-day schedules come first, then those in their visit window, then
     * earlier start times. On equal start times, route-less entries come before routed ones.
     * Route-less entries are ordered by type label and then name. Routed ones are ordered by
     * label, then route order number, then first customer name. Results are normalised to -1, 0 or
     * 1.
     */
    public static class ScheduleComparator implements Comparator {
        @Override
        public int compare(Object lhsObj, Object rhsObj) {
            ScheduleEntity lhs = (ScheduleEntity) lhsObj;
            ScheduleEntity rhs = (ScheduleEntity) rhsObj;
            return compareSchedules(lhs, rhs);
        }

        public int compareSchedules(ScheduleEntity lhs, ScheduleEntity rhs) {
            // Null on either side compares as equal, so sorting leaves such entries where the
            // stable sort puts them.
            if (lhs == null || rhs == null) {
                return 0;
            }

            // 跨天的排在前面
            boolean leftIsCrossDay = isCrossDay(lhs);
            boolean rightIsCrossDay = isCrossDay(rhs);
            if (leftIsCrossDay && rightIsCrossDay) {
                // 继续比较
            } else if (leftIsCrossDay) {
                return -1;
            } else if (rightIsCrossDay) {
                return 1;
            }

            // 在拜访时间内的排在前面
            boolean leftInVisit = isInVisitWindow(lhs);
            boolean rightInVisit = isInVisitWindow(rhs);
            if (!leftInVisit && !rightInVisit) {
                // 继续比较
            } else if (!leftInVisit) {
                return 1;
            } else if (!rightInVisit) {
                return -1;
            }

            if (lhs.getStartTime() < rhs.getStartTime()) {
                return -1;
            } else if (lhs.getStartTime() > rhs.getStartTime()) {
                return 1;
            }

            RouteInfo lRT = lhs.getRouteInfo();
            RouteInfo rRT = rhs.getRouteInfo();
            String left = getScheduleTypeLabel(lhs);
            String right = getScheduleTypeLabel(rhs);
            int compare = left.compareTo(right);
            if (lRT == null && rRT == null) {
                if (compare == 0) {
                    compare = getScheduleName(lhs).compareTo(getScheduleName(rhs));
                }
            } else if (lRT == null) {
                return -1;
            } else if (rRT == null) {
                return 1;
            } else {
                // 根据类型比较
                compare = left.compareTo(right);
                if (compare == 0) {// 同一路线按顺序号排序
                    String leftOrderNo = lRT.getOrderNo();
                    String rightOrderNo = rRT.getOrderNo();
                    // Order numbers are compared only when both orderNo strings are non-empty.
                    // Otherwise, or on a tie, the first customer names decide. For example, orders
                    // 2 and 5 put the order-2 stop first.
                    if (!(TextUtils.isEmpty(leftOrderNo))
                            && !TextUtils.isEmpty(rightOrderNo)) {
                        int leftOrder = lRT.getOrderNumber();
                        int rightOrder = rRT.getOrderNumber();
                        compare = leftOrder - rightOrder;
                    }
                    if (compare == 0) {// 顺序相同或没有顺序号时比较客户名称
                        compare = (getCustomerName(lhs)
                                .compareTo(getCustomerName(rhs)));
                    }
                }
            }
            return compare == 0 ? 0 : ((compare > 0) ? 1 : -1);
        }

        /**
         * Labels come from string resources, so the sort depends on the device language. Types
         * "3", "2" and "4" get their own label. Otherwise visitType "1" gets the temporary-visit
         * label, a routed visit gets its route name, and any other visit gets the generic label.
         * getType() and getVisitType() must be non-null, since equals is called on them.
         */
        private String getScheduleTypeLabel(ScheduleEntity schedule) {
            String left;
            if (schedule.getType().equals("3")) {// 会议
                left = ResourceHelper.getString2(R.string.huiyi);
            } else if (schedule.getType().equals("2")) { // 任务
                left = ResourceHelper.getString2(R.string.renwu);
            } else if (schedule.getType().equals("4")) { // 培训
                left = ResourceHelper.getString2(R.string.peixun);
            } else if (schedule.getVisitType().equals("1")) {// 临时拜访
                left = ResourceHelper.getString2(R.string.linshibaifang);
            } else {// 拜访
                if (schedule.getRouteInfo() == null) {
                    left = ResourceHelper.getString2(R.string.baifang);
                } else {
                    left = schedule.getRouteInfo().getName();
                    if (left == null) {
                        left = "";
                    }
                }
            }
            return left;
        }

        // 获取schedule显示名称
        private static String getScheduleName(ScheduleEntity schedule) {
            // Uses the schedule's name, else the first customer's name, else an empty string, so
            // compareTo in the comparator gets a non-null string here.
            if (schedule == null) {
                return "";
            }

            String name = schedule.getName();
            if (name == null) {
                if (schedule.getCustomer() != null
                        && schedule.getCustomer().size() > 0) {
                    ScheduleCustomer customer = schedule.getCustomer().get(0);
                    name = customer.getName();
                }
            }

            if (name == null) {
                name = "";
            }
            return name;
        }

        // 获取第一个客户的名称
        private static String getCustomerName(ScheduleEntity schedule) {

            // Returns the first customer's name, or an empty string when the schedule or its
            // customer list is missing.
            if (schedule == null) {
                return "";
            }
            String customName = "";

            if (schedule.getCustomer() != null && schedule.getCustomer().size() >= 1) {
                ScheduleCustomer customer = schedule.getCustomer().get(0);
                customName = customer.getName();
            }
            return customName;
        }
    }

    /**
     * True when start and end fall on different days as TimeUtils.getDayStartMillis reports them.
     * For example, 23:00 on D to 01:00 on D+1 is cross-day.
     */
    public static boolean isCrossDay(ScheduleEntity scheduleEntity) {
        long startTime = scheduleEntity.getStartTime();
        long startTimeInMs = TimeUtils.getDayStartMillis(startTime);
        long endTime = scheduleEntity.getEndTime();
        long endTimeInMs = TimeUtils.getDayStartMillis(endTime);
        return startTimeInMs != endTimeInMs;
    }

    /**
     * 判断时间是否在拜访中
     *
     * @param scheduleEntity
     * @return
     */
    public static boolean isInVisitWindow(ScheduleEntity scheduleEntity) {
        // Four alternatives, because && binds tighter than ||. The schedule is in its window when
        // it was executed inside start..end, or starts on the shown day, or ends on the shown day,
        // or the shown time lies inside start..end. endTime - 1 makes an end at 00:00 of D+1 count
        // as ending on D.
        return scheduleEntity.getExecuteDate() >= scheduleEntity.getStartTime() && scheduleEntity.getExecuteDate() <= scheduleEntity.getEndTime()
                || // 执行时间在日程时间内
                DateUtils3.isSameDay(scheduleEntity.getStartTime(), scheduleEntity.getShowTime())
                || DateUtils3.isSameDay(scheduleEntity.getShowTime(), scheduleEntity.getEndTime() - 1)
                || scheduleEntity.getShowTime() >= scheduleEntity.getStartTime() && scheduleEntity.getShowTime() <= scheduleEntity.getEndTime();
    }


    /**
     * 判断日程的显示时间是否是今天
     *
     * @param entity
     * @return
     */
    public static boolean isToday(ScheduleEntity entity) {

        // Both times are cut to local midnight with the default Calendar, so "today" follows the
        // device time zone.
        long currTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime);
        // 将毫秒设置为0,秒设置为0,分钟设置为0,小时设置为0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();

        calendar.setTimeInMillis(entity.getShowTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long entityTime = calendar.getTimeInMillis();

        return today == entityTime;
    }

    /**
     * Holder class for the lazy singleton created on first use of getInstance.
     */
    private static class InstanceHolder {
        public static VisitScheduleHelper INSTANCE = new VisitScheduleHelper();
    }

    /**
     * Sorts every day's list in place. Collections.sort is stable, so entries the comparator calls
     * equal keep their grouping order. Each value must be a non-null list.
     */
    private static HashMap<Long, List<ScheduleEntity>> sortScheduleMap(HashMap<Long, List<ScheduleEntity>> map) {
        Iterator<Map.Entry<Long, List<ScheduleEntity>>> it = map.entrySet().iterator();
        ScheduleComparator scheduleComparator = new ScheduleComparator();
        while (it.hasNext()) {
            Map.Entry<Long, List<ScheduleEntity>> entry = it.next();
            List<ScheduleEntity> schedules = entry.getValue();
            Collections.sort(schedules, scheduleComparator);
        }
        return map;
    }

    /**
     * First pass collects every routed entry from all days by routeInstanceId, in map iteration
     * order and then list order. Second pass sets lock flags per route. lockOrder "0" and the NONE
     * order type leave flags as they are. The TIME order type unlocks exactly the entries whose
     * start..end contains the current time. Other routes, after a re-sort for the MANUAL type, are
     * chained so each entry unlocks only when its predecessor is unlocked and finished.
     */
    private static HashMap<Long, List<ScheduleEntity>> groupByRouteAndLock(HashMap<Long, List<ScheduleEntity>> map) {
        Iterator<Map.Entry<Long, List<ScheduleEntity>>> it = map.entrySet().iterator();
        HashMap<String, ArrayList<ScheduleEntity>> gather = new HashMap<>();
        while (it.hasNext()) {
            Map.Entry<Long, List<ScheduleEntity>> entry = it.next();
            List<ScheduleEntity> schedules = entry.getValue();
            for (int i = 0; i < schedules.size(); i++) {
                ScheduleEntity schedule = schedules.get(i);
                RouteInfo route = schedule.getRouteInfo();
                if (route != null) {
                    ArrayList<ScheduleEntity> list = gather.get(route.getRouteInstanceId());
                    if (list == null) {
                        list = new ArrayList<ScheduleEntity>();
                        gather.put(route.getRouteInstanceId(), list);
                    }
                    list.add(schedule);
                }
            }

        }

        Iterator<Map.Entry<String, ArrayList<ScheduleEntity>>> it1 = gather.entrySet().iterator();
        // One timestamp is used for every time-ordered route, so all entries are judged against
        // the same moment.
        long current = System.currentTimeMillis();
        ScheduleComparator scheduleComparator = new ScheduleComparator();
        while (it1.hasNext()) {
            Map.Entry<String, ArrayList<ScheduleEntity>> entry1 = it1.next();
            ArrayList<ScheduleEntity> schedules = entry1.getValue();
            if (schedules == null || schedules.size() == 0) {
                continue;
            }
            if (schedules.get(0).getRouteInfo() == null) {
                continue;
            }
            if (schedules.get(0).getRouteInfo().getLockOrder() != null && schedules.get(0).getRouteInfo().getLockOrder().equals(
                    "0")) { // 不锁定顺序
                continue;
            }
            // getOrderType() is dereferenced for every route whose lockOrder is not "0", so such
            // routes must carry an order type.
            if (schedules.get(0).getRouteInfo() != null && schedules.get(0).getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_NONE)) {
                continue;
            }

            // 按时间排序的路线：当前时间在日程时间内才解锁
            if (schedules.get(0).getRouteInfo() != null && schedules.get(0).getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_TIME)) {
                for (int i = 0; i < schedules.size(); i++) {
                    ScheduleEntity currentEntity = schedules.get(i);
                    RouteInfo route = currentEntity.getRouteInfo();
                    if (route == null) {
                        break;
                    }
                    if (current >= currentEntity.getStartTime() && current <= currentEntity.getEndTime()) {

                        route.setLocked(false);
                    } else {
                        route.setLocked(true);
                    }
                }
                continue;

            }
            if (schedules.get(0).getRouteInfo() != null && schedules.get(0).getRouteInfo().getOrderType().equals(RouteInfo.ROUTE_ORDER_TYPE_MANUAL)) {
                Collections.sort(schedules, scheduleComparator);
            }

            // 前一个日程被锁定或尚未处理时，锁定后面的日程
            ScheduleEntity lastSchedule = null;
            // Worked chain: A complete, B open, C and D after. A is unlocked as the first entry. B
            // is unlocked because A is complete. C is locked because B is neither done, visited,
            // marked "12" nor revoked. D is locked because C is locked.
            for (int i = 0; i < schedules.size(); i++) {
                ScheduleEntity currentEntity = schedules.get(i);
                RouteInfo route = currentEntity.getRouteInfo();
                if (route == null) {
                    break;
                }

                if (lastSchedule == null) {
                    route.setLocked(false);
                } else {
                    if (lastSchedule.getRouteInfo().isLocked()) {
                        route.setLocked(true);
                    } else {
                        if (lastSchedule.isAgendaComplete() || lastSchedule.isVisited() || "12".equals(lastSchedule.getReportStatus()) || lastSchedule
                                .isAgendaRevoke()) {
                            route.setLocked(false);
                        } else {
                            route.setLocked(true);
                        }
                    }
                }

                lastSchedule = currentEntity;
            }
        }
        return map;
    }

    /**
     * 获取时间段内未报结、未取消的自己日程的id
     */
    public List<String> getPendingScheduleIds(long startTime, long endTime) {

        // Own plans in the range, minus refused ones, pass through ScheduleUtils.filterAllDay and
        // filterByRange. All own execution records are then appended and fully replaced entries
        // are dropped. The result is the scheduleId of each entry that overlaps the range and is
        // neither complete nor revoked. Null is returned when nothing survives before that check;
        // an empty list when nothing passes it.
        List<ScheduleEntity2> planSelfList = ScheduleSyncManager.getInst().getPlanSelfScheduleDaoUtil().queryPlans(startTime, endTime);

        if (planSelfList == null || planSelfList.size() <= 0) {
            return null;
        }

        planSelfList = removeRefusedPlans(planSelfList);

        if (planSelfList == null || planSelfList.size() <= 0) {
            return null;
        }

        String executor = "";
        List<ScheduleEntity> planSelfScheduleEntities = ScheduleEntityConverter.toScheduleEntitiesWithExecutor(// 正常计划
                planSelfList);

        planSelfScheduleEntities = ScheduleUtils.filterAllDay(planSelfScheduleEntities);

        planSelfScheduleEntities = ScheduleUtils.filterByRange(
                startTime, endTime, planSelfScheduleEntities);
        // The executors argument is passed as an empty string; appendSchedules does not read it.
        List<ScheduleEntity> scheduleEntities = appendSchedules
                ("0", planSelfScheduleEntities, executor);

        // 对于有repScheduleId和repStartTime和repEndTime的schedule，去掉被完全替代的
        scheduleEntities = removeReplacedSchedules(scheduleEntities);

        if (scheduleEntities != null && scheduleEntities.size() > 0) {
            List<String> orders = null;
            orders = new ArrayList<>();
            for (ScheduleEntity schedule : scheduleEntities) {
                // 与时间段有交集的日程
                if (schedule.getEndTime() > startTime && schedule.getStartTime() < endTime) {
                    // 未报结且未取消
                    if (!schedule.isAgendaComplete() && !schedule.isAgendaRevoke()) {
                        orders.add(schedule.getScheduleId());
                    }
                }
            }
            return orders;
        }

        return null;

    }

    /**
     * Removes revoked entries when VisitSwitches hides cancelled work, and completed entries when
     * it hides completed work. The list is edited in place and returned; null or empty passes
     * through.
     */
    public List<ScheduleEntity> filterByAgendaFlags(List<ScheduleEntity> viewlist) {
        if (viewlist != null && viewlist.size() > 0) {
            for (int i = viewlist.size() - 1; i >= 0; i--) {
                ScheduleEntity sc = viewlist.get(i);
                if (sc.isAgendaRevoke() && !VisitSwitches.isCancelWorkShown()) {
                    viewlist.remove(i);
                    continue;
                }
                if (sc.isAgendaComplete() && !VisitSwitches.isCompleteWorkShown()) {
                    viewlist.remove(i);
                    continue;
                }
            }
        }

        return viewlist;
    }

    /**
     * Builds a new map holding only days whose list is still non-empty after filterByAgendaFlags.
     * Those lists are filtered in place, so the input map's lists shrink too. Null or empty input
     * is returned as it is.
     */
    public HashMap<Long, List<ScheduleEntity>> filterEmptyMap(HashMap<Long, List<ScheduleEntity>> scheduleMap) {
        if (scheduleMap != null && scheduleMap.size() > 0) {
            Set<Map.Entry<Long, List<ScheduleEntity>>> set = scheduleMap.entrySet();
            scheduleMap = new HashMap<Long, List<ScheduleEntity>>();
            for (Map.Entry<Long, List<ScheduleEntity>> entry : set) {
                Long date = entry.getKey();
                List<ScheduleEntity> viewlist = entry.getValue();
                viewlist = filterByAgendaFlags(viewlist);
                if (viewlist != null && viewlist.size() > 0) {
                    scheduleMap.put(date, viewlist);
                }
            }
        }

        return scheduleMap;
    }

    /**
     * 过滤掉当前用户已拒绝的日程
     *
     * @param planSelfList
     * @return
     */
    private static List<ScheduleEntity2> removeRefusedPlans(List<ScheduleEntity2> planSelfList) {
        // Parses each plan's executor JSON and finds the first executor with the logged-in user's
        // empCode. The plan is removed when that executor has isRefuse "1". Plans without executor
        // JSON, or without the user among the executors, are kept. With no user code, the list is
        // returned unchanged. Removal is in place, walking from the end so indexes stay valid.
        if (planSelfList == null || planSelfList.size() <= 0) {
            return planSelfList;
        }

        String empCode = UserInfo.getUserInfo().getEmpCode();// 当前登录用户
        if (empCode == null) {
            return planSelfList;
        }

        int planSize = planSelfList.size();
        Gson gson = new Gson();
        for (int i = planSize - 1; i >= 0; i--) {
            ScheduleEntity2 planEntity = planSelfList.get(i);
            String executorJsonStr = planEntity.getExecutorJsonStr();
            if (TextUtils.isEmpty(executorJsonStr)) {
                continue;
            }
            List<ScheduleExecutor> executors = gson.fromJson(executorJsonStr,
                    new TypeToken<List<ScheduleExecutor>>() {
                    }.getType());

            for (ScheduleExecutor scheduleExecutor : executors) {

                if (empCode == null) {
                    continue;
                }

                if (empCode.equals(scheduleExecutor.getEmpCode())) {// me
                    if ("1".equals(scheduleExecutor.getIsRefuse())) {// 已拒绝
                        planSelfList.remove(i);
                    }
                    break;// 无论哪种状态，只要找到自己的数据就结束
                }
            }
        }

        return planSelfList;
    }

    /**
     * Synchronized on the helper, so this write and loadScheduleMap do not overlap within this
     * class.
     */
    private synchronized void saveScheduleMap(String key, HashMap<Long, List<ScheduleEntity>> map) {
        FileCache.writeFile(map, key);
    }

    /**
     * Any failure while reading, including an object that is not a HashMap, is printed and
     * reported as null, which callers treat as "no cached map".
     */
    private synchronized HashMap<Long, List<ScheduleEntity>> loadScheduleMap(String key) {
        HashMap<Long, List<ScheduleEntity>> map;
        try {
            map = (HashMap<Long, List<ScheduleEntity>>) FileCache.readFile(key);
        } catch (Throwable e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Key format: uid + "#schedulemap_" + start + "_" + end + "_" + mode. For example, uid "u1"
     * with 0, 86399999 and "0" gives "u1#schedulemap_0_86399999_0", so each user, range and mode
     * has its own file.
     */
    private String buildCacheKey(String dataMode, long startTime, long endTime) {
        return UserInfo.getUserInfo().getUid() + "#schedulemap_" + startTime + "_" + endTime + "_" + dataMode;
    }

    /**
     * Keeps records whose type is in query.getTypes() and whose executor JSON contains any of
     * query.getEmpCodeList() as plain text. A null or empty criterion is not applied. A visit (type
     * "1") with route JSON is matched as type "5", so types ["1"] keep only visits without a
     * route. Null or empty input gives a new empty list; otherwise the list is changed in place.
     */
    private static List<ScheduleTask> filterExecSelf(List<ScheduleTask> list, ScheduleQuery query) {
        // Every record must have a non-null type while a type filter is active, because equals is
        // called on it. Both filters walk backwards so removal by index is correct.
        if (list == null || list.size() <= 0) {
            return new ArrayList<ScheduleTask>();
        }
        if (query.getTypes() != null && query.getTypes().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ScheduleTask task = list.get(i);
                String type = task.getType();
                // 带路线的拜访按类型"5"过滤
                String filterType = type.equals("1") && !TextUtils.isEmpty(task.getRouteInfoJsonStr()) ? "5" : type;
                if (!query.getTypes().contains(filterType)) {
                    list.remove(i);
                }
            }
        }
        if (query.getEmpCodeList() != null && query.getEmpCodeList().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                String executorJsonStr = list.get(i).getExecutorJsonStr();
                boolean matched = false;
                if (!TextUtils.isEmpty(executorJsonStr)) {
                    for (String executor : query.getEmpCodeList()) {
                        if (executorJsonStr.contains(executor)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * Same rules as filterExecSelf, applied to subordinate execution records. Code matching is
     * plain substring search in the JSON text, so a code "12" also matches executor JSON that
     * mentions "123". Null or empty input yields a new empty list.
     */
    private static List<ScheduleTaskRecord> filterExecSub(List<ScheduleTaskRecord> list, ScheduleQuery query) {
        if (list == null || list.size() <= 0) {
            return new ArrayList<ScheduleTaskRecord>();
        }
        if (query.getTypes() != null && query.getTypes().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ScheduleTaskRecord record = list.get(i);
                String type = record.getType();
                // 带路线的拜访按类型"5"过滤
                String filterType = type.equals("1") && !TextUtils.isEmpty(record.getRouteInfoJsonStr()) ? "5" : type;
                if (!query.getTypes().contains(filterType)) {
                    list.remove(i);
                }
            }
        }
        if (query.getEmpCodeList() != null && query.getEmpCodeList().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                String executorJsonStr = list.get(i).getExecutorJsonStr();
                boolean matched = false;
                if (!TextUtils.isEmpty(executorJsonStr)) {
                    for (String executor : query.getEmpCodeList()) {
                        if (executorJsonStr.contains(executor)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * Same type and employee-code filtering as filterExecSelf, applied to own plan rows. The list
     * is edited in place. Null or empty input gives a new empty list.
     */
    private static List<ScheduleEntity2> filterPlanSelf(List<ScheduleEntity2> list, ScheduleQuery query) {
        if (list == null || list.size() <= 0) {
            return new ArrayList<ScheduleEntity2>();
        }
        if (query.getTypes() != null && query.getTypes().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ScheduleEntity2 plan = list.get(i);
                String type = plan.getType();
                // 带路线的拜访按类型"5"过滤
                String filterType = type.equals("1") && !TextUtils.isEmpty(plan.getRouteInfoJsonStr()) ? "5" : type;
                if (!query.getTypes().contains(filterType)) {
                    list.remove(i);
                }
            }
        }
        if (query.getEmpCodeList() != null && query.getEmpCodeList().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                String executorJsonStr = list.get(i).getExecutorJsonStr();
                boolean matched = false;
                if (!TextUtils.isEmpty(executorJsonStr)) {
                    for (String executor : query.getEmpCodeList()) {
                        if (executorJsonStr.contains(executor)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * Same type and employee-code filtering, applied to subordinate plan rows. A visit with route
     * JSON counts as type "5". An executor match is a substring test on the raw JSON.
     */
    private static List<ScheduleRecord> filterPlanSub(List<ScheduleRecord> list, ScheduleQuery query) {
        if (list == null || list.size() <= 0) {
            return new ArrayList<ScheduleRecord>();
        }
        if (query.getTypes() != null && query.getTypes().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ScheduleRecord plan = list.get(i);
                String type = plan.getType();
                // 带路线的拜访按类型"5"过滤
                String filterType = type.equals("1") && !TextUtils.isEmpty(plan.getRouteInfoJsonStr()) ? "5" : type;
                if (!query.getTypes().contains(filterType)) {
                    list.remove(i);
                }
            }
        }
        if (query.getEmpCodeList() != null && query.getEmpCodeList().size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                String executorJsonStr = list.get(i).getExecutorJsonStr();
                boolean matched = false;
                if (!TextUtils.isEmpty(executorJsonStr)) {
                    for (String executor : query.getEmpCodeList()) {
                        if (executorJsonStr.contains(executor)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * 只保留延期的任务
     *
     * @return
     */
    public List<ScheduleEntity> filterUnfinishedDelayed(ScheduleQuery query, List<ScheduleEntity> scheduleEntities) {
        // Without a delayed query, the list is returned unchanged. Otherwise only entries of type
        // "2" that report both isNewTaskWithDelay and isDelayed stay. The list is edited in place
        // and must not be null.
        if (query == null || !query.isDelayed()) {
            return scheduleEntities;
        }

        for (int i = scheduleEntities.size() - 1; i >= 0; i--) {
            ScheduleEntity scheduleEntity = scheduleEntities.get(i);
            if (query.isDelayed() && !("2".equals(scheduleEntity.getType())
                    && scheduleEntity.isNewTaskWithDelay() && scheduleEntity.isDelayed())) {
                scheduleEntities.remove(i);
            }
        }

        return scheduleEntities;
    }

    /**
     * 按查询条件中的状态过滤日程
     *
     * @return
     */
    public List<ScheduleEntity> filterByStatus(ScheduleQuery query, List<ScheduleEntity> scheduleEntities) {
        // An empty status, or "14", keeps everything. "6" and "7" keep extend.visitStatus "1" and
        // "2", and "8" keeps lackReport "1". "11" keeps open entries reporting "11", and "12"
        // keeps non-revoked entries reporting "12" or complete. "2" drops completed entries, "3"
        // keeps only completed ones, and "1" keeps only revoked ones. Any other status keeps all.
        // The merge code sets "12" on plans with execution records, so "12" selects executed work.
        // query must not be null.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        DateUtils3.getDayStartMillis(calendar);
        for (int i = scheduleEntities.size() - 1; i >= 0; i--) {
            ScheduleEntity scheduleEntity = scheduleEntities.get(i);

            if (!TextUtils.isEmpty(query.getStatus()) && !query.getStatus().equals("14")) {
                String visitStatus = scheduleEntity.getReportStatus();
                if ("6".equals(query.getStatus())) {
                    if (scheduleEntity.getExtend() == null || !"1".equals(scheduleEntity.getExtend().getVisitStatus())) {
                        scheduleEntities.remove(i);
                    }
                } else if ("8".equals(query.getStatus())) {
                    if (scheduleEntity.getExtend() == null || !"1".equals(scheduleEntity.getExtend().getLackReport())) {
                        scheduleEntities.remove(i);
                    }
                } else if ("7".equals(query.getStatus())) {
                    if (scheduleEntity.getExtend() == null || !"2".equals(scheduleEntity.getExtend().getVisitStatus())) {
                        scheduleEntities.remove(i);
                    }
                } else if ("11".equals(query.getStatus())) {
                    if (scheduleEntity.isAgendaRevoke() || scheduleEntity.isAgendaComplete() || !"11".equals(visitStatus)) {
                        scheduleEntities.remove(i);
                    }
                } else if ("12".equals(query.getStatus())) {
                    if (scheduleEntity.isAgendaRevoke() || ("12".equals(visitStatus) || scheduleEntity.isAgendaComplete()) == false) {
                        scheduleEntities.remove(i);
                    }
                } else if ("2".equals(query.getStatus())) {
                    if (scheduleEntity.isAgendaComplete() == true) {
                        scheduleEntities.remove(i);
                    }
                } else if ("3".equals(query.getStatus())) {
                    if (scheduleEntity.isAgendaComplete() == false) {
                        scheduleEntities.remove(i);
                    }
                } else if ("1".equals(query.getStatus())) {
                    // 只保留已取消的
                    if (scheduleEntity.isAgendaRevoke() == false) {
                        scheduleEntities.remove(i);
                    }
                }
            }
        }

        return scheduleEntities;

    }

    /**
     * Covers three local days: from today's start to the start of the day three days later, minus
     * 1 ms. Own entries are filled from the database. An entry is kept when it has no
     * exeScheduleId and is neither revoked nor complete. The user must be an active executor, no
     * kept entry may share its time, and computeRemindTime must be positive. Day order follows
     * HashMap iteration, not dates.
     */
    public List<ScheduleEntity> getNoticeSchedules() {

        List<ScheduleEntity> scheduleEntities = new LinkedList<ScheduleEntity>();
        Calendar calendar = Calendar.getInstance();
        long firstMs = DateUtils3.getDayStartMillis(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        long lastMs = DateUtils3.getDayStartMillis(calendar);
        lastMs = lastMs - 1L;

        HashMap<Long, List<ScheduleEntity>> scheduleCountMap = queryScheduleMap(
                "0", firstMs, lastMs, null);

        for (Map.Entry<Long, List<ScheduleEntity>> entry : scheduleCountMap
                .entrySet()) {
            long key = entry.getKey();

            List<ScheduleEntity> schedules = entry.getValue();
            if (schedules == null || schedules.size() <= 0) {
                continue;
            }
            schedules = fillScheduleList("0", schedules);
            int size = schedules.size();
            for (int i = 0; i < size; i++) {
                ScheduleEntity currentSchedule = schedules.get(i);

                boolean isTempVisit = true;
                if (!(TextUtils.isEmpty(currentSchedule.getExeScheduleId()))) {
                    isTempVisit = false;
                }
                boolean notCanceled = !currentSchedule.isAgendaRevoke();
                boolean notFinished = !currentSchedule.isAgendaComplete();

                if (isTempVisit && notCanceled && notFinished
                        && isExecutorMe(currentSchedule) && !containsSameTime(scheduleEntities, currentSchedule)) {
                    long noticeTime = ScheduleTextHelper.computeRemindTime(currentSchedule);

                    if (noticeTime > 0) {
                        // The notice time is stored as decimal text on the entity itself, so the
                        // map's entries are changed as well.
                        currentSchedule.setNoticeTime(noticeTime + "");
                        scheduleEntities.add(currentSchedule);
                    }
                }
            }

        }

        return scheduleEntities;
    }

    /**
     * 列表中是否已有时间相同的日程
     *
     * @param scheduleEntities
     * @param scheduleEntity
     * @return
     */
    private static boolean containsSameTime(List<ScheduleEntity> scheduleEntities, ScheduleEntity scheduleEntity) {
        // Uses ScheduleEntity.equalsByTime, so two different schedules at the same time count as
        // duplicates and only the first is kept.
        if (scheduleEntities == null || scheduleEntities.size() <= 0) {
            return false;
        }

        for (ScheduleEntity entity : scheduleEntities) {
            if (entity != null && entity.equalsByTime(scheduleEntity)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 当前用户是否是未拒绝且未处理的执行人
     */
    private static boolean isExecutorMe(ScheduleEntity scheduleEntity) {
        // True when some executor has the logged-in user's empCode, an isRefuse of "0" or "2", and
        // a status other than "1". Each executor's empCode must be non-null because equals is
        // called on it. An empty executor list gives false.
        List<ScheduleExecutor> executors = scheduleEntity.getExecutors();
        if (executors != null && executors.size() > 0) {
            int size = executors.size();
            for (int i = 0; i < size; i++) {
                ScheduleExecutor executor = executors.get(i);
                if (executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())
                        && ("0".equals(executor.getIsRefuse()) || "2".equals(executor.getIsRefuse()))
                        && !"1".equals(executor.getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Today's own entries, after filling from the database, that are not all-day, have a
     * non-negative showTime and an extend visitStatus of "1". Unlike the other today helpers,
     * there is no executor, revoke or completion check.
     */
    public static List<ScheduleEntity> getPendingVisits() {

        List<ScheduleEntity> scheduleEntities = new LinkedList<ScheduleEntity>();
        Calendar calendar = Calendar.getInstance();
        long firstMs = DateUtils3.getDayStartMillis(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long lastMs = DateUtils3.getDayStartMillis(calendar);
        lastMs = lastMs - 1L;

        HashMap<Long, List<ScheduleEntity>> scheduleCountMap = queryScheduleMap(
                "0", firstMs, lastMs, null);

        for (Map.Entry<Long, List<ScheduleEntity>> entry : scheduleCountMap
                .entrySet()) {
            long key = entry.getKey();

            List<ScheduleEntity> schedules = entry.getValue();
            if (schedules == null || schedules.size() <= 0) {
                continue;
            }
            schedules = fillScheduleList("0", schedules);
            int size = schedules.size();
            for (int i = 0; i < size; i++) {
                ScheduleEntity currentSchedule = schedules.get(i);

                boolean isDate = "1".equals(currentSchedule.getIsAllday());
                boolean leftIsPending = currentSchedule.getShowTime() >= 0;
                boolean leftNotVisiting = currentSchedule.getExtend() != null && "1".equals(currentSchedule.getExtend().getVisitStatus());
                if (!isDate && leftIsPending && leftNotVisiting) {
                    scheduleEntities.add(currentSchedule);
                }
            }
        }

        return scheduleEntities;
    }

    /**
     * 过滤出自己执行的、未完成未取消且拜访状态为1的拜访日程
     *
     * @return
     */
    public static List<ScheduleEntity> filterVisitingSchedules(List<ScheduleEntity> scheduleEntities) {
        // Keeps only type "1" entries that are open and executed by the user, with an extend
        // visitStatus of "1". A missing extend counts as "0" and is removed. Works in place; null
        // gives null.
        if (scheduleEntities == null) {
            return null;
        }

        for (int i = scheduleEntities.size() - 1; i >= 0; i--) {
            ScheduleEntity scheduleEntity = scheduleEntities.get(i);

            if ("1".equals(scheduleEntity.getType()) && !scheduleEntity.isAgendaComplete()
                    && !scheduleEntity.isAgendaRevoke() && isExecutorMe(scheduleEntity)) {
                String visitStatus = scheduleEntity.getExtend() == null ? "0" : scheduleEntity.getExtend().getVisitStatus();
                if (!"1".equals(visitStatus)) {
                    scheduleEntities.remove(i);
                }
            } else {
                scheduleEntities.remove(i);
            }
        }

        return scheduleEntities;
    }

    /**
     * 过滤出自己执行的、未完成未取消、尚未拜访且未锁定的拜访日程
     *
     * @return
     */
    public static List<ScheduleEntity> filterLockedVisits(List<ScheduleEntity> scheduleEntities) {
        // An entry without extend data is removed too. Entries whose visit status is anything
        // other than "1" or "2" stay unless locked, so this runs after groupByRouteAndLock has set
        // lock flags. Works in place; null gives null.
        if (scheduleEntities == null) {
            return null;
        }

        for (int i = scheduleEntities.size() - 1; i >= 0; i--) {
            ScheduleEntity scheduleEntity = scheduleEntities.get(i);

            if ("1".equals(scheduleEntity.getType()) && !scheduleEntity.isAgendaComplete()
                    && !scheduleEntity.isAgendaRevoke() && isExecutorMe(scheduleEntity)) {
                if (scheduleEntity.getExtend() == null || "1".equals(scheduleEntity.getExtend().getVisitStatus())
                        || "2".equals(scheduleEntity.getExtend().getVisitStatus())) {
                    scheduleEntities.remove(i);
                } else if (scheduleEntity.isLocked()) {
                    scheduleEntities.remove(i);
                }
            } else {
                scheduleEntities.remove(i);
            }
        }

        return scheduleEntities;
    }

    /**
     * Today's own entries after filling that are type "1" and not all-day, with extend visitStatus
     * "1". They must also be neither revoked nor complete, be executed by the user and not share a
     * time with an entry already kept. No lock flag is checked here.
     */
    public static List<ScheduleEntity> getUnlockedTodayVisits() {
        List<ScheduleEntity> scheduleEntities = new LinkedList<ScheduleEntity>();
        Calendar calendar = Calendar.getInstance();
        long firstMs = DateUtils3.getDayStartMillis(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long lastMs = DateUtils3.getDayStartMillis(calendar);
        lastMs = lastMs - 1L;

        HashMap<Long, List<ScheduleEntity>> scheduleCountMap = queryScheduleMap(
                "0", firstMs, lastMs, null);

        for (Map.Entry<Long, List<ScheduleEntity>> entry : scheduleCountMap.entrySet()) {
            long key = entry.getKey();

            List<ScheduleEntity> schedules = entry.getValue();
            if (schedules == null || schedules.size() <= 0) {
                continue;
            }
            schedules = fillScheduleList("0", schedules);
            int size = schedules.size();
            for (int i = 0; i < size; i++) {
                ScheduleEntity currentSchedule = schedules.get(i);

                if ("1".equals(currentSchedule.getType()) && !"1".equals(currentSchedule.getIsAllday())
                        && currentSchedule.getExtend() != null && "1".equals(currentSchedule.getExtend().getVisitStatus())
                        && !currentSchedule.isAgendaRevoke() && !currentSchedule.isAgendaComplete()
                        && isExecutorMe(currentSchedule) && !containsSameTime(scheduleEntities, currentSchedule)) {
                    scheduleEntities.add(currentSchedule);
                }
            }
        }

        return scheduleEntities;
    }

    /**
     * 最近60天内该客户的未完成拜访日程
     *
     * @param customerCode
     * @return
     */
    public List<ScheduleEntity> getSchedulesForCustomer(String customerCode) {
        // Looks back from 60 days before today's local midnight up to now, through
        // loadPlanScheduleMap with types ["1"]. Visits with route JSON count as type "5", so they
        // are excluded. The status "2" set on the query is not read by that pipeline. Open own
        // visits for the customer are passed to addVisitIfNeeded. The result is sorted with
        // ScheduleComparator.
        List<ScheduleEntity> scheduleEntities = new ArrayList<ScheduleEntity>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, -60);
        long startTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayTime = calendar.getTimeInMillis();

        ScheduleQuery query = new ScheduleQuery();
        List<String> types = new ArrayList<>();
        types.add("1");
        query.setTypes(types);
        query.setStatus("2");

        HashMap<Long, List<ScheduleEntity>> entityMap = loadPlanScheduleMap(startTime, System.currentTimeMillis(), query);
        for (Map.Entry<Long, List<ScheduleEntity>> entry : entityMap.entrySet()) {
            long key = entry.getKey();

            List<ScheduleEntity> schedules = entry.getValue();
            if (schedules == null || schedules.size() <= 0) {
                continue;
            }
            for (ScheduleEntity schedule : fillScheduleList("0", schedules)) {
                if ("1".equals(schedule.getType()) && !schedule.isAgendaRevoke() && !schedule.isAgendaComplete()
                        && isExecutorMe(schedule) && containsCustomerCode(schedule.getCustomer(), customerCode)) {
                    // The day key is compared with todayTime, today's local midnight, so only
                    // entries in today's bucket pass on the date condition alone.
                    scheduleEntities = addVisitIfNeeded(scheduleEntities, schedule, key, todayTime);
                }
            }
        }

        Collections.sort(scheduleEntities, new ScheduleComparator());
        return scheduleEntities;
    }

    /**
     * 今天的、拜访中的或有模板草稿的未完成日程才加入列表
     */
    private static List<ScheduleEntity> addVisitIfNeeded(List<ScheduleEntity> list, ScheduleEntity schedule, long dayTime, long todayTime) {
        // Adds the schedule when its day is today, or it is visiting, or it is not complete and
        // has a draft with a template. Because && binds tighter than ||, the completion check
        // applies only to the draft condition. A null list gets a new one.
        List<ScheduleEntity> result;
        if (list == null) {
            result = new ArrayList<ScheduleEntity>();
        } else {
            result = list;
        }
        if (schedule != null && (dayTime == todayTime || schedule.isVisiting()
                || !schedule.isAgendaComplete() && getInstance().hasTemplatedDraft(schedule))) {
            addIfAbsent(result, schedule);
        }
        return result;
    }

    /**
     * 非重复日程按scheduleId或exeScheduleId去重后加入列表
     */
    private static List<ScheduleEntity> addIfAbsent(List<ScheduleEntity> list, ScheduleEntity schedule) {
        // Non-repeating schedules are compared only with non-repeating entries: by scheduleId when
        // the entry has one, otherwise by exeScheduleId. For example, the same one-off plan found
        // on two days is added once. Schedules with isRepeat "1" are always added.
        List<ScheduleEntity> result;
        if (list == null) {
            result = new ArrayList<ScheduleEntity>();
        } else {
            result = list;
        }
        if (schedule != null) {
            boolean found = false;
            if (!"1".equals(schedule.getIsRepeat())) {
                for (ScheduleEntity entity : result) {
                    if (!"1".equals(entity.getIsRepeat())) {
                        if (!TextUtils.isEmpty(entity.getScheduleId())) {
                            if (entity.getScheduleId().equals(schedule.getScheduleId())) {
                                found = true;
                                break;
                            }
                        } else if (!TextUtils.isEmpty(entity.getExeScheduleId())
                                && entity.getExeScheduleId().equals(schedule.getExeScheduleId())) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (!found) {
                result.add(schedule);
            }
        }
        return result;
    }

    /**
     * End is one day after today's start, minus 1 ms. The day is read with map.get(startTime),
     * which finds a list only if the map's key equals DateUtils3.getDayStartMillis. No database
     * fill runs, so the lock and extend data come straight from the merged entries. Null is
     * returned when today has no list.
     */
    public static List<ScheduleEntity> getTodayVisitSchedules() {
        Calendar calendar = Calendar.getInstance();
        long startTime = DateUtils3.getDayStartMillis(calendar);
        calendar.setTimeInMillis(startTime);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        long endTime = calendar.getTimeInMillis();

        HashMap<Long, List<ScheduleEntity>> map = queryScheduleMap("0",
                startTime, endTime, null);

        List<ScheduleEntity> currentDaySchedules = map.get(startTime);
        if (currentDaySchedules == null || currentDaySchedules.size() <= 0) {
            return null;
        }

        currentDaySchedules = filterLockedVisits(currentDaySchedules);

        return currentDaySchedules;
    }

    /**
     * Same today lookup as getTodayVisitSchedules, filtered with filterVisitingSchedules instead.
     * The list in the map is edited in place, and the method returns null when today has none.
     */
    public static List<ScheduleEntity> getTodayVisiting() {
        Calendar calendar = Calendar.getInstance();
        long startTime = DateUtils3.getDayStartMillis(calendar);
        calendar.setTimeInMillis(startTime);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        long endTime = calendar.getTimeInMillis();

        HashMap<Long, List<ScheduleEntity>> map = queryScheduleMap("0",
                startTime, endTime, null);
        List<ScheduleEntity> currentDaySchedules = map.get(startTime);
        if (currentDaySchedules == null || currentDaySchedules.size() <= 0) {
            return null;
        }

        currentDaySchedules = filterVisitingSchedules(currentDaySchedules);

        return currentDaySchedules;
    }

    /**
     * Today's own entries after filling that are open, executed by the user and of visitType "0".
     * The own plan row, looked up by scheduleId, must also carry non-empty customer JSON. The
     * method returns null when today has no list, otherwise a new list that may be empty.
     */
    public List<ScheduleEntity> getTodayCustomerSchedules() {
        List<ScheduleEntity> list = null;

        List<ScheduleEntity> scheduleEntities = new ArrayList<ScheduleEntity>();
        Calendar calendar = Calendar.getInstance();
        long firstMs = DateUtils3.getDayStartMillis(calendar);
        calendar.setTimeInMillis(firstMs);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        long lastMs = calendar.getTimeInMillis();

        HashMap<Long, List<ScheduleEntity>> map = queryScheduleMap("0",
                firstMs, lastMs, null);
        List<ScheduleEntity> currentDaySchedules = map.get(firstMs);

        if (currentDaySchedules == null || currentDaySchedules.size() <= 0) {
            return null;
        }

        currentDaySchedules = fillScheduleList("0", currentDaySchedules);
        int size = currentDaySchedules.size();
        for (int i = 0; i < size; i++) {
            ScheduleEntity currentSchedule = currentDaySchedules.get(i);

            if (!currentSchedule.isAgendaRevoke() && !currentSchedule.isAgendaComplete()
                    && isExecutorMe(currentSchedule) && "0".equals(currentSchedule.getVisitType())) {
                ScheduleEntity2 planSelfSchedule = ScheduleSyncManager.getInst().getPlanSelfScheduleDaoUtil().findByKey(currentSchedule.getScheduleId());
                if (planSelfSchedule != null && !TextUtils.isEmpty(planSelfSchedule.getCustomerJsonStr())) {
                    scheduleEntities.add(currentSchedule);
                }

            }
        }
        list = scheduleEntities;

        return list;
    }

    /**
     * Compares with equals on each customer's custCode, so every customer in the list must have a
     * non-null code. An empty list gives false.
     */
    private boolean containsCustomerCode(List<ScheduleCustomer> customerList, String custCode) {
        if (customerList == null || customerList.size() <= 0) {
            return false;
        }

        for (ScheduleCustomer customer : customerList) {
            if (customer.getCustCode().equals(custCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 查询该客户的所有日程草稿
     *
     * @param customerCode
     * @return
     */
    public List<ScheduleDraft> getDraftsByCustomer(String customerCode) {
        // Loads every draft and keeps those for the customer code, dropping temporary-visit drafts
        // that have no own execution record. The rest are sorted by start-time text. String order
        // matches numeric order only while all values have the same number of digits. An empty
        // code gives an empty list.
        List<ScheduleDraft> drafts = new ArrayList<ScheduleDraft>();
        if (!TextUtils.isEmpty(customerCode)) {
            ScheduleDraftDao dao = DaoManager.getInstance().getScheduleDraftDao();
            List<ScheduleDraft> list = dao.loadAll();

            if (list == null || list.size() <= 0) {
                return drafts;
            }

            for (ScheduleDraft scheduleDraft : list) {
                if (customerCode.equals(scheduleDraft.getCustomCode())) {
                    drafts.add(scheduleDraft);
                }
            }

            drafts = filterDraftsWithTask(drafts);

            // 按开始时间排序
            Collections.sort(drafts, new Comparator() {
                @Override
                public int compare(Object lhsO, Object rhsO) {
                    ScheduleDraft lhs = (ScheduleDraft) lhsO;
                    ScheduleDraft rhs = (ScheduleDraft) rhsO;
                    return compareDrafts(lhs, rhs);
                }

                public int compareDrafts(ScheduleDraft lhs, ScheduleDraft rhs) {
                    String leftStartTime = lhs.getStartTime();
                    String rightStartTime = rhs.getStartTime();
                    // Each draft must have a non-null start time here, since compareTo is called
                    // on it.
                    return leftStartTime.compareTo(rightStartTime);
                }
            });
        }

        return drafts;
    }

    /**
     * 过滤掉找不到执行记录的临时拜访草稿
     *
     * @param drafts
     * @return
     */
    private List<ScheduleDraft> filterDraftsWithTask(List<ScheduleDraft> drafts) {
        // Only drafts with visitType "1" are checked. They are removed when exeScheduleId is
        // empty, or when findByOwner returns nothing for it. Other drafts are kept. Null or empty
        // input gives a new list.
        if (drafts == null || drafts.size() <= 0) {
            return new ArrayList<ScheduleDraft>();
        }

        for (int i = drafts.size() - 1; i >= 0; i--) {
            ScheduleDraft draft = drafts.get(i);
            if ("1".equals(draft.getVisitType())) {
                String exeScheduleId = draft.getExeScheduleId();
                if (TextUtils.isEmpty(exeScheduleId)) {
                    drafts.remove(i);
                    continue;
                }

                List<ScheduleTask> listByExeId = ScheduleSyncManager.getInst()
                        .getExecSelfScheduleDaoUtil()
                        .findByOwner(exeScheduleId);

                if (listByExeId == null || listByExeId.size() <= 0) {
                    drafts.remove(i);
                }
            }
        }

        return drafts;
    }

    /**
     * 获取所有存在拜访草稿的客户
     *
     * @return
     */
    public Set<String> getVisitCustomerCodes() {
        // Counts only drafts whose template type is "visit" and that have a customer code. They
        // then go through filterDraftsWithTask, so a temporary-visit draft without an execution
        // record does not mark its customer.
        Set<String> customerCodes = new HashSet<String>();

        ScheduleDraftDao dao = DaoManager.getInstance().getScheduleDraftDao();
        List<ScheduleDraft> drafts = dao.loadAll();

        if (drafts == null || drafts.size() <= 0) {
            return customerCodes;
        }

        // 过滤
        List<ScheduleDraft> legalDrafts = new ArrayList<ScheduleDraft>();
        for (ScheduleDraft draft : drafts) {
            String templateType = draft.getTemplateType();
            String customCode = draft.getCustomCode();
            if (!TextUtils.isEmpty(templateType) && !TextUtils.isEmpty(customCode)
                    && "visit".equals(templateType)) {
                legalDrafts.add(draft);
            }
        }
        legalDrafts = filterDraftsWithTask(legalDrafts);

        for (ScheduleDraft draft : legalDrafts) {
            customerCodes.add(draft.getCustomCode());
        }

        return customerCodes;
    }

    /**
     * 距上次刷新超过5分钟时，从数据库重建草稿标记缓存
     */
    public void refreshDraftCache() {
        // Rebuilds when at least 300000 ms have passed since the stored time. If the clock goes
        // backwards, the difference stays negative and no rebuild happens until it catches up.
        // Drafts with the "psi-order" or "psi-reorder" template are left out of the flags. Every
        // rebuild posts a CustomerModel whatever changed, and the database load runs on the
        // calling thread.
        long lastTime = PreferenceHelper.getLongValue(PreferenceHelper.draftSyncLastTimeKey);
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        if (timeInMillis - lastTime >= 300000L) {
            cacheFlags.clear();
            synchronized (cacheFlags) {
                for (ScheduleDraft draft : DaoManager.getInstance().getScheduleDraftDao().loadAll()) {
                    if (!"psi-order".equals(draft.getTemplateType()) && !"psi-reorder".equals(draft.getTemplateType())) {
                        // The draft's start and end are already text. They match hasDraft's keys
                        // only when stored as the decimal form of the long values, as the upload
                        // handlers do.
                        cacheFlags.put(draft.getScheduleId() + "_" + draft.getStartTime() + "_" + draft.getEndTime(), true);
                    }
                }
                notifyDraftChanged(null, false);
            }
            PreferenceHelper.setLongValue(PreferenceHelper.draftSyncLastTimeKey, timeInMillis);
        }
    }

    /**
     * Key built from the schedule's long times. For example, scheduleId "S" with 1000 and 2000
     * looks up "S_1000_2000". May trigger a full rebuild first.
     */
    public boolean hasDraft(ScheduleEntity schedule) {
        refreshDraftCache();
        synchronized (cacheFlags) {
            Boolean flag = cacheFlags.get(schedule.getScheduleId() + "_" + schedule.getStartTime() + "_" + schedule.getEndTime());
            return flag != null && flag;
        }
    }

    public boolean hasTemplatedDraft(ScheduleEntity schedule) {
        // The database is queried by isDraftTemplated only when the flag is set, so most calls
        // cost only a map lookup.
        return hasDraft(schedule) ? isDraftTemplated(schedule) : false;
    }

    /**
     * The time strings must be exactly the decimal text stored on the draft. "1000" and "01000"
     * give different keys.
     */
    public boolean hasDraftById(String scheduleId, String startTime, String endTime) {
        refreshDraftCache();
        synchronized (cacheFlags) {
            Boolean flag = cacheFlags.get(scheduleId + "_" + startTime + "_" + endTime);
            return flag != null && flag;
        }
    }

    /**
     * Same lookup as hasDraft, with the id and times passed separately.
     */
    public boolean hasDraftByTime(String scheduleId, long startTime, long endTime) {
        refreshDraftCache();
        synchronized (cacheFlags) {
            Boolean flag = cacheFlags.get(scheduleId + "_" + startTime + "_" + endTime);
            return flag != null && flag;
        }
    }

    /**
     * The refresh runs first, so a rebuild due in this call happens before the removal and cannot
     * bring the key back straight away. draft must not be null. Only "visit" drafts trigger the
     * CustomerModel event.
     */
    public void removeDraftCache(ScheduleDraft draft) {
        refreshDraftCache();
        synchronized (cacheFlags) {
            cacheFlags.remove(draft.getScheduleId() + "_" + draft.getStartTime() + "_" + draft.getEndTime());
        }
        notifyDraftChanged(draft, true);
    }

    /**
     * Refreshes first for the same reason as removeDraftCache, then sets the flag and notifies for
     * "visit" drafts.
     */
    public void addDraftCache(ScheduleDraft draft) {
        refreshDraftCache();
        synchronized (cacheFlags) {
            cacheFlags.put(draft.getScheduleId() + "_" + draft.getStartTime() + "_" + draft.getEndTime(), true);
        }
        notifyDraftChanged(draft, true);
    }

    // checkType为true时只有拜访草稿才通知客户刷新
    private void notifyDraftChanged(ScheduleDraft draft, boolean checkType) {
        // With checkType true, draft must be non-null and only a "visit" template posts the event.
        // With false, the event is posted unconditionally.
        if (checkType) {
            if ("visit".equals(draft.getTemplateType())) {
                EventBus.getDefault().post(new CustomerModel());
            }
        } else {
            EventBus.getDefault().post(new CustomerModel());
        }
    }

    /**
     * Clears ScheduleSyncManager's state and the draft flags. Like clearCache, it does not reset
     * the refresh timestamp.
     */
    public static void clearAllCaches() {
        ScheduleSyncManager.clear();
        clearCache();
    }

    /**
     * A schedule without an exeScheduleId matches drafts by scheduleId, the exact time text and
     * the template type that ScheduleViewHelper.getTypeLabel gives for its type. With an
     * exeScheduleId, the times are replaced by that id. Only the first row is checked, and a
     * non-empty templateId means templated.
     */
    public static boolean isDraftTemplated(ScheduleEntity schedule) {
        ScheduleDraftDao dao = DaoManager.getInstance().getScheduleDraftDao();
        List<ScheduleDraft> list;
        if (TextUtils.isEmpty(schedule.getExeScheduleId())) {
            list = dao.queryBuilder().where(ScheduleDraftDao.Properties.scheduleId.eq(schedule.getScheduleId()),
                    ScheduleDraftDao.Properties.startTime.eq(String.valueOf(schedule.getStartTime())),
                    ScheduleDraftDao.Properties.endTime.eq(String.valueOf(schedule.getEndTime())),
                    ScheduleDraftDao.Properties.templateType.eq(ScheduleViewHelper.getTypeLabel(schedule.getType()))).list();
        } else {
            list = dao.queryBuilder().where(ScheduleDraftDao.Properties.scheduleId.eq(schedule.getScheduleId()),
                    ScheduleDraftDao.Properties.exeScheduleId.eq(schedule.getExeScheduleId()),
                    ScheduleDraftDao.Properties.templateType.eq(ScheduleViewHelper.getTypeLabel(schedule.getType()))).list();
        }
        if (list.size() > 0) {
            return !TextUtils.isEmpty(list.get(0).getTemplateId());
        }
        return false;
    }

    /**
     * Results for the detail loaders and uploadDraftWithCallback. They are called from the HTTP
     * handler's thread, not posted to the main looper, so UI work in them must be switched to the
     * UI thread by the implementer.
     */
    public interface ScheduleCallback {
        void onSuccess(ScheduleEntity entity);

        void onFailure();
    }

}
