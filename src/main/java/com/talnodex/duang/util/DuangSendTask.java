/*
 * Sends a Duang message to the server in the background and reports the outcome to a SendCallback
 * on the UI thread. onPreExecute calls onStart. doInBackground builds the request from the first
 * DuangSendConfig, posts it and returns whatever the response handler stored in a one-slot array.
 * onPostExecute then routes that ApiResponse to one callback method. On success the returned Duang
 * is saved locally, broadcast over EventBus and recorded in send history; a "-11" result with
 * receiver data is rewritten into a partial or total failure response.
 */
package com.talnodex.duang.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.DuangSendHistory;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.DuangManager;
import com.talnodex.db.repository.DuangSendHistoryManager;
import com.talnodex.duang.entity.DuangPhoneContact;
import com.talnodex.duang.entity.DuangReceiver;
import com.talnodex.duang.entity.DuangSendConfig;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Takes DuangSendConfig input, reports no progress, and yields the ApiResponse left by the
 * response handler, or null.
 */
public class DuangSendTask extends AsyncTask<DuangSendConfig, Void, ApiResponse> {

    /**
     * When a callback is set, it gets onStart first and then exactly one of the outcome methods,
     * chosen in handleResult.
     */
    public interface SendCallback {

        void onStart();

        /**
         * 试用版限制回调
         *
         * @param msg        消息
         */
        void onTrialLimit(String msg);

        /**
         * Called when the server result reports success, after the returned Duang has been stored
         * locally.
         */
        void onSuccess();

        /**
         * 高管会话非全部发送成功回调
         *
         * @param msg        消息
         */
        void onPartialFailure(ApiResponse msg);

        /**
         * Receives the server's description when the result code is "8".
         */
        void onSendLimitExceeded(String msg);
        /**
         * 高管会话全部发送失败回调
         *
         * @param msg        消息
         */
        void onAllFailure(ApiResponse msg);

        /**
         * Called for a null response and for any result code that no other branch of handleResult
         * matches.
         */
        void onError();

    }

    /**
     * May be null; every call site checks it before use.
     */
    private SendCallback callback;

    public DuangSendTask(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if(callback != null){
            callback.onStart();
        }
    }

    @Override
    protected ApiResponse doInBackground(DuangSendConfig... params) {
        return sendDuang(params);
    }

    @Override
    protected void onPostExecute(ApiResponse apiResponse) {
        handleResult(apiResponse);
    }

