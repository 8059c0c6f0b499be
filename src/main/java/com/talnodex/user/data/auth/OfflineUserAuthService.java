/*
 * Stands in for the remote auth service without sending any request. Each of the four methods
 * reports failure at once, on the calling thread, with code -256 and the
 * R.string.wangluolianjieshibai text, and none of them ever reaches a success callback.
 */
package com.talnodex.user.data.auth;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.mgm.jdy.R;

public class OfflineUserAuthService implements UserAuthService {
    @Override
    public void checkDeviceAccount(String account, String deviceId, SimpleCallback callback) {
        callback.onFail(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
    }

    @Override
    public void queryAccountByPhone(String telPhone, AuthCallback callback) {
        // AuthCallback names its failure method onFailure where SimpleCallback uses onFail, but
        // the code and the text are the same as in the other three methods.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
    }

    @Override
    public void sendVerifyCode(String telPhone, VerifyScene scene, VerifyChannel channel, String verifyCode, String env, SimpleCallback callback) {
        callback.onFail(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
    }

    @Override
    public void verifyCode(String telPhone, String verificationCode, SimpleCallback callback) {
        callback.onFail(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
    }
}
