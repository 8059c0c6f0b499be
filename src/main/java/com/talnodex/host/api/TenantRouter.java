/*
 * Declares the tenant routing contract. It covers lookups that return server lists by phone,
 * enterprise creation, user enterprise or third-party key, plus SMS, verification-code, account
 * and quick-login calls, and saving and loading a server list. Results come back only through
 * callbacks, never as return values.
 */
package com.talnodex.host.api;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.host.entity.HostEntry;

import java.util.List;

public interface TenantRouter {

    /**
     * 根据注册账号路由
     */
    void routeByPhone(String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback);

    /**
     * 根据创建企业路由
     */
    void routeByCreateEnt(final String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback);

    /**
     * 根据用户企业路由
     */
    void routeByUserEnt(final String userEntCode, boolean isPre, DataCallback<List<HostEntry>> callback);

    /**
     * 根据第三方路由
     */
    void routeByThirdPart(String thirdPartKey, final int accountType, boolean isPre, RouteCallback callback);

    /**
     * 发送短信（会返回租户服务器列表）
     */
    void sendSms(String phoneNumber, String vCodeType, String verifyCode, String env, boolean isPre, ServerListCallback callback);

    /**
     * 验证手机验证码
     */
    void verifyVcode(String phoneNumber, String vcode, DataCallback<Boolean> callback);

    /**
     * 检查账号是否存在
     */
    void checkAccountExists(String account, DataCallback<Boolean> callback);

    /**
     * 二维码登陆缓存数据
     */
    void setPcQuickMarkInfo(String uid, String pcKey, String osTypeName, String sessionId, final DataCallback<Boolean> callback);

    /**
     * 保存租户服务器列表到本地
     */
    void saveTenantServers(List<HostEntry> servers, SimpleCallback callback);

    /**
     * 获取本地保存的租户服务器列表
     */
    void loadTenantServers(DataCallback<List<HostEntry>> callback);


    /**
     * Adds a server-list outcome to SimpleCallback; sendSms in RemoteTenantRouter reports
     * onServersLoaded or onDone on success and onError otherwise.
     */
    public interface ServerListCallback extends SimpleCallback {
        void onServersLoaded(List<HostEntry> servers);
    }

    /**
     * Adds a third outcome beside success and failure; RemoteTenantRouter calls it when the
     * response status is 1.
     */
    public interface RouteCallback extends DataCallback<List<HostEntry>> {
        void onRouteEmpty();
    }
}