    protected ApiResponse sendDuang(final DuangSendConfig... target) {
        // A one-element array lets the anonymous response handler set the value this method
        // returns once post has finished.
        final ApiResponse[] result = {null};
        try {
            // Only the first config is used; with no argument the access throws inside the try,
            // and the method returns null.
            final DuangSendConfig sendConfig = target[0];
            RequestBuilder params = RequestBuilder.create();
            params.put("telPhone", UserInfo.getUserInfo().getTelPhone());//发件人电话号
            // If the send style matches none of the three constants, no type parameter is sent.
            if (DuangSendConfig.SENDSTYLE_TYPE_IN.equals(sendConfig.getSendStyle())) {
                params.put("type", "0");//0-站内信 1-手机通知 2-短信通知
            } else if (DuangSendConfig.SENDSTYLE_TYPE_PHONE.equals(sendConfig.getSendStyle())) {
                params.put("type", "1");
            } else if (DuangSendConfig.SENDSTYLE_TYPE_SMS.equals(sendConfig.getSendStyle())) {
                params.put("type", "2");
            }
            //时间类型(0-立即通知 1-定时通知
            if (DuangSendConfig.SENDTIME_TYPE_NOW.equals(sendConfig.getSendTime_type())) {
                params.put("sendType", "0");
            }else {
                params.put("sendType", "1");
                params.put("sendTime", DateUtils3.formatMillis(sendConfig.getSendTime_time(),"yyyy-MM-dd HH:mm"));//定时通知 发送时间 yyyy-MM-dd HH:mm
            }
            // A business type of 0 means no business payload; any other value sends both the type
            // and its JSON.
            if(sendConfig.getBizType() != 0){
                params.put("busniessType",sendConfig.getBizType());
                params.put("busniessJsonData",sendConfig.getBizJson());
            }
            params.put("sendContent", sendConfig.getContent());//消息内容
            if(!TextUtils.isEmpty(sendConfig.getUrl())){
                params.put("imageUrl", sendConfig.getUrl());//图片地址
            }
            // When isGaoguan is true, the list from getTrueReceviers replaces getReceviers; this
            // same list later builds the send-history key.
            List<MenuItem> toUsers = sendConfig.isGaoguan()?sendConfig.getTrueReceviers():sendConfig.getReceviers();//接收人
            ArrayList<MenuItem> flatReceivers = new ArrayList<>();
            // An entry with children is replaced by the employee items the department service
            // lists for its code; a leaf entry is added as is.
            for (MenuItem menu : toUsers) {
                if (menu.isHasChild()) {
                    List<MenuItem> subEmps = DepartmentProviderFactory.createDepartmentService().listEmployeeItems(menu.getCode(), true);
                    flatReceivers.addAll(subEmps);
                } else {
                    flatReceivers.add(menu);
                }
            }
            // Contacts are collected in a HashSet, so a repeated person is merged only as far as
            // DuangPhoneContact's equality allows.
            Set<DuangPhoneContact> contacts = new HashSet<>();
            for(MenuItem menu:flatReceivers){
                // A receiver with no employee found by user code is left out of the request, but
                // it stays in flatReceivers for the "-11" comparison.
                Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE,menu.getCode());
                if (emp != null) {
                    DuangPhoneContact contact = new DuangPhoneContact();
                    contact.setTelPhone(emp.getTel());
                    contact.setUid(emp.getUid());
                    contacts.add(contact);
                }
            }
            // The contacts are sent as a single JSON array string, each entry holding a phone
            // number and a uid.
            params.put("toUsers", new Gson().toJson(contacts));// 员工列表转json
            RequestParams requestParams = params.buildParams();
            // The result is read as soon as post returns, so the handler must have run by then;
            // the empty failure callback leaves the result null, which ends in onError.
            SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getDuangUrl(), requestParams, new ApiResponseHandler<Duang>(GsonUtils.getGson()) {

                @Override
                protected void onSuccess(ApiResponse<Duang> data, String msg) {
                    handleResponse(data, msg);
                }

                @Override
                protected void onFailure(int errType, boolean netError, String msg) {
                }

                protected void handleResponse(ApiResponse<Duang> apiResponse, String msg) {
                    result[0] = apiResponse;
                    if (apiResponse.isSuccess()) {
                        Duang duang = apiResponse.getConvertedData();
                        // The content from the config is copied onto the returned Duang before
                        // prepareDuang computes the derived fields and the record is saved.
                        duang.setContent(sendConfig.getContent());//由于接口没给内容 这里自己复制
                        DuangUtils.prepareDuang(duang);
                        // Saving, broadcasting and the count refresh run under DuangUtils.LOCK,
                        // which DuangStateTask also holds for its local updates, so the two tasks
                        // don't interleave these steps.
                        synchronized (DuangUtils.LOCK){
                            new DuangManager().insertOrReplace(duang);//接口返回后保存到本地
                            // The event code is passed as given; subscribers receive the saved
                            // Duang.
                            EventBus.getDefault().post(new DuangMessage(1073741823,duang));
                            // Runs when getIsReveExistCreate is "1", except when the send type is
                            // "1" and the send state is "-1" together. It refreshes the unread
                            // count with events and sets the pending-notify flags.
                            if("1".equals(duang.getIsReveExistCreate())
                                    && (!"1".equals(duang.getSendType()) || !"-1".equals(duang.getSendState()))){
                                Logs.info("duang",ResourceHelper.getString2(R.string.zijifasongdebida));
                                DuangUtils.refreshDuangCount(true);
                                DuangUtils.handleSilentDuang(duang);
                            }
                        }
                        DuangSendHistory  history = new DuangSendHistory();
                        // The history key comes from toUsers, the list as picked, not from the
                        // expanded receivers.
                        int[] receveieIds = new int[toUsers.size()];
                        StringBuilder builder = new StringBuilder();
                        for(int i = 0;i<toUsers.size();i++){
                            MenuItem user = toUsers.get(i);
                            builder.append(user.getCode()).append(",");
                            receveieIds[i] = FormatUtils.parseIntSafe(user.getCode());
                        }
                        // Sorting makes the key independent of pick order: codes 12,5 and 5,12
                        // both hash [5, 12], so the same group always gets the same primary key.
                        Arrays.sort(receveieIds);
                        history.setPrimaryKey(Arrays.hashCode(receveieIds));
                        history.setDuangCode(duang.getDuangCode());
                        history.setSendTime(System.currentTimeMillis());
                        // Stores the codes joined in pick order with a trailing comma, for example
                        // "12,5,".
                        history.setSendHistoryCode(builder.toString());
                        new DuangSendHistoryManager().insertOrReplace(history);
                    }else if("-11".equals(apiResponse.getResult()) && apiResponse.getJsonData() != null){
                        List<DuangReceiver> rece = (List<DuangReceiver>) new Gson().fromJson(apiResponse.getJsonData(),
                                                                                             new TypeToken<List<DuangReceiver>>() {
                                                                                             }.getType());
                        // Fewer returned receivers than expanded ones gives a partial result,
                        // otherwise a total failure. For example, 3 returned out of 5 gives
                        // RESULT_GAOGUAN_PART whose data holds the 2 receivers not returned.
                        if (rece.size() < flatReceivers.size()) {
                            for (DuangReceiver receiver : rece) {
                                int index = -1;
                                // The scan keeps the last index with a matching uid, so at most
                                // one entry is removed for each returned receiver.
                                for (int i = 0; i < flatReceivers.size(); i++) {
                                    if (receiver.getUid().equals(flatReceivers.get(i).getUid())) {
                                        index = i;
                                    }
                                }
                                if (index > -1) {
                                    flatReceivers.remove(index);
                                }
                            }
                            // These made-up result codes are read only by handleResult, which maps
                            // them to onPartialFailure and onAllFailure.
                            ApiResponse now = new ApiResponse();
                            now.result = "RESULT_GAOGUAN_PART";
                            now.desc = apiResponse.getDesc();
                            // The receivers the server did not list become the converted data
                            // handed to onPartialFailure.
                            now.setConvertedData(flatReceivers);
                            result[0] = now;
                        } else {
                            ApiResponse now = new ApiResponse();
                            now.result = "RESULT_GAOGUAN_ALL";
                            now.desc = apiResponse.getDesc();
                            result[0] = now;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null if building or posting threw or the failure path ran; otherwise it holds
        // the server response or its rewritten form.
        return result[0];
    }

    /**
     * The checks run in order, so success is tested before any code, and the trial limit is tested
     * before the "8" send-limit code.
     */
    protected void handleResult(ApiResponse apiResponse) {
        if (callback != null && apiResponse != null) {
            if (apiResponse.isSuccess()) {
                callback.onSuccess();
            }else if(apiResponse.isTrialLimit()){//试用版限制
                callback.onTrialLimit(apiResponse.getDesc());
            }else if("8".equals(apiResponse.getResult())){//超过发送限制
                callback.onSendLimitExceeded(apiResponse.getDesc());
            }else if("RESULT_GAOGUAN_PART".equals(apiResponse.getResult())){//高管会部分成功
                callback.onPartialFailure(apiResponse);
            }else if("RESULT_GAOGUAN_ALL".equals(apiResponse.getResult())){//高管会发送失败
                callback.onAllFailure(apiResponse);
            } else{
                callback.onError();
            }
        }else if (callback != null && apiResponse == null){
            callback.onError();
        }
    }
}
