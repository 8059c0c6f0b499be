/*
 * Warns the user that a virtual location app was found and names that app.
 * showVirtualLocationWarning is the entry point. While the application is in the background it
 * only logs. With an Activity context it opens this screen and passes the app name as an extra.
 * With any other context it posts the app object on the default EventBus for a subscriber to
 * handle. onCreate formats the name into the hint text, and the single button closes the screen.
 */
package com.talnodex.location.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.location.VirtualLocationChecker;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

public class VirtualLocationActivity extends UserTrackActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_location);
        TextView virtualLocationHint = (TextView) findViewById(R.id.virtual_location_tips);
        if (getIntent() != null) {
            String virtualAppName = getIntent().getStringExtra("virtualAppName");
            // A missing or empty name leaves the layout's default hint in place.
            if (!TextUtils.isEmpty(virtualAppName)) {
                String template = getResources().getString(R.string.virtual_location_forbidden);
                // The template needs one format specifier to take the app name.
                virtualLocationHint.setText(String.format(template, virtualAppName));
            }
        }

        View button = findViewById(R.id.virtual_location_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void showVirtualLocationWarning(Context context, VirtualLocationChecker.VirtualLocationApp virtualApp) {
        if (SOSApplication.getInstance().isBackground()) {
            Logs.debug("VirtualLocation", "用户在后台，发现虚拟定位软件也不弹对话框");
        } else {
            // Starting an activity from a non-Activity context needs a new-task flag, so that case
            // is posted on the EventBus instead.
            if (context instanceof Activity) {
                Intent intent = new Intent(context, VirtualLocationActivity.class);
                intent.putExtra("virtualAppName", virtualApp.appName);
                context.startActivity(intent);
            } else {
                EventBus.getDefault().post(virtualApp);
            }
        }
    }
}
