/*
 * Sets the contract for the account checks: each method hands its outcome to the given callback
 * instead of returning it, so an implementation may answer at once or after a request.
 */
package com.talnodex.user.data.auth;

import com.talnodex.base.callback.SimpleCallback;

public interface UserAuthService {
    void checkDeviceAccount(String account, String deviceId, SimpleCallback callback);

    void queryAccountByPhone(String telPhone, AuthCallback callback);

    void sendVerifyCode(String telPhone, VerifyScene scene, VerifyChannel channel, String verifyCode, String env, SimpleCallback callback);

    void verifyCode(String telPhone, String verificationCode, SimpleCallback callback);
}
