package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.mgm.jdy.R;

/**
 * Shows the text passed in the CONTENT extra.
 */
@AuthorityRule("M_EMPLOYEE_LOCATION")
public class PortableLocationActivity extends UserTrackActivity {

    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.content)
    TextView content;


    @OnClick(R.id.top_left_text)
    public void onClick(View view) {
        finish();
    }

    /**
     * Passes the text under "CONTENT". context should be an Activity, since no
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, PortableLocationActivity.class);
        intent.putExtra("CONTENT", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portable_location);
        // Must follow setContentView so the bound ids can be found in the layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        content.setText(intent.getStringExtra("CONTENT"));
    }
}
