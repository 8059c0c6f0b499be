/*
 * Combines two TenantRouter implementations behind one: saveTenantServers and loadTenantServers go
 * to a LocalTenantRouter backed by shared preferences, and every other method goes to a
 * RemoteTenantRouter that calls the tenancy server. Each call forwards its arguments and callback
 * unchanged, so results, error codes and the thread callbacks run on all come from the delegate.
 * Each delegate answers the other's methods with a -256 failure, so this split is what lets one
 * object serve both storage and network calls.
 */
package com.talnodex.host.api;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.host.entity.HostEntry;

import java.util.List;

public class CompositeTenantRouter implements TenantRouter {

    /**
     * Holds the saved server list; only saveTenantServers and loadTenantServers reach it.
     */
    private final TenantRouter localRouter;
    private final TenantRouter remoteRouter;

    /**
     * Both delegates get the application context, so holding them does not keep the passed-in
     * activity or other short-lived context alive.
     */
    public CompositeTenantRouter(Context context) {
        this.localRouter = new LocalTenantRouter(context.getApplicationContext());
        this.remoteRouter = new RemoteTenantRouter(context.getApplicationContext());
    }

    @Override
    public void routeByPhone(String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback) {
        remoteRouter.routeByPhone(phoneNumber, isPre, callback);
    }

    @Override
    public void routeByCreateEnt(String phoneNumber, boolean isPre, DataCallback<List<HostEntry>> callback) {
        remoteRouter.routeByCreateEnt(phoneNumber, isPre, callback);
    }

    @Override
    public void routeByUserEnt(String userEntCode, boolean isPre, DataCallback<List<HostEntry>> callback) {
        remoteRouter.routeByUserEnt(userEntCode, isPre, callback);
    }

    @Override
    public void routeByThirdPart(String thirdPartKey, int accountType, boolean isPre, RouteCallback callback) {
        remoteRouter.routeByThirdPart(thirdPartKey, accountType, isPre, callback);
    }

    @Override
    public void sendSms(String phoneNumber, String vCodeType, String verifyCode, String env, boolean isPre, ServerListCallback callback) {
        remoteRouter.sendSms(phoneNumber, vCodeType, verifyCode, env, isPre, callback);
    }

    @Override
    public void verifyVcode(String phoneNumber, String vcode, DataCallback<Boolean> callback) {
        remoteRouter.verifyVcode(phoneNumber, vcode, callback);
    }

    @Override
    public void checkAccountExists(String account, DataCallback<Boolean> callback) {
        remoteRouter.checkAccountExists(account, callback);
    }

    @Override
    public void setPcQuickMarkInfo(String uid, String pcKey, String osTypeName, String sessionId, DataCallback<Boolean> callback) {
        remoteRouter.setPcQuickMarkInfo(uid, pcKey, osTypeName, sessionId, callback);
    }

    @Override
    public void saveTenantServers(List<HostEntry> servers, SimpleCallback callback) {
        localRouter.saveTenantServers(servers, callback);
    }

    @Override
    public void loadTenantServers(DataCallback<List<HostEntry>> callback) {
        localRouter.loadTenantServers(callback);
    }
}
