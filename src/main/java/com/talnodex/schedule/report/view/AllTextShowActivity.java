/*
 * Shows one text passed in through start, under a fixed title, with the right header button
 * hidden; the left header text closes the screen.
 */
package com.talnodex.schedule.report.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

public class AllTextShowActivity extends BaseActivity {


    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.content)
    TextView content;

    /**
     * Puts the text in the "content" extra, which initLayout reads back.
     */
    public static void start(Activity context, String content) {
        Intent intent = new Intent(context, AllTextShowActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * Binding must follow setContentView, since the views it looks up come from that layout.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_text_show);
        ButterKnife.bind(this);
        String t = getIntent().getStringExtra("content");
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.gongzuoyaoqiu);
        content.setText(t);
    }


    /**
     * The left header text only closes the screen.
     */
    @OnClick(R.id.top_left_text)
    public void onClick() {
        finish();
    }
}
