package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;

/**
 * Asks whether to locate; answers with result code 17 and "loc" set to true, or closes on cancel.
 */
public class SelectUsedActivity extends BaseActivity implements View.OnClickListener{

    private TextView locTextView;
    private TextView cancelTextView;

    /**
     * Nothing to prepare before sync.
     */
    @Override
    public void onSyncPrepare() {

    }

    @Override
    public void initView() {
        locTextView = (TextView) findViewById(R.id.tv_loc);
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        locTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.customer_used_alert_dialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_loc) {
            Intent intent = new Intent();
            intent.putExtra("loc", true);
            // The caller checks result code 17 and "loc"; cancel finishes without setting a
            // result.
            setResult(17, intent);
            finish();

        } else if (i == R.id.tv_cancel) {
            finish();

        }
    }
}
