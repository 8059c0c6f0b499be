/*
 * Sends one invitation request for a phone contact: it builds query parameters from the contact
 * and the signed-in user's enterprise code and issues a GET through the application's shared HTTP
 * client, leaving all result handling to the supplied handler.
 */
package com.talnodex.im.phone_contact;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

public class PhoneContactInviter {

    public void sendInviteRequest(final InviteContact contact,
                                  String deptCode,
                                  ApiResponseHandler handler) {
        RequestBuilder builder = RequestBuilder.create()
                .put("telPhone", contact.getPhoneNumber())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("userName", contact.getContactName())
                .put("type", "0");
        // An empty or null department code is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        RequestParams params = builder.buildParams();

        SOSApplication.getInstance().getHttpClient().get(ApiUrls.getInvitationUserUrl(), params, handler);
    }
}
