/*
 * Static helpers for reporting on a schedule. They open the report-type picker and unpack its
 * result, load templates for a schedule's type and check for a draft. They also save a customer
 * location, read POI and flag results, find today's schedule for another customer and check a
 * customer's status on the server. The start methods launch activities for a result with the
 * caller's request code, and the matching handle or dispatch methods read the extras of the
 * returned Intent. Template loading, the draft check, the location save and the schedule query run
 * on the ThreadPools cached executor, so their callbacks may arrive off the main thread and
 * callers must switch threads before touching views.
 */
package com.talnodex.visit.schedule3;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.SelectUsedActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.view.SelectReportTypeActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.CalendarDayScheduleList;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleStatusEntity;
import com.talnodex.visit.schedule.ScheduleApi;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule4.ScheduleViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程上报辅助工具类：模板选择、客户位置提交、日程查询、客户状态检查等。
 *
 * 后台任务在 ThreadPools 中执行，结果通过回调返回。
 */
public class ScheduleReportHelper {

    // -----------------------------------------------------------------------
    // 回调接口定义
    // -----------------------------------------------------------------------

    /** 模板加载完成回调 */
    public interface TemplateListCallback {
        /**
         * Receives whatever the template query returns for the schedule's type, including an empty
         * list.
         */
        void onLoaded(List<TemplateEntity> templates);
        /**
         * Called instead of onLoaded when the schedule already has a tempId; in that case no query
         * runs.
         */
        void onEmpty();
    }

    /** 布尔结果回调 */
    public interface BooleanResultCallback {
        void onResult(boolean result);
    }

    /** 客户位置提交回调 */
    public interface PoiLookupCallback {
        void onStart();
        void onSuccess(Poi poi);
        void onFailure();
    }

    /** "loc" 标识回调 */
    public interface LocationFlagCallback {
        void onResult(boolean visible);
    }

    /** POI 选取结果处理回调 */
    public interface PoiResultCallback {
        void onPoiSelected(Poi poi);
    }

    /** 日程查询回调 */
    public interface ScheduleQueryCallback {
        /**
         * Receives the first schedule returned, but only when its first customer's code differs
         * from the current customer's.
         */
        void onScheduleFound(ScheduleEntity entity);
        /**
         * Covers no data, an empty result, a failed load, a missing customer and a match with the
         * current customer alike.
         */
        void onNoSchedule();
    }

    /** 客户状态检查回调 */
    public interface ReportCheckCallback {
        /**
         * Fires on the caller's thread before the request is posted.
         */
        void onStart();
        void onAllowed();
        /**
         * Called for any successful response other than a result of 0 with a status of 0 or 20.
         */
        void onDenied();
        void onError();
    }

    /** 模板选择完成回调（已拿到 templateId） */
    public interface TemplateSelectCallback {
        /**
         * templateType is the raw extra unless it was t; in that case it is the label for the
         * schedule's type.
         */
        void onTemplateSelected(ScheduleEntity entity, String templateType, String templateId);
    }

    // -----------------------------------------------------------------------
    // 功能方法
    // -----------------------------------------------------------------------

    /**
     * 处理报告类型页面（SelectReportTypeActivity）返回结果，
     * 从 Intent 中取出 templateId 与日程实体，交给回调处理。
     * templateType 为 "t" 时按日程类型重新取值。
     *
     * @param activity 调用方 Activity
     * @param data     onActivityResult 中的 Intent
     * @param callback 结果处理回调
     */
    public static void dispatchTemplateResult(Activity activity, Intent data, TemplateSelectCallback callback) {
        // When templateType is t the entity must be present, because its type is read to relabel
        // it.
        ScheduleEntity scheduleEntity = (ScheduleEntity) data.getSerializableExtra("scheduleEntity");
        String templateId = data.getStringExtra("templateId");
        String templateType = data.getStringExtra("templateType");
        if ("t".equals(templateType)) {
            templateType = ScheduleViewHelper.getTypeLabel(scheduleEntity.getType());
        }
        // An empty or missing templateId ends here without calling back.
        if (!TextUtils.isEmpty(templateId) && callback != null) {
            callback.onTemplateSelected(scheduleEntity, templateType, templateId);
        }
    }

