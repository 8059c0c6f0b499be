/*
 * Handles Hyphenate command messages. process queues each message as a CmdMessageTask on one
 * background HandlerThread, which is created on the first call together with the group owner model
 * and the conversation presenter. Each task reads the type, id and content attributes, and
 * dispatch picks a handler by the integer type. The handlers variously Base64-decode content,
 * update employee, group and template stores, post EventBus events, start sync tasks, show dialogs
 * or log the user out. After dispatch, the statically injected messageDeliver, when set, receives
 * the type with the raw and the decoded content. Several group handlers read or replace the group
 * map shared through SOSApplication.
 */
package com.talnodex.im.message_receive.parser;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.cache.AuthorityRepository;
import com.talnodex.advert.sync.AdvertSyncTask;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.broadcast.CheckPcLoginReceiver;
import com.talnodex.config.ApiUrls;
import com.talnodex.common.config.ConfigHelper;
import com.talnodex.common.config.ServerConfig;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomOptionValue;
import com.talnodex.customer.data.event.PlaceholderItem;
import com.talnodex.customer.data.settings.CustomerSettingsImpl;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.datareport.ReportManager;
import com.talnodex.datareport.template.ReportTemplateBase;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.db.repository.GroupNoticeRepository;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.duang.util.DuangDetailByPushTask;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.ent_plugin.data.data.PluginPushDialogManager;
import com.talnodex.im.conversation.presenter.ConversationPresenter;
import com.talnodex.im.customer.CustomerConversationManager;
import com.talnodex.im.message_receive.task.ConfigTaskDispatcher;
import com.talnodex.im.model.GroupOwnerModel;
import com.talnodex.im.model.ICmdMessageDeliver;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.model.dao.IMFriendOld;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.GroupAdminUpdate;
import com.talnodex.im.model.entity.GroupOwnerInfo;
import com.talnodex.im.model.event.ImContactEvent;
import com.talnodex.im.plugin.PluginMessageManager;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.utils.GroupNoticeBuilder;
import com.talnodex.im.utils.ImNotificationManager;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.lib.http.oss.UploadStrategyManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.location.attendance.model.AttendanceSettings;
import com.talnodex.log.Logs;
import com.talnodex.log.upload.LogCollector;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.EventBusObject;
import com.talnodex.messages.GroupChangeEvent;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateInfo;
import com.talnodex.purchase_sale_stock.goods.data.cache.CommodityModelCache;
import com.talnodex.purchase_sale_stock.sync.CommodityBrandSyncTask;
import com.talnodex.purchase_sale_stock.sync.CommodityConfigSyncTask;
import com.talnodex.purchase_sale_stock.sync.CommodityTagSyncTask;
import com.talnodex.purchase_sale_stock.sync.CommodityTypeSyncTask;
import com.talnodex.purchase_sale_stock.sync.DinghuoSettingsSyncTask;
import com.talnodex.purchase_sale_stock.sync.OrderFlowSyncTask;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.sync.WarehouseSyncTask;
import com.talnodex.report.api.ElectronicFenceApi;
import com.talnodex.report.trajectory.TrajectoryApi;
import com.talnodex.report.module.model.ChartModel;
import com.talnodex.service.LoginService;
import com.talnodex.splash.LoginRequester;
import com.talnodex.sync.model.EmployeeSyncHandler;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.user.data.entity.JoinApprovalEntity;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.UserInfo2;
import com.talnodex.user.request.login.PhoneCheckRequest;
import com.talnodex.util.Base64;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.StringUtils;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.visit.schedule3.ScheduleConfigApi;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.visit.state.VisitNoticeHolder;
import com.talnodex.widget._dialogactivity.DialogBundleBuilder;
import com.talnodex.widget._dialogactivity.DialogHostActivity;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one worker thread, and every task posted through process runs on it in order.
 * Two messages handled by the same instance therefore never run at the same time.
 */
public class CmdNormalProcessor {

    private final static String TAG = CmdNormalProcessor.class.getSimpleName();
    /**
     * Held for the life of the processor and passed into every task. It is used there for DAOs,
     * resources and logout.
     */
    private final Context context;
    /**
     * Built in initWorker and used only by the owner and admin change handlers (types 324 and
     * 448). Tasks are only ever created inside process, after initWorker has run, so it is set
     * whenever those handlers run.
     */
    private GroupOwnerModel groupManager;
    /**
     * Static, so every processor shares it. It is written by the injection class's inject().
     * dispatch checks it for null, so until injection runs, results are simply not delivered.
     */
    @Inject
    public static ICmdMessageDeliver messageDeliver;
    /**
     * Used by addNewGroup to open a conversation for a group the user has just joined.
     */
    private ConversationPresenter conversationManager;
    private HandlerThread handlerThread;
    /**
     * Besides posting tasks, a null handler marks that initWorker has not run yet. process relies
     * on that check to create the worker lazily.
     */
    private Handler handler;

    /**
     * Does no work itself; the worker thread and the helpers are built on the first call to
     * process.
     */
    public CmdNormalProcessor(Context context) {
        this.context = context;
    }

