/*
 * Lets the user invite a contact, whose phone number and name arrive as the tel and name extras,
 * from a dialog-styled screen. Admins or owners send the invite through a server request; everyone
 * else gets an SMS composer prefilled with an invite message and link. The HTTP callbacks don't
 * touch the UI themselves but post messages to the inherited uiHandler, and handleMessage then
 * maps the server's result code to a toast, a dialog, a follow-up screen or a local history
 * record.
 */
package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.InviteHistory;
import com.talnodex.db.repository.InviteHistoryRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.InviteInfo;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.InfoDialogFragment;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;

public class PersonalInviteActivity extends UserTrackActivity implements View.OnClickListener {

    private String userName;

    private String phoneNumber;

    /**
     * Kept so a repeated tap can cancel the earlier in-flight invite before issuing a new one.
     */
    private RequestHandle inviteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_invite_alert_dialog);

        phoneNumber = getIntent().getStringExtra("tel");
        userName = getIntent().getStringExtra("name");

        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.invite).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.cancel) {
            finish();
        } else if (viewId == R.id.invite) {
            sendInvite();
        }
    }

    private void sendInvite() {

        if (ApiUrls.isAdminOrOwner()) {
            requestInvite();
        } else {
            // The smsto scheme opens a messaging app addressed to the contact, with the body
            // supplied through the sms_body extra.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("smsto:" + phoneNumber));
            String url = com.talnodex.user.data.entity.InviteInfo.getInviteUrl();
            try {
                String decodedUrl = URLDecoder.decode(url, "UTF-8");
                URL url1 = new URL(decodedUrl);
                URI uri = new URI(url1.getProtocol(), url1.getUserInfo(), url1.getHost(), url1.getPort(), url1.getPath(), url1.getQuery(), url1.getRef());
                // toASCIIString also percent-encodes any non-ASCII characters in the path or
                // query, so the link survives in a plain SMS.
                url = uri.toASCIIString();
            } catch (Exception e) {
                // the raw invite URL is sent when it can't be normalized
            }

            intent.putExtra("sms_body", UserInfo.getUserInfo().getName() + ResourceHelper.getString2(
                    R.string.yaoqingninjiaru_) // 邀请您加入
                    + UserInfo.getUserInfo().getEntName() + ResourceHelper.getString2(R.string._deqiyeAPP_dizhi) + url
                    + ResourceHelper.getString2(
                    R.string._dakaihoujikejiarugongsi) + UserInfo.getUserInfo().getUserEntCode());
            startActivity(intent);
            // The dialog closes as soon as the SMS app is launched, since nothing is awaited from
            // it.
            finish();
        }
    }

    public void requestInvite() {
        // cancel(true) may interrupt the running request, so only the latest invite's response
        // gets posted.
        if (inviteRequest != null && !inviteRequest.isCancelled()) {
            inviteRequest.cancel(true);
        }

        // The type is fixed at "0" for this screen, and the company comes from the current user's
        // entCode rather than from the intent.
        RequestParams params = RequestBuilder.create()
                .put("telPhone", phoneNumber)
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("userName", userName)
                .put("type", "0")
                .buildParams();

        // Both outcomes are posted as messages, 417793 for success and 417795 for failure, which
        // handleMessage switches on.
        inviteRequest = SOSApplication.getInstance().getHttpClient().get(this, ApiUrls.getInvitationUserUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> t, String rawContent) {
                handleSuccess(t, rawContent);
            }

            protected void handleSuccess(ApiResponse<JsonElement> response, String rawContent) {
                Message msg = PersonalInviteActivity.this.uiHandler.obtainMessage();
                msg.obj = response;
                msg.what = 417793;
                PersonalInviteActivity.this.uiHandler.sendMessage(msg);
            }

            @Override
            protected void onFailure(int errorType, boolean shouldRetry, String msg) {
                Message message = PersonalInviteActivity.this.uiHandler.obtainMessage();
                message.obj = msg;
                message.what = 417795;
                PersonalInviteActivity.this.uiHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 417793: // invite request succeeded
                // The unchecked cast holds because only handleSuccess posts this code, and it
                // always puts an ApiResponse in obj.
                ApiResponse<JsonElement> response = (ApiResponse<JsonElement>) message.obj;
                String result = response.getResult();
                // Both "0" and "2" store a history record; only the toast differs.
                if ("0".equals(result)) {
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.yaoqingchenggong));
                    saveInviteRecord();
                } else if ("2".equals(result)) {
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.gaizhanghaoyibeiyaoqing));
                    saveInviteRecord();
                } else if ("-10".equals(result)) {
                    // "-10" opens a separate screen with two explanatory strings instead of a
                    // toast.
                    ServerExpireActivity.start(this, ResourceHelper.getString2(
                            R.string.zengjiaqiyeyuangongshuliang), getResources().getString(
                            R.string.nopay_personnumlimit));
                } else if ("9".equals(result) || "10".equals(result)) {
                    showAlreadyUsedDialog();
                } else if ("11".equals(result)) {
                    InfoDialogFragment dialog = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.yishenqing_meitongyi));
                    FragmentManager fm = getSupportFragmentManager();
                    dialog.show(fm, "confirm");
                } else {
                    showNetError();
                }
                break;
            case 417795: // invite request failed
                showNetError();
                break;
        }
    }

    public void showAlreadyUsedDialog() {
        {
            InfoDialogFragment dialog = InfoDialogFragment.newInstance(ResourceHelper.getString2(
                    R.string.gaiyonghuyijingshihongquanyonghu));

            FragmentManager fm = getSupportFragmentManager();
            dialog.show(fm, "confirm");
        }
    }


    /**
     * Saves the name and phone taken from the launching intent, not any value returned by the
     * server.
     */
    public void saveInviteRecord() {
        InviteHistory history = new InviteHistory();
        history.setName(userName);
        history.setTelPhone(phoneNumber);
        new InviteHistoryRepository().insert(history);
    }

    protected void showNetError() {
        ToastUtil.showToast(this, getString(R.string.net_error));
    }
}
