/*
 * Keeps local template data in step with the server and routes template work to per-type handlers.
 * A lazily built singleton holds two concurrent maps: detail handlers keyed by template type, and
 * change listeners keyed by message type. Change messages, draft saves, detail queries and deletes
 * are dispatched through these maps. List syncs store template rows in the local database, then
 * fetch field definitions in pages of 20 ids. Schedule reports first find or store a
 * ScheduleDraft, then open either the location screen or a template edit URL. Static helpers build
 * IM cards or card JSON from log and examine items.
 */
package com.talnodex.plugin.template;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomOptionValue;
import com.talnodex.customer.data.settings.CustomerSettingsImpl;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.datareport.ReportManager;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.dao.TemplateDao;
import com.talnodex.db.dao.TemplateDetailDao;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.entity.ContactDetailInfo;
import com.talnodex.im.smartmessage.action.ApproveCard;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateFieldsHolder;
import com.talnodex.plugin.template.event.TemplateInfo;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.sync.SyncTask;
import com.talnodex.userdefined.approve.ApproveConstants;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.loopj.android.http.AsyncHttpClient;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模版管理：分发模版变更、同步模版并执行日程提报
 */
public class TemplateManager {

    /**
     * Created on the first getInstance call and set back to null by logout. Both methods are
     * static synchronized, so a rebuild and a reset never interleave.
     */
    private static TemplateManager instance;
    private static final String logTag = TemplateManager.class.getSimpleName();
    /**
     * The only types syncTemplateList accepts besides the empty string. "contact", "photo" and
     * "commodity" are not listed, so a list sync for any of them throws before any request is
     * sent.
     */
    public final static List<String> supportedTypes = Arrays.asList("product", "customer", "project", "visit", "meet", "task", "train", "examine", "log");
    private AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
    /**
     * Changed only through setSyncing. No method in this class reads it to decide anything.
     */
    private boolean syncing = false;
    /**
     * Several types share one handler instance: visit, meet, task and train share one draft
     * handler, and examine, log and photo share one detail handler. registerHandler also puts each
     * handler into listeners under the same key.
     */
    private Map<String, BaseTemplateDetailHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Looked up by dispatch using the message type. It holds every registered detail handler, plus
     * separate "template" and "employee" entries.
     */
    private Map<String, TemplateHandler> listeners = new ConcurrentHashMap<>();