    /**
     * Starts a named HandlerThread and binds handler to its Looper, so posted tasks run one after
     * another off the caller's thread. A Handler created later on that thread (as in handleLogout)
     * binds to this same Looper.
     */
    private void initWorker() {
        handlerThread = new HandlerThread("CmdMessageProcessor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        groupManager = new GroupOwnerModel();
        conversationManager = new ConversationPresenter(context);
    }


    /**
     * Always returns true. The message counts as accepted as soon as it is queued and before it is
     * parsed, so parse or handler failures never reach the caller.
     */
    public boolean process(EMMessage message) {
        if (handler == null) {
            initWorker();
        }
        CmdMessageTask task = new CmdMessageTask(context, message);
        handler.post(task);
        return true;
    }

    /**
     * Called for type 390 after TemplateManager has already been given the change. Only messages
     * whose type is "template" and that are an update, add or delete are looked at; anything else
     * returns without effect.
     */
    private void handleTemplate(TemplateChangeMessage message) {
         if (!"template".equals(message.type)) {
             return;
         }
         if (message.isUpdate() || message.isAdd() || message.isDelete()) {
             // A null list means the message carries no entries, and nothing is done.
             List<TemplateInfo> infoList = message.getAsList(TemplateInfo.class);
             if (infoList != null) {
                 boolean hasVisitTemplateChanged = false;
                 for (TemplateInfo info : infoList) {
                     if (info != null) {
                         // Entries with an empty templateType are skipped with continue. They
                         // neither trigger a customer sync nor count toward the visit notice.
                         if (!TextUtils.isEmpty(info.templateType)) {
                             handleTemplateType(info.templateType);
                         } else {
                             continue;
                         }
                         // Any of these four types sets the flag, and the notice is posted once
                         // after the loop however many entries match. For example, entries task,
                         // customer, visit start one customer sync and post one VisitNoticeHolder.
                         switch (info.templateType) {
                             case "task":
                             case "visit":
                             case "meet":
                             case "train":
                                 hasVisitTemplateChanged = true;
                                 break;
                             default:
                                 break;
                         }
                     }
                 }
                 if (hasVisitTemplateChanged) {
                     EventBus.getDefault().post(new VisitNoticeHolder());
                 }
            }
         }
    }

    /**
     * Only "customer" has an action; every other template type falls to default and does nothing
     * here.
     */
    private void handleTemplateType(String templateType) {
        switch (templateType) {
            case "customer":
                syncCustomers();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the customer relation options for the current customer template. When there is no
     * customer template, or its id is empty, nothing is loaded.
     */
    private void syncCustomers() {
        String tempId = "";
        TemplateEntity entity = TemplateManager.getInstance().getCustomerTemplate();
        if (entity != null) {
            tempId = entity.getTemplateId();
        }
        if (!TextUtils.isEmpty(tempId)) {
            // On success the loaded options replace the custom filter options in the customer
            // settings, and PlaceholderItem is posted to tell listeners. Failures are ignored.
            new CustomerRepository().loadCustomerRelations(tempId, new DataCallback<List<CustomOptionValue>>() {
                @Override
                public void onSuccess(List<CustomOptionValue> data) {
                    com.talnodex.customer.data.settings.CustomerSettings impl = CustomerSettingsImpl.getInstance();
                    impl.setCustomFilterOptions(data);
                    EventBus.getDefault().post(new PlaceholderItem());
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }
    }

    /**
     * Wraps one received message. type, id and content are filled in run and then read by every
     * handler, so the handlers give meaningful results only after run has set them.
     */
    private class CmdMessageTask implements Runnable {

        private Context context;
        private EMMessage message;

        /**
         * Integer command code taken from the "type" attribute; it selects the case in dispatch
         * and is passed to messageDeliver.
         */
        private int type;

        /**
         * Raw "id" attribute. Depending on the type it is used as a group id, a login id, or a
         * comma-separated list of ids.
         */
        private String id;

        /**
         * Raw "content" attribute, treated as Base64 text. Most handlers decode it through
         * getMessageContent; some decode it themselves, and the owner and admin handlers receive
         * it undecoded.
         */
        private String content;

        public CmdMessageTask(Context context, EMMessage message) {
            this.context = context;
            this.message = message;
        }

        /**
         * Every exception from reading the attributes or from dispatch is caught and logged here.
         * One bad message therefore does not kill the worker thread, and later queued tasks still
         * run.
         */
        @Override
        public void run() {
            try {
                // The body is only used for logging its action. A body of another class makes this
                // cast throw, which the catch below logs, and nothing is dispatched.
                EMCmdMessageBody cmdBody = (EMCmdMessageBody) message.getBody();
                Logs.debug(TAG, "action: " + cmdBody.action());
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric value.
                // Control then jumps to the catch, and no handler runs.
                type = Integer.valueOf(message.getStringAttribute("type"));
                id = message.getStringAttribute("id");
                content = message.getStringAttribute("content");
                Logs.debug(TAG, "cmd msg: (type: " + type + "), (id: " + id + ")");
                dispatch();
            } catch (Exception e) {
                Logs.debug(TAG, "transCmd exception: " + Log.getStackTraceString(e));
            }
        }

        /**
         * Unlisted codes fall to default and do nothing, but still reach the messageDeliver call
         * after the switch. A case that returns instead of breaking (type 426 with empty content)
         * skips that call.
         */
        public void dispatch() {
            switch (type) {
                // Type 1 is only logged.
                case 1:
                    Logs.debug(TAG, "has work message");
                    break;
                // The decoded friend JSON and the send time are handed to addFriend; a null decode
                // result is filtered there.
                case 5:
                    String friendJson = getMessageContent();
                    addFriend(friendJson, message.getMsgTime());
                    break;
                // Decodes content itself and reads it with Gson as one Employee, which is saved
                // before the refresh event is posted. Empty or undecodable content makes the case
                // do nothing.
                case 3:
                    Logs.debug(TAG, "to add friend");
                    if (!TextUtils.isEmpty(this.content)) {
                        byte[] decoded = Base64.decode(content);
                        if (decoded != null) {
                            String decodeContent = new String(decoded);
                            if (!TextUtils.isEmpty(decodeContent)) {
                                Type employeeType = new TypeToken<Employee>() {
                                }.getType();
                                Employee friend = new Gson().fromJson(decodeContent, employeeType);
                                if (friend != null) {
                                    EmployeeManager.getInstance().saveEmployee(friend);
                                    EventBus.getDefault().post(new ImRefreshEvent());
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    modifyFriendHead();
                    break;
                // id holds comma-separated login ids, each marked deleted in turn. For example,
                // with id "a,b,me" where "me" is the current user's login id, all three are marked
                // and self becomes true. In that case the user is logged out with the
                // invalid-account text instead of receiving the refresh event.
                case 4:
                    Logs.debug(TAG, "to delete friend");
                    String[] idArray = id.split(",");
                    boolean self = false;
                    for (String fId : idArray) {
                        if (EmployeeManager.getInstance().markEmployeeDeleted(fId, false)) {
                            Logs.debug(TAG, "delete friend: " + id + " success");
                        } else {
                            Logs.debug(TAG, "delete friend: " + id + " fail");
                        }
                        // The loop does not stop when the current user is found, so every listed
                        // id is still marked deleted before the logout.
                        if (fId.equals(UserInfo.getUserInfo().getImLoginId())) {
                            self = true;
                        }
                    }

                    if (self) {
                        LogoutUtil.kickOutOnLoginOnAnotherPhone(context, context.getResources().getText(R.string.invalid_account).toString());
                        Logs.info("user_logout", "user logout by removed by admin from ent");
                    } else {
                        EventBus.getDefault().post(new ImRefreshEvent());
                    }
                    break;

                // Types 8 to 11 change group name and members or remove a group; the name and add
                // handlers also get the send time for their notices.
                case 8:
                    modifyGroupName(message.getMsgTime());
                    break;
                case 9:
                    addGroupMember(message.getMsgTime());
                    break;
                case 10:
                    removeGroupMember();
                    break;
                case 11:
                    destroyGroup();
                    break;
                // Content is a customer conversation in JSON. It is marked with continuous value 3
                // and saved, then handed to the conversation manager and stored as remind data, in
                // that order. A conversation whose login id is the current user's is stored as
                // already read.
                case 14:
                    String json = getMessageContent();
                    IMCustomerConversation customerConversation = IMCustomerConversation.fromJson(json);
                    if (customerConversation != null) {
                        customerConversation.setContinuous(3);
                        if (customerConversation.getLoginId().equals(UserInfo.getUserInfo().getImLoginId())) {
                            customerConversation.setIsRead(true);
                        }
                        customerConversation.save();
                        CustomerConversationManager.applyIncomingMessage(customerConversation);
                        RemindDataStore.saveRemindData(customerConversation.toWorkEventData());
                    }
                    break;
                // Types 80 and 82 share one handler. getMessageContent gives null for empty or
                // undecodable content, and that case is skipped.
                case 80:
                case 82:
                    String pluginData = getMessageContent();
                    if (pluginData != null) {
                        PluginManager.getInstance().handlePluginChange(pluginData);
                    }
                    break;
                case 83:
                    String pluginMessageData = getMessageContent();
                    if (pluginMessageData != null) {
                        PluginManager.getInstance().onNewMessage(pluginMessageData);
                    }
                    break;

                // Each join-approval push overwrites the stored name and time and raises the
                // stored count by one; a stored count of 2 becomes 3. The notification is
                // refreshed and the entity itself is posted. Malformed JSON is caught here and
                // stops the case.
                case 301:
                    try {
                        json = getMessageContent();
                        JoinApprovalEntity entity = new Gson().fromJson(json, JoinApprovalEntity.class);
                        PreferenceHelper.setSessionString("apply_notice_name", entity.userName);
                        int realC = PreferenceHelper.getSessionInt("apply_notice_count", 0) + 1;
                        PreferenceHelper.setSessionInt("apply_notice_count", realC);
                        PreferenceHelper.setSessionString("apply_notice_time", System.currentTimeMillis() + "");
                        ImNotificationManager.getInstance().handleNotification(0, null);
                        EventBus.getDefault().post(entity);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;

                // Types 302, 304, 305 and 312 pass the decoded JSON as given to a
                // DuangDetailByPushTask on AsyncTask's shared pool, so the work leaves this worker
                // thread. The constructor value differs per type and is passed unchanged; 302 and
                // 312 use the same one.
                case 302:
                    json = getMessageContent();
                    if (!TextUtils.isEmpty(json)) {
                        new DuangDetailByPushTask(-1073741824).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, json);
                    }
                    break;
                case 303:
                    addNewGroup(message.getMsgTime());
                    break;
                case 304:
                    json = getMessageContent();
                    if (!TextUtils.isEmpty(json)) {
                        new DuangDetailByPushTask(-1073741822).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json);
                    }
                    break;
                case 305:
                    json = getMessageContent();
                    if (!TextUtils.isEmpty(json)) {
                        new DuangDetailByPushTask(-1073741823).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json);
                    }
                    break;
                // Unlike 302, only the "duangCode" field is extracted and passed in its string
                // form. A missing key does nothing, and malformed JSON is caught here.
                case 306:
                    json = getMessageContent();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JsonObject2 jsonObject = new JsonObject2(json);
                            if (jsonObject.hasKey("duangCode")) {
                                String code = jsonObject.get("duangCode").toString();
                                new DuangDetailByPushTask(-1073741821).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Only sends a local broadcast with this action and no extras; content and id are
                // not read.
                case 307:

                    LocalBroadcastManager instance = LocalBroadcastManager.getInstance(SOSApplication.getAppContext());
                    Intent intent = new Intent();
                    intent.setAction("com.talnodex.management.joinEnterpriseStatusChanged");
                    instance.sendBroadcast(intent);
                    break;

                // Removes the locally stored notice whose code matches the pushed one, then posts
                // the parsed notice. Any failure, parse errors included, is caught here.
                case 308:
                    json = getMessageContent();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            GroupNotice groupNotice = GroupNotice.createFromJson(json);
                            GroupNoticeRepository groupNoticeRepository = new GroupNoticeRepository();
                            groupNoticeRepository.deleteByKey(groupNotice.code);
                            EventBus.getDefault().post(groupNotice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                // The decoded JSON, null included, is passed to both the conversation store and
                // the card store.
                case 309:
                    json = getMessageContent();
                    CustomerConversationManager.saveConversation(json);
                    CardManager.saveCardFromJson(json);
                    break;
                // Same pattern as 306, but the field read is "code".
                case 310:
                    json = getMessageContent();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JsonObject2 jsonObject = new JsonObject2(json);
                            if (jsonObject.hasKey("code")) {
                                String code = jsonObject.get("code").toString();
                                new DuangDetailByPushTask(-1073741820).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Re-checks the account against the server and may log out; see
                // handleRemovedCheck.
                case 311:
                    handleRemovedCheck();
                    break;

                case 312:
                    json = getMessageContent();
                    if (!TextUtils.isEmpty(json)) {
                        new DuangDetailByPushTask(-1073741824).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, json);

                    }
                    break;
                // Types 318 and 1001 mark a PC login with a placeholder OS name, broadcast the
                // change and start the heartbeat. Type 319 clears the name and cancels it. The
                // name is set before the broadcast, so receivers already see the new value. 318
                // and 319 decode content but discard the result; 1001 does not decode it.
                case 318:
                    getMessageContent();
                    UserInfo.getUserInfo().setPcOsTypeName("unknownOS");
                    LocalBroadcastManager instance2 = LocalBroadcastManager.getInstance(SOSApplication.getAppContext());
                    Intent intent2 = new Intent();
                    intent2.setAction("com.talnodex.management.scanLoginPCClientLoginStatusChanged");
                    instance2.sendBroadcast(intent2);
                    CheckPcLoginReceiver.scheduleHeartbeat(SOSApplication.getAppContext());
                    break;
                case 319:
                    getMessageContent();
                    UserInfo.getUserInfo().setPcOsTypeName("");
                    instance2 = LocalBroadcastManager.getInstance(SOSApplication.getAppContext());
                    intent2 = new Intent();
                    intent2.setAction("com.talnodex.management.scanLoginPCClientLoginStatusChanged");
                    instance2.sendBroadcast(intent2);
                    CheckPcLoginReceiver.cancelHeartbeat(SOSApplication.getAppContext());
                    break;
                case 1001:
                    UserInfo.getUserInfo().setPcOsTypeName("unknownOS");
                    instance2 = LocalBroadcastManager.getInstance(SOSApplication.getAppContext());
                    intent2 = new Intent();
                    intent2.setAction("com.talnodex.management.scanLoginPCClientLoginStatusChanged");
                    instance2.sendBroadcast(intent2);
                    CheckPcLoginReceiver.scheduleHeartbeat(SOSApplication.getAppContext());
                    break;

                // The decoded content is taken as the new enterprise name.
                case 320:
                    handleCustomSetting();
                    break;
                // 修改密码
                case 322:
                    handleLogout();
                    break;
                // Types 324 and 448 receive the raw Base64 content, not the decoded text, and
                // decode it themselves.
                case 324:
                    handleOwnerChange(content, message.getMsgTime());
                    break;
                case 448:
                    handleAdminChange(content, message.getMsgTime());
                    break;
                case 364:
                    LoginService.startPartSyncService(SOSApplication.getAppContext());
                    break;
                // The decoded content, which may be null, is stored as the customer edit/delete
                // setting.
                case 363:
                    String messageContent = this.getMessageContent();
                    PreferenceHelper.setCustomerEditDelAuth(messageContent);
                    break;
                // TemplateManager gets the change before handleTemplate runs, so syncCustomers
                // reads the customer template only after the change has been handed over.
                case 390:
                    Logs.error("CmdMessageProcessor", ResourceHelper.getString2(R.string.shoudaotongyongmobanleitouchuan));
                    String templateJson = getMessageContent();
                    TemplateChangeMessage templateMessage = new Gson().fromJson(templateJson, TemplateChangeMessage.class);
                    TemplateManager.getInstance().handleChange(templateMessage);
                    handleTemplate(templateMessage);
                    break;
                case 410:
                    handleSettingsUpdate();
                    break;
                case 427:
                    Logs.info(TAG, "stop user");
                    handleAccountStopped(context);
                    break;

                // Types 428, 429 and 432 share one action: a visit flag event plus a refresh of
                // the schedule widget.
                case 428:
                case 429:
                case 432:
                    EventBus.getDefault().post(new VisitFlagHolder());
                    DesktopWidgetUpdater.refresh(WidgetType.SCHEDULE);
                    break;

                // 430 reloads module authorities and 431 reloads function authorities; each shows
                // a dialog only when something changed.
                case 430:
                    showAuthorityAddDialog();
                    break;
                case 431:
                    showAuthorityRemoveDialog();
                    break;
                case 433:
                    EmployeeSyncHandler.getInstance().startSync();
                    break;
                // Fetches the schedule config with no callback, so the result is not observed
                // here.
                case 434:
                    ScheduleConfigApi.fetchConfig(null);
                    break;
                case 435:
                    handlePluginCmd();
                    break;
                case 436:
                    uploadSettings(getMessageContent());
                    break;

                /* psi */
                case 437:
                    new WarehouseSyncTask("psi-WarehouseSyncTask").run();
                    break;
                case 438:
                    new CommodityTypeSyncTask("CommodityTypeListTask").run();
                    break;
                case 439:
                    new CommodityTagSyncTask("CommodityTagListTask").run();
                    break;
                case 440:
                    new CommodityBrandSyncTask("CommodityBrandListTask").run();
                    break;
                case 441:
                    new CommodityConfigSyncTask("CommodityConfigTask").run();
                    break;
                // Advert Module
                case 442:
                    new AdvertSyncTask("AdvertSyncTask").run();
                    break;

                // Both caches are refreshed with a null callback; completion and failure are not
                // observed.
                case 443:
                    CustomerTypeCache.getInstance().refresh((SimpleCallback) null);
                    break;
                case 444:
                    CommodityModelCache.getInstance().sync((SimpleCallback) null);
                    break;
                case 445:
                    showPurchaseDialog();
                    break;
                // Posts a generic event object carrying the code 1034 to EventBus listeners.
                case 446:
                    EventBus.getDefault().post(new EventBusObject(1034));
                    break;
                case 447:
                    new OrderFlowSyncTask("OrderFlowConfigTask").sync();
                    break;
                case 449:
                    new DinghuoSettingsSyncTask("DinghuoSettingsTask").run();
                    break;

                case 450:
                    dispatchConfigChangeMessage();
                    break;

                // Reloads report templates and, once done, posts an empty ReportTemplateBase as a
                // change signal; failures are ignored.
                case 452:
                    ReportManager.getInstance().loadTemplates(new SimpleCallback() {
                        @Override
                        public void onDone() {
                            EventBus.getDefault().post(new ReportTemplateBase());
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                        }
                    });
                    break;
                // Types 420, 421 and 422 act only while logged in; otherwise they do nothing,
                // though delivery still happens.
                case 420:
                    if (ApiUrls.isLoggedIn()) {
                        new TrajectoryApi().syncLocationGroups();
                    }
                    break;
                case 421:
                    if (ApiUrls.isLoggedIn()) {
                        new ElectronicFenceApi().syncFences();
                    }
                    break;
                case 422:
                    if (ApiUrls.isLoggedIn()) {
                        updateEmployeeInfo(getMessageContent());
                    }
                    break;
                case 425:
                    UploadStrategyManager.getInstance().clearCache();
                    break;
                // Empty content returns from dispatch at once, so messageDeliver is not called for
                // that message. A parse failure is caught and falls to break, so delivery still
                // happens.
                case 426:
                    try {
                        String content = getMessageContent();
                        if (!TextUtils.isEmpty(content)) {
                            AttendanceSettings attendanceSettings = new Gson().fromJson(content, AttendanceSettings.class);
                            PreferenceHelper.saveAttendanceEntConfig(attendanceSettings);
                        } else {
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8000:
                    LogCollector.onLogCollect(getMessageContent());
                    break;
                default:
                    break;
            }
            // Runs after every case that breaks, including unknown types. content is passed raw,
            // and getMessageContent decodes it again for the third argument.
            if (messageDeliver != null) {
                messageDeliver.onResult(type, content, getMessageContent());
            }
        }

        /**
         * Shown only while the plugin switch is on; empty content is ignored, and any failure
         * while showing is caught here.
         */
        private void handlePluginCmd() {
            if (!PluginSwitch.isEnabled()) return;

            try {
                String content = getMessageContent();
                if (!TextUtils.isEmpty(content)) {
                    PluginMessageManager.INSTANCE.showPluginMessage(context, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles joining a new group. A group that is not yet in the shared map is parsed from
         * the decoded content, initialised, put into the map under id and saved. In every case
         * that gets past decoding, the conversation is added, an invitation notice listing the
         * group's members is built, and NewGroupMessage is posted.
         */
        public void addNewGroup(long sendTime) {
            Map<String, IMGroup> groups = SOSApplication.getInstance().getGroupMap();
            // A group already in the map skips parsing, so a repeated 303 for the same id only
            // re-adds the conversation and notifies again.
            if (!groups.containsKey(id)) {
                byte[] decoded = Base64.decode(content);
                if (decoded == null) {
                    Logs.error(TAG, "add to group: decoded null content： " + id);
                    // Returning here also skips adding the conversation and posting
                    // NewGroupMessage.
                    return;
                }
                String decodedContent = new String(decoded);
                if (TextUtils.isEmpty(decodedContent)) {
                    Logs.error(TAG, "add to group: decoded empty content ");
                    return;
                }
                Logs.info(TAG, "add to group, id: " + id + "content: " + decodedContent);
                IMGroup my = new Gson().fromJson(decodedContent, new com.google.gson.reflect.TypeToken<IMGroup>() {
                }.getType());
                // init runs before the group is placed in the shared map, so map readers only see
                // an initialised group.
                my.init();
                groups.put(id, my);
                IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                dao.saveOrUpdategroup(my);
            }
            Logs.info(TAG, "addNewGroup:" + id);
            conversationManager.addConversation(id, true);

            // The map lookup finds the group, either because it was already there or because it
            // was just put.
            GroupNoticeBuilder.notifyGroupInvited(message.getFrom(), SOSApplication.getInstance().getGroupMap().get(id).getStringDotMembers(), id, sendTime);

            EventBus.getDefault().post(new NewGroupMessage(id));
        }

        /**
         * Only the watermark and hide-phone-number flags are copied from the pushed ServerConfig;
         * its other fields are ignored.
         */
        public void handleSettingsUpdate() {
            String str = getMessageContent();
            ServerConfig serverConfig = new Gson().fromJson(str, ServerConfig.class);
            PreferenceHelper.setWaterMarkState(serverConfig.getWaterMarkState());
            PreferenceHelper.setHidePhoneNumState(serverConfig.getHideTelphone());
        }

        public void handleCustomSetting() {
            String entName = getMessageContent();
            ConfigHelper.updateEntName(entName);
        }

        /**
         * Returns true only when no user is logged in; every other path returns false. Changes
         * reported with clientType "ANDROID" are ignored. Otherwise a logout happens only if the
         * user's last update time is older than operationTime.
         */
        public boolean handleLogout() {
            if (!ApiUrls.isLoggedIn()) {
                return true;
            }
            String ret = getMessageContent();
            try {
                JSONObject object = new JSONObject(ret);
                String clientType = object.optString("clientType");
                if ("ANDROID".equals(clientType)) {
                    return false;
                }
                // optLong gives 0 when the key is missing. For example, lastupdateon 1000 with
                // operationTime 2000 logs out, while equal values or a missing time do not.
                long operationTime = object.optLong("operationTime");
                if (UserInfo.getUserInfo().getLastupdateon() < operationTime) {
                    // The logout request is posted first, then local logout2 runs, then the
                    // kick-out message is shown. new Handler() binds to this worker thread's
                    // Looper because this code runs there.
                    new LoginRequester(context, new Handler()).postData(buildLogoutJson());
                    LogoutUtil.logout2(context, false);
                    Logs.info(TAG, "logout success");
                    LogoutUtil.kickOutOnLoginOnAnotherPhone(context, ResourceHelper.getString2(R.string.mimayijingxiugai));
                    Logs.info("user_logout", "user logout by password changed");
                }

            } catch (JSONException e) {
                Logs.error(TAG, e.getMessage());
            }
            return false;
        }

        /**
         * id is the friend's login id and the decoded content is the new image value. The store is
         * updated first, and only if that reports success is the in-memory employee changed too.
         */
        public void modifyFriendHead() {
            // 设置好友头像
            if (!TextUtils.isEmpty(content)) {
                byte[] decoded = Base64.decode(content);
                if (decoded != null) {
                    String decodeContent = new String(decoded);
                    if (!TextUtils.isEmpty(decodeContent)) {
                        Logs.debug(TAG, "to modified friend's head: " + decodeContent);
                        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, id);
                        boolean result = false;
                        if (employee != null) {
                            result = EmployeeManager.getInstance().setEmployeeImage(employee, decodeContent);
                        }

                        if (employee != null && result) {
                            employee.setImage(decodeContent);
                            Logs.debug(TAG, "friend's head img is modified");
                        }
                    }
                }
            }

        }

        /**
         * Handles a group rename. Messages whose sender equals the recipient are ignored. For a
         * known group, the decoded name is set, saved and announced. For an unknown group, the
         * group info is fetched first, and the notice then uses the fetched group's name, not the
         * decoded one.
         */
        public void modifyGroupName(long msgTime) {
            // 修改群名称
            String from = message.getFrom();
            String to = message.getTo();
            if (from.equals(to)) {
                return;
            }
            final String groupName = new String(Base64.decode(content));
            // Copied to a final local so the asynchronous callback can use the send time.
            final long currentTime = msgTime;
            Map<String, IMGroup> groups = SOSApplication.getInstance().getGroupMap();
            final IMGroup group = groups.get(this.id);
            Logs.debug(TAG, "cmd to modify group name: " + id + groupName);
            if (group == null) {
                Logs.debug(TAG, "group " + id + "not exist, to get group info");
                GroupOperationHandler.getGroupInfo(context, this.id, new GroupOperationHandler.Callback() {

                    @Override
                    public void onSuccess() {
                        // Looked up again after the fetch, because the group was not in the map
                        // when the command arrived.
                        IMGroup group = SOSApplication.getInstance().getGroupMap().get(id);
                        EventBus.getDefault().post(new NewGroupNameMessage(id, 1));
                        EventBus.getDefault().post(new ImRefreshEvent());

                        GroupNoticeBuilder.sendGroupChangeMessage(id, ResourceHelper.getString2(R.string.qunmingchengxiugaiwei_) + group.getGroupName(), currentTime);
                    }

                    @Override
                    public void onFail() {
                    }
                });

            } else {
                group.setGroupName(groupName);
                IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                /** 储存数据库 */
                dao.saveOrUpdategroup(group);
                /** 广播发送事件 */
                EventBus.getDefault().post(new NewGroupNameMessage(this.id, 1));
                Logs.debug(TAG, "cmd: type " + type + " id " + id + " " + groupName);
                GroupNoticeBuilder.sendGroupChangeMessage(id, ResourceHelper.getString2(R.string.qunmingchengxiugaiwei_) + groupName, currentTime);

            }


        }

        /**
         * Does nothing when id is not in the shared map. Otherwise the group is removed from the
         * map first, then from the database, and DestroyGroupMessage is posted; a failure is
         * caught and logged.
         */
        public void destroyGroup() {
            Map<String, IMGroup> groups = SOSApplication.getInstance().getGroupMap();
            if (groups.containsKey(id)) {
                try {
                    groups.remove(id);
                    IMGroup.GroupDao groupDao = new IMGroup.GroupDao(context);
                    groupDao.deleteGroup(id);
                    EventBus.getDefault().post(new DestroyGroupMessage(id, 1));
                    Logs.debug(TAG, "onGroupDestroy: success");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.debug(TAG, "onGroupDestroy: fail");
                }
            }
        }

        /**
         * The decoded content is the removed user's login id. If it is the current user, the group
         * is dropped from map and database like destroyGroup. Otherwise the member is removed from
         * a known group and the group is saved, or the group info is fetched when the group is
         * unknown.
         */
        public void removeGroupMember() {
            String userID = new String(Base64.decode(content));
            if (userID.equals(UserInfo.getUserInfo().getImLoginId())) {
                Map<String, IMGroup> groups = SOSApplication.getInstance().getGroupMap();
                if (groups.containsKey(id)) {
                    try {
                        Logs.debug(TAG, "removed from group : " + id);
                        groups.remove(id);
                        IMGroup.GroupDao groupDao = new IMGroup.GroupDao(context);
                        groupDao.deleteGroup(id);
                        EventBus.getDefault().post(new DestroyGroupMessage(id, 1));
                    } catch (Exception e) {
                        Logs.debug(TAG, "removed from group exception: " + Log.getStackTraceString(e));
                    }
                }
                // Logged even when the group was not in the map and nothing was removed.
                Logs.debug(TAG, "group " + id + "to delete self");
            } else {
                Map<String, IMGroup> groups = SOSApplication.getInstance().getGroupMap();
                final IMGroup group = groups.get(id);
                // Shadows the content field with the decoded user id, so the member removal below
                // gets the plain id, not Base64.
                final String content = userID;
                Logs.debug(TAG, "cmd to delete group member: " + id + "," + userID);
                if (group == null) {
                    Logs.debug(TAG, "group " + id + "not exist, to get group info");
                    GroupOperationHandler.getGroupInfo(context, id, new GroupOperationHandler.Callback() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new RMGroupMemberMessage(id, 1));
                            EventBus.getDefault().post(new ImRefreshEvent());
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                } else {
                    Logs.debug(TAG, "delete  content=" + content);
                    group.deleteMembers(content);
                    IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                    dao.saveOrUpdategroup(group);
                    // Replaces the shared map object with one rebuilt from the database instead of
                    // editing the existing map in place.
                    SOSApplication.getInstance().setGroupMap(new IMGroup.GroupDao(SOSApplication.getAppContext()).getAllgroupToMap());
                    // 广播发送事件
                    EventBus.getDefault().post(new RMGroupMemberMessage(this.id, 1));
                    EventBus.getDefault().post(new ImRefreshEvent());
                }
            }
        }

        /**
         * Handles new group members. The decoded content is the member info. Messages whose sender
         * equals the recipient are ignored. For a known group, a message older than the sync time
         * leaves the group unchanged and posts nothing. An unknown group is fetched and announced
         * whatever the message's age.
         */
        public void addGroupMember(long msgTime) {
            String from = message.getFrom();
            String to = message.getTo();
            if (from.equals(to)) {
                return;
            }
            final long currentTime = msgTime;
            final String memberInfo = new String(Base64.decode(content));
            Map<String, IMGroup> groups = SOSApplication.getInstance().getGroupMap();
            final IMGroup group = groups.get(this.id);
            Logs.debug(TAG, "cmd to add group member: " + id + memberInfo);
            if (group == null) {
                Logs.debug(TAG, "group " + id + "not exist, to get group info");
                GroupOperationHandler.getGroupInfo(context, this.id, new GroupOperationHandler.Callback() {

                    @Override
                    public void onSuccess() {

                        GroupNoticeBuilder.notifyGroupInvited(message.getFrom(), memberInfo, id, currentTime);


                        // 广播发送事件
                        EventBus.getDefault().post(new NewGroupMemberMessage(id, 1));
                        EventBus.getDefault().post(new ImRefreshEvent());
                    }

                    @Override
                    public void onFail() {
                        Logs.error(TAG, "getGroupInfo fail" + id);
                    }
                });
            } else {
                // The known-group path adds the members, saves, reloads the shared map from the
                // database, then notifies and posts events, in that order.
                boolean isOfflineMessage = MessageUtils.isBeforeSyncTime(context, message);
                if (!isOfflineMessage) {
                    group.addDotFriend(memberInfo);
                    IMGroup.GroupDao dao = new IMGroup.GroupDao(context);
                    dao.saveOrUpdategroup(group);
                    SOSApplication.getInstance().setGroupMap(new IMGroup.GroupDao(SOSApplication.getAppContext()).getAllgroupToMap());

                    GroupNoticeBuilder.notifyGroupInvited(message.getFrom(), memberInfo, id, currentTime);

                    // 广播发送事件
                    EventBus.getDefault().post(new NewGroupMemberMessage(this.id, 1));
                    EventBus.getDefault().post(new ImRefreshEvent());
                }
            }
        }

        /**
         * Logs the user out through the kick-out flow with the stopped-account text; the context
         * comes from the task.
         */
        private void handleAccountStopped(Context context) {
            LogoutUtil.kickOutOnLoginOnAnotherPhone(context, context.getResources().getText(R.string.stop_account).toString());
            Logs.info("user_logout", "user logout because account stopped by admin");
        }

        /**
         * Finds the employee by user code and overwrites email, msgStatus, telStatus and title
         * from the pushed JSON. optString gives an empty string for a missing field, and the two
         * status values are parsed with 0 given as the fallback. An empty empCode or an unknown
         * employee changes nothing.
         */
        private void updateEmployeeInfo(String changeInfo) {
            try {
                JSONObject jsonObject = new JSONObject(changeInfo);
                String empCode = jsonObject.optString("empCode");
                if (!TextUtils.isEmpty(empCode)) {
                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode);
                    if (employee != null) {
                        employee.setEmail(jsonObject.optString("email"));
                        employee.setMsgStatus(StringUtils.parseInt(jsonObject.optString("msgStatus"), 0));
                        employee.setTelStatus(StringUtils.parseInt(jsonObject.optString("telStatus"), 0));
                        employee.setTitle(jsonObject.optString("title"));
                        EmployeeManager.getInstance().saveEmployee(employee);
                        EventBus.getDefault().post(new ImContactEvent().build());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Re-checks the user's phone number. Only the locked and removed outcomes act, both
         * leading to logoutOnRemoved; the other outcomes are ignored.
         */
        private void handleRemovedCheck() {
            PhoneCheckRequest.checkPhone(UserInfo.getUserInfo().getTelPhone(), new PhoneCheckRequest.PhoneCheckListener() {
                @Override
                public void onCheckSuccess(String phoneNum, LoginResultData resultData) {

                }

                @Override
                public void dismissDialog() {

                }

                @Override
                public void onNotRegistered() {

                }

                @Override
                public void onAlreadyRegistered() {

                }

                @Override
                public void onUserFound(UserInfo2 userInfo) {

                }

                @Override
                public void onUserPending(UserInfo2 userInfo) {

                }

                @Override
                public void onUserDisabled(UserInfo2 userInfo) {

                }

                @Override
                public void onUserLocked(UserInfo2 userInfo) {
                    logoutOnRemoved();
                }

                @Override
                public void onUserRemoved(UserInfo2 userInfo) {
                    logoutOnRemoved();
                }

                @Override
                public void onMessage(String message1) {

                }
            });
        }

        /**
         * Returns the Base64-decoded content, using the platform default charset. Returns null
         * when content is empty, undecodable, or empty after decoding, so callers never get an
         * empty string. It decodes again on every call.
         */
        private String getMessageContent() {
            String json = null;
            if (!TextUtils.isEmpty(content)) {
                byte[] decoded = Base64.decode(content);
                if (decoded != null) {
                    String decodeContent = new String(decoded);
                    if (!TextUtils.isEmpty(decodeContent)) {
                        json = decodeContent;
                    }
                }
            }
            return json;
        }

        /**
         * Converts old-format friend JSON to an Employee and merges it into the store. An active
         * employee's uid is added to the first group of type 1 only, and the loop then stops.
         * Members are added only if the message is not older than the sync time, but the
         * invitation notice is built either way. An inactive employee only triggers a refresh. Any
         * exception is caught here.
         */
        public void addFriend(String json, long msgTime) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    Employee employee = new IMFriendOld().friendOldjson2Friend(new JsonObject2(json));
                    EmployeeManager.getInstance().mergeEmployee(employee);
                    if (employee.isActive()) {
                        Iterator<IMGroup> iterator = SOSApplication.getInstance().getGroupMap().values().iterator();
                        IMGroup group;
                        while (iterator.hasNext()) {
                            group = iterator.next();
                            if (group.getType() == 1) {

                                if (!MessageUtils.isBeforeSyncTime(context, message)) {
                                    group.addDotFriend(employee.getUid());
                                    IMGroup.GroupDao dao = new IMGroup.GroupDao();
                                    dao.saveOrUpdategroup(group);

                                    // 广播发送事件
                                    EventBus.getDefault().post(new NewGroupMemberMessage(group.getImGroupId(), 1));
                                    EventBus.getDefault().post(new ImRefreshEvent());
                                }
                                GroupNoticeBuilder.notifyGroupInvited(null, employee.getUid(), group.getImGroupId(), msgTime);
                                break;
                            }
                        }

                    } else {
                        EventBus.getDefault().post(new ImRefreshEvent());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Loads module authorities and, only when they differ from the current ones, stores them
         * and shows a non-cancelable dialog with event id 1. An unchanged list or a failed load
         * shows nothing.
         */
        private void showAuthorityAddDialog() {
            AuthorityRepository authorityRepository = new AuthorityRepository(SOSApplication.getAppContext());
            authorityRepository.loadModuleGroups(new DataCallback<List<ModuleAuthority>>() {
                @Override
                public void onSuccess(List<ModuleAuthority> newModuleAuthorityList) {
                    if (!AuthorityManager.getInstance().hasSameModules(newModuleAuthorityList)) {
                        AuthorityManager.getInstance().updateModules(newModuleAuthorityList);
                        Bundle bundle = new DialogBundleBuilder()
                                .setCancelable(false)
                                .setEventId(1)
                                .setTitle(ResourceHelper.getString2(R.string.wenxintishi))
                                .setContent(ResourceHelper.getString2(R.string.nindepeizhifasehngbianhua_yemianjiangchongxinjiazai))
                                .setButtonText(ResourceHelper.getString2(R.string.zhidaole))
                                .build();
                        DialogHostActivity.start(SOSApplication.getAppContext(), bundle);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                }
            });


        }

        /**
         * Same flow as showAuthorityAddDialog, but for function authorities and with dialog event
         * id 5.
         */
        private void showAuthorityRemoveDialog() {
            AuthorityRepository authorityRepository = new AuthorityRepository(SOSApplication.getAppContext());
            authorityRepository.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
                @Override
                public void onSuccess(List<FunctionAuthority> newFunctionAuthorityList) {
                    if (!AuthorityManager.getInstance().hasSameFunctions(newFunctionAuthorityList)) {
                        AuthorityManager.getInstance().updateFunctions(newFunctionAuthorityList);
                        Bundle bundle = new DialogBundleBuilder()
                                .setCancelable(false)
                                .setEventId(5)
                                .setTitle(ResourceHelper.getString2(R.string.wenxintishi))
                                .setContent(ResourceHelper.getString2(R.string.nindepeizhifasehngbianhua_yemianjiangchongxinjiazai))
                                .setButtonText(ResourceHelper.getString2(R.string.zhidaole))
                                .build();
                        DialogHostActivity.start(SOSApplication.getAppContext(), bundle);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {

                }
            });

        }

        /**
         * Does nothing while the plugin switch is off. Otherwise it requests the plugin report
         * selections with empty params. The push message goes to PluginPushDialogManager right
         * away, without waiting for the response.
         */
        private void uploadSettings(String pushMsg) {
            if (!PluginSwitch.isEnabled()) {
                return;
            }

            // 保存到本地
            RequestParams requestParams = RequestBuilder.create().buildParams();
            ApiResponseHandler responseHandler = new ApiResponseHandler<JsonElement>() {
                @Override
                protected void onSuccess(ApiResponse<JsonElement> o, String s) {
                    onResponse(o, s);
                }

                // Reads the raw response string again instead of the parsed ApiResponse. The
                // "data" member, as JSON text, becomes the report form settings, and ChartModel is
                // posted as a change signal.
                protected void onResponse(ApiResponse<JsonElement> response, String rawString) {
                    String result = new JsonParser().parse(rawString).getAsJsonObject().get("data").toString();
                    UserSettingsUploadAndSaveUtil.applyReportFormSettings(result);
                    EventBus.getDefault().post(new ChartModel());
                }

                @Override
                protected void onFailure(int statusCode, boolean isNetworkAvailable, String errorMsg) {

                }
            };
            SOSApplication.getInstance().getHttpClient().post(ApiUrls.getReportSelectionsOnlyPluginUrl(), requestParams, responseHandler);

            PluginPushDialogManager.getInstance().onPushReceived(pushMsg);

        }

        /**
         * The commodity model cache is cleared before the non-cancelable dialog with event id 9 is
         * shown.
         */
        private void showPurchaseDialog() {
            CommodityModelCache.getInstance().clear();

            Bundle bundle = new DialogBundleBuilder()
                    .setCancelable(false)
                    .setEventId(9)
                    .setTitle(ResourceHelper.getString2(R.string.wenxintishi))
                    .setContent(ResourceHelper.getString2(R.string.yewushujubeichushihua_chongxinjiazai))
                    .setButtonText(ResourceHelper.getString2(R.string.zhidaole))
                    .build();
            DialogHostActivity.start(SOSApplication.getAppContext(), bundle);

        }

        /**
         * Decodes and parses the raw content itself, and each failed step returns silently. If the
         * current user is the previous owner, the message is ignored. Otherwise the owner change
         * goes to groupManager, an event naming the new owner is posted, and an owner-changed
         * notice is built with the send time.
         */
        private void handleOwnerChange(String content, long msgTime) {
            if (TextUtils.isEmpty(content)) return;
            // base64Content
            byte[] temp = Base64.decode(content);
            if (temp == null) {
                return;
            }
            String jsonContent = new String(temp);
            if (TextUtils.isEmpty(jsonContent)) {
                return;
            }
            GroupOwnerInfo groupOwnerInfo = null;
            try {
                groupOwnerInfo = new Gson().fromJson(jsonContent, GroupOwnerInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (groupOwnerInfo == null) {
                return;
            }

            final String currentUid = groupOwnerInfo.getGroupOwner();
            String lastUid = groupOwnerInfo.getOldGroupOwner();
            String groupId = groupOwnerInfo.getGroupId();
            String currentLoginId = UserInfo.getUserInfo().getImLoginId();
            // TextUtils.equals treats two nulls as equal, so the message is also ignored when both
            // ids are null.
            if (TextUtils.equals(currentLoginId, lastUid)) {
                //如果本人是原群主就忽略本消息
                return;
            }

            groupManager.changeGroupOwner(context, groupId, lastUid, currentUid);
            //群主改变通知
            EventBus.getDefault().post(new GroupChangeEvent().groupId(groupId).deliverOwner(currentUid));

            GroupNoticeBuilder.notifyOwnerChanged(groupId, currentUid, msgTime);

        }

        /**
         * Same decoding and parsing steps as handleOwnerChange. The removed admins are passed
         * before the added ones, and only a group change event is posted, without a notice.
         */
        private void handleAdminChange(String content, long msgTime) {
            if (TextUtils.isEmpty(content)) return;
            // base64Content
            byte[] temp = Base64.decode(content);
            if (temp == null) {
                return;
            }
            String jsonContent = new String(temp);
            if (TextUtils.isEmpty(jsonContent)) {
                return;
            }
            GroupAdminUpdate adminUpdate = null;
            try {
                adminUpdate = new Gson().fromJson(jsonContent, GroupAdminUpdate.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adminUpdate == null) {
                return;
            }

            final String[] addAdmins = adminUpdate.getAddAdmins();
            final String[] removeAdmins = adminUpdate.getDeleteAdmins();
            String groupId = adminUpdate.getGroupId();

            groupManager.changeGroupOwners(context, groupId, removeAdmins, addAdmins);
            //群管理员改变通知
            EventBus.getDefault().post(new GroupChangeEvent().groupId(groupId));

        }

        /**
         * Checks the account and the legacy device id with the auth service first. Only onDone
         * logs out and shows the kick-out message; on failure the user stays logged in.
         */
        private void logoutOnRemoved() {
            new UserAuthServiceDelegate().checkDeviceAccount(UserInfo.getUserInfo().getAccount(), DeviceInfo.getLegacyDeviceId(context), new SimpleCallback() {
                @Override
                public void onDone() {
                    Logs.info(TAG, "logout success");
                    LogoutUtil.logout2(context, false);
                    LogoutUtil.kickOutOnLoginOnAnotherPhone(context, ResourceHelper.getString2(R.string.ninyijingbeiguanliyuanyichuqi));
                    Logs.info("user_logout", "user logout when removed from ent by admin");

                }

                @Override
                public void onFailure(int errorCode, String message) {

                }
            });

        }

        /**
         * Body of the logout request: account and legacy device id. If a put throws, the partly
         * filled object is still returned.
         */
        private JSONObject buildLogoutJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("account", UserInfo.getUserInfo().getAccount());
                jsonObject.put("deviceId", DeviceInfo.getLegacyDeviceId(context));
                Logs.info(TAG, "logout: " + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * The decoded content, which may be null, goes straight to ConfigTaskDispatcher.
         */
        private void dispatchConfigChangeMessage() {
            String content = getMessageContent();
            ConfigTaskDispatcher.handleConfigMessage(content);

        }
    }


}
