/*
 * Drives a schedule/visit detail screen. It resolves one schedule from the intent, from a widget
 * JSON payload or from a server load by id, keeps it in schedule, and pushes it to the view
 * through postToMainThread. Background requests are bracketed by beginLoading/endLoading around a
 * shared, synchronized loadingCount. Visit handling is a chain: handleVisitAction, then
 * report-status and location checks, an optional attendance-clock prompt and the view's start/end
 * page. On request code 103 comes signInVisit or signOutVisit, then checkReportTemplate, the
 * template pick (1018) and cacheVisitData. Revoke, delete, complete and accept/refuse calls set
 * the refresh flags that refreshView returns.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.attendance.data.source.VisitAttendanceDataSource;
import com.talnodex.attendance.data.source.VisitAttendanceRepository;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.CommentRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.CacheManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.entity.CrmProject;
import com.talnodex.db.entity.Project;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.location.VirtualLocationChecker;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.location.page.newattendance.model.AttendanceModel;
import com.talnodex.location.page.newattendance.model.entity.SignPlaceholder;
import com.talnodex.location.page.newattendance.model.entity.SignUploadData;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.schedule.remote.ScheduleShareHelper;
import com.talnodex.util.AlarmTools;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.task.NetManager;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.VisitSignInfo;
import com.talnodex.visit.entity.VisitStartEndResult;
import com.talnodex.visit.schedule3.ScheduleParser;
import com.talnodex.visit.schedule3.ScheduleReportHelper;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;
import com.talnodex.work.items.ProjectLogicManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitDetailPresenter extends BasePresenter<VisitPresenterContract.VisitView> implements VisitPresenterContract {

    /**
     * Log tag passed to Logs.info for revoke results, clock steps and sign submissions.
     */
    private String TAG = "VisitDetailActivityPresenter";

    /**
     * Host activity, used as the Context for HTTP posts, dialogs, toasts and network checks, and
     * as the origin for every screen launched with a request code.
     */
    private Activity activity;

    private boolean is24Hour = false;
    /**
     * Both refresh flags reach the view through refreshView's finishWithResult, and they survive
     * recreation through saveState and initFromIntent. Revoke, delete, complete, accept/refuse and
     * edit results set them.
     */
    private boolean needRefreshList = false;
    private boolean needRefreshFromNet = false;
    /**
     * Set true when action 2 of onActionSelected starts the flow and false by onVisitAction;
     * showVisitStart hands it to openStartVisit.
     */
    private boolean startFlag;

    /**
     * customerSource loads and relocates customers, locationSource submits sign records,
     * projectSource looks up local projects, and attendanceSource handles visit start/end and
     * attendance clocking.
     */
    private CustomerRepository customerSource;
    private AttendanceModel locationSource;
    private ProjectLogicManager projectSource;
    private VisitAttendanceDataSource attendanceSource;

    /**
     * The schedule being shown. Most handlers read it, and sync results, sign-in/out results and
     * edit results replace it. When set, it takes precedence over widgetSchedule and detailId in
     * reload and buildCommentParams.
     */
    private ScheduleEntity schedule = null;

    /**
     * Entity passed under param_key_entity, either serialized or, for widget launches, as JSON; it
     * is used only while schedule is null.
     */
    private ScheduleEntity widgetSchedule = null;

    /**
     * Id and type used to load the schedule from the server when neither schedule object was
     * supplied.
     */
    private String detailId = "";

    private int detailType;

    /**
     * Times from the ext JSON, kept as strings. When non-empty, they replace the entity's times in
     * sync requests and on the synced result.
     */
    private String startTime = "";

    private String endTime = "";

    /**
     * Detail of the schedule's first customer. loadCustomerDetail loads it and saved state
     * restores it; several visit steps stop while it is null.
     */
    private CustomerDetail customerDetail;
    /**
     * Sign configuration from the intent, forwarded unchanged to visitStart and visitEnd.
     */
    private SignConfig signArguments;

    /**
     * Last permission returned by isPermitClockForVisit; reportClockAttendance sends it with the
     * clock request.
     */
    private ClockPermission attendanceStatus;
    /**
     * Count of outstanding loading operations, changed only under the presenter's monitor in
     * beginLoading and endLoading.
     */
    private int loadingCount = 0;

    /**
     * Optional upload data from the intent. It is forwarded to visitEnd and, when present, takes
     * over all location fields in buildSignParams.
     */
    private SignUploadData signUploadData;
    /**
     * 签到签退标识，
     * true：表示签到签退
     * false：表示开始结束拜访
     */
    private boolean signInOutTag = false;

    /**
     * Set by loadPartialStatus and passed to the editor and to the edit-tip dialog from
     * onSignClicked.
     */
    private boolean partialReport = false;
    /**
     * Template ids found in the latest report items, de-duplicated by collectTemplateIds and given
     * to the report type picker.
     */
    private ArrayList<String> templateIds = new ArrayList<>();

    /**
     * 启动参数中的扩展JSON，可包含startTime、endTime和cardCode
     */
    private String extJson;

    /**
     * 需要同时打卡
     */
    private boolean visitAndClock = false;

    /**
     * The view is attached before the repositories are created. ProjectLogicManager takes the
     * view's BaseView.
     */
    public VisitDetailPresenter(Activity activity, VisitPresenterContract.VisitView visitView) {
        super();
        attachView(visitView);
        this.activity = activity;
        customerSource = new CustomerRepository();
        projectSource = new ProjectLogicManager(visitView.getBaseView());
        locationSource = new AttendanceModel();
        attendanceSource = new VisitAttendanceRepository();
    }

    @Override
    public void initFromIntent(Intent intent, Bundle savedInstanceState) {
        is24Hour = DateFormat.is24HourFormat(activity);
        //初始化数据
        if (intent != null) {
            // When this serialized entity is present it becomes the shown schedule, and reload
            // ignores the widget and id paths.
            schedule = (ScheduleEntity) intent.getSerializableExtra("param_key_allentity");
            // Widget launches carry the entity as a JSON string and other launches carry it
            // serialized. Malformed JSON leaves widgetSchedule null, so reload falls back to
            // loading by detailId.
            if (TextUtils.equals(intent.getStringExtra("PARAM_FLAG_FROM"), "param_flag_widget")) {
                String json = intent.getStringExtra("param_key_entity");
                Gson gson = new Gson();
                try {
                    widgetSchedule = gson.fromJson(json, ScheduleEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                widgetSchedule = (ScheduleEntity) intent.getSerializableExtra("param_key_entity");
            }
            detailId = intent.getStringExtra("param_key_detailid");
            detailType = intent.getIntExtra("param_key_detailtype", 0);
            signInOutTag = intent.getBooleanExtra("sign_in_out_tag", false);
            signArguments = (SignConfig) intent.getSerializableExtra("sign_arguments");
            signUploadData = (SignUploadData) intent.getSerializableExtra("signUploadDataWrapper");
            extJson = intent.getStringExtra("ext");
        }
        // Restores what saveState wrote; the keys here must stay identical to those in saveState.
        if (savedInstanceState != null) {
            needRefreshList = savedInstanceState.getBoolean("needRefreshList", false);
            needRefreshFromNet = savedInstanceState.getBoolean("needRefreshFromNet", false);
            customerDetail = (CustomerDetail) savedInstanceState.getSerializable("mVisitCustomerModel");
        }
        // The ext JSON may carry startTime and endTime, and each replaces its field only when
        // present and non-empty. A malformed ext string leaves both fields unchanged.
        if (!TextUtils.isEmpty(extJson)) {
            try {
                JSONObject jsonObject = new JSONObject(extJson);
                String scheduleStartTime = jsonObject.optString("startTime");
                if (!TextUtils.isEmpty(scheduleStartTime)) {
                    startTime = scheduleStartTime;
                }
                String scheduleEndTime = jsonObject.optString("endTime");
                if (!TextUtils.isEmpty(scheduleEndTime)) {
                    endTime = scheduleEndTime;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the shown schedule with the one whose detail page the view is loading.
     */
    public void setCurrentSchedule(ScheduleEntity schedule) {
        this.schedule = schedule;
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        // Same keys that initFromIntent reads back after recreation.
        savedInstanceState.putBoolean("needRefreshList", needRefreshList);
        savedInstanceState.putBoolean("needRefreshFromNet", needRefreshFromNet);
        savedInstanceState.putSerializable("mVisitCustomerModel", customerDetail);
    }

    @UiThread
    @Override
    public void refresh() {
        // Passing null keeps whatever exeScheduleId the schedule already has.
        reload(null);
    }

    @Override
    public void reload(String newExeId) {
        // Shows the locally held schedule at once, before any network result arrives.
        if (schedule != null) {
            getView().fillDetail(schedule);
        }
        //加载数据
        if (TimeUtils.isNetworkAvailable(activity) == false) {
            showNetworkUnavailable();
        } else {
            // Source precedence is schedule, then widgetSchedule with the ext time overrides, then
            // a server load by detailId and detailType. Each path reaches syncScheduleReport,
            // either directly or after loadDetailById succeeds.
            if (schedule != null) {
                // A non-empty newExeId makes the next sync query by exeScheduleId instead of
                // scheduleId plus times.
                if (!TextUtils.isEmpty(newExeId)) {
                    schedule.setExeScheduleId(newExeId);
                }
                syncScheduleReport(schedule);
            } else if (widgetSchedule != null) {
                if (!TextUtils.isEmpty(newExeId)) {
                    widgetSchedule.setExeScheduleId(newExeId);
                }
                if (!TextUtils.isEmpty(startTime)) {
                    widgetSchedule.setStartTime(Long.decode(startTime));
                }
                if (!TextUtils.isEmpty(endTime)) {
                    widgetSchedule.setEndTime(Long.decode(endTime));
                }
                syncScheduleReport(widgetSchedule);
            } else {
                loadDetailById(detailId, detailType);
            }
            // Uses the customer detail held at this moment, possibly the one restored from saved
            // state; loadCustomerDetail replaces it later.
            getView().setCustomerEnabled(customerDetail);
        }
    }

    @Override
    public CommentApi buildCommentParams() {
        // Picks the same source order as reload. Example: with no schedule objects, detailId "42"
        // and ext times "1000" and "2000", the result is CommentRequest("42", 1000, 2000,
        // detailType).
        String scheduleId;
        long startTime;
        long endTime;
        int type;

        if (schedule != null) {
            ScheduleEntity s = schedule;
            scheduleId = s.getScheduleId();
            startTime = s.getStartTime();
            endTime = s.getEndTime();
            type = FormatUtils.parseIntSafe(s.getVisitType());
        } else if (widgetSchedule != null) {
            ScheduleEntity s = widgetSchedule;
            scheduleId = s.getScheduleId();
            startTime = s.getStartTime();
            endTime = s.getEndTime();
            type = FormatUtils.parseIntSafe(s.getVisitType());
        } else {
            scheduleId = detailId;
            startTime = FormatUtils.parseLongSafe(this.startTime);
            endTime = FormatUtils.parseLongSafe(this.endTime);
            type = detailType;
        }
        return new CommentRequest(scheduleId, startTime, endTime, type);
    }

    @Override
    public void openCustomerDetail() {
        // A customer page opens only for type "1" schedules that have at least one customer, and
        // only for the first customer. A loaded detail whose isDeleted is "1" opens nothing.
        if (schedule != null && "1".equals(schedule.getType())) {
            List<ScheduleCustomer> customers = schedule.getCustomer();
            if (customers != null && customers.size() > 0) {
                if (customerDetail != null && "1".equals(customerDetail.getIsDeleted())) {

                } else {
                    getView().openCustomerDetail(customers.get(0).getCustCode());
                }
            }
        }
    }

    @Override
    public void onScheduleClicked() {
        if (schedule == null) {
            return;
        }

        // Does nothing until a schedule is loaded.
        getView().openChooseEmployee(schedule);
    }

    /**
     * Posts the error view call to the main thread, so worker threads and HTTP callbacks can use
     * it directly.
     */
    private void notifyLoadFailed() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showUnnormalError();
            }
        });
    }

    @Override
    public void onProjectClicked() {
        if (schedule == null) {
            return;
        }

        if (schedule.getProject() == null || schedule.getProject().size() <= 0) {
            return;
        }

        // Several projects open a list. Exactly one project triggers a background fetch of its
        // detail, and the permission check on that detail comes before opening it.
        if (schedule.getProject().size() > 1) {
            getView().openProjectList(schedule);
        } else if (schedule.getProject().size() == 1) {
            final CrmProject project = schedule.getProject().get(0);
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ApiResponse apiResponse;
                    Gson gson = new Gson();
                    Project projectInfo;
                    try {

                        // Builds a GET URL with projectId as a query parameter and fetches it
                        // synchronously on this worker thread. A null body counts as a load
                        // failure.
                        RequestParams params = RequestBuilder.create()
                                .put("projectId", project.getProjectId())
                                .buildParams();
                        String url = AsyncHttpClient.getUrlWithQueryString(true, ApiUrls.getProjectDetailUrl(), params);
                        String jsonObject = NetManager.getString(null, url);
                        if (jsonObject == null) {
                            notifyLoadFailed();
                        } else {
                            apiResponse = gson.fromJson(jsonObject, new ApiResponse().getClass());
                            if (apiResponse != null && apiResponse.isSuccess()) {
                                // Only projectId, createdBy and employeeList are read from the
                                // returned data object.
                                JSONObject resonse = new JSONObject(apiResponse.getJsonData().toString());
                                projectInfo = new Project();
                                projectInfo.setProjectId(resonse.optLong("projectId"));
                                projectInfo.setCreatedBy(resonse.optString("createdBy"));
                                projectInfo.setEmployeeList(resonse.optString("employeeList"));
                                // An empty employee list is reported as a load failure, not as a
                                // permission denial.
                                if (TextUtils.isEmpty(projectInfo.getEmployeeList())) {
                                    notifyLoadFailed();
                                } else {
                                    // Owner codes are the comma-separated employees with blanks
                                    // dropped, plus the creator. Example: "e1,,e2" with creator
                                    // "c" gives [e1, e2, c].
                                    List<String> codes = new ArrayList<>();
                                    String[] employeeCodes = projectInfo.getEmployeeList().split(",");
                                    for (String employeeCode : employeeCodes) {
                                        if (!TextUtils.isEmpty(employeeCode)) {
                                            codes.add(employeeCode);
                                        }
                                    }
                                    codes.add(projectInfo.getCreatedBy());
                                    // If the F_PROJECT ACCESS check fails, the click ends silently
                                    // with no message.
                                    if (AuthorityManager.getInstance().isAllowedForOwnersAndDept("F_PROJECT", "ACCESS", projectInfo.getCreatedBy(), codes)) {
                                        // The local project copy chooses between the deleted
                                        // notice (status 3) and opening the project; a missing
                                        // local copy opens the project.
                                        final Project project1 = projectSource.getProjectById(Integer.valueOf(project.getProjectId()).intValue());
                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (project1 != null && project1.getStatus().intValue() == 3) {
                                                    getView().showProjectDeleted();
                                                } else {
                                                    getView().openProjectDetail(project.getProjectId());
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                notifyLoadFailed();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyLoadFailed();
                    }
                }
            });
        }
    }

    @Override
    public void onCrmProjectClicked() {
        if (schedule == null) {
            return;
        }
        if (schedule.getCrmProject() == null || schedule.getCrmProject().size() <= 0) {
            return;
        }
        // Only the first CRM project is opened, through the router the view supplies; a null
        // router makes the click a no-op.
        if (schedule.getCrmProject().size() >= 1) {
            if (getView().getCrmProjectRouter() == null) {
                return;
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().getCrmProjectRouter().openProject(activity, schedule.getCrmProject().get(0).getProjectId());
                    }
                });
            }
        }
    }

    @Override
    public void onCustomerClicked() {
        if (schedule == null) {
            return;
        }

        if (schedule.getCustomer() == null || schedule.getCustomer().size() <= 0) {
            return;
        }

        // Several customers open a list and exactly one opens its detail. Unlike
        // openCustomerDetail, neither the schedule type nor the deleted flag is checked here.
        if (schedule.getCustomer().size() > 1) {
            getView().openCustomerList(schedule);
        } else if (schedule.getCustomer().size() == 1) {
            ScheduleCustomer customer = schedule.getCustomer().get(0);
            getView().openCustomerDetail(customer.getCustCode());
        }
    }

    @Override
    public void onEditClicked() {
        // Passes the current schedule, which may still be null before the first load.
        getView().showOperDialog(schedule);
    }

    /**
     * Posts the network error to the main thread so worker threads and callbacks can call it.
     */
    private void showNetworkUnavailable() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showNetError();
            }
        });
    }

    /**
     * Loads the schedule by id and type and then chains into syncScheduleReport for the full
     * detail and records. Both callbacks call endLoading to balance the beginLoading.
     */
    private void loadDetailById(String scheduleId, int type) {
        if (TimeUtils.isNetworkAvailable(activity) == false) {
            showNetworkUnavailable();
            return;
        }
        beginLoading();

        ScheduleParser.getInstance().loadScheduleDetail(scheduleId, type, activity, new ApiResponseHandler<ScheduleEntity>() {
            @Override
            protected void onSuccess(ApiResponse<ScheduleEntity> response, String responseStr) {
                endLoading();
                // A response without scheduleId takes its execution id as scheduleId, so later
                // requests keyed on scheduleId still have a value.
                if (TextUtils.isEmpty(response.getConvertedData().getScheduleId())) {
                    response.getConvertedData().setScheduleId(response.getConvertedData().getExeScheduleId());
                }

                //无新执行计划但有已上报的执行计划，为已上报
                if (!TextUtils.isEmpty(response.getConvertedData().getExeScheduleId())) {
                    response.getConvertedData().setReportStatus("12");
                }

                // Only a successful response replaces schedule; otherwise the server's desc text
                // is shown.
                if (response.isSuccess()) {
                    schedule = response.getConvertedData();
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().fillDetail(schedule);
                        }
                    });

                    syncScheduleReport(schedule);
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showErrorMessage(response.getDesc());
                        }
                    });
                }

            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showUnnormal();
                    }
                });
            }
        });
    }

    @UiThread
    public void syncScheduleReport(final ScheduleEntity entity) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestBuilder rb = RequestBuilder.create();
                // An execution id is sent alone. Without one, the plan id and a time window are
                // sent, and non-empty ext times take precedence over the entity's.
                if (!TextUtils.isEmpty(entity.getExeScheduleId())) {
                    rb.put("exeScheduleId", entity.getExeScheduleId());
                } else {
                    rb.put("scheduleId", entity.getScheduleId());
                    rb.put("startTime", !TextUtils.isEmpty(startTime) ? startTime : entity.getStartTime());
                    rb.put("endTime", !TextUtils.isEmpty(endTime) ? endTime : entity.getEndTime());
                }

                // pageSize is 2 when a local draft exists for this schedule and time window, and 3
                // otherwise.
                rb.put("reqSch", "1")
                        .put("reqContent", 1)
                        .put("reqRecord", 1)
                        .put("pageSize", VisitScheduleHelper.getInstance().hasDraftByTime(entity.getScheduleId(),
                                entity.getStartTime(), entity.getEndTime()) ? 2 : 3);

                // includePluginData follows the plugin switch: "1" when enabled, "0" when not.
                if (!PluginSwitch.isEnabled()) {
                    rb.put("includePluginData", "0");
                } else {
                    rb.put("includePluginData", "1");
                }
                RequestParams params = rb.buildParams();
                // Called on the worker thread; both HTTP callbacks run the matching endLoading.
                beginLoading();
                SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getScheduleDetailNewUrl(), params, new ApiResponseHandler<ScheduleChangedEvent>() {
                    @Override
                    protected void onSuccess(final ApiResponse<ScheduleChangedEvent> response, String responseStr) {
                        endLoading();
                        if (response.isSuccess()) {
                            try {
                                ScheduleEntity scheduleInfo = response.getConvertedData().getScheduleInfo();
                                saveScheduleDetail(scheduleInfo);
                                // The synced entity gets the same time override as the request.
                                // Example: ext startTime "1000" makes getStartTime() return 1000
                                // whatever the server sent.
                                scheduleInfo.setStartTime(TextUtils.isEmpty(startTime) ? entity.getStartTime() : Long.parseLong(startTime));
                                scheduleInfo.setEndTime(TextUtils.isEmpty(endTime) ? entity.getEndTime() : Long.parseLong(endTime));
                                // From here on the presenter holds the server copy.
                                // updateDraftExeId links a matching local draft to its execution
                                // id.
                                schedule = scheduleInfo;
                                updateDraftExeId(schedule);
                                // Caches {data: {items}, total} under schedule_report_cache_data
                                // for the report list. collectTemplateIds resets templateIds and
                                // refills it from the same items.
                                final JSONObject resultRoot = new JSONObject();
                                JSONObject respRoot = new JSONObject(responseStr);
                                final JSONArray items = respRoot.optJSONObject("data").optJSONArray("items");
                                collectTemplateIds(items);
                                resultRoot.put("items", items);

                                JSONObject result = new JSONObject();
                                result.put("data", resultRoot);
                                result.put("total", response.getConvertedData().getTotal());

                                CacheManager.getInstance().put("schedule_report_cache_data", result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On the main thread the order is: customer detail load,
                                    // partial-report check, detail page reload, records, and then
                                    // the loaded and filled callbacks.
                                    if (schedule != null) {
                                        loadCustomerDetail();

                                        loadPartialStatus(schedule);

                                        notifyRecordUpdated();
                                        getView().setRecords(response.getConvertedData().getRecord());

                                        getView().onDataLoaded(schedule);
                                        getView().fillDetail(schedule);
                                    }
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showErrorMessage(response.getDesc());
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int i, boolean b, String s) {
                        endLoading();

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showUnnormal();
                            }
                        });
                    }
                });
            }
        });
    }

    @UiThread
    private void loadCustomerDetail() {
        if (activity == null) {
            return;
        }
        if (TimeUtils.isNetworkAvailable(activity) == false) {
            showNetworkUnavailable();
            return;
        }

        if (schedule == null) {
            return;
        }

        if (!"1".equals(schedule.getType())) {
            return;
        }

        if (schedule.getCustomer() == null || schedule.getCustomer().size() <= 0) {
            return;
        }

        final String custCode = schedule.getCustomer().get(0).getCustCode();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                beginLoading();
                customerSource.loadCustomerDetail(custCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail response) {
                        endLoading();
                        customerDetail = response;
                        CustomerDetail simpleDetail = customerDetail.simpleClone();
                        CacheManager.getInstance().put("schedule_report_cache_customer_detail", simpleDetail);
                        // A deleted customer (isDeleted "1") triggers a notice, but the detail is
                        // still stored and passed to setCustomerEnabled.
                        if (customerDetail != null && "1".equals(customerDetail.getIsDeleted())) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showCustomerDeleted();
                                }
                            });
                        }

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setCustomerEnabled(customerDetail);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int status, String errMsg) {
                        endLoading();
                    }
                });


            }
        });
    }

    @UiThread
    private void loadPartialStatus(ScheduleEntity entity) {
        if (!(entity.getRouteInfo() != null && !"12".equals(schedule.getReportStatus()))) {
            if (entity.getRouteInfo() != null) {
                partialReport = true;
            }
        } else {
            // The network check comes before beginLoading, so returning offline leaves the count
            // untouched.
            if (!TimeUtils.isNetworkAvailable(activity)) {
                showNetworkUnavailable();
                return;
            }

            beginLoading();
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder requestBuilder = RequestBuilder.create();
                    requestBuilder.put("id", entity.getScheduleId());
                    requestBuilder.put("routeInstanceId", entity.getRouteInfo().getRouteInstanceId());
                    SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getIsPartialEditUrl(), requestBuilder.buildParams(), new ApiResponseHandler<JsonElement>() {
                        @Override
                        protected void onSuccess(final ApiResponse<JsonElement> response, String responseStr) {
                            endLoading();
                            JSONObject root = null;
                            try {
                                root = new JSONObject(responseStr);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (root != null && "0".equals(root.optString("result"))) {
                                JSONObject dataObj = root.optJSONObject("data");
                                if ("1".equals(dataObj.optString("isPartial"))) {
                                    partialReport = true;
                                } else {
                                    partialReport = false;
                                }
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            endLoading();
                        }


                    });
                }
            });
        }
    }

    @UiThread
    private void notifyRecordUpdated() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().loadDetailPage(schedule);
            }
        });
    }

    @UiThread
    private void loadReportRecords() {
        if (TimeUtils.isNetworkAvailable(activity) == false) {
            showNetworkUnavailable();
            return;
        }

        beginLoading();

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // For visitType "1" an empty scheduleId is used in both the draft lookup and the
                // request, leaving exeScheduleId and the times as the identifiers sent.
                boolean hasDraft = VisitScheduleHelper.getInstance().hasDraftById(
                        "1".equals(schedule.getVisitType()) ? "" : schedule.getScheduleId(), schedule.getStartTime() + "",
                        schedule.getEndTime() + "");

                AsyncHttpClient client = SOSApplication.getInstance().getHttpClient();
                RequestBuilder rb = new RequestBuilder();
                rb.put("scheduleId", "1".equals(schedule.getVisitType()) ? "" : schedule.getScheduleId())
                        .put("exeScheduleId", schedule.getExeScheduleId())
                        .put("startTime", schedule.getStartTime() + "")
                        .put("endTime", schedule.getEndTime() + "")
                        .put("reqSch", 0)
                        .put("reqContent", 1)
                        .put("reqRecord", 1)
                        .put("pageSize", hasDraft ? 2 : 3);

                if (!PluginSwitch.isEnabled()) {
                    rb.put("includePluginData", "0");
                } else {
                    rb.put("includePluginData", "1");
                }

                RequestParams params = rb.buildParams();
                client.get(ApiUrls.getScheduleDetailNewUrl(), params, new ApiResponseHandler<ScheduleChangedEvent>() {
                    @Override
                    protected void onSuccess(final ApiResponse<ScheduleChangedEvent> response, String responseStr) {
                        endLoading();
                        if (response.isSuccess()) {
                            try {
                                final JSONObject resultRoot = new JSONObject();
                                JSONObject respRoot = new JSONObject(responseStr);
                                final JSONArray items = respRoot.optJSONObject("data").optJSONArray("items");
                                collectTemplateIds(items);
                                resultRoot.put("items", items);

                                JSONObject result = new JSONObject();
                                result.put("data", resultRoot);
                                result.put("total", response.getConvertedData().getTotal());

                                CacheManager.getInstance().put("schedule_report_cache_data", result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().setRecords(response.getConvertedData().getRecord());

                                    getView().onDataLoaded(schedule);
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int i, boolean b, String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showHistoryError();
                            }
                        });
                        endLoading();
                    }
                });
            }
        });
    }

    /**
     * Clears first, so a null items array leaves templateIds empty rather than stale. Each item's
     * summary.template.templateId is added once, in first-seen order. A JSON error stops
     * collection and keeps the ids gathered so far.
     */
    private void collectTemplateIds(JSONArray items) {
        templateIds.clear();
        if (items == null) {
            return;
        }
        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i).optJSONObject("summary");
                String tempId = item.optJSONObject("template").optString("templateId");
                if (!templateIds.contains(tempId)) {
                    templateIds.add(tempId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single schedule is recovered with scheduleId and exeScheduleId. A schedule inside a route
     * uses the route-wide URL with routeInstanceId and id.
     */
    private void requestDelete() {

        if (TimeUtils.isNetworkAvailable(activity) == false) {
            showNetworkUnavailable();
            return;
        }
        beginLoading();

        RequestBuilder builder = RequestBuilder.create();


        String url = ApiUrls.getRecoveryScheduleUrl();
        // 单个删除
        if (schedule.getRouteInfo() == null) {
            builder.put("scheduleId", schedule.getScheduleId());
            builder.put("exeScheduleId", schedule.getExeScheduleId());
            // 路程删除
        } else {
            url = ApiUrls.getRecoveryAllRouteScheduleUrl();
            builder.put("routeInstanceId", schedule.getRouteInfo().getRouteInstanceId());
            builder.put("id", schedule.getScheduleId());
        }

        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, url, params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String responseStr) {
                endLoading();
                JSONObject root = null;
                try {
                    root = new JSONObject(responseStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (root != null) {
                    String result = root.optString("result");
                    // Result "0" means success. Any other result shows desc and reports failure to
                    // the view.
                    if ("0".equals(result)) {

                        List<ScheduleEntity> plans = null;
                        // 单个删除
                        if (schedule.getRouteInfo() == null) {
                            JSONObject dataObj = root.optJSONObject("data");
                            if (dataObj != null) {
                                plans = ScheduleParser.getInstance().parsePlanSchedules(dataObj);
                                AlarmTools.resetAlarms(SOSApplication.getAppContext());
                            }
                            schedule.setIsRevoke("0");
                            schedule.setReportStatus("11");
                            if (plans != null && plans.size() > 0) {
                                schedule.setEndTime(plans.get(0).getEndTime());
                            }
                            synchronized (this) {
                                ScheduleSyncManager.getInst().deleteExecSelf(schedule);
                            }
                            // 路程删除
                        } else {
                            schedule.setIsRevoke("0");
                            schedule.setReportStatus("11");
                            EventBus.getDefault().post(new VisitFlagHolder());
                        }

                        needRefreshList = true;

                        // The view callbacks run first, with the updated revoke and report fields.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().onLocationUpdated();
                                getView().onOperSuccess(schedule);

                                // Clearing exeScheduleId makes the following syncScheduleReport
                                // take its scheduleId-plus-times branch.
                                schedule.setExeScheduleId(null);

                                syncScheduleReport(schedule);
                            }
                        });

                        EventBus.getDefault().post(new VisitFlagHolder());
                    } else {
                        final String desc = root.optString("desc");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showAlertOrDefault(desc);
                                getView().onOperFailed(schedule);
                            }
                        });
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showAlertOrDefault(null);
                            getView().onOperFailed(schedule);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showAlertOrDefault(null);
                        getView().onOperFailed(schedule);
                    }
                });
            }
        });
    }

    /**
     * visitType "1" deletes the execution by exeScheduleId. Otherwise, a schedule without a route,
     * or any call with isExecBlock false, uses the revoke URL with a dealFlag of "1" or "0"
     * matching isExecBlock, plus times and id. A route schedule with isExecBlock true uses the
     * route-wide revoke with routeInstanceId and id.
     */
    private void sendRevoke(final boolean isExecBlock) {
        if (TimeUtils.isNetworkAvailable(activity) == false) {
            showNetworkUnavailable();
            return;
        }

        beginLoading();

        RequestBuilder builder = RequestBuilder.create();

        String url;

        if ("1".equals(schedule.getVisitType())) {
            url = ApiUrls.getDelExeScheduleUrl();
            builder.put("exeScheduleId", schedule.getExeScheduleId());
        } else {
            if (schedule.getRouteInfo() == null || !isExecBlock) {

                url = ApiUrls.getRevokeScheduleUrl();
                if (isExecBlock) {
                    builder.put("dealFlag", "1");
                } else {
                    builder.put("dealFlag", "0");
                }
                builder.put("startTime", schedule.getStartTime());
                builder.put("endTime", schedule.getEndTime());
                builder.put("id", schedule.getScheduleId());

            } else {
                url = ApiUrls.getRevokeAllRouteScheduleUrl();
                builder.put("routeInstanceId", schedule.getRouteInfo().getRouteInstanceId());
                builder.put("id", schedule.getScheduleId());
            }
        }

        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, url, params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String responseStr) {
                endLoading();
                Logs.info(TAG, "revoke result:>>" + responseStr);
                JSONObject root = null;
                try {
                    root = new JSONObject(responseStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (root != null) {
                    String result = root.optString("result");
                    if ("0".equals(result)) {
                        // Success brings the local store in line. visitType "1" drops the
                        // execution copy; other types re-parse plan and execution schedules from
                        // data and reset alarms. The page then closes with both refresh flags set.
                        if ("1".equals(schedule.getVisitType())) {
                            ScheduleSyncManager.getInst().deleteExecSelf(schedule);
                        } else {
                            JSONObject dataObj = root.optJSONObject("data");
                            ScheduleParser.getInstance().parsePlanSchedules(dataObj);
                            ScheduleParser.getInstance().parseExecSchedules(dataObj);
                            AlarmTools.resetAlarms(SOSApplication.getAppContext());
                        }

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                needRefreshList = true;
                                needRefreshFromNet = true;
                                getView().closePage();
                            }
                        });

                        EventBus.getDefault().post(new VisitFlagHolder());
                    } else {
                        final String desc = root.optString("desc");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showMessageOrDefault(desc);
                                getView().onOperFailed(schedule);
                            }
                        });
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showMessageOrDefault(null);
                            getView().onOperFailed(schedule);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showMessageOrDefault(null);
                        getView().onOperFailed(schedule);
                    }
                });
            }
        });
    }

    /**
     * Toggles completion: state "0" when the schedule is already complete, "1" when it is not.
     * Success re-syncs the detail. Any failure shows a tip, using desc when the server supplied
     * one.
     */
    private void updateAgenda() {
        if (TimeUtils.isNetworkAvailable(activity) == false) {
            showNetworkUnavailable();
            return;
        }

        beginLoading();

        RequestBuilder builder = RequestBuilder.create();

        String url = ApiUrls.getSetScheduleCompleteUrl();

        builder.put("scheduleId", schedule.getScheduleId());
        builder.put("exeScheduleId", schedule.getExeScheduleId());
        builder.put("startTime", schedule.getStartTime());
        builder.put("endTime", schedule.getEndTime());
        builder.put("state", schedule.isAgendaComplete() ? "0" : "1");

        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, url, params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String responseStr) {
                endLoading();
                JSONObject root = null;
                try {
                    root = new JSONObject(responseStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (root != null) {
                    String result = root.optString("result");
                    if ("0".equals(result)) {
                        EventBus.getDefault().post(new VisitFlagHolder());

                        needRefreshList = true;

                        syncScheduleReport(schedule);
                    } else {
                        final String desc = root.optString("desc");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showTipOrDefault(desc);
                            }
                        });
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showTipOrDefault(null);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showTipOrDefault(null);
                    }
                });
            }
        });
    }

    /**
     * Runs only when ext JSON was supplied. It reads cardCode from it, rebuilds the schedule's
     * card content at the current time, stores it through CardManager and posts a
     * cardChange/update TemplateChangeMessage listing that one code.
     */
    private void sendCardMessage() {
        if (!TextUtils.isEmpty(extJson)) {
            try {
                JSONObject jsonObject = new JSONObject(extJson);
                String cardCode = jsonObject.optString("cardCode");
                long now = new Date().getTime();
                ImCard changedCard = schedule.toNewCardJson(now);

                CardManager.updateContent(cardCode, new Gson().toJson(changedCard.getContent()));
                TemplateChangeMessage templateChangeMessage = new TemplateChangeMessage();
                templateChangeMessage.type = "cardChange";
                templateChangeMessage.action = "update";
                List<String> list = new ArrayList<>();
                list.add(cardCode);
                JsonElement itemsElement = new Gson().toJsonTree(list, new TypeToken<List<String>>() {
                }.getType());
                templateChangeMessage.setItems(itemsElement);
                EventBus.getDefault().post(templateChangeMessage);

            } catch (Exception e) {
                // Any error while building or posting the card update is logged and otherwise
                // ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends accept or refuse with an optional reason. A response that is not a success is handed
     * to onFailure, so both failure routes end in one endLoading and the failure view.
     */
    private void respondToSchedule(boolean accept, String reason) {
        if (!TimeUtils.isNetworkAvailable(activity)) {
            showNetworkUnavailable();
            return;
        }
        beginLoading();
        ScheduleParser.getInstance().refuseSchedule(accept, reason, schedule, activity, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String responseStr) {
                if (!response.isSuccess()) {
                    onFailure(0, false, responseStr);
                    return;
                }
                endLoading();
                // Accept is stored as "1" and refuse as "2" for the current user only.
                // getExecutors() must be non-null here.
                List<ScheduleExecutor> executors = schedule.getExecutors();
                for (ScheduleExecutor executor : executors) {
                    if (executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                        executor.setIsRefuse(accept ? "1" : "2");
                        break;
                    }
                }
                // The plan is written to the self store. When VisitPermissions.cannotUseSchedule()
                // holds and there are at least two executors, it is also written to the sub store.
                // Alarms are reset only when the schedule has a reminder.
                ScheduleSyncManager.getInst().insertOrReplacePlanSelf(new Gson(), schedule);
                if (VisitPermissions.cannotUseSchedule() && executors.size() >= 2) {
                    ScheduleSyncManager.getInst().insertOrReplacePlanSub(new Gson(), schedule);
                }
                if (schedule.getRemind() != null) {
                    AlarmTools.resetAlarms(SOSApplication.getAppContext());
                }
                // Updates the chat card, if any, before the refresh flags are set and the view is
                // told.
                sendCardMessage();

                needRefreshList = true;
                needRefreshFromNet = true;

                List<ScheduleExecutor> executors2 = schedule.getExecutors();
                if (executors2 != null && executors2.size() > 0) {
                    int size = executors2.size();
                    for (int i = 0; i < size; i++) {
                        ScheduleExecutor item = executors2.get(i);
                        if (item.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                            item.setIsRefuse(accept ? "1" : "2");
                            break;
                        }
                    }
                }

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onOperSuccess(schedule);
                    }
                });
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showUnnormal();
                        getView().onOperFailed(schedule);
                    }
                });
            }
        });
    }

    /**
     * Increments on a worker thread under the presenter's monitor and shows loading whenever the
     * count becomes positive. Each call needs exactly one endLoading. Example: two requests raise
     * the count to 2; the first endLoading lowers it to 1 and keeps the indicator, and the second
     * reaches 0 and hides it.
     */
    private void beginLoading() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (VisitDetailPresenter.this) {
                    loadingCount++;

                    if (loadingCount > 0) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showLoading();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Hides loading once the count reaches zero or below. An unmatched call pushes the count
     * negative, and the next beginLoading then only brings it back to zero, which does not show
     * loading.
     */
    private void endLoading() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (VisitDetailPresenter.this) {
                    loadingCount--;

                    if (loadingCount <= 0) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void refreshView() {
        // Hands both refresh flags to the view as the page finishes.
        getView().finishWithResult(needRefreshList, needRefreshFromNet);
    }

    /**
     * The order of checks matters. visitType "1" revokes immediately with isExecBlock true; a
     * repeating schedule gets the cancel-visit dialog, a route schedule the cancel-route dialog,
     * and anything else the plain cancel dialog. Example: a repeating schedule inside a route gets
     * the cancel-visit dialog.
     */
    @Override
    public void onPrimaryAction() {
        if (schedule == null) {
            return;
        }

        if ("1".equals(schedule.getVisitType())) {
            sendRevoke(true);
        } else if ("1".equals(schedule.getIsRepeat())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showCancelVisitDialog(schedule);
                }
            });

        } else if (schedule.getRouteInfo() != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showCancelRouteDialog(schedule);
                }
            });
        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showCancelScheduleDialog(schedule);
                }
            });
        }
    }

    @Override
    public void revokeVisit(boolean isCurrent) {
        // Dialog answers arrive here, and isCurrent becomes sendRevoke's isExecBlock.
        sendRevoke(isCurrent);
    }

    @Override
    public void onDeleteClicked() {
        requestDelete();
    }

    @Override
    public void onOpenRecords() {
        // Shares the schedule as a card; nothing happens before a schedule is loaded.
        if (schedule != null) {
            getView().shareCard(schedule);
        }
    }

    /**
     * A positive showTime is compared with the start of today; otherwise startTime is. Anything
     * earlier than today's start counts as expired. Example: showTime 0 with yesterday's startTime
     * returns true, and a null schedule returns false.
     */
    private boolean isExpired(ScheduleEntity scheduleEntity) {
        if (scheduleEntity == null) {
            return false;
        }
        long startTimeOfToday = ScheduleUtils.TimeUtils.startOfDay(Calendar.getInstance().getTimeInMillis());
        if (scheduleEntity.getShowTime() > 0) {
            if (scheduleEntity.getShowTime() < startTimeOfToday) {
                return true;
            }
        } else if (scheduleEntity.getStartTime() < startTimeOfToday) {
            return true;
        }
        return false;
    }

    @Override
    public void onSignClicked() {
        if (schedule == null) {
            return;
        }
        // Only a repeating schedule whose report status is not "12", and which is not expired,
        // shows the edit tip dialog. Every other case opens the editor directly with
        // partialReport.
        if ("1".equals(schedule.getIsRepeat()) && !"12".equals(schedule.getReportStatus())) {
            if (isExpired(schedule)) {
                getView().openEditSchedule(schedule, partialReport, null);
            } else {
                getView().showEditTipDialog(schedule, partialReport);
            }
        } else {
            getView().openEditSchedule(schedule, partialReport, null);
        }
    }

    @Override
    public void onFinishClicked() {
        if (schedule == null) {
            return;
        }
        //拜访未结束
        if (schedule.isVisit() && !schedule.isAgendaComplete()) {
            if (schedule.isRequireStartEndInfo() && !schedule.isStatusVisited()) {
                //未开始拜访，弹出确认框
                getView().showClearConfirm();
                return;
            }
            if (!schedule.isReportStatusProgress()) {
                getView().showMustReportTip();
                return;
            }
        }
        updateAgenda();
    }

    @Override
    public void onPoiClicked() {
        if (schedule != null && schedule.getPoiInfo() != null) {
            PointInfo poiInfo = schedule.getPoiInfo();
            getView().openMap(poiInfo);
        }
    }

    @Override
    public void onActionSelected(int action, int choice) {
        if (action == 2) {
            if (schedule.getRouteInfo() != null && schedule.getRouteInfo().isLocked()) {
                getView().showVisitTip(schedule.getRouteInfo().getOrderType());
            } else {
                needRefreshList = true;
                startFlag = true;
                handleVisitAction();
            }
        } else if (action == 4) {
            this.handleVisitAction();
        } else if (action == 3) {
            this.needRefreshList = true;
            this.handleVisitAction();
        } else if (action == 1) {
            if (choice == 0) {
                getView().showProcessing();
                respondToSchedule(false, "");
            } else {
                getView().showRefuseDialog(schedule);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 with result 1005 carries the edited plans; 1001 with 10042 only closes
        // the page. 1017 may open the POI picker (102), 102 carries the picked POI, 1018 the
        // chosen template and 103 the start/end visit result.
        if (requestCode == 1001 && resultCode == 1005) {

            if (null != data) {
                // The first returned plan replaces schedule and reloads the customer, the detail
                // page and the records. needRefreshFromNet comes from the result, and when it is
                // true the page closes.
                List<ScheduleEntity> plans = (List<ScheduleEntity>) data.getSerializableExtra("entity");
                if (null != plans && plans.size() > 0) {
                    schedule = plans.get(0);
                    loadCustomerDetail();
                    notifyRecordUpdated();
                    loadReportRecords();
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().fillDetail(schedule);
                        }
                    });
                }
                needRefreshFromNet = AddOrEditScheduleActivity.isUpdatedFromNet(data);

                needRefreshList = true;

                if (needRefreshFromNet) {
                    getView().closePage();
                }
            } else if (schedule != null && schedule.getRouteInfo() != null) {
                needRefreshFromNet = true;
            }
        } else if (requestCode == 1001 && resultCode == 10042) {
            getView().closePage();
        } else if (requestCode == 1017 && data != null) {
            ScheduleReportHelper.handleLocationFlag(activity, data, new ScheduleReportHelper.LocationFlagCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        openLocationPicker();
                    }
                }
            });
        } else if (requestCode == 102 && data != null) {
            ScheduleReportHelper.handlePoiResult(activity, data, new ScheduleReportHelper.PoiResultCallback() {
                @Override
                public void onPoiSelected(Poi poi) {
                    if (poi != null) {
                        updateCustomerLocation(poi);
                    }
                }
            });
        } else if (requestCode == 1018 && data != null) {
            handleSchedulePicked(data);
        } else if (requestCode == 103 && data != null) {
            // Prefers the in-memory schedule and customer and falls back to the copies in the
            // result; the point, schedule and customer must all be present. Before signing, the
            // point's distance to the customer's coordinates is written into it.
            PointInfo pointInfo = data.getParcelableExtra("pointInfo");
            String histhappenTime = data.getStringExtra("trajectory_time");
            ScheduleEntity realSchedule;
            if (schedule != null) {
                realSchedule = schedule;
            } else {
                Logs.info(TAG, "pageEntity == " + schedule);
                realSchedule = (ScheduleEntity) data.getSerializableExtra("scheduleentity");
            }
            final CustomerDetail realCustomerDetail;
            if (customerDetail != null) {
                realCustomerDetail = customerDetail;
            } else {
                realCustomerDetail = (CustomerDetail) data.getSerializableExtra("customer_detail");
            }
            if (pointInfo != null && realSchedule != null && realCustomerDetail != null) {
                boolean startOrEnd = data.getBooleanExtra("param_start_or_end", false);
                pointInfo.setDistance((float) CoordinateUtil.getDistance(realCustomerDetail.getLongitude(), realCustomerDetail.getLatitude(), pointInfo.getLongitude(), pointInfo.getLatitude()));
                if (startOrEnd) {
                    // param_start_or_end true starts the visit and false ends it; on the start
                    // path, param_extra decides the show flag.
                    signInVisit(realSchedule, realCustomerDetail, pointInfo, "1".endsWith(data.getStringExtra("param_extra")));
                } else {
                    signOutVisit(realSchedule, realCustomerDetail, pointInfo, histhappenTime);
                }
            }
        }
    }

    @Override
    public void handleSchedulePicked(Intent data) {
        final ScheduleEntity selectedSchedule = (ScheduleEntity) data.getSerializableExtra("scheduleEntity");
        if (schedule == null) {
            schedule = selectedSchedule;
        }

        ScheduleReportHelper.dispatchTemplateResult(activity, data, new ScheduleReportHelper.TemplateSelectCallback() {
            @Override
            public void onTemplateSelected(ScheduleEntity formTemp, String visitRecordType, String tempId) {
                if (schedule == null) {
                    schedule = formTemp;
                }
                if (schedule != null) {
                    ScheduleEntity sch = schedule.deepClone();
                    sch.setTempId(tempId);
                    sch.setTempType(visitRecordType);
                    cacheVisitData(sch, customerDetail);
                }

            }
        });
    }

    /**
     * Clocks attendance for the visit using the permission saved in attendanceStatus. Whether it
     * succeeds or fails, a true show continues to checkReportTemplate on the main thread; a
     * failure also shows the R.string.dakashibai toast.
     */
    private void reportClockAttendance(final PointInfo point, final boolean show, final boolean start, final String code) {
        Logs.info(TAG, "reportStepClockAttendance2018: " + System.currentTimeMillis());
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                attendanceSource.clockForVisit(attendanceStatus, point, start, code, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        if (show) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkReportTemplate();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        ToastUtils.showLongToast(activity, R.string.dakashibai);
                        if (show) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkReportTemplate();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 开始拜访
     *
     * @param entity
     * @param realCustomerDetail
     * @param pointInfo
     * @param show               成功后是否继续检查上报模板
     */
    private void signInVisit(final ScheduleEntity entity, final CustomerDetail realCustomerDetail, final PointInfo pointInfo, final boolean show) {
        // Returns quietly when any argument is missing, before beginLoading, so the count stays
        // balanced.
        if (entity == null || realCustomerDetail == null || pointInfo == null) {
            return;
        }
        beginLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                attendanceSource.visitStart(entity, pointInfo, signInOutTag, signArguments, new DataCallback<VisitStartEndResult>() {
                    @Override
                    public void onSuccess(final VisitStartEndResult result) {

                        endLoading();
                        // The start result, a ScheduleEntity subtype, replaces schedule and is
                        // cached before the view is refilled.
                        schedule = result;
                        saveScheduleDetail(schedule);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(activity, ResourceHelper.getString(R.string.caozuochenggong), Toast.LENGTH_SHORT);
                                toast.show();
                                getView().fillDetail(schedule);
                            }
                        });

                        // If the user chose to clock as well and a customer exists, the clock runs
                        // first and carries show along, so the template check waits for it.
                        // Otherwise show alone decides whether checkReportTemplate follows.
                        if (visitAndClock && !CollectionUtils.isEmpty(schedule.getCustomer())) {
                            reportClockAttendance(pointInfo, show, true, schedule.getCustomer().get(0).getCustCode());
                        } else if (show) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkReportTemplate();
                                }
                            });
                        }
                        EventBus.getDefault().post(new VisitFlagHolder());

                        if (result.getSignInfo() != null && signInOutTag) {
                            // 外勤签到弹吐司
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast(getActivity(), result.getSignInfo().getDesc());
                                }
                            });
                        }
                        // SignPlaceholder is posted only in sign-in/out mode, after the toast of
                        // the returned sign info.
                        if (signInOutTag) {
                            EventBus.getDefault().post(new SignPlaceholder());
                        }

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Error 1002 posts FinishEvent. Error 1001 toasts the server message and
                        // re-syncs the schedule. Every failure then shows
                        // R.string.kaishibaifangshibai and balances the loading count.
                        if (1002 == errCode) {
                            EventBus.getDefault().post(new VisitDetailActivityNew.FinishEvent());
                        }

                        if (1001 == errCode) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                            if (schedule != null) {
                                syncScheduleReport(schedule);
                            }
                        }

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast toast = Toast.makeText(activity, R.string.kaishibaifangshibai, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                        endLoading();
                    }
                });
            }
        });
    }

    /**
     * 结束拜访
     *
     * @param entity
     * @param realCustomerDetail
     * @param pointInfo
     */
    private void signOutVisit(final ScheduleEntity entity, final CustomerDetail realCustomerDetail, final PointInfo pointInfo, final String histhappenTime) {
        // Same guard as signInVisit: missing arguments return before beginLoading.
        if (entity == null || realCustomerDetail == null || pointInfo == null) {
            return;
        }
        beginLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                attendanceSource.visitEnd(entity, pointInfo, histhappenTime, signInOutTag, signArguments, signUploadData, new DataCallback<VisitStartEndResult>() {
                    @Override
                    public void onSuccess(VisitStartEndResult result) {
                        endLoading();

                        schedule = result;
                        saveScheduleDetail(schedule);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(activity, ResourceHelper.getString(R.string.caozuochenggong), Toast.LENGTH_SHORT);
                                toast.show();
                                getView().fillDetail(schedule);
                            }
                        });

                        // For visitType "1" the updated schedule is also broadcast as an
                        // EventBusObject of type 1022.
                        if ("1".equals(schedule.getVisitType())) {
                            EventBusObject eventbus = new EventBusObject();
                            eventbus.setType(1022);
                            eventbus.setObj(schedule);
                            EventBus.getDefault().post(eventbus);
                        }
                        EventBus.getDefault().post(new VisitFlagHolder());
                        // A failed sign-out with a description shows a tip dialog. An attention
                        // result with a description opens the sign confirmation with the customer
                        // name, point and time.
                        VisitSignInfo info = result.getSignInfo();
                        if (info != null) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (info.isSignOutFailed() && !TextUtils.isEmpty(info.getDesc())) {
                                        getView().showTipDialog(info.getDesc());
                                    } else if (info.isSignOutAttentionInfo() && !TextUtils.isEmpty(info.getDesc())) {
                                        getView().showSignConfirm(info, realCustomerDetail.getName(), pointInfo, histhappenTime);
                                    }
                                }
                            });
                        }

                        // End-of-visit clocking passes show false, so no template check follows
                        // it.
                        if (visitAndClock && !CollectionUtils.isEmpty(schedule.getCustomer())) {
                            reportClockAttendance(pointInfo, false, false, schedule.getCustomer().get(0).getCustCode());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Same error handling as signInVisit, ending with the
                        // R.string.jieshubaifangshibai toast.
                        if (1002 == errCode) {
                            EventBus.getDefault().post(new VisitDetailActivityNew.FinishEvent());
                        }
                        //重新刷新
                        if (1001 == errCode) {

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                            if (schedule != null) {
                                syncScheduleReport(schedule);
                            }
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(activity, R.string.jieshubaifangshibai, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                        endLoading();
                    }
                });
            }
        });

    }

    /**
     * Last step before the visit screen. On the main thread it caches the visit record, the
     * visiting flag and an estimated visit start time, then opens a simplified clone through
     * ScheduleNavigator.
     */
    private void cacheVisitData(final ScheduleEntity scheduleEntity, final CustomerDetail customerDetail) {

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().put("schedule_report_cache_visit_record_detail", scheduleEntity.getVisitRecord());
                boolean isVisiting = scheduleEntity.isVisiting();
                CacheManager.getInstance().put("schedule_report_cache_visit_record_is_visiting", isVisiting);
                // While visiting, the stored value is the current time minus the elapsed time the
                // view shows; otherwise it is -1. Example: now 10,000,000 ms with 600,000 ms
                // elapsed stores 9,400,000.
                CacheManager.getInstance().put("schedule_report_cache_visit_record_is_current_time", isVisiting ? (DateUtils2.getCurrentMillis() - getView().getElapsedMillis()) : -1L);
                // The template id and type are copied onto the simple clone explicitly, after it
                // is made.
                ScheduleEntity simpleSchedule = scheduleEntity.simpleClone();
                simpleSchedule.setTempId(scheduleEntity.getTempId());
                simpleSchedule.setTempType(scheduleEntity.getTempType());
                if (simpleSchedule.getVisitRecord() != null) {
                    simpleSchedule.getVisitRecord().setPassedTime(getView().getElapsedMillisSafe());
                }
                // If the first customer matches customerDetail's code but lacks latitude or
                // longitude, it takes its name and coordinates from the detail. A schedule with no
                // customers gets one built from the detail. A non-matching first customer is left
                // as it is.
                if (simpleSchedule.getCustomer() != null && simpleSchedule.getCustomer().size() > 0 && customerDetail != null) {
                    ScheduleCustomer scheduleCustomer = simpleSchedule.getCustomer().get(0);
                    if (scheduleCustomer.getCustCode().equals(customerDetail.getCode())) {
                        if (TextUtils.isEmpty(scheduleCustomer.getLatitude()) || TextUtils.isEmpty(scheduleCustomer.getLongitude())) {
                            scheduleCustomer.setName(customerDetail.getName());
                            scheduleCustomer.setLatitude(customerDetail.getLocLatitude());
                            scheduleCustomer.setLongitude(customerDetail.getLocLongitude());
                        }
                    }
                } else if ((simpleSchedule.getCustomer() == null || simpleSchedule.getCustomer().size() <= 0) && customerDetail != null) {
                    ScheduleCustomer scheduleCustomer = new ScheduleCustomer();
                    scheduleCustomer.setName(customerDetail.getName());
                    scheduleCustomer.setLatitude(customerDetail.getLocLatitude());
                    scheduleCustomer.setLongitude(customerDetail.getLocLongitude());
                    scheduleCustomer.setCustCode(customerDetail.getCode());
                    ArrayList<ScheduleCustomer> scheduleCustomers = new ArrayList<>();
                    scheduleCustomers.add(scheduleCustomer);
                    simpleSchedule.setCustomer(scheduleCustomers);
                }

                ScheduleNavigator.startVisit(activity, simpleSchedule);
            }
        });

    }

    /**
     * Opens the report type picker with the collected templateIds; its result returns as request
     * code 1018 to handleSchedulePicked.
     */
    private void openPlanEditor() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                ScheduleReportHelper.startReportTypeActivity(activity, schedule, 1018, templateIds);
            }
        });
    }

    /**
     * An empty template list goes straight to cacheVisitData. A loaded list opens the picker when
     * it is non-empty or the user has M_PSI, since the && binds before the ||; otherwise the
     * no-template dialog appears.
     */
    private void goToNextStep() {
        ScheduleReportHelper.loadTemplateList(schedule, new ScheduleReportHelper.TemplateListCallback() {
            @Override
            public void onEmpty() {
                cacheVisitData(schedule, customerDetail);
            }

            @Override
            public void onLoaded(List<TemplateEntity> result) {
                if (result != null && result.size() != 0 || AuthorityManager.getInstance().isAllowed("M_PSI")) {
                    openPlanEditor();
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ScheduleReportHelper.showNoTemplateDialog(activity);
                        }
                    });

                }
            }
        });
    }

    @UiThread
    private void checkReportTemplate() {
        ScheduleReportHelper.checkReportable(schedule, new ScheduleReportHelper.BooleanResultCallback() {
            @Override
            public void onResult(final boolean hasTemplate) {

                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (hasTemplate) {
                            ScheduleDraft temp = new ScheduleDraft();
                            temp.setScheduleId(schedule.getScheduleId());
                            if (!TextUtils.isEmpty(schedule.getExeScheduleId())) {
                                temp.setExeScheduleId(schedule.getExeScheduleId());
                            }
                            temp.setStartTime(Long.toString(schedule.getStartTime()));
                            temp.setEndTime(Long.toString(schedule.getEndTime()));
                            String type = ScheduleViewHelper.getTypeLabel(schedule.getType());
                            temp.setTemplateType(type);
                            // selectEnable is "1" when no template is fixed on the schedule and
                            // "0" when one is.
                            if (TextUtils.isEmpty(schedule.getTempId())) {
                                temp.setSelectEnable("1");
                            } else {
                                temp.setSelectEnable("0");
                            }
                            // A missing visit type is stored as "0" so the draft lookup still has
                            // a value.
                            temp.setVisitType(TextUtils.isEmpty(schedule.getVisitType()) ? "0" : schedule.getVisitType());

                            if ("visit".equals(temp.getTemplateType())) {
                                List<ScheduleCustomer> customers = schedule.getCustomer();
                                if (customers != null && !customers.isEmpty()) {
                                    temp.setCustomCode(customers.get(0).getCustCode());
                                }
                            }
                            ScheduleDraft draft = TemplateManager.findScheduleDraft(temp);
                            if (draft == null || TextUtils.isEmpty(draft.getTemplateId())) {
                                goToNextStep();
                            } else {
                                cacheVisitData(schedule, customerDetail);
                            }

                        } else {
                            goToNextStep();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignores a POI with zero latitude or longitude, and does nothing while no customer detail is
     * loaded. The location is written locally and cached before the server call. On success it is
     * written again from the server's POI, and the start-visit location step runs.
     */
    private void updateCustomerLocation(final Poi poi) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (poi != null) {
                    if (poi.getLatitude() == 0 || poi.getLongitude() == 0 || customerDetail == null) {
                        return;
                    }
                    customerDetail.setIsMark("1");
                    customerDetail.setLocLongitude(poi.getLongitude() + "");
                    customerDetail.setLocLatitude(poi.getLatitude() + "");
                    CustomerDetail simpleCustomer = customerDetail.simpleClone();
                    CacheManager.getInstance().put("schedule_report_cache_customer_detail", simpleCustomer);
                    // onStart pairs its beginLoading with the endLoading in onFailure or
                    // onSuccess.
                    ScheduleReportHelper.createCustomerWithPoi(activity, customerSource, customerDetail.getCode() + "", poi, new ScheduleReportHelper.PoiLookupCallback() {
                        @Override
                        public void onStart() {
                            beginLoading();
                        }

                        @Override
                        public void onFailure() {
                            endLoading();
                        }

                        @Override
                        public void onSuccess(Poi poi) {
                            endLoading();
                            if (customerDetail != null) {
                                customerDetail.setIsMark("1");
                                customerDetail.setLocLongitude(poi.getLongitude() + "");
                                customerDetail.setLocLatitude(poi.getLatitude() + "");
                                CustomerDetail simpleCustomerDetail = customerDetail.simpleClone();
                                CacheManager.getInstance().put("schedule_report_cache_customer_detail", simpleCustomerDetail);
                            }

                            reportStartVisitLocation();
                        }
                    });
                }
            }
        });
    }

    /**
     * Its result comes back as request code 102 and reaches updateCustomerLocation through
     * handlePoiResult.
     */
    private void openLocationPicker() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                ScheduleReportHelper.openCustomerMap(activity, 102);
            }
        });
    }

    @UiThread
    private void reportStartEndInfo() {
        // Needs both the customer and the schedule. When neither start/end info nor the start
        // location is required, the flow jumps to template checking; otherwise the used-select
        // page opens with code 1017.
        if (customerDetail == null || schedule == null) {
            return;
        }
        if (!schedule.isRequireStartEndInfo() && !schedule.isRequireReportStartAndLocation()) {
            checkReportTemplate();
        } else {
            ScheduleReportHelper.openUsedSelect(activity, 1017);
        }
    }

    @UiThread
    private void checkLocationForVisit() {

        // Continues only when isVirtualLocationAbsent returns true. Non-visits go to template
        // checking, and a visit needs a customer detail. An unmarked customer goes through
        // reportStartEndInfo. A marked one records the start location when the visit is neither
        // started nor visited and needs start/end info, and otherwise checks templates.
        if (VirtualLocationChecker.isVirtualLocationAbsent(activity)) {
            if (!schedule.isVisit()) {
                checkReportTemplate();
            } else {
                //所属客户不存在
                if (customerDetail == null) {
                    return;
                }
                //所属客户未标注坐标
                if (!customerDetail.isMark()) {
                    reportStartEndInfo();
                    //所属客户已标注坐标
                } else {
                    if (schedule.isVisit() && !schedule.isVisiting() && !schedule.isVisited() && schedule.isRequireStartEndInfo()) {
                        reportStartVisitLocation();
                    } else {
                        checkReportTemplate();
                    }
                }
            }
        }
    }

    @UiThread
    private void checkReportStatus() {
        // Needs a non-null first customer, and each helper outcome ends the loading begun in
        // onStart. Allowed continues to the location checks, denied shows not-editable, and an
        // error shows the network message.
        if (schedule == null || schedule.getCustomer() == null || schedule.getCustomer().size() <= 0 || schedule.getCustomer().get(0) == null) {
            return;
        }
        ScheduleReportHelper.checkReportStatus(activity, schedule.getCustomer().get(0).getCustCode(), new ScheduleReportHelper.ReportCheckCallback() {
            @Override
            public void onStart() {
                beginLoading();
            }

            @Override
            public void onAllowed() {
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        checkLocationForVisit();
                    }
                });
            }

            @Override
            public void onDenied() {
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showNotEditable();
                    }
                });
            }

            @Override
            public void onError() {
                endLoading();
                showNetworkUnavailable();
            }
        });
    }

    private void showVisitStart() {

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the start page with the current customer and startFlag.
                getView().openStartVisit(schedule, customerDetail, startFlag);
            }
        });
    }

    /**
     * Resets visitAndClock first so an earlier choice never carries over, then shows a dialog that
     * cannot be dismissed. Left keeps the flag false and right sets it true; both open the start
     * page, and signInVisit reads the flag later.
     */
    private void askClockForVisitStart() {
        Logs.info(TAG, "reportStep6toAskClockForAttendance2018: " + System.currentTimeMillis());
        visitAndClock = false;
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                dialog.setDismissible(false);
                dialog.setContentText(ResourceHelper.getString(R.string.yongkaishibaifangdeshijianhedidiandashangbanka));
                dialog.setLeftButtonText(R.string.jinbaifang);
                dialog.setRightButtonText(R.string.baifangqiedaka);

                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        visitAndClock = false;
                        Logs.info(TAG, "visitAndClock = false : " + System.currentTimeMillis());
                        showVisitStart();
                    }
                });

                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        visitAndClock = true;
                        Logs.info(TAG, "visitAndClock = true : " + System.currentTimeMillis());
                        showVisitStart();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Same pattern for ending: the choice is read by signOutVisit, and both buttons open the end
     * page.
     */
    private void askClockForVisitEnd() {
        Logs.info(TAG, "toAskClockForAttendance2018: " + System.currentTimeMillis());
        visitAndClock = false;
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TwoButtonDialog dialog = new TwoButtonDialog(activity);
                dialog.setDismissible(false);
                dialog.setContentText(ResourceHelper.getString(R.string.yongjieshubaifangdeshijianhedidiandaxiabanka));
                dialog.setLeftButtonText(R.string.jinjieshu);
                dialog.setRightButtonText(R.string.jieshuqiedaka);

                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        visitAndClock = false;
                        Logs.info(TAG, "visitAndClock = false : " + System.currentTimeMillis());
                        getView().openEndVisit(schedule, customerDetail);
                    }
                });

                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        visitAndClock = true;
                        Logs.info(TAG, "visitAndClock = true : " + System.currentTimeMillis());
                        getView().openEndVisit(schedule, customerDetail);
                    }
                });

                dialog.show();
            }
        });
    }

    private void reportStartVisitLocation() {
        Logs.info(TAG, "reportStep6StartVisitLoc: " + System.currentTimeMillis());
        // The start location is requested only when the config's recordStartEndInfo is "2" and the
        // schedule is in its default status; otherwise template checking runs. With attendance on,
        // the clock permission is fetched and stored. Permitted users are asked about clocking,
        // while others, and failed queries, go straight to the start page.
        if (schedule.getScheduleConfig() == null || !"2".equals(schedule.getScheduleConfig().getRecordStartEndInfo()) || !schedule.isStatusDefault()) {

            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    checkReportTemplate();
                }
            });
        } else {
            if (AttendanceRemoteService.isAttendOpen()) {
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        attendanceSource.isPermitClockForVisit(System.currentTimeMillis(), true, new DataCallback<ClockPermission>() {
                            @Override
                            public void onSuccess(ClockPermission result) {
                                attendanceStatus = result;
                                if (result.isPermitAttendanceClock()) {
                                    askClockForVisitStart();
                                } else {
                                    showVisitStart();
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                showVisitStart();
                            }
                        });

                    }
                });

            } else {
                showVisitStart();
            }
        }


    }

    @UiThread
    private void handleVisitAction() {
        //对“日程拜访”进行“开始”、“结束”拜访时
        if ("1".equals(schedule.getType())) {
            if (schedule.isVisit() && !schedule.isVisiting() && !schedule.isVisited() && schedule.isRequireStartEndInfo()) {
                ScheduleReportHelper.queryTodaySchedule(activity, customerDetail, new ScheduleReportHelper.ScheduleQueryCallback() {
                    @Override
                    public void onNoSchedule() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                checkReportStatus();
                            }
                        });

                    }

                    @Override
                    public void onScheduleFound(final ScheduleEntity entity) {

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The title uses the found schedule's first customer name; the
                                // left button only closes the dialog.
                                ConfirmDialog dialog = new ConfirmDialog(activity).setTitleText(ResourceHelper.getStringWithArgs(R.string.shangweijieshubaifang
                                        , entity.getCustomer().get(0).getName()))
                                        .setContentText(ResourceHelper.getString(R.string.jieshuzhengzaijinxingdebaifang))
                                        .setLeftButtonText(R.string.quxiao)
                                        .setRightButtonText(R.string.qujieshu).setOnLeftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        }).setOnRightClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                VisitDetailActivityNew.start(activity, entity);
                                            }
                                        });

                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }
                                });

                                dialog.show();
                            }
                        });

                    }
                });
            } else {
                checkReportStatus();
            }

            //对非“日程拜访”进行“开始”、“结束”拜访时
        } else {
            checkLocationForVisit();
        }
    }

    @Override
    public void acceptSchedule(String comment) {
        // Accept stores "1" on the current user's executor, and the comment is sent as the reason.
        respondToSchedule(true, comment);
    }

    @Override
    public void onChatClicked() {
        // The share proceeds only when a schedule is loaded and the user has M_CHAT_CONTACT.
        if (schedule != null && (AuthorityManager.getInstance().isAllowed("M_CHAT_CONTACT"))) {
            ScheduleShareHelper.shareSchedule(activity, schedule);
        }
    }

    @Override
    public void onVisitAction() {
        // Same as action 2 but with startFlag false; a locked route only shows its order-type tip.
        if (schedule.getRouteInfo() != null && schedule.getRouteInfo().isLocked()) {
            getView().showVisitTip(schedule.getRouteInfo().getOrderType());
        } else {
            needRefreshList = true;
            startFlag = false;
            this.handleVisitAction();
        }
    }

    @Override
    public void onVisitEndClicked() {
        Logs.info(TAG, "onScheduleVisitEndClicked: " + System.currentTimeMillis());
        // With attendance on, the end-clock permission decides between asking about clocking and
        // opening the end page directly; a failed query opens the page too.
        if (AttendanceRemoteService.isAttendOpen()) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    attendanceSource.isPermitClockForVisit(System.currentTimeMillis(), false, new DataCallback<ClockPermission>() {
                        @Override
                        public void onSuccess(ClockPermission result) {
                            attendanceStatus = result;
                            if (result.isPermitAttendanceClock()) {
                                askClockForVisitEnd();
                            } else {
                                getView().openEndVisit(schedule, customerDetail);
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            getView().openEndVisit(schedule, customerDetail);
                        }
                    });

                }
            });
        } else {
            getView().openEndVisit(schedule, customerDetail);
        }

    }

    @Override
    public void onShowRouteInfo() {
        getView().openDuangSend(schedule);
    }

    /**
     * Writes the same cache key as saveScheduleDetail; a null schedule is ignored.
     */
    public void cacheSchedule(ScheduleEntity schedule) {
        if (schedule != null) {
            CacheManager.getInstance().put("schedule_report_catche_scheduleentity", schedule);
        }
    }

    @Override
    public void onShowVisitRecord() {
        // Does nothing until the customer detail has loaded.
        if (customerDetail != null) {
            getView().openLocationReport(schedule.getVisitRecord(), customerDetail, schedule.isVisiting());
        }
    }

    @Override
    public void loadCustomerContacts() {
        if (schedule != null) {
            List<ScheduleCustomer> customerList = schedule.getCustomer();
            if (!CollectionUtils.isEmpty(customerList)) {
                ArrayList<ScheduleCustomerContact> contacts = new ArrayList<>();
                for (ScheduleCustomer customer : customerList) {
                    if (!CollectionUtils.isEmpty(customer.getContacts())) {
                        for (ScheduleCustomerContact contact : customer.getContacts()) {
                            contact.setCustomerName(customer.getName());
                            contact.setCustomerCode(customer.getCustCode());
                            contacts.add(contact);
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(contacts)) {
                    getView().openContacts(contacts);
                }
            }
        }
    }

    @Override
    public void selectContact(int index, String type) {
        List<ScheduleCustomer> customerList = schedule.getCustomer();
        if (!CollectionUtils.isEmpty(customerList)) {
            ArrayList<ScheduleCustomerContact> contacts = new ArrayList<>();
            int count = -1;
            for (ScheduleCustomer cus : customerList) {
                if (!CollectionUtils.isEmpty(cus.getContacts())) {
                    for (ScheduleCustomerContact con : cus.getContacts()) {
                        count++;
                        if (count == index) {
                            con.setCustomerName(cus.getName());
                            con.setCustomerCode(cus.getCustCode());
                            contacts.add(con);
                            break;
                        }
                    }
                }
            }
            if (!CollectionUtils.isEmpty(contacts)) {
                getView().openContacts(contacts);
            }
        }
    }

    private void updateDraftExeId(ScheduleEntity schedule) {
        // Works only with an execution id. The first local draft matching scheduleId and the
        // string forms of the start and end times receives that id, and only if its own is still
        // empty. Example: startTime 1000 matches a draft whose startTime is "1000".
        if (TextUtils.isEmpty(schedule.getExeScheduleId())) {
            return;
        }
        //将exeScheduleId保存到草稿中
        ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
        List<ScheduleDraft> drafts = scheduleDraftDao.queryBuilder()
                .where(ScheduleDraftDao.Properties.scheduleId.eq(schedule.getScheduleId()),
                        ScheduleDraftDao.Properties.startTime.eq(String.valueOf(schedule.getStartTime())),
                        ScheduleDraftDao.Properties.endTime.eq(String.valueOf(schedule.getEndTime())))
                .list();
        if (!CollectionUtils.isEmpty(drafts)) {
            ScheduleDraft draft = drafts.get(0);
            if (TextUtils.isEmpty(draft.getExeScheduleId())) {
                draft.setExeScheduleId(schedule.getExeScheduleId());
                scheduleDraftDao.update(draft);
                Logs.info(TAG, "更新草稿exeScheduleId=" + schedule.getExeScheduleId());
            }
        }
    }


    /**
     * Same cache key as cacheSchedule, but without the null check.
     */
    private void saveScheduleDetail(ScheduleEntity schedule) {
        CacheManager.getInstance().put("schedule_report_catche_scheduleentity", schedule);
    }


    /**
     * Submits the sign record built by buildSignParams. The success toast and the SignPlaceholder
     * event follow only when the response succeeds with data; a transport failure shows
     * R.string.qiantuiyichang.
     */
    public void submitSignInfo(VisitSignInfo visitSignInfo, String originForClockInDemand, PointInfo poiInfo, String histhappenTime) {
        beginLoading();
        RequestParams params = buildSignParams(visitSignInfo, signUploadData, originForClockInDemand, poiInfo, histhappenTime);
        locationSource.submitSign(new ApiResponseHandler<Object>() {
            @Override
            protected void onSuccess(ApiResponse<Object> response, String responseStr) {
                Logs.info(TAG, "onSuccess");
                endLoading();
                if (response.isSuccess() && null != response.getConvertedData()) {
                    Logs.info(TAG, "新版本考勤签到或者签退准备请求－－请求成功 ");
                    Logs.flush();
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(getActivity(), R.string.qiantuichenggong);
                        }
                    });

                    EventBus.getDefault().post(new SignPlaceholder());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean failure, String responseStr) {
                Logs.info(TAG, "onFailure");
                endLoading();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getActivity(), R.string.qiantuiyichang);
                    }
                });
            }
        }, params);
    }

    /**
     * flag is always "1". Upload data, when present, supplies every location and image field.
     * Otherwise the point is used only when timeBucketCode is non-empty and a point exists. With
     * neither, only flag and the optional histhappenTime are sent.
     */
    private RequestParams buildSignParams(VisitSignInfo signInfo, SignUploadData signUploadData, String timeBucketCode, PointInfo poiInfo, String histhappenTime) {
        RequestBuilder requestParamBuilder = RequestBuilder.create();

        requestParamBuilder.put("flag", "1");
        if (null != signUploadData) {

            Logs.info(TAG, "on get " + signUploadData.getLat() + signUploadData.getLng());
            requestParamBuilder.put("lat", signUploadData.getLat());
            requestParamBuilder.put("lng", signUploadData.getLng());
            requestParamBuilder.put("renderTime", signUploadData.getRenderTime());
            requestParamBuilder.put("imageName", signUploadData.getImageName());
            requestParamBuilder.put("address", signUploadData.getAddress());
            requestParamBuilder.put("signFlag", signUploadData.getSignFlag());
            requestParamBuilder.put("poiName", signUploadData.getPoiName());
            requestParamBuilder.put("remark", signUploadData.getRemark());
            requestParamBuilder.put("timeBucketCode", signUploadData.getTimeBucketCode());
            if (null != schedule && !CollectionUtils.isEmpty(schedule.getCustomer())) {
                requestParamBuilder.put("custName", schedule.getCustomer().get(0).getName());
            }
            // range is sent only when non-negative, and the image is attached only when a path is
            // set.
            if (signUploadData.getRange() >= 0) {
                requestParamBuilder.put("range", signUploadData.getRange());
            }
            if (!TextUtils.isEmpty(signUploadData.getImagePath())) {
                Logs.info(TAG, "attend image not null");
                requestParamBuilder.addFiles(Arrays.asList(signUploadData.getImagePath()), false);
            }
        } else {
            // Here timeBucketCode only gates the branch: the sign flag and time bucket sent come
            // from signInfo, and range is the point's stored distance.
            if (!TextUtils.isEmpty(timeBucketCode) && null != poiInfo) {
                requestParamBuilder.put("lat", poiInfo.getLatitude());
                requestParamBuilder.put("lng", poiInfo.getLongitude());
                requestParamBuilder.put("renderTime", System.currentTimeMillis());
                requestParamBuilder.put("address", poiInfo.getAddress());
                requestParamBuilder.put("signFlag", signInfo.getSignFlag());
                requestParamBuilder.put("poiName", poiInfo.getPoiName());
                requestParamBuilder.put("range", poiInfo.getDistance());
                requestParamBuilder.put("timeBucketCode", signInfo.getTimeBucketCode());
                if (null != schedule && !CollectionUtils.isEmpty(schedule.getCustomer())) {
                    requestParamBuilder.put("custName", schedule.getCustomer().get(0).getName());
                }
            }
        }
        if (!TextUtils.isEmpty(histhappenTime)) {
            requestParamBuilder.put("histhappenTime", histhappenTime);
        }

        Logs.info(TAG, "upload new version attendance requestParamBuilder:" + requestParamBuilder.toString());
        return requestParamBuilder.buildParams();
    }


}