    /**
     * None of the keys registered here collide. A later registerListener with one of these type
     * keys would replace the handler's listener entry, but the entry in handlers would stay.
     */
    private TemplateManager() {
        TemplateDetailHandler templateDetailHandler = new TemplateDetailHandler();
        DraftTemplateHandler draftTemplateHandler = new DraftTemplateHandler();
        registerHandler("product", new ProductTemplateHandler());
        registerHandler("customer", new CustomerTemplateHandler());
        registerHandler("contact", new ContactTemplateHandler());
        registerHandler("project", new ProjectTemplateHandler());
        registerHandler("visit", draftTemplateHandler);
        registerHandler("meet", draftTemplateHandler);
        registerHandler("task", draftTemplateHandler);
        registerHandler("train", draftTemplateHandler);
        registerHandler("examine", templateDetailHandler);
        registerHandler("log", templateDetailHandler);
        registerHandler("photo", templateDetailHandler);
        registerListener("template", new TemplateSyncHandler());
        // Employee change messages have no detail handler. They only refresh local employee
        // records through handleUpdate.
        registerListener("employee", new TemplateHandler() {
            @Override
            public void handleResult(TemplateChangeMessage m) {
                handleUpdate(m);
            }
        });

    }

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }

        return instance;
    }

    /**
     * Only four schedule types have a code. Any other type, including null, gives the empty string
     * because the literal is on the left of each equals, e.g. "meet" gives "3" and "log" gives "".
     */
    public static String getTypeCode(String type){
        String code = "";
        if("visit".equals(type)){
            code = "1";
        }else if("task".equals(type)){
            code = "2";
        }else if("train".equals(type)){
            code = "4";
        }
        else if("meet".equals(type)){
            code = "3";
        }
        return code;
    }
    /**
     * Acts only on update messages, passing each ContactDetailInfo to EmployeeManager in list
     * order. An exception while converting or updating is logged and ends the loop, and users
     * already updated stay updated.
     */
    public void handleUpdate(final TemplateChangeMessage change) {
        try {
            if (change.isUpdate()) {
                List<ContactDetailInfo> users = change.getAsList(ContactDetailInfo.class);
                for (ContactDetailInfo user : users) {
                    EmployeeManager.getInstance().updateEmployeeFromInfo(user);
                }
            }
        }catch (Exception e){
            Logs.error("edit user info", Log.getStackTraceString(e));
        }
    }


    /**
     * A null or empty type is ignored without error. The handler is also registered as the
     * listener for its type, so dispatch reaches it for change messages of that type. The lock
     * keeps the two puts together against other registerHandler calls.
     */
    public void registerHandler(String type, BaseTemplateDetailHandler handler) {
        synchronized (handlers) {
            if (!TextUtils.isEmpty(type)) {
                handlers.put(type, handler);
                registerListener(type, handler);
            }
        }
    }

    /**
     * Replaces any listener already stored under the same key. ConcurrentHashMap rejects null
     * keys, so a direct call with a null type throws NullPointerException.
     */
    public void registerListener(String type, TemplateHandler handler) {
        synchronized (listeners) {
            listeners.put(type, handler);
        }
    }

    /**
     * Null messages and messages that fail isValid are dropped. At most one listener runs per
     * message, because each type maps to a single listener.
     */
    public void dispatch(TemplateChangeMessage change) {
        if (change == null || !change.isValid()) {
            return;
        }
        TemplateHandler listener = listeners.get(change.type);
        if (listener != null) {
            listener.handleResult(change);
        }

    }

    /**
     * Runs in this order: the type's listener, an EventBus post of the raw message, checkUserInfo,
     * then background work. The card update for examine messages runs on the cached executor, so
     * subscribers to the raw message may get it before the card content has changed.
     */
    public void handleChange(final TemplateChangeMessage m) {
        dispatch(m);
        postEvent(m);
        checkUserInfo(m);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Only examine messages update a card, and only from the first item in the
                // message.
                if ("examine".equals(m.type)) {
                    List<TemplateItem> items = m.getAsList(TemplateItem.class);
                    if (items.isEmpty()) {
                        return;
                    }
                    //找到审批条目
                    TemplateItem e = items.get(0);
                    // Looks the card up by both detail id and template id. When no card matches,
                    // there is nothing to refresh and the task ends.
                    ImCard card = CardManager.findByTemplateId(e.detailId, e.templateId);
                    if (card == null) {
                        return;
                    }
                    ImCard.OaCard content = card.getContent();
                    // Status "1" maps to the agree text and "2" to the reject text. "0" sets the
                    // transfer text only when the flow status says so, and the finish constant
                    // maps to the finish text. Any other status leaves the button result as it
                    // was, but the content is still written back and the cardChange event still
                    // posted.
                    if ("1".equals(e.status)) {
                        content.setBtnResult(ApproveCard.agreeText);
                    } else if ("2".equals(e.status)) {
                        content.setBtnResult(ApproveCard.rejectText);
                    } else if ("0".equals(e.status)) {
                        // 0是进行中
                        try {
                            // Reads extend.currentFlow.flowStatus. A missing object or field
                            // throws here, and the exception is logged at debug level so the
                            // button result stays unchanged.
                            JsonObject ext = e.extend.getAsJsonObject();
                            JsonObject apvext = ext.getAsJsonObject("currentFlow");
                            String flowStatus = apvext.get("flowStatus").getAsString();
                            if ("2".equals(flowStatus)) {
                                // 2为转审
                                content.setBtnResult(ApproveCard.transferText);
                            }
                        } catch (Exception exception) {
                            Logs.debug(logTag, Log.getStackTraceString(exception));
                        }
                    } else if (ApproveConstants.STATUS_FINISH.equals(e.status)) {
                        content.setBtnResult(ApproveCard.finishText);
                    }
                    // First stores the card content as JSON under the card code. Then it posts a
                    // separate message with type "cardChange" and action "update", whose items are
                    // a JSON array holding only that code, e.g. ["c1"].
                    Gson gson = new Gson();
                    CardManager.updateContent(card.getCode(), gson.toJson(card.getContent()));
                    TemplateChangeMessage cardChange = new TemplateChangeMessage();
                    List<String> codes = new ArrayList<>();
                    codes.add(card.getCode());
                    cardChange.setItems(new Gson().toJsonTree(codes, new TypeToken<List<String>>() {
                    }.getType()));
                    cardChange.type = "cardChange";
                    cardChange.action = "update";
                    EventBus.getDefault().post(cardChange);
                }
            }
        });
    }

    public void checkUserInfo(TemplateChangeMessage m) {
        List<TemplateItem> items = m.getAsList(TemplateItem.class);
        if (items.isEmpty()) {
            return;
        }
        //当前用户userinfo
        UserInfo.getUserInfo().getEmpCode();
    }

    /**
     * Posts to the default EventBus. Each subscriber's declared thread mode decides which thread
     * receives the message.
     */
    public void postEvent(TemplateChangeMessage m) {
        EventBus.getDefault().post(m);
    }

    /**
     * 保存草稿
     */
    public void handleSaveDetail(TemplateSubmitRequest req) {
        // Null requests and requests that fail isValid are only logged. A valid request whose
        // templateType has no handler is dropped without a log line.
        Logs.debug(logTag, "handleSaveDetail called..");
        if (req != null && req.isValid()) {
            BaseTemplateDetailHandler handler = handlers.get(req.templateType);
            if (handler != null) {
                handler.saveDetail(req);
            }
        } else {
            Logs.warn(logTag, "handleSaveDetail not processed...");
        }
    }

    /**
     * 查询并返回模版详细内容
     */
    public TemplateItem queryDetail(TemplateDetailRequest req) {

        // Returns null for a null request or an unregistered type. Otherwise it returns whatever
        // the type's handler gives, which may itself be null.
        if (req != null) {
            BaseTemplateDetailHandler handler = handlers.get(req.templateType);
            if (handler != null) {
                return handler.queryDetail(req);
            }
        }

        return null;
    }

    /**
     * 处理和templateType(如日志，需要用于根据不同模版类型做处理) 和 detailId（拜访提报模版的detailId） 相关的操作
     */
    public void handleAction(String templateType, String detailId) {
        // Both arguments must be non-empty. The delete goes to the handler for the type. For the
        // four schedule types a ReloadEvent follows, so a listening visit detail screen reloads
        // after the delete.
        if (!TextUtils.isEmpty(templateType) && !TextUtils.isEmpty(detailId)) {
            BaseTemplateDetailHandler handler = handlers.get(templateType);
            if (handler != null) {
                handler.deleteDetail(templateType, detailId);
                if ("meet".equals(templateType)
                        || "task".equals(templateType)
                        || "train".equals(templateType)
                        || "visit".equals(templateType)) {
                    EventBus.getDefault().post(new VisitDetailActivityNew.ReloadEvent());
                }
            }
            if ("visit".equals(templateType)) {
                if (handlers.get("psi-order") != null) {
                    handler.deleteDetail(templateType, detailId);
                }
                if (handlers.get("psi-reorder") != null) {
                    handler.deleteDetail(templateType, detailId);
                }
            }
        }

    }

    /**
     * A template type is always required. A visitType "0" draft needs selectEnable and scheduleId,
     * plus either exeScheduleId or both start and end times; && binds tighter than || here. Any
     * other draft is valid only with visitType "1" and a customCode. Example: visitType "0",
     * scheduleId "s1", selectEnable "1", no exeScheduleId, start "09:00" and an empty end gives
     * false. A "0" draft without selectEnable falls to the last line and is also false.
     */
    private static boolean isValidScheduleDraft(ScheduleDraft schedule) {
        if (schedule == null) {
            return false;
        }
        if (TextUtils.isEmpty(schedule.getTemplateType())) {
            return false;
        }
        if ("0".equals(schedule.getVisitType())
                && !TextUtils.isEmpty(schedule.getSelectEnable()) && !TextUtils.isEmpty(schedule.getScheduleId())) {
            return !TextUtils.isEmpty(schedule.getExeScheduleId())
                    || !TextUtils.isEmpty(schedule.getStartTime()) && !TextUtils.isEmpty(schedule.getEndTime());
        }
        return "1".equals(schedule.getVisitType()) && !TextUtils.isEmpty(schedule.getCustomCode());

    }

    /**
     * Returns null for invalid drafts and for drafts without a scheduleId, which a valid visitType
     * "1" draft can lack. With no exeScheduleId, a row must match on scheduleId, startTime and
     * endTime. Otherwise it must match on scheduleId and exeScheduleId. When several rows match,
     * the first is returned.
     */
    public static ScheduleDraft findScheduleDraft(ScheduleDraft scheduleDraft) {
        ScheduleDraft ret = null;
        List<ScheduleDraft> drafts = null;
        if (!isValidScheduleDraft(scheduleDraft)) {
            Logs.warn(logTag, "scheduleDraft 不正确");
            return null;
        }
        ScheduleDraftDao dao = DaoManager.getInstance().getScheduleDraftDao();
        if (TextUtils.isEmpty(scheduleDraft.getScheduleId())) {
            ret = null;
        } else {
            if (TextUtils.isEmpty(scheduleDraft.getExeScheduleId())) {
                drafts = dao.queryBuilder().where(ScheduleDraftDao.Properties.scheduleId.eq(scheduleDraft.getScheduleId()),
                        ScheduleDraftDao.Properties.startTime.eq(scheduleDraft.getStartTime()),
                        ScheduleDraftDao.Properties.endTime.eq(scheduleDraft.getEndTime())).list();
            } else {
                drafts = dao
                        .queryBuilder()
                        .where(ScheduleDraftDao.Properties.scheduleId.eq(scheduleDraft.getScheduleId()),
                                ScheduleDraftDao.Properties.exeScheduleId.eq(scheduleDraft.getExeScheduleId())).list();

            }
            // drafts is never null here, because both branches above assign it before this check.
            if (drafts.size() > 0) {//数据库已有该草稿
                ret = drafts.get(0);
            }
        }

        return ret;
    }

    /**
     * 对外接口：执行拜访提报
     */
    public void executeSchedule(Context context, ScheduleDraft scheduleDraft, ScheduleCustomer customer, boolean isDraftSubmitted, boolean isDraftNeeded, boolean isDraftEditable) {
        // Makes sure the draft is stored, by inserting a new one or updating the found row, before
        // deciding whether the location screen must come first.
        ScheduleDraftDao dao = DaoManager.getInstance().getScheduleDraftDao();
        ScheduleDraft ret = findScheduleDraft(scheduleDraft);
        if (ret == null) {
            // findScheduleDraft can only match drafts that have a scheduleId. Building one from
            // the customer code, with no project, before the insert lets later calls find this
            // row.
            if ("1".equals(scheduleDraft.getVisitType()) && TextUtils.isEmpty(scheduleDraft.getScheduleId())) {//如果第一次拜访提报并且
                scheduleDraft.setScheduleId(ScheduleNavigator.buildScheduleId(scheduleDraft.getCustomCode(), null));
            }
            dao.insertOrReplace(scheduleDraft);
            ret = scheduleDraft;
        } else {
            // A stored draft with no template adopts the incoming template id and type. A template
            // already on the stored row is kept, even if the caller passes another.
            if (TextUtils.isEmpty(ret.getTemplateId())) {
                ret.setTemplateId(scheduleDraft.getTemplateId());
                ret.setTemplateType(scheduleDraft.getTemplateType());
            }
            // Set on the incoming draft, not the stored one. It is "1" only when the stored row
            // still has no template. execSchedule reads this value from the same object to decide
            // whether the edit page allows choosing a template.
            scheduleDraft.setSelectEnable((TextUtils.isEmpty(ret.getTemplateId()) ? "1" : "0"));
            if (!TextUtils.isEmpty(scheduleDraft.getExeScheduleId())) {
                ret.setExeScheduleId(scheduleDraft.getExeScheduleId());
                if ("1".equals(ret.getVisitType()) && TextUtils.isEmpty(ret.getScheduleId())) {
                    ret.setScheduleId(ScheduleNavigator.buildScheduleId(ret.getCustomCode(), null));
                }
            }
            // Writes back the adopted template and any new exeScheduleId or scheduleId on the
            // stored row.
            dao.update(ret);
        }
        // Location is needed in two cases: isLocation is "1" and the stored type is none of visit,
        // psi-order and psi-reorder, or the type is visit and the user setting marks the report
        // start position. Every other case goes straight to execSchedule.
        if (("1".equals(scheduleDraft.getIsLocation()) && !"visit".equals(ret.getTemplateType()) && !"psi-reorder".equals(ret.getTemplateType()) && !"psi-order".equals(ret.getTemplateType())) ||
                ("visit".equals(ret.getTemplateType()) && CachedUserSetting.getInstance().isMarkVisitReportStartPosition())) {
            // The draft-exists check uses the incoming scheduleId and times. It is treated as
            // false when the stored row has no template detail, so detail is non-null inside the
            // isExist branch.
            boolean isExist = VisitScheduleHelper.getInstance().hasDraftById(
                    scheduleDraft.getScheduleId(), scheduleDraft.getStartTime(), scheduleDraft.getEndTime());//是否已有草稿
            TemplateDetail detail = ret.getTemplateDetail();
            if (isExist && detail == null) {
                isExist = false;
            }
            if (isExist) {
                String extend = detail.getExtend();
                if (!TextUtils.isEmpty(extend)) {
                    try {
                        // A non-empty "location" value in the detail's extend JSON means the draft
                        // was already located. If the extend text is not valid JSON, the stack
                        // trace is printed and the method returns without opening either screen.
                        JSONObject jsonObject = new JSONObject(extend);
                        String place = jsonObject.optString("location");
                        if (!TextUtils.isEmpty(place)) {//存在Title的定位
                            //本地草稿不用显示定位页面
                            execSchedule(context, scheduleDraft, "visit".equals(ret.getTemplateType()) || "psi-order".equals(ret.getTemplateType()) || "psi-reorder".equals(ret.getTemplateType()) ? customer : null, isDraftSubmitted, isDraftNeeded, isDraftEditable);
                        } else {//存在Title的定位没有定位信息
                            gotoLocation(context, scheduleDraft, customer, isDraftSubmitted, isDraftNeeded, isDraftEditable);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {//有草稿但是没有定位，直接去定位
                    gotoLocation(context, scheduleDraft, customer, isDraftSubmitted, isDraftNeeded, isDraftEditable);
                }
            } else {//没有草稿，直接去定位
                gotoLocation(context, scheduleDraft, customer, isDraftSubmitted, isDraftNeeded, isDraftEditable);
            }
        } else {
            // A customer is passed only for visit and the two psi types. Other types get null, so
            // execSchedule adds no customer parameters for them.
            execSchedule(context, scheduleDraft, "visit".equals(ret.getTemplateType()) || "psi-order".equals(ret.getTemplateType()) || "psi-reorder".equals(ret.getTemplateType()) ? customer : null, isDraftSubmitted, isDraftNeeded, isDraftEditable);
        }
    }

    public static void gotoLocation(Context context, ScheduleDraft scheduleDraft, ScheduleCustomer customer, boolean isDraftSubmitted, boolean isDraftNeeded, boolean isDraftEditable) {
        // The draft and the three flags are handed over through static fields of
        // InitiativeLocationActivity, not intent extras. They must be set before startActivity,
        // and they stay set until something overwrites them.
        Logs.info(logTag + "-gotoLocation", "scheduleDraft.getId() = " + scheduleDraft.getId());
        InitiativeLocationActivity.currentDraft = scheduleDraft;
        InitiativeLocationActivity.isDraftSubmitted = isDraftSubmitted;
        InitiativeLocationActivity.isDraftRequired = isDraftNeeded;
        InitiativeLocationActivity.isDraftEditable = isDraftEditable;
        Intent intent = new Intent(context, InitiativeLocationActivity.class);
        intent.putExtra("titleName", context.getResources().getString(R.string.im_dialog_location));
        intent.putExtra("executeSchedule", true);
        // Customer name, code and coordinates go in as extras only when a customer is given.
        // Without one, the screen gets only the title and the executeSchedule flag.
        if (customer != null) {
            intent.putExtra("customer_name", customer.getName());
            intent.putExtra("customer_code", customer.getCustCode());
            intent.putExtra("customer_longitude", customer.getLongitude());
            intent.putExtra("customer_latitude", customer.getLatitude());
        }
        context.startActivity(intent);
    }

    public static void execSchedule(Context context, ScheduleDraft scheduleDraft, ScheduleCustomer customer, boolean isDraftSubmitted, boolean isDraftNeeded, boolean isDraftEditable) {
        // Looks the draft up again and syncs the stored row, because gotoLocation's screen and
        // other callers can reach here without executeSchedule having stored it.
        ScheduleDraftDao dao = DaoManager.getInstance().getScheduleDraftDao();
        ScheduleDraft ret = TemplateManager.getInstance().findScheduleDraft(scheduleDraft);
        String templateId = scheduleDraft.getTemplateId();
        // A new draft is written with insertOrReplace. A visitType "1" draft with no
        // scheduleId first gets one built from its customer code.
        if (ret == null) {//去选换面  在保存一份草稿
            if ("1".equals(scheduleDraft.getVisitType()) && TextUtils.isEmpty(scheduleDraft.getScheduleId())) {
                scheduleDraft.setScheduleId(ScheduleNavigator.buildScheduleId(scheduleDraft.getCustomCode(), null));
            }
            dao.insertOrReplace(scheduleDraft);//首次更新进入
            ret = scheduleDraft;
        } else {
            // An incoming exeScheduleId is copied onto the stored row and saved at once. A
            // visitType "1" row without a scheduleId also gets one built at that point.
            if (!TextUtils.isEmpty(scheduleDraft.getExeScheduleId())) {
                ret.setExeScheduleId(scheduleDraft.getExeScheduleId());
                if ("1".equals(ret.getVisitType()) && TextUtils.isEmpty(ret.getScheduleId())) {
                    ret.setScheduleId(ScheduleNavigator.buildScheduleId(ret.getCustomCode(), null));
                }
                dao.update(ret);
            }
            // The block runs when the incoming draft has a template id, or has no template type.
            // An incoming type without an id never replaces the stored type. When both are empty
            // the row is saved unchanged.
            if (!TextUtils.isEmpty(scheduleDraft.getTemplateId()) || TextUtils.isEmpty(scheduleDraft.getTemplateType())) {

                if (!TextUtils.isEmpty(scheduleDraft.getTemplateId())) {
                    ret.setTemplateId(scheduleDraft.getTemplateId());
                }
                if (!TextUtils.isEmpty(scheduleDraft.getTemplateType())) {
                    ret.setTemplateType(scheduleDraft.getTemplateType());
                }
                dao.update(ret);
            }
            // From here on, the stored row's template id is used, which can differ from the one
            // the caller passed.
            templateId = ret.getTemplateId();
        }

        String selectEnable = scheduleDraft.getSelectEnable();
        // With still no template id, the local templates of the incoming type are searched. The
        // first is taken unless a later one has isDefault == 1, e.g. [A(0), B(1), C(1)] picks B.
        // With no local templates, templateId stays empty.
        if (TextUtils.isEmpty(templateId)) {

            List<TemplateEntity> entities = getInstance().queryTemplates(scheduleDraft.getTemplateType());
            if (entities.size() > 0) {
                templateId = entities.get(0).getTemplateId();
                //默认模版
                for (TemplateEntity entity : entities) {
                    if (entity.getIsDefault() != null && entity.getIsDefault() == 1) {
                        templateId = entity.getTemplateId();
                        break;
                    }
                }
            }
            selectEnable = TextUtils.isEmpty(selectEnable) ? "1" : selectEnable;
        }
        // An empty selectEnable becomes "1". The URL then allows template selection unless the
        // caller set a value other than "1".
        selectEnable = TextUtils.isEmpty(selectEnable) ? "1" : selectEnable;
        // The URL uses the stored row's type and its local row id, not the incoming draft's
        // values.
        String schedulesUrl = ApiUrls.getTemplateEditWithSelectUrl(ret.getTemplateType(), templateId, ret.getId() + "", "1".equals(selectEnable));
        String isLocation = scheduleDraft.getIsLocation();

        // isLocation is appended as given, without URL encoding, unlike the customer values below.
        if (!TextUtils.isEmpty(isLocation)) {
            schedulesUrl = schedulesUrl + "&isLocation=" + isLocation;
        }
        if (customer != null) {

            // Customer name and code are URL-encoded as UTF-8. customerTemplateId is added only
            // when a customer template with an id is stored locally, so the page can link customer
            // details.
            try {
                schedulesUrl = schedulesUrl + "&customerName=" + URLEncoder.encode(customer.getName(), "utf-8");
                schedulesUrl = schedulesUrl + "&customerCode=" + URLEncoder.encode(customer.getCustCode(), "utf-8");
                TemplateEntity customerTemplate = TemplateManager.getInstance().getCustomerTemplate();
                if (customerTemplate != null && !TextUtils.isEmpty(customerTemplate.getTemplateId())) {//需要关联客户详情
                    schedulesUrl = schedulesUrl + "&customerTemplateId=" + customerTemplate.getTemplateId();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Logs.info(logTag, "execSchedule=======" + schedulesUrl);
        // hasLocation is 1 or 0 from isDraftSubmitted, and isClosed is "2" when a draft is needed,
        // else "1". hasTimer is 1 or 0 from isDraftEditable, and isCommon=1 is added only for psi
        // types. UTF-8 support is required on every Java platform, so the catch is not reached in
        // practice.
        try {
            if (isDraftSubmitted) {
                schedulesUrl = schedulesUrl + "&hasLocation=" + URLEncoder.encode("1", "utf-8");
            } else {
                schedulesUrl = schedulesUrl + "&hasLocation=" + URLEncoder.encode("0", "utf-8");
            }
            if (isDraftNeeded) {
                schedulesUrl = schedulesUrl + "&isClosed=" + URLEncoder.encode("2", "utf-8");
            } else {
                schedulesUrl = schedulesUrl + "&isClosed=" + URLEncoder.encode("1", "utf-8");
            }
            if (isDraftEditable) {
                schedulesUrl = schedulesUrl + "&hasTimer=" + URLEncoder.encode("1", "utf-8");
            } else {
                schedulesUrl = schedulesUrl + "&hasTimer=" + URLEncoder.encode("0", "utf-8");
            }
            if ("psi-order".equals(ret.getTemplateType()) || "psi-reorder".equals(ret.getTemplateType())) {
                schedulesUrl = schedulesUrl + "&isCommon=" + URLEncoder.encode("1", "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Adds the current report id only when ReportManager has one.
        String activityId = ReportManager.getInstance().getReportId();
        if (!TextUtils.isEmpty(activityId)) {
            schedulesUrl += ("&activityId=" + activityId);
        }
        String eJson = "";
        // Only visitType "1" drafts can open with the extra JSON. The expected id is built from
        // the customer code, together with the crmProject from extension1 when that field holds
        // valid JSON. If parsing fails, crmProjectId stays "" and the id without a project is
        // used.
        if ("1".equals(scheduleDraft.getVisitType())) {

            String crmScheduleId = ScheduleNavigator.buildScheduleId(scheduleDraft.getCustomCode(), null);
            String crmProjectId = "";
            String eScheduleField = scheduleDraft.getExtension1();
            if (!TextUtils.isEmpty(eScheduleField)) {
                try {
                    JSONObject jsonObject = new JSONObject(eScheduleField);
                    crmProjectId = jsonObject.optString("crmProject");
                    crmScheduleId = ScheduleNavigator.buildScheduleId(scheduleDraft.getCustomCode(), crmProjectId);
                } catch (JSONException e) {
                    Logs.error(logTag, e.getMessage());
                }
            }
            // When the draft's scheduleId equals the rebuilt id, the page opens with the extra
            // JSON. Example: customer "C1" and project "P9" give
            // {"from":1,"customCode":"C1","crmProject":"P9"}. Otherwise the URL opens with a title
            // only.
            if (scheduleDraft.getScheduleId().equals(crmScheduleId)) {
                eJson = "{\"from\":1,\"customCode\":\"" + scheduleDraft.getCustomCode() + "\",\"crmProject\":\"" + crmProjectId + "\"}";
                PluginManager.openUrlWithNetFlag(context, schedulesUrl, eJson, false);
            } else {
                PluginManager.openUrlWithTitle(context, schedulesUrl, false);
            }
        } else {
            PluginManager.openUrlWithTitle(context, schedulesUrl, false);
        }

    }


    /**
     * Only "log" and "examine" are looked up. Among rows for the type and template, the local row
     * id of the first one with no detailId is returned as a string. Example: rows 5 (detailId
     * "d1") and 7 (no detailId) give "7". It returns null when no row qualifies.
     */
    public String findDetailId(String templateType, String templateId) {
        List<String> types = Arrays.asList(new String[]{"log", "examine"});
        String result = null;
        if (TextUtils.isEmpty(templateType) || TextUtils.isEmpty(templateId) || !types.contains(templateType)) {
            return null;
        }

        List<TemplateDetail> drafts = getTemplateDetailDao().queryBuilder()
                .where(TemplateDetailDao.Properties.templateType.eq(templateType),
                        TemplateDetailDao.Properties.templateId.eq(templateId))
                .list();
        for (TemplateDetail t : drafts) {
            if (TextUtils.isEmpty(t.getDetailId())) {
                return t.getId() + "";
            }
        }

        return result;
    }


    /**
     * The empty string requests every type, and any other type outside supportedTypes throws
     * IllegalArgumentException before the request. The GET is asynchronous. Progress reaches 20
     * once the list arrives, and field paging then reports values between 20 and 100.
     */
    public void syncTemplateList(String templateType, final SyncTask task) {
        RequestBuilder builder = RequestBuilder.create();

        if (!"".equals(templateType) && !supportedTypes.contains(templateType)) {
            throw new IllegalArgumentException(ResourceHelper.getString2(R.string.buzhichidemobanleixing));
        }

        builder.put("templateType", templateType);
        httpClient.get(ApiUrls.getTemplateListUrl(), builder.buildParams(), new ApiResponseHandler<TemplateChangeMessage>() {
            @Override
            protected void onSuccess(ApiResponse<TemplateChangeMessage> result, String rawJsonResponse) {
                handleResponse((ApiResponse<TemplateChangeMessage>) result, rawJsonResponse);
            }

            protected void handleResponse(ApiResponse<TemplateChangeMessage> result, String rawJsonResponse) {
                // A cancelled task ignores the response completely, with no progress, no storage
                // and no finish call.
                if (task.isCancelled()) {
                    return;
                }

                // Marks the list step done before parsing. Field pages later report values from 20
                // upward.
                task.setProgress(20);
                List<String> needSync = new ArrayList<>();
                if (result.isSuccess() && result.getConvertedData() != null) {
                    List<TemplateInfo> templateInfos = result.getConvertedData().getAsList(TemplateInfo.class);
                    if (templateInfos != null) {
                        TemplateDao dao = getTemplateDao();
                        for (TemplateInfo item : templateInfos) {
                            Logs.verbose(logTag, "saveTemplate, template id=" + item.templateId +
                                    ", templateName=" + item.templateName + ", templateType=" + item.templateType);
                            // Fields are refetched unless three things hold: a stored row exists,
                            // its lastUpdateTime equals the server's, and its fields are neither
                            // empty nor "[]". Example: stored time "t1" with fields and server
                            // time "t1" keeps them, while server time "t2" queues the id.
                            boolean fetchFields = true;
                            TemplateEntity t = null;
                            if (!TextUtils.isEmpty(item.templateId)) {
                                t = dao.load(item.templateId);

                                if (t != null && t.getLastUpdateTime().equals(item.lastUpdateTime) &&
                                        !TextUtils.isEmpty(t.getTemplateFields()) && !t.getTemplateFields().equals("[]")) {
                                    fetchFields = false;//仅当lastUpdateTime没有变化并且已经有templateFields时不更新
                                }
                            }
                            if (fetchFields) {
                                needSync.add(item.templateId);
                            } else {
                                Logs.verbose(logTag, "template Field 不需要更新,templateId=" + item.templateId);
                            }
                            // The row is replaced from the server info. When fields are not
                            // refetched, the stored field JSON is put on the new entity first, so
                            // insertOrReplace keeps it.
                            TemplateEntity entity = item.dbFormat();

                            if (t != null && !fetchFields) {//不更新template field
                                entity.setTemplateFields(t.getTemplateFields());
                            }
                            getTemplateDao().insertOrReplace(entity);
                        }
                        // Runs only when the list was parsed, and deletes local templates the
                        // server no longer lists.
                        deleteRemovedTemplates(templateInfos);

                        // Field paging starts only after every row in the list is saved, so
                        // updateTemplateFields finds the rows it loads by id.
                        if (needSync.size() > 0) {
                            syncTemplateFields(needSync, 0, task);
                        }
                    }
                }

                // Runs even when the list request reported failure, using whatever customer
                // template is stored. Loaded relations become the customer filter options, and a
                // load failure is ignored.
                String customerTemplateId = "";
                TemplateEntity customerTemplate = TemplateManager.getInstance().getCustomerTemplate();
                if (customerTemplate != null) {//获取客户模版以及关联数据
                    customerTemplateId = customerTemplate.getTemplateId();
                }

                if (!TextUtils.isEmpty(customerTemplateId)) {
                    CustomerRepository repository = new CustomerRepository();
                    repository.loadCustomerRelations(customerTemplateId, new DataCallback<List<CustomOptionValue>>() {
                        @Override
                        public void onSuccess(List<CustomOptionValue> data) {
                            CustomerSettingsImpl.getInstance().setCustomFilterOptions(data);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {

                        }
                    });
                }
                task.setFinished(true);
            }

            @Override
            protected void onFailure(int statusCode, boolean isUserCanceled, String rawJsonResponse) {
                // A cancelled task gets no finish call. Any other failure marks the task finished
                // with false.
                if (task.isCancelled()) {
                    return;
                }

                Logs.warn(logTag, "syncList failed,rawJsonResponse=" + rawJsonResponse);
                if (task != null) {
                    task.setFinished(false);
                }
            }
        });


    }

    /**
     * Only "template" messages are handled. A delete removes each listed id, and update, add and
     * list save rows the way syncTemplateList does. Unlike the list sync, there is no progress, no
     * SyncTask, and no removal of templates missing from the message. Other actions are ignored.
     */
    public void handleTemplateChange(TemplateChangeMessage change) {
        if (!"template".equals(change.type)) {
            return;
        }
        List<TemplateInfo> templateInfos = change.getAsList(TemplateInfo.class);
        if (templateInfos == null) {
            return;
        }
        if (!change.isUpdate() && !change.isAdd() && !change.isList()) {
            if (change.isDelete()) {
                for (TemplateInfo item : templateInfos) {
                    getTemplateDao().deleteByKey(item.templateId);
                }
            }
        } else {
            List<String> needSync = new ArrayList<>();
            for (TemplateInfo item : templateInfos) {
                Logs.verbose(logTag, "saveTemplate, template id=" + item.templateId +
                        ", templateName=" + item.templateName + ", templateType=" + item.templateType);
                boolean fetchFields = true;
                TemplateEntity t = null;
                if (!TextUtils.isEmpty(item.templateId)) {
                    t = getTemplateDao().load(item.templateId);
                    if (t != null && t.getLastUpdateTime().equals(item.lastUpdateTime) &&
                            !TextUtils.isEmpty(t.getTemplateFields()) && !t.getTemplateFields().equals("[]")) {
                        fetchFields = false;
                    }
                }
                if (fetchFields) {
                    needSync.add(item.templateId);
                } else {
                    Logs.verbose(logTag, "template Field 不需要更新,templateId=" + item.templateId);
                }
                // Here the row is replaced by dbFormat(). Stored fields are copied over
                // when no refetch is needed.
                TemplateEntity entity = item.dbFormat();
                if (t != null && !fetchFields) {
                    entity.setTemplateFields(t.getTemplateFields());
                }
                getTemplateDao().insertOrReplace(entity);
            }
            if (needSync.size() > 0) {
                // Fields are fetched without a SyncTask, so nothing can cancel this paging.
                syncTemplateFieldsPage(needSync, 0);
            }
        }
    }

    /**
     * Sends up to 20 ids per request, and each response starts the next page at endIndex. Example:
     * 45 ids give pages [0,20), [20,40) and [40,45), then a call with startIndex 45 returns. A
     * response that reports failure still moves on to the next page. A transport failure is logged
     * and stops the remaining pages.
     */
    public void syncTemplateFieldsPage(final List<String> needSync, final int startIndex) {

        if (needSync == null || needSync.size() == 0 || startIndex >= needSync.size()) {
            return;
        }

        final int endIndex = Math.min(needSync.size(), startIndex + 20);
        List<String> templateIds = needSync.subList(startIndex, endIndex);

        JSONArray array = new JSONArray();
        for (String item : templateIds) {
            array.put(item);
        }

        RequestBuilder builder = RequestBuilder.create().put(
                "templateIds", array
        );

        SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getTemplateFieldsUrl(), builder.buildParams(),
                new ApiResponseHandler<TemplateChangeMessage>() {


                    @Override
                    protected void onSuccess(ApiResponse<TemplateChangeMessage> result, String rawJsonResponse) {
                        handleResponse((ApiResponse<TemplateChangeMessage>) result, rawJsonResponse);
                    }

                    protected void handleResponse(ApiResponse<TemplateChangeMessage> result, String rawJsonResponse) {
                        if (result.isSuccess() && result.getConvertedData() != null) {
                            List<TemplateFieldsHolder> holders = result.getConvertedData().getAsList(TemplateFieldsHolder.class);
                            updateTemplateFields(holders);
                        }
                        syncTemplateFieldsPage(needSync, endIndex);

                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isUserCanceled, String rawJsonResponse) {
                        Logs.error(logTag, "syncTemplateFields failed, startIndex=" + startIndex);
                    }


                });
    }

    /**
     * Same paging as syncTemplateFieldsPage, but tied to a SyncTask. A cancelled task stops before
     * the response is stored, and progress is reported before each page is sent.
     */
    public void syncTemplateFields(final List<String> needSync, final int startIndex, final SyncTask task) {

        if (needSync == null || needSync.size() == 0 || startIndex >= needSync.size()) {
            return;
        }

        final int endIndex = Math.min(needSync.size(), startIndex + 20);
        List<String> templateIds = needSync.subList(startIndex, endIndex);


        // Integer division happens before the 0.8 factor. Example: 45 ids and startIndex 20 give
        // 2000/45 = 44, then 35.2, cast to 35, plus 20 = 55. Because startIndex is always below
        // the size here, the value stays below 100.
        int updateProgress = (int) (startIndex * 100 / needSync.size() * 0.8) + 20;
        updateProgress = Math.min(updateProgress, 100);
        Log.v(logTag, "syncTemplateFields updateProgress=" + updateProgress);
        task.setProgress(updateProgress);

        JSONArray array = new JSONArray();
        for (String item : templateIds) {
            array.put(item);
        }

        RequestBuilder builder = RequestBuilder.create().put(
                "templateIds", array
        );


        SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getTemplateFieldsUrl(), builder.buildParams(),
                new ApiResponseHandler<TemplateChangeMessage>() {


                    @Override
                    protected void onSuccess(ApiResponse<TemplateChangeMessage> result, String rawJsonResponse) {
                        handleResponse((ApiResponse<TemplateChangeMessage>) result, rawJsonResponse);
                    }

                    protected void handleResponse(ApiResponse<TemplateChangeMessage> result, String rawJsonResponse) {
                        if (task.isCancelled()) {
                            return;
                        }

                        if (result.isSuccess() && result.getConvertedData() != null) {
                            List<TemplateFieldsHolder> holders = result.getConvertedData().getAsList(TemplateFieldsHolder.class);
                            updateTemplateFields(holders);
                        }
                        syncTemplateFields(needSync, endIndex, task);

                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isUserCanceled, String rawJsonResponse) {
                        Logs.error(logTag, "syncTemplateFields failed, startIndex=" + startIndex);
                    }


                });
    }

    /**
     * Fetched from DaoManager on every call, so these getters always use whatever DAO DaoManager
     * currently holds.
     */
    private TemplateDao getTemplateDao() {
        return DaoManager.getInstance().getTemplateDao();
    }

    private TemplateDetailDao getTemplateDetailDao() {
        return DaoManager.getInstance().getTemplateDetailDao();
    }

    /**
     * 根据类型查询模版
     *
     * @return 若templateType为空字符串, 全部返回
     */
    public List<TemplateEntity> queryTemplates(String templateType) {
        // The empty string returns every stored template, while any other value filters on
        // templateType.
        if ("".equals(templateType)) {
            return getTemplateDao().loadAll();
        } else {
            return getTemplateDao().queryBuilder().where(TemplateDao.Properties.templateType.eq(templateType)).list();
        }

    }

    /**
     * 根据固定类型获取模版
     */
    public TemplateEntity findTemplate(String fixedType) {
        // Returns the first row with the given fixedType, or null when none matches.
        List<TemplateEntity> entities = getTemplateDao().queryBuilder().where(TemplateDao.Properties.fixedType.eq(fixedType)).list();
        return entities != null && entities.size() > 0 ? entities.get(0) : null;
    }

    /**
     * 根据id加载模版
     */
    public TemplateEntity getTemplateById(String templateId) {

        // Loads by primary key and returns null when no row has that id.
        return getTemplateDao().load(templateId);
    }

    /**
     * 获取产品模版
     */
    public TemplateEntity getProductTemplate() {
        // Unlike the other single-template getters, this one needs exactly one product template.
        // Zero or several log an error and return null.
        List<TemplateEntity> entities = queryTemplates("product");
        //只有产品模版一个
        TemplateEntity entity = null;
        if (entities != null && entities.size() == 1) {
            entity = entities.get(0);
        } else {
            Logs.error(logTag, ResourceHelper.getString2(R.string.huoquchanpinmobanshibai));
        }
        return entity;
    }

    /**
     * 获取客户模版
     */
    public TemplateEntity getCustomerTemplate() {
        // With several customer templates, an error is logged and the first is still returned. It
        // returns null only when there are none.
        List<TemplateEntity> entities = queryTemplates("customer");
        //只有客户模版一个
        TemplateEntity entity = null;
        if (entities != null && entities.size() > 0) {
            if (entities.size() > 1) {
                Logs.error(logTag, ResourceHelper.getString2(R.string.kehumobanshuliangduoyu1ge));
            }
            entity = entities.get(0);
        }
        return entity;
    }

    /**
     * 商品模版
     */
    public TemplateEntity getCommodityTemplate() {
        // "commodity" is neither in supportedTypes nor a registered handler type. Its rows come
        // only from an all-types list sync or from template change messages.
        List<TemplateEntity> entities = queryTemplates("commodity");
        //只有商品模版一个
        TemplateEntity entity = null;
        if (entities != null && entities.size() > 0) {
            if (entities.size() > 1) {
                Logs.error(logTag, ResourceHelper.getString2(R.string.shangpinmobanshuliangduoyu1ge));
            }
            entity = entities.get(0);
        }
        return entity;
    }


    /**
     * 获取联系人模版
     */
    public TemplateEntity getContactTemplate() {
        // Same rule as getCustomerTemplate: first row wins, several rows are logged, and none
        // gives null.
        List<TemplateEntity> entities = queryTemplates("contact");
        //只有联系人模版一个
        TemplateEntity entity = null;
        if (entities != null && entities.size() > 0) {
            if (entities.size() > 1) {
                Logs.error(logTag, ResourceHelper.getString2(R.string.kehumobanshuliangduoyu1ge));
            }
            entity = entities.get(0);
        }
        return entity;
    }

    /**
     * 获取拍照模版
     */
    public TemplateEntity getPhotoTemplate() {
        // Same first-row rule for photo templates.
        List<TemplateEntity> entities = queryTemplates("photo");
        //只有拍照模版一个
        TemplateEntity entity = null;
        if (entities != null && entities.size() > 0) {
            if (entities.size() > 1) {
                Logs.error(logTag, ResourceHelper.getString2(R.string.kehumobanshuliangduoyu1ge));
            }
            entity = entities.get(0);
        }
        return entity;
    }

    public TemplateEntity getProjectTemplate() {
        // Same first-row rule for project templates.
        List<TemplateEntity> entities = queryTemplates("project");
        //只有项目目模版一个
        TemplateEntity entity = null;
        if (entities != null && entities.size() > 0) {
            if (entities.size() > 1) {
                Logs.error(logTag, ResourceHelper.getString2(R.string.kehumobanshuliangduoyu1ge));
            }
            entity = entities.get(0);
        }
        return entity;
    }

    public TemplateEntity getTemplateByType(String type) {
        // General form of the getters above for any type. Passing "" returns the first of all
        // stored templates.
        List<TemplateEntity> entities = queryTemplates(type);
        TemplateEntity entity = null;
        if (entities != null && entities.size() > 0) {
            if (entities.size() > 1) {
                Logs.error(logTag, ResourceHelper.getString2(R.string.kehumobanshuliangduoyu1ge));
            }
            entity = entities.get(0);
        }
        return entity;
    }

    /**
     * The next getInstance builds a fresh instance, so handlers added later through
     * registerHandler are gone. Pending HTTP callbacks still run against the old instance's
     * methods.
     */
    public static synchronized void logout() {
        instance = null;
        Logs.info("aaa", "Thread-" + Thread.currentThread().getName() + " ：logout");
    }

    /**
     * Skips drafts and any item whose empCode differs from the current user's. Log items get type
     * 6 and examine items type 13. An item of another type still produces a card, with no type,
     * head or title. The title uses the current user's name, not the item's empName.
     */
    public static List<ImCard> buildSmartMessages(List<TemplateItem> items) {
        List<ImCard> ret = new ArrayList<>();
        for (TemplateItem item : items) {
            if (item.isDraft() || !UserInfo.getUserInfo().getEmpCode().equals(item.empCode)) {
                continue;
            }
            ImCard smartMessage = new ImCard();
            smartMessage.setCreateon(System.currentTimeMillis());
            smartMessage.setUid(UserInfo.getUserInfo().getUid());
            smartMessage.setAction("00");
            ImCard.OaCard oaCard = new ImCard.OaCard();
            if ("log".equals(item.templateType)) {
                smartMessage.setType(6);
                oaCard.setType(6);
                oaCard.setHead(ResourceHelper.getString2(R.string.rizhi));
            }
            if ("examine".equals(item.templateType)) {
                smartMessage.setType(13);
                oaCard.setType(13);
                oaCard.setHead(ResourceHelper.getString2(R.string.shenpi));
            }
            oaCard.setDetailId(item.detailId);
            Map<String, String> ext = new HashMap<>();
            ext.put("templateId", item.templateId);
            oaCard.setExt(ext);
            ImCard.Body body = new ImCard.Body();
            String cardUserName = UserInfo.getUserInfo().getName();
            // Empty when the summary or its template is missing, so the title then ends with the
            // connecting word.
            String template = item.summary != null && item.summary.template != null ? item.summary.template.getTemplateName() : "";
            if ("log".equals(item.templateType)) {
                body.setTitle(ResourceHelper.getString2(R.string.rizhi) + "-" + cardUserName + ResourceHelper.getString2(R.string.de) + template);
            } else if ("examine".equals(item.templateType)) {
                body.setTitle(ResourceHelper.getString2(R.string.shenpi) + "-" + cardUserName + ResourceHelper.getString2(R.string.de) + template);
            }

            // Each form field's key and value are copied into the card body in order. Without
            // forms, the body has no form list.
            if (item.summary != null && item.summary.view != null && item.summary.view.forms != null && !item.summary.view.forms.isEmpty()) {
                List<ImCard.FormItem> forms = new ArrayList<>();
                for (TemplateItem.TemplateFormField f : item.summary.view.forms) {
                    ImCard.FormItem formItem = new ImCard.FormItem();
                    formItem.setKey(f.key);
                    formItem.setValue(f.value);
                    forms.add(formItem);
                }
                body.setForm(forms);
            }

            // Author and date come from the item, even though the title uses the current user's
            // name.
            ImCard.Signature signature = new ImCard.Signature();
            signature.setAuthor(item.empName);
            signature.setDate(item.createTime);
            body.setSignature(signature);
            oaCard.setBody(body);
            smartMessage.setContent(oaCard);
            ret.add(smartMessage);

        }
        return ret;
    }

    /**
     * Returns "" for non-log items. The title comes from buildTitle with the item's empName. Any
     * exception, such as a missing summary inside buildTitle, is printed and the result stays "".
     */
    public static String buildLogMessageJson(TemplateItem item) {
        String ret = "";
        try {
            List<ImCard> messages = new ArrayList<>();
            //日志类型
            if (!"log".equals(item.templateType)) {
                return ret;
            }
            ImCard smartMessage = new ImCard();
            smartMessage.setCreateon(System.currentTimeMillis());
            smartMessage.setUid(UserInfo.getUserInfo().getUid());
            smartMessage.setAction("00");
            ImCard.OaCard oaCard = new ImCard.OaCard();
            smartMessage.setType(6);
            oaCard.setType(6);
            oaCard.setHead(ResourceHelper.getString2(R.string.rizhi));

            oaCard.setDetailId(item.detailId);
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("templateId", item.templateId);
            oaCard.setExt(ext);
            ImCard.Body body = new ImCard.Body();


            body.setTitle(buildTitle(item, R.string.rizhi));
            if (item.summary != null && item.summary.view != null && item.summary.view.forms != null && !item.summary.view.forms.isEmpty()) {
                List<ImCard.FormItem> forms = new ArrayList<ImCard.FormItem>();
                for (TemplateItem.TemplateFormField f : item.summary.view.forms) {
                    ImCard.FormItem formItem = new ImCard.FormItem();
                    formItem.setKey(f.key);
                    formItem.setValue(f.value);
                    forms.add(formItem);
                }
                body.setForm(forms);
            }


            ImCard.Signature signature = new ImCard.Signature();
            signature.setAuthor(item.empName);
            signature.setDate(item.createTime);
            body.setSignature(signature);
            oaCard.setBody(body);
            smartMessage.setContent(oaCard);
            messages.add(smartMessage);
            ret = messages.isEmpty() ? "" : new Gson().toJson(messages.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds "<label>-<empName><connector><templateName>", e.g. for a log by Li with template
     * "Daily", the log label, "-Li", the connector, then "Daily". It throws when summary or
     * template is null, which the callers' catch turns into "".
     */
    private static String buildTitle(TemplateItem item, int resId) {
        if (item == null) {
            return "";
        }
        return ResourceHelper.getString2(resId) + "-" + item.empName + ResourceHelper.getString2(R.string.de) + item.summary.template.getTemplateName();
    }

    /**
     * Same as buildLogMessageJson for examine items with type 13, and "" for any other type.
     */
    public static String buildExamineMessageJson(TemplateItem item) {
        String ret = "";
        try {
            List<ImCard> messages = new ArrayList<>();
            //审批类型
            if (!"examine".equals(item.templateType)) {
                return ret;
            }
            ImCard smartMessage = new ImCard();
            smartMessage.setCreateon(System.currentTimeMillis());
            smartMessage.setUid(UserInfo.getUserInfo().getUid());
            smartMessage.setAction("00");
            ImCard.OaCard oaCard = new ImCard.OaCard();
            smartMessage.setType(13);
            oaCard.setType(13);
            oaCard.setHead(ResourceHelper.getString2(R.string.shenpi));
            oaCard.setDetailId(item.detailId);
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("templateId", item.templateId);
            oaCard.setExt(ext);
            ImCard.Body body = new ImCard.Body();
            body.setTitle(buildTitle(item, R.string.shenpi));
            if (item.summary != null && item.summary.view != null && item.summary.view.forms != null && !item.summary.view.forms.isEmpty()) {
                List<ImCard.FormItem> forms = new ArrayList<ImCard.FormItem>();
                for (TemplateItem.TemplateFormField f : item.summary.view.forms) {
                    ImCard.FormItem formItem = new ImCard.FormItem();
                    formItem.setKey(f.key);
                    formItem.setValue(f.value);
                    forms.add(formItem);
                }
                body.setForm(forms);
            }


            ImCard.Signature signature = new ImCard.Signature();
            signature.setAuthor(item.empName);
            signature.setDate(item.createTime);
            body.setSignature(signature);
            oaCard.setBody(body);
            smartMessage.setContent(oaCard);
            messages.add(smartMessage);
            ret = messages.isEmpty() ? "" : new Gson().toJson(messages.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 删除服务端已不存在的本地template
     */
    private void deleteRemovedTemplates(List<TemplateInfo> remoteTemplates) {

        // A null list deletes nothing, but an empty list makes every local template id unmatched,
        // so every local row is deleted.
        if (remoteTemplates == null) {
            return;
        }

        List<String> removeTemplate = new ArrayList<>();
        for (TemplateInfo info : remoteTemplates) {
            removeTemplate.add(info.templateId);
        }

        List<String> localIds = new ArrayList<>();
        // Reads every id straight from the TEMPLATE table with raw SQL. An empty table or a null
        // cursor closes whatever is open and returns.
        String sql = "select " + TemplateDao.Properties.templateId.columnName + " from TEMPLATE";

        Cursor cursor = DaoManager.getInstance().getDatabase().rawQuery(sql, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String value = cursor.getString(0);
            localIds.add(value);
            cursor.moveToNext();
        }
        cursor.close();

        // Removes each remote id from the local list, leaving only ids the server did not return,
        // which are then deleted by key one at a time.
        for (String rentTemp : removeTemplate) {
            if (localIds.contains(rentTemp)) {
                localIds.remove(rentTemp);
            }
        }

        for (String remove : localIds) {
            getTemplateDao().deleteByKey(remove);
        }
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * Gives the examine label, the log label, or one shared schedule label for the four schedule
     * types. Any other type gives "".
     */
    public static String getTypeTitle(String type) {
        String ret = "";
        if ("examine".equals(type)) {
            ret = ResourceHelper.getString2(R.string.shenpi);
        } else if ("log".equals(type)) {
            ret = ResourceHelper.getString2(R.string.rizhi);
        } else if ("visit".equals(type) || "meet".equals(type) || "task".equals(type) || "train".equals(type)) {
            ret = ResourceHelper.getString2(R.string.richeng);
        }
        return ret;
    }

    /**
     * Skips null or invalid holders and ids with no stored row, which are logged and not inserted.
     * Each field list is stored as Gson JSON, and all changed rows are written in one updateInTx
     * transaction.
     */
    private void updateTemplateFields(List<TemplateFieldsHolder> holders) {

        TemplateDao dao = getTemplateDao();
        List<TemplateEntity> entities = new ArrayList<>();
        for (TemplateFieldsHolder holder : holders) {
            if (holder == null || !holder.isValid()) {
                continue;
            }
            TemplateEntity entity = dao.load(holder.templateId);
            if (entity != null) {
                entity.setTemplateFields(new Gson().toJson(holder.templateFields));
                entities.add(entity);
            } else {
                Logs.warn(logTag, "templateField更新失败,没有找到此template");
            }
        }
        if (entities.size() > 0) {
            dao.updateInTx(entities);
        }

    }
}
