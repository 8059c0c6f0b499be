/*
 * Sends four account checks to the server through the application's synchronous HTTP client and
 * turns each reply into a callback before returning. Every method builds form parameters with
 * RequestBuilder, calls request with an ApiUrls endpoint, and then reads the reply. For three
 * methods that means a fixed ladder: a failed transport gives -254, a missing body gives -256, a
 * body the server marks unsuccessful gives -252 with the server's description, and success ends in
 * onDone. queryAccountByPhone instead maps the server's result code to either a failure code or an
 * account-state callback.
 */
package com.talnodex.user.data.auth;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;

public class RemoteUserAuthService implements UserAuthService {
    @Override
    public void checkDeviceAccount(String account, String deviceId, SimpleCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("account", account);
        requestBuilder.put("deviceId", deviceId);

        // request returns the reply itself, so the whole exchange and the callback both finish on
        // the caller's thread before this method returns.
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCheckDeviceAccountUrl(), requestBuilder.buildParams(), JsonElement.class);

        // A null result and a result that is not successful are treated the same way, as a network
        // failure with -254.
        if (result == null) {
            callback.onFail(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        if (!result.isSuccess()) {
            callback.onFail(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        // result.data is the parsed reply body; -256 here means the transport worked but no body
        // could be read.
        ApiResponse<JsonElement> response = result.data;
        if (response == null) {
            callback.onFail(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        // -252 passes on the server's own description, so the text shown comes from the server
        // rather than from resources.
        if (!response.isSuccess()) {
            callback.onFail(-252, response.getDesc());
            return;
        }
        // Success carries no data; the reply body is not read any further.
        callback.onDone();


    }

    @Override
    public void queryAccountByPhone(String telPhone, AuthCallback callback) {
        // 构造请求参数
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("telPhone", telPhone);
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getQueryAccountByPhoneUrl(), requestBuilder.buildParams(), JsonElement.class);
        if (!result.isSuccess()) {
            callback.onFailure(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<JsonElement> response = result.data;
        if (response == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        // The result code drives the branches below; desc is passed on only for code "1" and for
        // codes not listed.
        String code = response.getResult();
        JsonElement data = response.getConvertedData();
        String desc = response.getDesc();

        // isSuccess is checked before the code, so a successful reply calls onSuccess whatever its
        // code is.
        if (response.isSuccess()) {
            callback.onSuccess();
        }else if ("1".equals(code)) {
            // Codes "1", "-1" and "-4" end in onFailure with -251, -252 and -4; "1" keeps the
            // server's description, while the other two use fixed resource strings.
            callback.onFailure(-251, desc);
        } else if ("2".equals(code)) {
            //密码错误
            callback.onAccountState(2, ResourceHelper.getString2(R.string.mimacuowu));
        } else if ("3".equals(code)) {
            // 帐号不存在
            callback.onAccountState(3, ResourceHelper.getString2(R.string.zhanghaobucunzai));
        } else if ("4".equals(code)) {
            // Codes "2" to "9" and "-5" go to onAccountState with the code as an int ("4" becomes
            // 4) and a resource message, so the caller can react to the account's state instead of
            // treating it as a plain error.
            callback.onAccountState(4, ResourceHelper.getString2(R.string.zaihongquanyingxiaozhongcunzaicizhang));
        } else if ("5".equals(code)) {
            callback.onAccountState(5, ResourceHelper.getString2(R.string.ninhaimeiyoushenqingguoqiye));
        } else if ("6".equals(code)) {
            callback.onAccountState(6, ResourceHelper.getString2(R.string.qiyezhuangtaiyichang));
        } else if ("7".equals(code)) {
            callback.onAccountState(7, ResourceHelper.getString2(R.string.ninyijingbeiyaoqingjiaruqiye));
        } else if ("8".equals(code)) {
            callback.onAccountState(8, ResourceHelper.getString2(R.string.ninyijingbeiguanliyuanyichuqi));
        } else if ("9".equals(code)) {
            // 你所在的企业已解散
            callback.onAccountState(9, ResourceHelper.getString2(R.string.ninsuozaideqiyeyijingjiesan));
        } else if ("-1".equals(code)) {
            callback.onFailure(-252, ResourceHelper.getString2(R.string.fuwuqichuwentile));
        } else if ("-4".equals(code)) {
            // This is the only branch where the server code itself is passed on as the failure
            // code.
            callback.onFailure(-4, ResourceHelper.getString2(R.string.qingshengjidaozuixinbanben));
        } else if ("-5".equals(code)) {
            callback.onAccountState(-5, ResourceHelper.getString2(R.string.hongquanwaiqinzhanghaobunengdengluhongquantong));
        } else {
            //异常
            callback.onFailure(-256, response.getDesc());
        }
    }

    @Override
    public void sendVerifyCode(String telPhone, VerifyScene scene, VerifyChannel channel, String verifyCode, String env, SimpleCallback callback) {
        // 构造请求参数
        RequestBuilder requestBuilder = new RequestBuilder();
        // scene and channel are sent as their getValue results, so a null scene or channel throws
        // before any request is made.
        requestBuilder.put("telPhone", telPhone);  //手机号码
        requestBuilder.put("reqType", scene.getValue());      //验证码请求类型
        requestBuilder.put("sendType", channel.getValue());    //验证码的发送方式
        requestBuilder.put("verifyCode", verifyCode);   //验证码
        requestBuilder.put("env", env);   //手机环境

        // The reply is handled exactly as in checkDeviceAccount.
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSendVerifyCodeUrl(), requestBuilder.buildParams(), JsonElement.class);
        if (result == null) {
            callback.onFail(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        if (!result.isSuccess()) {
            callback.onFail(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<JsonElement> response = result.data;
        if (response == null) {
            callback.onFail(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        if (!response.isSuccess()) {
            callback.onFail(-252, response.getDesc());
            return;
        }

        callback.onDone();
    }

    @Override
    public void verifyCode(String telPhone, String verificationCode, SimpleCallback callback) {
        // 构造请求参数
        RequestBuilder requestBuilder = new RequestBuilder();
        // The key here is "verificationCode", while sendVerifyCode sends its code under
        // "verifyCode".
        requestBuilder.put("telPhone", telPhone);
        requestBuilder.put("verificationCode", verificationCode);

        // 发送请求
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getVerifyCodeUrl(), requestBuilder.buildParams(), JsonElement.class);

        if (result == null) {
            callback.onFail(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        if (!result.isSuccess()) {
            callback.onFail(-254, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<JsonElement> response = result.data;
        if (response == null) {
            callback.onFail(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        if (!response.isSuccess()) {
            callback.onFail(-252, response.getDesc());
            return;
        }

        callback.onDone();
    }

}
