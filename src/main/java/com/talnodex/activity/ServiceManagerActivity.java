/*
 * Offers three support options. Two of them dial fixed numbers, and the third opens an in-app
 * online chat page with the user's name, phone and device details in its URL. The layout comes
 * from getLayoutId, and initView sets this class as the listener of the three views. Each tap is
 * handled in onClick, which then finishes the activity.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.tinker.update.utils.PatchUtils;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.sobot.SobotMainActivity;

import java.util.Map;

public class ServiceManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView zixunView;
    private TextView kefuView;
    private TextView zaixianKefuView;
    /**
     * Shared by both dial options; it holds only the latest intent.
     */
    private Intent dialIntent;

    @Override
    public void initView() {
        zixunView = (TextView) findViewById(R.id.zixun);
        kefuView = (TextView) findViewById(R.id.kefu);
        zaixianKefuView = (TextView) findViewById(R.id.zaixiankefu);

        zixunView.setOnClickListener(this);
        kefuView.setOnClickListener(this);
        zaixianKefuView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_manager;
    }

    @Override
    public void onSyncPrepare() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zixun:
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4005550101"));
            startActivity(dialIntent);
            break;
        case R.id.kefu:
            dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4005550102"));
            startActivity(dialIntent);
            break;
        case R.id.zaixiankefu:
            // context is inherited from BaseActivity.
            Intent sntent = new Intent(context, SobotMainActivity.class);
            // The full chat URL travels in the "address" extra.
            sntent.putExtra("address", buildChatUrl());
            sntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sntent);
            break;

        default:
            break;
        }
        // Runs for every id, default included, so any click closes this screen.
        finish();
    }
    /**
     * Returns the chat base URL followed by "&realname=...&tel=...&customerFields=<json>". Values
     * are URL-encoded before they are appended.
     */
    private String buildChatUrl() {
        String us = "";
        UserInfo info = UserInfo.getUserInfo();
        String str = "";
        str = str + "&realname=" + Uri.encode(info.getName());
        str = str + "&tel=" + Uri.encode(info.getTelPhone());
        str = str + "&customerFields=";
        str = str + Uri.encode(buildCustomFields());
        // Each added segment starts with '&', so the base URL must already hold a query parameter.
        us = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM" + str;
        return us;
    }

    /**
     * Builds the custom fields (app and device info) passed to the online support page.
     */
    private String buildCustomFields() {
        // Device details map, read by key for app version, manufacturer, model and SDK level.
        Map<String, String> foeign = PatchUtils.collectDeviceInfo();
        JsonObject2 json = new JsonObject2();

        try {
            json.put("customField12", ResourceHelper.getBrandName());
            json.put("customField13", foeign.get("appVersion"));

            json.put("customField14", foeign.get("manufacturer"));

            json.put("customField15", foeign.get("model"));

            json.put("customField16", foeign.get("androidSDK"));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
