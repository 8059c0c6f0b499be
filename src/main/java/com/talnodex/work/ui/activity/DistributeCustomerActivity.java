/*
 * Shows a customer-assignment screen with a back link, a fixed title and a list with a search
 * header added above its rows. Back finishes the activity, and the search icon only writes a log
 * line. initData is empty and no adapter is set, so the list shows only the header.
 */
package com.talnodex.work.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

public class DistributeCustomerActivity extends UserTrackActivity implements View.OnClickListener {

    private static final String TAG = DistributeCustomerActivity.class.getSimpleName();

    private TextView topLeftText;
    private TextView rightText;
    private TextView activityNameText;
    private View headerView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_customer);
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText(R.string.back);
        topLeftText.setOnClickListener(this);
        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        activityNameText.setText(ResourceHelper.getString2(R.string.fenpeikehu));
        activityNameText.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText("");
        listView = (ListView) findViewById(R.id.listview_distribute_customer);
        // Inflated with the list as parent but not attached, so the header gets list layout params
        // before addHeaderView adds it.
        headerView = LayoutInflater.from(this).inflate(R.layout.common_search_head_layout, listView, false);
        listView.addHeaderView(headerView);
    }

    private void initData() {
    }

    private void bindListeners() {
        // The back link's listener was already set in initViews; setting it again replaces it with
        // the same listener.
        topLeftText.setOnClickListener(this);
        headerView.findViewById(R.id.im_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.im_search) {
            Logs.verbose(TAG, "im_search is click!");
        }
    }
}
