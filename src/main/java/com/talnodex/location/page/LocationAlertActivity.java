/*
 * Shows a location alert screen whose title and message are chosen by an integer alert type passed
 * in the launching Intent. initData reads that type and a no-trace minute count from the extras.
 * initLayout binds the views, wires the back button and then calls showAlertContent, which fills
 * the views from those two fields. This order matters: if initLayout ran before initData,
 * alertType would still be 0, no branch would match, and the layout's default texts would stay.
 */
package com.talnodex.location.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.mgm.jdy.R;

/**
 * 定位提醒界面
 *
 */
@AuthorityRule("M_EMPLOYEE_LOCATION")
public class LocationAlertActivity extends BaseActivity implements View.OnClickListener {
    // 位置页面顶部activity名称
    private TextView activityName;

    // 左上方返回按钮
    private TextView topLeftText;

    // 顶部标题
    private TextView titleView;

    // 提示
    private TextView contentView;

    // 设置按钮
    private TextView settingView;

    // 标签
    private LinearLayout textLabelLayout;

    //需要进入这个界面设置的类型，10003是网络异常，10004是电量过少
    private int alertType;
    //无轨迹时间
    private int noTraceTime;
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent extras = getIntent();
        if (extras != null) {
            // With no "type" extra the screen falls back to 10003, so it shows the same text as
            // 10006.
            alertType = extras.getIntExtra("type", 10003);
            // Defaults to 15 minutes and is only read by the 10007 branch.
            noTraceTime = extras.getIntExtra("key_no_trace_time",15);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_location_alert);
        activityName = (TextView) findViewById(R.id.top_activity_name);

        topLeftText = (TextView)findViewById(R.id.top_left_text);
        topLeftText .setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.title);
        contentView = (TextView)findViewById(R.id.content);
        settingView = (TextView)findViewById(R.id.setting);
        textLabelLayout = (LinearLayout)findViewById(R.id.text_label);

        showAlertContent();
    }

    private void showAlertContent() {
        activityName.setText(getResources().getString(R.string.dingweitixing));
        // Each handled type shows the label row, hides the setting button and sets both texts. Any
        // other value, for example 0, changes only the activity name.
        if(alertType == 10006 || alertType == 10003){

            textLabelLayout.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.GONE);
            titleView.setText(ResourceHelper.getString(R.string.dingweijiluyilixian));
            contentView.setText(ResourceHelper.getString(R.string.nindewangluohuanjing));
        }else if(alertType == 10007){
            textLabelLayout.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.GONE);
            // The minute count is passed to the format string as text, so the default 15 is
            // inserted as "15".
            titleView.setText(ResourceHelper.getStringWithArgs(R.string.ninyijing15fenwuguiji, new Object[]{String.valueOf(noTraceTime)}));
            contentView.setText(ResourceHelper.getString(R.string.qingbaochihongquantongyuxing));
        }else if(alertType == 10004){
            textLabelLayout.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.GONE);
            titleView.setText(ResourceHelper.getString(R.string.nindeshoujidianliangguodi));
            contentView.setText(ResourceHelper.getString(R.string.qingbaochijishichongdian));
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the top-left text has this listener, so every handled click closes the screen.
        if (i == R.id.top_left_text) {
            finish();
        }
    }


}
