/*
 * Shows one custom IM message as a card, with the intent extras choosing which CardViews builder
 * renders reqContent and which title is shown. A functionType of "28" or "33" gives the attendance
 * card, "29" the visit card and "54" the photo-detail card; any other value leaves the content
 * area empty under an unchanged title. showCard writes to titleText and contentLayout, so initView
 * must have run before onSyncPrepare.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CardViews;

public class IMCustomMessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView leftText;
    private TextView rightText;

    private String dataType = null;
    /**
     * Must be non-null, since showCard calls equals on it directly.
     */
    private String functionType = null;
    /**
     * Passed unchanged to whichever CardViews builder functionType selects.
     */
    private String reqContent = null;
    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read and the card is built immediately after super.onCreate.
        onSyncPrepare();
    }

    @Override
    public void onSyncPrepare() {
        Intent intent = getIntent();
        dataType = intent.getStringExtra("dataType");
        functionType = intent.getStringExtra("functionType");
        reqContent = intent.getStringExtra("reqContent");
        showCard();
    }

    @SuppressWarnings("deprecation")
    private void showCard() {
        // The card fills the content layout in both directions; FILL_PARENT is the deprecated name
        // for MATCH_PARENT, hence the suppression.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        if (functionType.equals("28")) {
            titleText.setText(ResourceHelper.getString2(R.string.kaoqin));
            // A null view from the builder is skipped, which leaves only the title showing.
            View temp = CardViews.createAttendanceView(context, reqContent);
            if (temp != null)
                contentLayout.addView(temp, lp);
        } else if (functionType.equals("33")) {
            titleText.setText(ResourceHelper.getString2(R.string.kaoqin));
            View temp = CardViews.createAttendanceView(context, reqContent);
            if (temp != null)
                contentLayout.addView(temp, lp);
        } else if (functionType.equals("29")) {
            titleText.setText(ResourceHelper.getString2(R.string.kehubaifang));
            View temp = CardViews.createVisitTitleView(context, reqContent);
            if (temp != null)
                contentLayout.addView(temp, lp);
        } else if (functionType.equals("54")) {
            titleText.setText(ResourceHelper.getString2(R.string.paizhaoxinxi));
            // Unlike the other builders, the photo builder also receives this activity.
            View temp = CardViews.createPhotoDetailView(this, context, reqContent);
            if (temp != null)
                contentLayout.addView(temp, lp);
        }
    }

    @Override
    public void initView() {
        leftText = (TextView) findViewById(R.id.top_left_text);
        leftText.setOnClickListener(this);
        leftText.setText(ResourceHelper.getString2(R.string.liaotian));
        titleText = (TextView) findViewById(R.id.top_activity_name);
        rightText = (TextView) findViewById(R.id.top_right_text);
        // The right header action has no use on this screen, so it is hidden.
        rightText.setVisibility(View.GONE);
        contentLayout = (LinearLayout) findViewById(R.id.llbiz);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the left header text is given this listener, and it closes the screen.
        case R.id.top_left_text:
            this.finish();
            break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_custom_message;
    }
}
