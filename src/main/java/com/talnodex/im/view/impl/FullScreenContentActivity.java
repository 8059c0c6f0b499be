/*
 * Builds its one screen in code: 20 sp text padded by 16 dp inside a scroll view that fills the
 * viewport, so even short text is stretched to the screen's height and a tap anywhere closes it.
 */
package com.talnodex.im.view.impl;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.im.view.BaseActivity;

/**
 * Shows the whole text of a message (the "content" extra) on its own screen; a tap closes it.
 */
public class FullScreenContentActivity extends BaseActivity {

    @Override
    public void initLayout() {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView contentView = new TextView(this);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextSize(20);
        // A missing extra gives null, which the TextView shows as empty text.
        contentView.setText(getIntent().getStringExtra("content"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.addView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(scrollView);
    }
}
