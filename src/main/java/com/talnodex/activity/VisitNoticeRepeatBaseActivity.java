/*
 * Base screen for the repeat-setting pages. It finds the shared top bar (left text, title, right
 * action) and an overlay mask by id, and routes clicks from the bar. onCreate runs the parent's
 * setup and then onSyncPrepare, which sets the title and hides the right action. Subclasses
 * override initView, onSyncPrepare, getLayoutId and onTopRightClick to add their own views, and
 * can call showMask and hideMask to toggle the overlay.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;

public class VisitNoticeRepeatBaseActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout maskLayout;
    protected TextView topLeftText;
    protected TextView titleText;
    protected View topRightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so subclass overrides of onSyncPrepare run inside onCreate,
        // before any of a subclass's own onCreate code that follows its super call.
        onSyncPrepare();
    }

    @Override
    public void onSyncPrepare() {
        // These views are null-checked because findViewById returns null when the layout has no
        // view with that id.
        if (titleText != null) {
            titleText.setText(ResourceHelper.getString(R.string.richengzhongfu));
        }

        if (topRightText != null) {
            topRightText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        topRightText = findViewById(R.id.top_right_text);
        maskLayout = (FrameLayout) findViewById(R.id.fl_zhezhao);

        if (topLeftText != null) {
            topLeftText.setOnClickListener(this);
        }

        if (topRightText != null) {
            topRightText.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        // Returns 0 here. Subclasses return their own layout, as the settings screen does.
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            onTopRightClick();
        }
    }

    /**
     * Empty hook that the right action's click reaches through onClick. Subclasses override it to
     * react to that click.
     */
    public void onTopRightClick() {

    }

    public void showMask() {
        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideMask() {
        if (maskLayout != null) {
            maskLayout.setVisibility(View.GONE);
        }
    }
}
