/*
 * Shows one follow-up record read-only: start packs the customer name, follower name, content and
 * time into Intent extras, and onSyncPrepare copies them into the views that initView looked up.
 * The content goes through ClickableLinksTextView.setLinkText, while the other three values are
 * set as plain text. The title bar shows a fixed title, hides its right button and closes the
 * screen from its left one.
 */
package com.talnodex.deprecated._customernew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

/**
 * 跟进记录详情
 */
public class CustomerFollowDetailActivity extends BaseActivity {

    private TextView topLeftText, topRightText, activityNameText;
    private TextView customerNameText, nameText, timeText;
    private ClickableLinksTextView contentText;

    /**
     * The extra keys written here must match the ones onSyncPrepare reads; a null customer name,
     * name or time leaves that TextView blank.
     */
    public static void start(Context context,
                             String customerName,
                             String name,
                             String content,
                             String time){
        Intent intent = new Intent(context, CustomerFollowDetailActivity.class);
        intent.putExtra("customerName", customerName);
        intent.putExtra("name", name);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSyncPrepare writes to the view fields, so initView must already have assigned them by
        // the time super.onCreate returns; otherwise the setText calls would hit null fields.
        onSyncPrepare();
    }

    @Override
    public void onSyncPrepare() {
        Intent intent = getIntent();
        // Only the intent itself is null-checked; a missing individual extra comes back as null
        // rather than failing.
        if (intent != null) {
            customerNameText.setText(intent.getStringExtra("customerName"));
            nameText.setText(intent.getStringExtra("name"));
            contentText.setLinkText(intent.getStringExtra("content"), 15, true);
            timeText.setText(intent.getStringExtra("time"));
        }
    }

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        customerNameText = (TextView) findViewById(R.id.tv_customer_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        contentText = (ClickableLinksTextView) findViewById(R.id.tv_content);

        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topRightText.setVisibility(View.GONE);
        activityNameText.setText(ResourceHelper.getString2(R.string.genjinjilu));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_follow_detail;
    }
}
