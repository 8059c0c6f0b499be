/*
 * Full-screen maintenance notice started from outside any activity. launch() carries no extras, so
 * the title and text start as whatever the layout defines. initListeners then sends the status
 * request, and the notice comes back through the 599 error path: parseResponse copies the title
 * and content into the fields, and showOnUi applies them on the main thread. The close view simply
 * finishes the screen.
 */
package com.talnodex.system.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.system.status.SystemStatusApi;
import com.talnodex.system.status.model.MaintenanceStatus;

public class SystemMaintenanceActivity extends BaseActivity implements View.OnClickListener {

    public static void launch() {
        Intent intent = new Intent();
        intent.setClass(SOSApplication.getAppContext(), SystemMaintenanceActivity.class);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, since
        // there is no calling task to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SOSApplication.getAppContext().startActivity(intent);
    }

    private TextView titleView;
    private TextView contentView;
    private TextView closeView;
    private SystemStatusApi statusApi;
    private String title;
    private String desc;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            desc = intent.getStringExtra("desc");
        }
        statusApi = new SystemStatusApi();
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_system_maintenance);

        titleView = findView(R.id.title);
        contentView = findView(R.id.content);
        closeView = findView(R.id.close);
        closeView.setOnClickListener(this);
        // The extras are null when the screen is started via launch(), and the setters then leave
        // the layout's text untouched.
        setTitleText(title);
        setContentText(desc);
    }

    @Override
    public void initListeners() {
        requestMaintenance();
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            finish();
        }
    }

    private void requestMaintenance() {
        statusApi.requestStatus(getApplicationContext(), new ApiResponseHandler<String>() {

            @Override
            protected void onSuccess(ApiResponse<String> responseObj, String headersJasonStr) {
                handleResponse((ApiResponse) responseObj, headersJasonStr);
            }

            // A successful reply changes nothing on this screen.
            protected void handleResponse(ApiResponse<String> apiResponse, String headersJasonStr) {

            }

            // the maintenance notice arrives as an error body with code 599
            @Override
            protected void onFailure(int errorCode, boolean isNetError, String errorMsg) {
                // Any other code, or a body without a data object, keeps the text already shown.
                if (errorCode == 599 && SystemMaintenanceActivity.this.parseResponse(errorMsg)) {
                    showOnUi();
                }
            }
        });
    }

    /**
     * Returns true as soon as the body parses and contains data, even if its title or content is
     * empty; the setters later skip empty values and keep the earlier text.
     */
    private boolean parseResponse(String errorMsg) {
        MaintenanceStatus status = null;
        Gson gson = new Gson();
        try {
            status = gson.fromJson(errorMsg, MaintenanceStatus.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status != null) {
            MaintenanceStatus.MaintenanceStatusInfo info = status.getData();
            if (info != null) {
                this.desc = info.getContent();
                this.title = info.getTitle();
                return true;
            }
        }
        return false;
    }

    private void showOnUi() {
        // The response callback is not guaranteed to run on the main thread, and views may only be
        // changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setContentText(desc);
                setTitleText(title);
            }
        });
    }

    private void setTitleText(String title) {
        // The null check covers calls made before initLayout has found the views.
        if (ObjectUtils.isNotEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    private void setContentText(String desc) {
        if (ObjectUtils.isNotEmpty(desc) && contentView != null) {
            contentView.setText(desc);
        }
    }

}
