/*
 * Sends user-related requests through the application's shared HTTP client. Each method posts
 * RequestBuilder parameters to an ApiUrls endpoint and hands the reply to the caller's
 * ApiResponseHandler. fetchUserInfo builds on queryUserByUid: it parses the reply into an Employee
 * with a Gson configured by ApiFieldNamingStrategy. It then merges that employee into the matching
 * local record when the codes agree, or saves it as new. Finally it reports the employee or an
 * error to an EmployeeCallback.
 */
package com.talnodex.im.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.im.callback.EmployeeCallback;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.model.naming.ApiFieldNamingStrategy;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;

public class UserRemoteModel {

    private Context mContext;

    private static final String TAG = UserRemoteModel.class.getSimpleName();

    public UserRemoteModel(Context context) {
        this.mContext = context;
    }

    /**
     * Posts the uid as "queryUid" to the user info endpoint; the reply goes only to the given
     * handler.
     */
    public void queryUserByUid(String uid, ApiResponseHandler handler) {
        RequestParams requestParams = RequestBuilder.create().put("queryUid", uid).buildParams();
        SOSApplication.getInstance().getHttpClient().post(mContext, ApiUrls.getUserInfoUrl(), requestParams, handler);
    }

    public void fetchUserInfo(final String uid, final EmployeeCallback callback) {
        final Gson gson = new GsonBuilder().setFieldNamingStrategy(new ApiFieldNamingStrategy()).create();
        ApiResponseHandler<Employee> responseHandler = new ApiResponseHandler<Employee>(gson) {
            @Override
            protected void onSuccess(ApiResponse<Employee> response, String actionId) {
                // A null response returns without calling the callback, so the caller gets no
                // result in that case.
                if (response == null) {
                    return;
                }

                // A failed or empty response is reported to the callback as not found.
                if (!response.isSuccess() || response.getConvertedData() == null) {
                    if (callback != null) {
                        callback.onResult(401, "数据不存在");
                    }
                    return;
                }
                Employee e = response.getConvertedData();
                if (e == null) {
                    if (callback != null) {
                        callback.onResult(401, "数据不存在");
                    }
                    return;
                }
                // Looks for a local employee whose mobile equals the requested uid. Fields are
                // copied into it only when both records share the same code; otherwise the local
                // record is left untouched.
                Employee existed = DepartmentProviderFactory.createEmployeeRepository().findByMobile(uid);
                if (existed != null && TextUtils.equals(e.getCode(), existed.getCode())) {
                    // 转换字段
                    existed.setActiveState(e.getActiveState());
                    existed.setConcernState(e.getConcernState());
                    existed.setMsgStatus(e.getMsgStatus());
                    existed.setName(e.getName());
                    existed.setDeptCode(e.getDeptCode());
                    existed.setDeptName(e.getDeptName());
                    existed.setRank(e.getRank());
                    existed.setStopStatus(e.getStopStatus());
                    existed.setTel(e.getTel());
                    existed.setTelStatus(e.getTelStatus());
                    existed.setTitle(e.getTitle());
                    existed.setCode(e.getCode());
                    // Roles arrive as raw JSON and are converted to a ContactRoleInfo list with a
                    // plain Gson; when roles are absent, the existing list is kept.
                    JsonElement jsonElement = e.getRoles();
                    if (jsonElement != null) {
                        Gson g = new Gson();
                        List<ContactRoleInfo> roleInfos = g.fromJson(jsonElement, new TypeToken<List<ContactRoleInfo>>() {
                        }.getType());
                        existed.setRoleInfoList(roleInfos);
                    }
                    // The merged record is saved only when it has a non-null code, and the
                    // callback then receives the merged local object rather than the parsed one.
                    if (existed.getCode() != null) {
                        EmployeeManager.getInstance().saveEmployee(existed);
                    }
                    e = existed;
                } else if (existed == null && e.getCode() != null) {
                    EmployeeManager.getInstance().saveEmployee(e);
                }
                if (callback != null) {
                    callback.onEmployeeSelected(e);
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetWorkError, String rspMsg) {
                Logs.error(TAG, "fetchUserInfo onFailure uid:" + uid);
                if (callback != null) {
                    callback.onResult(statusCode, rspMsg);
                }
            }
        };

        queryUserByUid(uid, responseHandler);
    }

    /**
     * Each uid becomes an element of a JSON array sent as "uids"; uids must not be null.
     */
    public void queryUsersByUids(List<String> uids, ApiResponseHandler handler) {
        JSONArray jsonArray = new JSONArray();
        for (String uid : uids) jsonArray.put(uid);

        RequestParams requestParams = RequestBuilder.create().put("uids", jsonArray).buildParams();
        SOSApplication.getInstance().getHttpClient().post(mContext, ApiUrls.getEmployeeListByUidUrl(), requestParams, handler);
    }

    /**
     * Posts uid and telPhone to the endpoint from getRemoveUserUrl; telPhone is passed through as
     * any object.
     */
    public void updateUserTelPhone(String userId, Object telPhone, ApiResponseHandler handler) {
        RequestParams requestParams = RequestBuilder.create().put("uid", userId).put("telPhone", telPhone).buildParams();
        SOSApplication.getInstance().getHttpClient().post(mContext, ApiUrls.getRemoveUserUrl(), requestParams, handler);
    }

    /**
     * Wraps the single code in a one-element JSON array under "userCodes".
     */
    public void queryUserByCode(String empCode, ApiResponseHandler handler) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(empCode);

        RequestParams requestParams = RequestBuilder.create().put("userCodes", jsonArray).buildParams();
        SOSApplication.getInstance().getHttpClient().post(mContext, ApiUrls.getRecoveryUserUrl(), requestParams, handler);
    }


    /**
     * Sends empCode together with the codes of all given roles, in list order, as "roleCodes";
     * roleInfoList must not be null.
     */
    public void queryUsersByRoles(String empCode, List<ContactRoleInfo> roleInfoList, ApiResponseHandler handler) {
        JSONArray jsonArray = new JSONArray();
        for (ContactRoleInfo info : roleInfoList) {
            jsonArray.put(info.getCode());
        }
        RequestParams requestParams = RequestBuilder.create()
                .put("empCode", empCode)
                .put("roleCodes", jsonArray)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(mContext, ApiUrls.getModifyEmpRoleUrl(), requestParams, handler);
    }
    public void queryAllUsers(String empCode, ApiResponseHandler handler) {
        RequestParams requestParams = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient().post(mContext, ApiUrls.getAuthRolesByEmpUrl(), requestParams, handler);
    }
}
