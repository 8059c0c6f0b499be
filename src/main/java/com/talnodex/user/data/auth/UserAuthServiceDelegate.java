/*
 * Gives callers one UserAuthService to hold. It builds an offline and a remote implementation when
 * it is constructed and forwards each of the four calls, with the arguments and callback
 * unchanged, to the remote one. Outcomes, error codes and threading are therefore those of
 * RemoteUserAuthService.
 */
package com.talnodex.user.data.auth;

import com.talnodex.base.callback.SimpleCallback;

public class UserAuthServiceDelegate implements UserAuthService {
    private final UserAuthService offlineAuthService;
    private final UserAuthService remoteAuthService;

    public UserAuthServiceDelegate() {
        offlineAuthService = new OfflineUserAuthService();
        remoteAuthService = new RemoteUserAuthService();
    }

    @Override
    public void checkDeviceAccount(String account, String deviceId, SimpleCallback callback) {
        remoteAuthService.checkDeviceAccount(account, deviceId, callback);
    }

    @Override
    public void queryAccountByPhone(String telPhone, AuthCallback callback) {
        remoteAuthService.queryAccountByPhone(telPhone, callback);
    }

    @Override
    public void sendVerifyCode(String telPhone, VerifyScene scene, VerifyChannel channel, String verifyCode, String env, SimpleCallback callback) {
        remoteAuthService.sendVerifyCode(telPhone, scene, channel, verifyCode, env, callback);
    }

    @Override
    public void verifyCode(String telPhone, String verificationCode, SimpleCallback callback) {
        remoteAuthService.verifyCode(telPhone, verificationCode, callback);
    }
}
