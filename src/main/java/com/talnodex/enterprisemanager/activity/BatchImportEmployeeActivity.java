/*
 * Shows a static screen with the layout from getLayoutId and a fixed title. Its header has the
 * right button hidden and the left button closing the screen. initView and getLayoutId override
 * BaseActivity hooks.
 */
package com.talnodex.enterprisemanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;

public class BatchImportEmployeeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Only the left header button reacts here, and it simply finishes the activity.
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText("PC端批量导入");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_import_employee;
    }
}