    /**
     * 启动报告类型选择界面（SelectReportTypeActivity）。
     *
     * @param activity   调用方 Activity
     * @param entity     目标日程
     * @param requestCode 结果回调 requestCode
     * @param usedTemplates 已使用的模板
     */
    public static void startReportTypeActivity(Activity activity,
                                               ScheduleEntity entity,
                                               int requestCode,
                                               ArrayList<String> usedTemplates) {
        // Type codes map to template types: 1 to visit, 3 to meet, 4 to train, and any other code,
        // null included, to task. loadTemplateList uses the same mapping, so both must change
        // together.
        String templateType = "task";
        if ("1".equals(entity.getType())) {
            templateType = "visit";
        } else if ("3".equals(entity.getType())) {
            templateType = "meet";
        } else if ("4".equals(entity.getType())) {
            templateType = "train";
        }
        Intent intent = new Intent(activity, SelectReportTypeActivity.class);
        intent.putExtra("scheduleEntity", entity);
        intent.putExtra("templateType", templateType);
        intent.putExtra("usedTemplates", usedTemplates);
        // The source tag is "ScheduleReportHelper" with VisitDetailActivityNew's fromFlag
        // appended. Any other caller sends the bare prefix.
        intent.putExtra("comefrom", "ScheduleReportHelper" +
                (activity instanceof VisitDetailActivityNew ? "" + ((VisitDetailActivityNew) activity).fromFlag : ""));
        // The picker's answer comes back through the caller's onActivityResult with this request
        // code. dispatchTemplateResult then reads its scheduleEntity, templateId and templateType
        // extras.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 弹出"无报告模板"提示弹窗。
     */
    public static void showNoTemplateDialog(Activity activity) {
        // The dialog manager is fetched with the application context, not the activity itself.
        DialogManager dialogManager = DialogManager.getInstance(activity.getApplicationContext());
        dialogManager.showAlert(
                ResourceHelper.getString2(R.string.no_report_templete),
                ResourceHelper.getString2(R.string.please_add_report_templete),
                ResourceHelper.getString2(R.string.zhidaole),
                new DialogManager.DialogButtonListener() {
                    // The single button's listener adds no action beyond the click.
                    @Override
                    public void onDialogBottomButtonClick() { }
                });
    }

    /**
     * 加载日程可用模板列表。
     * 查询在后台线程执行，结果也在后台线程通过 callback 回调。
     *
     * @param entity   当前日程实体（已有 tempId 时回调 onEmpty）
     * @param callback 结果回调
     */
    public static void loadTemplateList(final ScheduleEntity entity,
                                        final TemplateListCallback callback) {
        // The whole check, including the read of tempId, runs on the worker thread, and both
        // callbacks are delivered there.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A schedule that already has a tempId needs no choice of template, so onEmpty is
                // sent without a query.
                if (TextUtils.isEmpty(entity.getTempId())) {
                    String templateTypeStr = "task";
                    if ("1".equals(entity.getType())) {
                        templateTypeStr = "visit";
                    } else if ("3".equals(entity.getType())) {
                        templateTypeStr = "meet";
                    } else if ("4".equals(entity.getType())) {
                        templateTypeStr = "train";
                    }
                    // For example, type 3 queries meet templates, while type 2 or an unknown code
                    // queries task templates.
                    List<TemplateEntity> templates = TemplateManager.getInstance().queryTemplates(templateTypeStr);
                    if (callback != null) callback.onLoaded(templates);
                } else {
                    if (callback != null) callback.onEmpty();
                }
            }
        });
    }

    /**
     * 检查日程状态，在后台线程执行。
     *
     * @param entity   日程实体
     * @param callback 结果回调
     */
    public static void checkReportable(final ScheduleEntity entity, final BooleanResultCallback callback) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The callback receives the hasDraft result on the worker thread; nothing here
                // touches the UI.
                boolean result = VisitScheduleHelper.getInstance().hasDraft(entity);
                if (callback != null) callback.onResult(result);
            }
        });
    }

    /**
     * 向服务端提交客户位置，在后台线程执行。
     *
     * @param activity   调用方 Activity
     * @param repository 客户数据源
     * @param name       传给数据源的客户参数
     * @param poi        POI 实体
     * @param callback   提交结果回调
     */
    public static void createCustomerWithPoi(final Activity activity,
                                             final CustomerRepository repository,
                                             final String name,
                                             final Poi poi,
                                             final PoiLookupCallback callback) {
        // onStart fires on the caller's thread before any work is queued. onSuccess and
        // onFailure arrive on whichever thread the repository uses for its callback.
        if (callback != null) callback.onStart();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // poi must be non-null: its coordinates, name and address are read on the worker
                // thread. The same poi object is returned through onSuccess.
                repository.loadCustomerLocation(name,
                        poi.getLatitude(),
                        poi.getLongitude(),
                        poi.getName(),
                        poi.getAddress(),
                        new DataCallback<UpdateCustomerPoiResult>() {
                            @Override
                            public void onSuccess(UpdateCustomerPoiResult result) {
                                // The callback gets back the caller's own poi, not anything taken
                                // from the result.
                                if (callback != null) callback.onSuccess(poi);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                // The error code and message are dropped; the callback only learns
                                // that the save failed.
                                if (callback != null) callback.onFailure();
                            }
                        });
            }
        });
    }

    /**
     * 处理 POI 搜索结果 Intent，取出 Poi 并转换坐标系后通过回调传回调用方。
     * 此操作轻量，同步执行。
     *
     * @param activity 调用方 Activity
     * @param data     onActivityResult 中的 Intent
     * @param callback 结果处理回调
     */
    public static void handlePoiResult(Activity activity, Intent data, PoiResultCallback callback) {
        // The Intent must carry a Poi under result_poi. Its map point is replaced by the WGS84
        // point returned from copy before the caller sees it.
        Poi poi = (Poi) data.getParcelableExtra("result_poi");
        poi.setMapPoint(poi.getMapPoint().copy(CoordinateType.WGS84));
        if (callback != null) callback.onPoiSelected(poi);
    }

    /**
     * 打开客户地图页（CustomerMapActivity）。
     *
     * @param activity    调用方 Activity
     * @param requestCode 结果 requestCode
     */
    public static void openCustomerMap(Activity activity, int requestCode) {
        CustomerMapActivity.startFromActivity(activity, requestCode);
    }

    /**
     * 读取 Intent 中的 "loc" 标识并通过回调返回。
     *
     * @param activity 调用方 Activity
     * @param data     onActivityResult 中的 Intent
     * @param callback 结果回调
     */
    public static void handleLocationFlag(Activity activity, Intent data, LocationFlagCallback callback) {
        // A missing loc extra reads as false.
        boolean loc = data.getBooleanExtra("loc", false);
        if (callback != null) callback.onResult(loc);
    }

    /**
     * 启动常用选择页（SelectUsedActivity）。
     *
     * @param activity    调用方 Activity
     * @param requestCode 结果 requestCode
     */
    public static void openUsedSelect(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectUsedActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 以条件 "6" 查询当前时间的日程，在后台线程执行。
     * 首条日程的客户与当前客户不同时回调 onScheduleFound，否则回调 onNoSchedule。
     *
     * @param activity      调用方 Activity（传给 ScheduleVisitDelegate）
     * @param customerDetail 当前客户详情（用于排除自身）
     * @param callback      结果回调
     */
    public static void queryTodaySchedule(final Activity activity,
                                          final CustomerDetail customerDetail,
                                          final ScheduleQueryCallback callback) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The query asks for status 6 at the current time. The callbacks below are called
                // from inside the delegate's own callbacks.
                ScheduleQuery queryRequest = new ScheduleQuery();
                queryRequest.setStatus("6");
                ScheduleVisitDelegate helper = new ScheduleVisitDelegate(activity);
                helper.loadCalendarDayDelayed(false, System.currentTimeMillis(), queryRequest,
                        true,
                        new ScheduleApi.CalendarDayCallback() {
                            @Override
                            public void onLoaded(CalendarDayScheduleList data) {
                                // Only the first returned schedule is checked. If it belongs to
                                // customer code A and the current customer is A, onNoSchedule is
                                // sent even when later items belong to other customers.
                                if (data != null && !CollectionUtils.isEmpty(data.getItem())) {
                                    ScheduleEntity s = data.getItem().get(0);
                                    // Without a current customer, or without a customer on the
                                    // schedule, there is nothing to compare, so this counts as no
                                    // schedule.
                                    if (customerDetail == null || CollectionUtils.isEmpty(s.getCustomer())) {
                                        callback.onNoSchedule();
                                        return;
                                    }
                                    // Codes are compared with TextUtils.equals, so two null codes
                                    // count as equal and give onNoSchedule.
                                    if (TextUtils.equals(customerDetail.getCode(), s.getCustomer().get(0).getCustCode())) {
                                        callback.onNoSchedule();
                                    } else {
                                        callback.onScheduleFound(s);
                                    }
                                } else {
                                    callback.onNoSchedule();
                                }
                            }

                            @Override
                            public void onEmpty() {
                                // An empty day and a failed load are reported the same way as a
                                // customer match, so callers cannot tell them apart.
                                callback.onNoSchedule();
                            }

                            @Override
                            public void onFailure(String msgCode) {
                                callback.onNoSchedule();
                            }
                        });
            }
        });
    }

    /**
     * 按客户编码查询客户状态。
     * 状态为 "0" 或 "20" 时回调 onAllowed，否则回调 onDenied；请求失败时回调 onError。
     *
     * @param activity  调用方 Activity（传给网络层）
     * @param custCode  客户编码
     * @param callback  结果回调
     */
    public static void checkReportStatus(final Activity activity,
                                         final String custCode,
                                         final ReportCheckCallback callback) {
        // The request carries only the customer code. The callback is told it started before the
        // post is sent.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("custCode", custCode);
        if (callback != null) callback.onStart();
        SOSApplication.getInstance().getHttpClient().post(
                activity,
                ApiUrls.getCustomerExistsByCodeUrl(),
                requestBuilder.buildParams(),
                new ApiResponseHandler<ScheduleStatusEntity>() {
                    @Override
                    protected void onSuccess(ApiResponse<ScheduleStatusEntity> o, String s) {
                        // The typed response is passed on as a raw ApiResponse; the String
                        // argument plays no part in the decision.
                        handleResponse((ApiResponse) o, s);
                    }

                    @Override
                    protected void onFailure(int i, boolean b, String s) {
                        // A failed request gives onError, which callers can tell apart from a
                        // denial.
                        if (callback != null) callback.onError();
                    }

                    protected void handleResponse(ApiResponse<ScheduleStatusEntity> response, String flag) {
                        // Allowed needs a response result of 0 and a status of 0 or 20. For
                        // example, result 0 with status 10 is denied, and result 1 is denied
                        // whatever the status.
                        if (response != null && "0".equals(response.getResult())) {
                            ScheduleStatusEntity entity = response.getConvertedData();
                            if (entity != null && ("0".equals(entity.getStatus()) || "20".equals(entity.getStatus()))) {
                                if (callback != null) callback.onAllowed();
                                return;
                            }
                        }
                        // A null response, null data and any other status all fall through to
                        // onDenied.
                        if (callback != null) callback.onDenied();
                    }
                });
    }
}
