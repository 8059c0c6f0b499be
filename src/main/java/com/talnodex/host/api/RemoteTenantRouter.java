/*
 * Calls the tenancy server for routing, SMS, verification-code, account and quick-login requests,
 * and answers the local storage methods with -256 failures. Each network method builds
 * RequestParams, sends them to a path under the base URL from ServerManager, and gets back a
 * finished HttpResult. The method therefore blocks until the request is done and invokes the
 * callback before it returns. Results then pass the same ladder: a null or unsuccessful HTTP
 * result gives -254, a body that parse cannot turn into an ApiResponse gives -256, a non-OK status
 * gives -256, and otherwise the response data goes to the success callback.
 */
package com.talnodex.host.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.host.ServerManager;
import com.talnodex.host.model.ApiResponse;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class RemoteTenantRouter implements TenantRouter {

    private final Context context;

    public RemoteTenantRouter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a malformed body as Gson does for an empty one, so both end in a -256
     * failure.
     */
    private static <T> T parse(String body, TypeToken<T> type) {
        try {
            // Gson's JsonSyntaxException is a subclass of JsonParseException, so malformed JSON
            // text is caught here and becomes null.
            return new Gson().fromJson(body, type.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Read on every request rather than cached, so a change to the tenancy URL in ServerManager
     * applies to the next call; paths are appended by plain concatenation, so any separator must
     * already be part of this URL.
     */
    private String getBaseUrl() {
        return ServerManager.getInstance().getTenancyUrl();
    }

    @Override
    public void routeByPhone(String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback) {

        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        // The server receives isPre as the string 1 for true and 0 for false; the other routing
        // methods and sendSms encode it the same way.
        params.put("isPre", isPre ? "1" : "0");
        HttpResult res = SOSApplication.getInstance().getSyncHttpClient().request(getBaseUrl() + "route.do", params, new TypeToken<List<HostEntry>>() {
        });
        if (res == null) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        // Unlike the other methods, routeByPhone formats the HTTP status code into its failure
        // message and reuses that message when the body does not parse; for example, a 502
        // response yields -254 with 502 in the text.
        int statusCode = res.statusCode;
        //如果网络错误
        if (!res.isSuccess()) {
            //网络非常差
            callback.onFailure(-254, String.format(ResourceHelper.getString(R.string.wufalianjiedaozuhuzhongxin_), statusCode));
            return;
        }
        // Gson returns null for an empty body, which the null check below handles. A malformed
        // body is treated as null too.
        ApiResponse<List<HostEntry>> apiResponse = parse(res.message, new TypeToken<ApiResponse<List<HostEntry>>>() {
        });

        if (apiResponse == null) {
            callback.onFailure(-256, String.format(ResourceHelper.getString(R.string.wufalianjiedaozuhuzhongxin_), statusCode));
            return;
        }
        // Non-OK responses pass the server's desc text straight to the caller.
        if (!apiResponse.isStatusOK()) {
            callback.onFailure(-256, apiResponse.getDesc());
            return;
        }
        //返回正确的
        List<HostEntry> tenancys = apiResponse.getData();
        // The data is passed on as is, so onSuccess can receive null here.
        callback.onSuccess(tenancys);
    }

    @Override
    public void routeByCreateEnt(String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback) {
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("isPre", isPre ? "1" : "0");
        // Follows the same flow as routeByPhone against routeByCreateEnt.do. Transport failures
        // use the plain network message, and an unparseable body uses R.string.return_erro without
        // a status code.
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(getBaseUrl() + "routeByCreateEnt.do", params, new TypeToken<List<HostEntry>>() {
        });

        //如果网络错误
        if (httpResult == null) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        if (!httpResult.isSuccess()) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }
        ApiResponse<List<HostEntry>> apiResponse = parse(httpResult.message, new TypeToken<ApiResponse<List<HostEntry>>>() {
        });
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isStatusOK()) {
            callback.onFailure(-256, apiResponse.getDesc());
            return;
        }

        //返回正确的
        List<HostEntry> data = apiResponse.getData();

        callback.onSuccess(data);
    }

    @Override
    public void routeByUserEnt(String userEntCode, boolean isPre, DataCallback<List<HostEntry>> callback) {
        RequestParams params = new RequestParams();
        params.put("userEntCode", userEntCode);
        params.put("isPre", isPre ? "1" : "0");
        // Sends the enterprise code instead of a phone number; a non-OK status here reports the
        // fixed R.string.return_erro message, not the server's desc.
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(getBaseUrl() + "routeByUserEntCode.do", params, new TypeToken<List<HostEntry>>() {
        });

        //如果网络错误
        if (httpResult == null) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        if (!httpResult.isSuccess()) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }
        ApiResponse<List<HostEntry>> apiResponse = parse(httpResult.message, new TypeToken<ApiResponse<List<HostEntry>>>() {
        });
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isStatusOK()) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        //返回正确的
        List<HostEntry> data = apiResponse.getData();

        callback.onSuccess(data);
    }

    @Override
    public void routeByThirdPart(String thirdPartKey, int accountType, boolean isPre, RouteCallback callback) {
        RequestParams params = new RequestParams();
        params.put("thirdPartKey", thirdPartKey);
        // accountType is sent as a number alongside the key; the response is parsed into the same
        // ApiResponse list shape as the other routes.
        params.put("accountType", accountType);
        params.put("isPre", isPre ? "1" : "0");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(getBaseUrl() + "routeByThirdPart.do", params, new TypeToken<List<HostEntry>>() {
        });

        //如果网络错误
        if (httpResult == null) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        if (!httpResult.isSuccess()) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        ApiResponse<List<HostEntry>> apiResponse = parse(httpResult.message, new TypeToken<ApiResponse<List<HostEntry>>>() {
        });

        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        // Status 1 is checked before isStatusOK, so it always reaches onRouteEmpty whatever
        // isStatusOK would report for it; this is the only method here with an outcome besides
        // success and failure.
        if (apiResponse.getStatus() == 1) {
            callback.onRouteEmpty();
            return;
        }

        // The server desc is preferred, with R.string.return_erro as the fallback when it is
        // empty; this one message serves both the non-OK and the null-data failures below.
        String errorMessage = apiResponse.getDesc();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = ResourceHelper.getString(R.string.return_erro);
        }

        if (!apiResponse.isStatusOK()) {
            callback.onFailure(-256, errorMessage);
            return;
        }

        //返回正确的
        List<HostEntry> data = apiResponse.getData();
        // Unlike the other three routing methods, null data on an OK status becomes a failure, so
        // onSuccess never receives null.
        if (data == null) {
            callback.onFailure(-256, errorMessage);
            return;
        }

        callback.onSuccess(data);
    }

    @Override
    public void sendSms(String phoneNumber, String vCodeType, String verifyCode, String env, boolean isPre, ServerListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("vCodeType", vCodeType);
        params.put("verifyCode", verifyCode);
        params.put("env", env);
        params.put("isPre", isPre ? "1" : "0");
        // Uses submit rather than request, and judges success by isResultOK instead of isStatusOK;
        // failures go through onError because ServerListCallback extends SimpleCallback.
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().submit(getBaseUrl() + "user/sendSms.do", params, new TypeToken<List<HostEntry>>() {
        });

        //如果网络错误
        if (httpResult == null) {
            //网络非常差
            callback.onError(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        if (!httpResult.isSuccess()) {
            //网络非常差
            callback.onError(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }
        ApiResponse<List<HostEntry>> apiResponse = parse(httpResult.message, new TypeToken<ApiResponse<List<HostEntry>>>() {
        });
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isResultOK()) {
            callback.onError(-256, apiResponse.getDesc());
            return;
        }

        //返回正确的
        List<HostEntry> tenancys = apiResponse.getData();
        // A returned server list goes to onServersLoaded, while an OK response without data still
        // completes through onDone, so the callback hears exactly one outcome.
        if (tenancys != null) {
            callback.onServersLoaded(tenancys);
        } else {
            callback.onDone();
        }
    }

    @Override
    public void verifyVcode(String phoneNumber, String vcode, DataCallback<Boolean> callback) {
        RequestParams params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("vcode", vcode);
        // requestForClass with Boolean.class serves the single-value endpoints; the body is still
        // parsed below as ApiResponse<Boolean>.
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().requestForClass(getBaseUrl() + "vcode/verify.do", params, Boolean.class);

        //如果网络错误
        if (httpResult == null) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        if (!httpResult.isSuccess()) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }
        ApiResponse<Boolean> apiResponse = parse(httpResult.message, new TypeToken<ApiResponse<Boolean>>() {
        });
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        // Any non-OK status becomes -256 with R.string.return_erro, and an OK response may pass a
        // null Boolean to onSuccess.
        if (!apiResponse.isStatusOK()) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        //返回正确的
        callback.onSuccess(apiResponse.getData());
    }

    @Override
    public void checkAccountExists(String account, DataCallback<Boolean> callback) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        // Result checks match verifyVcode with one more step: null data on an OK status fails with
        // -256, so onSuccess only gets a real true or false.
        HttpResult res = SOSApplication.getInstance().getSyncHttpClient().requestForClass(getBaseUrl() + "isExistAccount.do", params, Boolean.class);

        //如果网络错误
        if (res == null) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        if (!res.isSuccess()) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }
        ApiResponse<Boolean> apiResponse = parse(res.message, new TypeToken<ApiResponse<Boolean>>() {
        });
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isStatusOK()) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        //返回正确的
        Boolean data = apiResponse.getData();
        if (data == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        callback.onSuccess(data);
    }

    @Override
    public void setPcQuickMarkInfo(String uid, String pcKey, String osTypeName, String sessionId, DataCallback<Boolean> callback) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pcKey", pcKey);
        params.put("osTypeName", osTypeName);
        params.put("sessionId", sessionId);
        // Sends the four quick-login fields as plain parameters and applies the same result checks
        // as checkAccountExists, including the null-data failure.
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().requestForClass(getBaseUrl() + "setPcQuickMarkInfo.do", params, Boolean.class);

        //如果网络错误
        if (httpResult == null) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }

        if (!httpResult.isSuccess()) {
            //网络非常差
            callback.onFailure(-254, ResourceHelper.getString(R.string.maosiwangluoduankaile));
            return;
        }
        ApiResponse<Boolean> response = parse(httpResult.message, new TypeToken<ApiResponse<Boolean>>() {
        });

        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        if (!response.isStatusOK()) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        //返回正确的
        Boolean data = response.getData();
        if (data == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        callback.onSuccess(data);

    }

    @Override
    public void saveTenantServers(List<HostEntry> servers, SimpleCallback callback) {
        // Storage is handled by LocalTenantRouter; this implementation fails both storage methods
        // at once with -256, reporting through the callback's onError or onFailure.
        callback.onError(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }

    @Override
    public void loadTenantServers(DataCallback<List<HostEntry>> callback) {
        callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
    }
}
