/*
 * Implements every account, prefix and notice call as a synchronous POST wrapped in
 * Completable.fromAction or Observable.fromCallable. No request is sent until subscription, and it
 * runs on whichever scheduler the caller picks. Each method builds form parameters and posts to a
 * URL built from ApiUrls.getEntApiBaseUrl(). It then checks three stages in order: the transport
 * HttpResult, a non-null parsed ApiResponse, and the response's own success flag. A failure
 * becomes a RuntimeException whose message is a string resource or server text, and presenters
 * display it through getMessage(). The three methods that return data cast getConvertedData() to
 * the class given to postSync.
 */
package com.talnodex.account.repository;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.account.entity.AccountInfo;
import com.talnodex.account.entity.AccountOpenParam;
import com.talnodex.account.entity.CompanyInfo;
import com.talnodex.account.entity.SignupResult.CompanyBrief;
import com.talnodex.account.entity.ExtendedSignupResult;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.RequestParamsFactory;
import com.loopj.android.http.RequestParams;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

public class HttpAccountService implements AccountService {

    /**
     * Each URL is assembled on every call rather than stored, so a change to the base URL reaches
     * the next request.
     */
    private static String accountOpenUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/customer/account/accountOpen.do";
    }

    private static String changeStateUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/customer/account/changeState.do";
    }

    private static String resetPasswordUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/customer/account/resetPassword.do";
    }

    private static String batchOpenUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/customer/account/batchOpenAccount.do";
    }

    private static String batchForbidUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/customer/account/batchForbidAccount.do";
    }

    private static String checkPrefixUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/customer/account/checkAccountPrefix.do";
    }

    private static String noticeCompanyInfoUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/sms/getNoticeConfigCompanyInfo.do";
    }

    private static String saveNoticeConfigUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/sms/saveNoticeConfig.do";
    }

    private static String queryPrefixUrl() {
        return ApiUrls.getEntApiBaseUrl() + "psi/customer/account/queryAccountPrefix.do";
    }

    /**
     * Sends the AccountOpenParam fields converted by RequestParamsFactory. A transport failure or
     * a null ApiResponse reports the HttpResult's own message. Result code "-2" maps to
     * liangcishurudemimabuyizhi, "6" to order_account_tip_1 and "7" to order_account_tip_2. "-1"
     * and every other code, a null code included, fall back to the server's getDesc() text.
     * Example: result "6" surfaces the order_account_tip_1 string.
     */
    @Override
    public Completable openAccount(final AccountOpenParam openParam) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                RequestParams params = RequestParamsFactory.create(openParam);
                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(accountOpenUrl(), params, JsonElement.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(result.message);
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(result.message);
                }

                if (!response.isSuccess()) {
                    // Each comparison puts the literal first, so a null result code reaches the
                    // final else instead of throwing.
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(response.getDesc());
                    } else if ("-2".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                    } else if ("6".equals(code)){
                        throw new RuntimeException(ResourceHelper.getString(R.string.order_account_tip_1));
                    } else if ("7".equals(code)){
                        throw new RuntimeException(ResourceHelper.getString(R.string.order_account_tip_2));
                    }else {
                        throw new RuntimeException(response.getDesc());
                    }
                }
            }
        });
    }

    /**
     * Posts account and state. A transport failure and every non-success result code give
     * wangluolianjieshibai; only a null ApiResponse gives return_erro. The result codes therefore
     * cannot be told apart by message.
     */
    @Override
    public Completable changeAccountState(final String account, final String state) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                RequestParams params = RequestBuilder.create()
                        .putIfNotNull("account", account)
                        .putIfNotNull("state", state)
                        .buildParams();

                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(changeStateUrl(), params, JsonElement.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }
            }
        });
    }

    /**
     * Sends the password twice, as password and repeatPassword, so both fields always carry the
     * same value. Error messages follow the same mapping as changeAccountState.
     */
    @Override
    public Completable resetPassword(final String account, final String password) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                RequestParams params = RequestBuilder.create()
                        .putIfNotNull("account", account)
                        .putIfNotNull("password", password)
                        .putIfNotNull("repeatPassword", password)
                        .buildParams();

                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(resetPasswordUrl(), params, JsonElement.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }
            }
        });
    }

    /**
     * Sends the CompanyInfo fields through RequestParamsFactory and maps "-2", "6" and "7" to the
     * same strings as openAccount. Unlike openAccount, "-1", unknown codes and transport failures
     * all give wangluolianjieshibai rather than server or transport text.
     */
    @Override
    public Completable batchOpenAccount(final CompanyInfo companyInfo) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                RequestParams params = RequestParamsFactory.create(companyInfo);
                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(batchOpenUrl(), params, JsonElement.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else if ("-2".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                    } else if ("6".equals(code)){
                        throw new RuntimeException(ResourceHelper.getString(R.string.order_account_tip_1));
                    } else if ("7".equals(code)){
                        throw new RuntimeException(ResourceHelper.getString(R.string.order_account_tip_2));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }
            }
        });
    }

    /**
     * Sends the whole list as one JSON array string under customerCode. A list of "A" and "B"
     * becomes the text ["A","B"], and an empty list becomes []. Gson turns a null list into the
     * text null, so the value handed to putIfNotNull is never null. "-2" maps to
     * liangcishurudemimabuyizhi; every other failure gives wangluolianjieshibai.
     */
    @Override
    public Completable batchForbidAccount(final List<String> customerCodes) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                RequestParams params = RequestBuilder.create()
                        .putIfNotNull("customerCode", new Gson().toJson(customerCodes))
                        .buildParams();

                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(batchForbidUrl(), params, JsonElement.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else if ("-2".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }
            }
        });
    }

    /**
     * Emits true only when the response data is a JSON object whose isUsed field reads as the
     * string "0". {"isUsed":"0"} and {"isUsed":0} give true, while {"isUsed":"1"} gives false. A
     * missing isUsed key fails with "data error". Data that is not a JSON object makes
     * getAsJsonObject throw, and fromCallable delivers that as an error too. Error codes follow
     * the same mapping as batchForbidAccount.
     */
    @Override
    public Observable<Boolean> checkAccountPrefix(final String accountPrefix) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                RequestParams params = RequestBuilder.create()
                        .putIfNotNull("accountPrefix", accountPrefix)
                        .buildParams();

                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(checkPrefixUrl(), params, JsonElement.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else if ("-2".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }

                // This cast relies on JsonElement.class having been passed to postSync above.
                JsonElement data = (JsonElement) response.getConvertedData();
                JsonObject obj = data.getAsJsonObject();
                if (!obj.has("isUsed")) {
                    throw new RuntimeException("data error");
                }

                // getAsString also accepts a JSON number, so 0 becomes "0". A JSON null or an
                // object stored under isUsed throws here instead.
                String is = obj.get("isUsed").getAsString();
                return is.equals("0");
            }
        });
    }

    /**
     * Posts with no parameters and emits the parsed CompanyBrief. A successful response without
     * data fails with "data error" rather than returning null, which fromCallable would turn into
     * a NullPointerException.
     */
    @Override
    public Observable<CompanyBrief> getNoticeCompanyInfo() {
        return Observable.fromCallable(new Callable<CompanyBrief>() {
            @Override
            public CompanyBrief call() throws Exception {
                RequestParams params = RequestBuilder.create()
                        .buildParams();

                // The response is parsed as CompanyBrief, and getConvertedData is cast to that
                // type below. Both must change together.
                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(noticeCompanyInfoUrl(), params, CompanyBrief.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else if ("-2".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }

                CompanyBrief companyInfo = (CompanyBrief) response.getConvertedData();
                if (companyInfo == null) {
                    throw new RuntimeException("data error");
                }

                return companyInfo;
            }
        });
    }

    /**
     * Sends the ExtendedSignupResult fields through RequestParamsFactory and uses the same error
     * mapping as batchForbidAccount. No response data is read.
     */
    @Override
    public Completable saveNoticeConfig(final ExtendedSignupResult config) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                RequestParams params = RequestParamsFactory.create(config);

                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(saveNoticeConfigUrl(), params, JsonElement.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else if ("-2".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }
            }
        });
    }

    /**
     * Works like getNoticeCompanyInfo but parses AccountInfo. Here a transport failure gives
     * return_erro, the same message as a null ApiResponse, rather than wangluolianjieshibai.
     */
    @Override
    public Observable<AccountInfo> getAccountPrefixInfo() {
        return Observable.fromCallable(new Callable<AccountInfo>() {
            @Override
            public AccountInfo call() throws Exception {
                RequestParams params = RequestBuilder.create()
                        .buildParams();

                HttpResult result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(queryPrefixUrl(), params, AccountInfo.class);

                if (!result.isSuccess()) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                ApiResponse response = result.data;
                if (response == null) {
                    throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                }

                if (!response.isSuccess()) {
                    String code = response.getResult();
                    if ("-1".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    } else if ("-2".equals(code)) {
                        throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                    } else {
                        throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                    }
                }

                AccountInfo info = (AccountInfo) response.getConvertedData();
                if (info == null) {
                    throw new RuntimeException("data error");
                }

                return info;
            }
        });
    }
}
