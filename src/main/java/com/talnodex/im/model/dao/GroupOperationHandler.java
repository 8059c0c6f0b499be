/*
 * Sends group-management requests (create, rename, add or remove members, delete, fetch info,
 * per-group settings) through the application HTTP clients, then updates the cached group map in
 * SOSApplication, the local database through IMGroup.GroupDao, and posts EventBus messages.
 * Create, rename and delete results are posted as events with status 1 for success and 2 for
 * failure. Add, remove-member and delete also post status 0 as the request is issued. Member edits
 * report their result to an IEditGroupMemberListener instead, and several operations return
 * immediately in the sales edition. A separate helper turns mobile-number lists into employee
 * codes for project membership.
 */
package com.talnodex.im.model.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.im.utils.GroupNoticeBuilder;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.StringUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.loopj.android.http.RequestParams;
import com.talnodex.work.items.ProjectLogicManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GroupOperationHandler {

    private static String TAG = "GroupOperationHandler";

    /**
     * On a successful response the group is initialised, written to the database, cached under its
     * IM group id, announced with event 1, and an invitation notice is built. A rejected response
     * or a transport failure posts event 2 with an empty group id, because no group exists yet.
     */
    public static void createGroup(final Context context, String groupMembers, String groupName) {

        RequestParams params = new RequestBuilder()
                .put("groupName", groupName)
                .put("groupMembers", groupMembers)
                .build();
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getSaveGroupUrl(),
                params, new ApiResponseHandler<IMGroup>() {

                    @Override
                    protected void onSuccess(ApiResponse<IMGroup> response, String errorBody) {
                        Logs.info(TAG, "create group success :" + errorBody);
                        if (!response.isSuccess()) {
                            Logs.info(TAG, "create group fail :" + errorBody);
                            EventBus.getDefault().post(new CreateGroupMessage("",
                                    2));
                            return;
                        }
                        IMGroup group = response.getConvertedData();
                        // init runs before writeDB and before caching, so both the stored row and
                        // the cached entry hold the initialised object.
                        group.init();
                        group.writeDB();
                        SOSApplication.getInstance().getGroupMap().put(group.getImGroupId(), group);
                        EventBus.getDefault().post(
                                new CreateGroupMessage(group
                                        .getImGroupId(), 1));
                        // The invitation notice names the current user as inviter and stamps it
                        // with the local clock, not a server time.
                        GroupNoticeBuilder.notifyGroupInvited(UserInfo.getUserInfo().getImLoginId(),
                                group.getStringDotMembers(),group.getImGroupId(), System.currentTimeMillis());
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean information, String errorBody) {
                        Logs.info(TAG, "create group fail :" + errorBody);
                        EventBus.getDefault().post(new CreateGroupMessage("", 2));
                    }
                });

    }

    /**
     * Uses the qunliao string resource as the group name.
     */
    public static void createGroup(Context context, String groupMembers) {
        createGroup(context, groupMembers, ResourceHelper.getString2(R.string.qunliao));
    }

    /**
     * Sends the edit request with empty add and remove lists and isUpdateMember "1", so only the
     * name changes. Does nothing in the sales edition or when the group is not cached.
     */
    public static void changeGroupName(final Context context, final String groupId,
                                       final String groupName) {
        if (ApiUrls.isSalesEdition()) {
            return;
        }
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            Logs.warn(TAG, "changeGroupName:  group is null");
            return;
        }
        String groupCode = group.getImGroupId();
        RequestParams params = new RequestBuilder()
                .put("groupName", groupName)
                .put("imGroupCode", groupCode)
                .add("addMembers", "").add("removeMembers", "")
                .add("isUpdateMember", "1")
                .build();
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getEditGroupUrl(),
                params, new ApiResponseHandler<String>() {

                    @Override
                    protected void onSuccess(ApiResponse<String> response, String errorBody) {
                        Logs.debug("imgroup", "changeGroupName  return=" + errorBody);
                        if (!response.isSuccess()) {
                            Logs.debug("imgroup", "changeGroupName(Fail) return=" + errorBody);
                            // On a rejected rename the cached entry is replaced by the copy read
                            // back from the local database, discarding any in-memory change, and
                            // event 2 is posted.
                            IMGroup group = new IMGroup.GroupDao(context).getgroupByLoginId(groupId);
                            SOSApplication.getInstance().getGroupMap().remove(groupId);
                            SOSApplication.getInstance().getGroupMap().put(groupId, group);
                            EventBus.getDefault().post(new NewGroupNameMessage(groupId, 2));
                            return;
                        }
                        // Reads the group from the map again at callback time rather than using
                        // the object found earlier, so the entry cached at that moment is the one
                        // renamed, timestamped and saved.
                        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
                        group.setGroupName(groupName);
                        group.setUpdateon(System.currentTimeMillis());
                        new IMGroup.GroupDao(context).saveOrUpdategroup(group);
                        EventBus.getDefault().post(new NewGroupNameMessage(groupId, 1));
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean information, String errorBody) {
                        Logs.debug("imgroup", "changeGroupName(Fail) return=" + statusCode + errorBody);
                        IMGroup group = new IMGroup.GroupDao(context).getgroupByLoginId(groupId);
                        SOSApplication.getInstance().getGroupMap().remove(groupId);
                        SOSApplication.getInstance().getGroupMap().put(groupId, group);
                        EventBus.getDefault().post(new NewGroupNameMessage(groupId, 2));
                    }
                });
    }


    /**
     * openCode goes in addMembers with an empty removeMembers list. Event 0 is posted before the
     * request is sent, and the outcome reaches only the listener; no cache or database change
     * happens here. Does nothing in the sales edition or when the group is not cached.
     */
    public static void addGroupMembers(final Context context, String groupId,
                                       String openCode, final IEditGroupMemberListener listener) {
        if (ApiUrls.isSalesEdition()) {
            return;
        }
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);

        if (group == null) {
            Logs.warn(TAG, "addGroupMembers group is null,groupId:" + groupId);
            return;
        }
        EventBus.getDefault().post(new NewGroupMemberMessage(group.getImGroupId(), 0));
        String groupCode = group.getImGroupId();
        String groupName = group.getGroupName();
        // Fallback text shown when the transport fails, since no server description exists then.
        final String defaultFailDesc = ResourceHelper.getString2(R.string.tianjiachengyuanshibai_qingjiance);
        RequestParams params = new RequestBuilder()
                .put("groupName", groupName)
                .put("imGroupCode", groupCode)
                .add("addMembers", openCode).add("removeMembers", "")
                .add("isUpdateMember", "1")
                .build();
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getEditGroupUrl(),
                params, new ApiResponseHandler<String>() {

                    @Override
                    protected void onSuccess(ApiResponse<String> response, String errorBody) {
                        if (null != listener) {
                            if (response.isSuccess()) {
                                listener.onSuccess();
                            } else {
                                // For a rejected response the server's desc is passed on.
                                listener.onFail(response == null ? defaultFailDesc : response.desc);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean information, String errorBody) {
                        if (null != listener) {
                            listener.onFail(defaultFailDesc);
                        }
                    }
                });

    }

    /**
     * Mirror of addGroupMembers with openCode in removeMembers, but with no sales-edition check.
     * An uncached group is ignored silently, with no log and no listener call.
     */
    public static void delGroupMembers(final Context context, String groupId,
                                       String openCode, final IEditGroupMemberListener listener) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group != null) {
            String groupCode = group.getImGroupId();
            String groupName = group.getGroupName();
            final String defaultFailDesc = ResourceHelper.getString2(R.string.shanchuchengyuanshibai_qingjiance);
            RequestParams params = new RequestBuilder()
                    .put("groupName", groupName)
                    .put("imGroupCode", groupCode)
                    .add("addMembers", "").add("removeMembers", openCode)
                    .add("isUpdateMember", "1")
                    .build();
            SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getEditGroupUrl(),
                    params, new ApiResponseHandler<String>() {

                        @Override
                        protected void onSuccess(ApiResponse<String> response, String errorBody) {
                            if (null != listener) {
                                if (response.isSuccess()) {
                                    listener.onSuccess();
                                } else {
                                    listener.onFail(response == null ? defaultFailDesc : response.desc);
                                }

                            }
                        }

                        @Override
                        protected void onFailure(int statusCode, boolean information, String errorBody) {
                            if (null != listener) {
                                listener.onFail(defaultFailDesc);
                            }
                        }
                    });
            // Event 0 is posted after the request is handed to the HTTP client, not before it as
            // in addGroupMembers.
            EventBus.getDefault().post(new RMGroupMemberMessage(group.getImGroupId(), 0));
        }
    }

    /**
     * Deletion uses the same edit URL as renames and member changes, with isUpdateMember "-1".
     * Event 0 is posted after the request is queued; event 1 or 2 follows from the callbacks.
     */
    public static void delGroup(final Context context, String groupId) {
        Logs.info(TAG, "Start to delete group " + groupId);
        final IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group == null) {
            Logs.warn(TAG, "delGroup: group is null,groupId:" + groupId);
            return;
        }
        final String groupCode = group.getImGroupId();
        String groupName = group.getGroupName();
        RequestParams params = new RequestBuilder()
                .put("groupName", groupName)
                .put("imGroupCode", groupCode)
                .add("addMembers", "").add("removeMembers", "")
                .add("isUpdateMember", "-1")
                .build();
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getEditGroupUrl(),
                params, new ApiResponseHandler<String>() {

                    @Override
                    protected void onSuccess(ApiResponse<String> response, String errorBody) {
                        Logs.debug("imgroup", "delGroup  return=" + errorBody);
                        if (!response.isSuccess()) {
                            Logs.info(TAG, "create group fail :" + errorBody);
                            EventBus.getDefault().post(new DestroyGroupMessage(group.getImGroupId(),
                                    2));
                            return;
                        }

                        // Local removal happens only when the group code is listed by
                        // getAllGroupId; otherwise a successful delete changes nothing locally and
                        // posts no event.
                        if (SOSApplication.getInstance().getAllGroupId().contains(groupCode)) {
                            try {
                                SOSApplication.getInstance().getGroupMap().remove(groupCode);
                                new IMGroup.GroupDao(context).deleteGroup(groupCode);
                                EventBus.getDefault().post(new DestroyGroupMessage(groupCode,
                                        1));
                                Logs.debug("IM", "delGroup: ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean information, String errorBody) {
                        Logs.debug("imgroup", "delGroup(Fail) return=" + statusCode + errorBody);
                        EventBus.getDefault().post(new DestroyGroupMessage(group.getImGroupId(), 2));
                        Logs.debug("IM", "delGroup: fail");
                    }
                });
        EventBus.getDefault().post(new DestroyGroupMessage(group.getImGroupId(), 0));
    }

    /**
     * Result callback for adding or removing group members; onFail receives either the server
     * description or a localised default.
     */
    public interface IEditGroupMemberListener {
        void onSuccess();

        void onFail(String desc);
    }

    /**
     * When the response or its converted data is null, the method returns without calling the
     * listener, so callers waiting on onSuccess or onFail get neither. On success the group is
     * saved and then cached under the requested groupId.
     */
    public static void getGroupInfo(final Context context, final String groupId, final Callback listener) {
        RequestParams requestParams = RequestBuilder.create()
                .put("code", groupId)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getGroupInfoUrl(), requestParams,
                new ApiResponseHandler<IMGroup>() {
                    @Override
                    protected void onSuccess(ApiResponse<IMGroup> responseBody, String errorBody) {
                        if (responseBody == null || responseBody.getConvertedData() == null) {
                            return;
                        }
                        IMGroup group = responseBody.getConvertedData();

                        new IMGroup.GroupDao(context).saveOrUpdategroup(group);
                        SOSApplication.getInstance().getGroupMap().put(groupId, group);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean information, String errorBody) {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                });

    }

    /**
     * responseBody is the raw response body. Only its "updateon" value is copied into the group settings
     * and saved. A missing key or an uncached group leaves everything unchanged. Malformed JSON is
     * logged and ignored.
     */
    public static void updateGroupSettingTime(Context context, String groupId, String responseBody) {

        // The sales-edition check comes before any parsing, so nothing is read or saved there.
        if (ApiUrls.isSalesEdition()) {
            return;
        }

        try {
            JsonObject2 jo = new JsonObject2(responseBody);
            if (jo.has("updateon")) {
                IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
                if (null != group) {
                    GroupSettings groupSettings = group.getGroupSettings();
                    groupSettings.setUpdateon(jo.getLong("updateon"));
                    new IMGroup.GroupDao(context).updateGroupSettings(groupSettings);
                }
            }
        } catch (JsonException e) {
            Logs.error("IM", "updateGroupSettingTime: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Pins or unpins the group through setGroupSet with type "is_top"; see setGroupSet for how the
     * boolean is encoded.
     */
    public static void setTopGroup(final Context context, final String groupId,
                                   final boolean isTopGroup) {
        setGroupSet(context, groupId, "is_top", isTopGroup);
    }

    public static void setNoDisturbGroup(final Context context, final String groupId,
                                         final boolean isNoDisturbGroup) {
        setGroupSet(context, groupId, "is_nodisturbing", isNoDisturbGroup);
    }

    /**
     * Sends loginId, entCode, imGroupId and state as one JSON string in the userImReqStr form
     * field to the IM client. The raw success body is passed to updateGroupSettingTime so the
     * local settings timestamp follows the server. A failure is only logged, and the local state
     * is not rolled back.
     */
    public static void setReceiveWorkState(final Context context,
                                           final String groupId, final int state) {
        if (ApiUrls.isSalesEdition()) {
            return;
        }

        JsonObject jo = new JsonObject();
        jo.addProperty("loginId", UserInfo.getUserInfo().getImLoginId());
        jo.addProperty("entCode", UserInfo.getUserInfo().getEntCode());
        jo.addProperty("imGroupId", groupId);
        jo.addProperty("state", state);

        RequestParams params = new RequestParams();
        params.put("userImReqStr", jo.toString());
        SOSApplication.getInstance().getIMHttpClient().post(context, ApiUrls.getSetReceiveWorkStateUrl(), params, new HttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {

                // The body is used as plain JSON here, unlike the ApiResponse-wrapped calls, so a
                // non-JSON body is only logged by updateGroupSettingTime.
                updateGroupSettingTime(context, groupId, responseBody);

                Logs.debug("IM", "save receive work state success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {

                Logs.debug("IM", "save receive work state fail");
            }
        });
    }

    /**
     * Same request shape and handling as setReceiveWorkState, sent to the send-work-state URL.
     */
    public static void setSendWorkState(final Context context, final String groupId,
                                        final int state) {
        if (ApiUrls.isSalesEdition()) {
            return;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("loginId", UserInfo.getUserInfo().getImLoginId());
        jo.addProperty("entCode", UserInfo.getUserInfo().getEntCode());
        jo.addProperty("imGroupId", groupId);
        jo.addProperty("state", state);

        RequestParams params = new RequestParams();
        params.put("userImReqStr", jo.toString());
        SOSApplication.getInstance().getIMHttpClient().post(context, ApiUrls.getSetSendWorkStateUrl(), params, new HttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {

                updateGroupSettingTime(context, groupId, responseBody);

                Logs.debug("IM", "save send work state success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {

                Logs.debug("IM", "save send work state fail");
            }
        });

    }

    /**
     * Uses setting type "is_show_group_memuser_name".
     */
    public static void setIsShowGroupMemberName(final Context context, final String groupId,
                                                final boolean isShowGroupMemberName) {
        setGroupSet(context, groupId, "is_show_group_memuser_name", isShowGroupMemberName);
    }

    /**
     * Encodes true as state "0" and false as "-1"; for example setTopGroup(ctx, id, true) sends
     * code=id, type=is_top, state=0. Local settings are not touched here. A transport failure
     * shows a toast, while a rejected response is only logged.
     */
    private static void setGroupSet(final Context context, final String groupId,
                                    final String setType, final boolean value) {
        RequestParams params = new RequestBuilder()
                .put("code", groupId)
                .put("type", setType)
                .add("state", "" + (value ? 0 : -1))
                .build();
        SOSApplication.getInstance().getIMHttpClient().post(context, ApiUrls.getSetGroupSetInfoUrl(),
                params, new ApiResponseHandler<JsonElement>() {

                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> response, String errorBody) {
                        if (response.isSuccess()) {
                            Logs.debug("IM", "setGroupSet " + setType + " success");
                        } else {
                            Logs.debug("IM", "setGroupSet " + setType + " failed :" + errorBody);
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean information, String errorBody) {
                        ToastUtil.showToast(context, ResourceHelper.getString2(R.string.xiugaiqunshezhishibai));
                        Logs.debug("IM", "setGroupSet " + setType + " onFailure: "
                                + errorBody);
                    }
                });

    }

    /**
     * The fetched settings are only logged, not stored or returned. A failure shows the same
     * xiugaiqunshezhishibai toast that setGroupSet uses.
     */
    public static void getGroupSet(final Context context, final String groupId) {
        RequestParams params = new RequestBuilder()
                .put("code", groupId)
                .buildParams();
        SOSApplication.getInstance().getIMHttpClient().post(context, ApiUrls.getGroupSetInfoUrl(), params,
                new ApiResponseHandler<JsonElement>() {

                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> response, String errorBody) {
                        if (response.isSuccess()) {
                            Logs.debug("IM", "getGroupSet  success");
                        } else {
                            Logs.debug("IM", "getGroupSet  failed :" + errorBody);
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean information, String errorBody) {

                        ToastUtil.showToast(context, ResourceHelper.getString2(R.string.xiugaiqunshezhishibai));
                        Logs.debug("IM", "getGroupSet  onFailure: " + errorBody);
                    }
                });
    }

    // 获取修改后的参与人手机号字符串
    private static String getMembersForProject(String currentMembers, String group, boolean add) {
        // 群现在的成员手机号
        List<String> currentList = StringUtils.splitToStrings(currentMembers);
        //所有参与人的手机号
        List<String> groupList = StringUtils.splitToStrings(group);
        // Add mode appends each group mobile not already present, keeping the current order first;
        // remove mode drops them. Example: current [m1,m2] with group [m2,m3] gives [m1,m2,m3]
        // when adding and [m1] when removing.
        if (add) {
            for (String mobile : groupList) {
                if (!currentList.contains(mobile)) {
                    currentList.add(mobile);
                }
            }
        } else {
            for (String mobile : groupList) {
                if (currentList.contains(mobile)) {
                    // List.remove(Object) drops only the first occurrence, so a mobile listed
                    // twice in currentMembers keeps one copy.
                    currentList.remove(mobile);
                }
            }
        }
        List<String> getMembers = new ArrayList<String>();
        EmployeeRepository employeeRepository = DepartmentProviderFactory.createEmployeeRepository();
        Employee employee = null;
        // Mobiles with no matching employee are dropped silently, so the returned code list can be
        // shorter than the mobile list.
        for (String mobile : currentList) {
            employee = employeeRepository.findByMobile(mobile);
            if (employee != null) {
                getMembers.add(employee.getCode());
            }

        }
        return StringUtils.join(getMembers);
    }

    /**
     * The project manager always gets the complete resulting member code list, even in remove
     * mode, and always through addEmployees.
     */
    public static void operateProjectMembers(String projectId, String members, String group, boolean add, SimpleCallback callback, BaseView view) {
        String currentMembers = getMembersForProject(members, group, add);
        new ProjectLogicManager(view).addEmployees(projectId, currentMembers, callback);
    }

    /**
     * Outcome callback for getGroupInfo; neither method is called when the server returns no group
     * data.
     */
    public interface Callback {
        void onSuccess();

        void onFail();
    }

}
