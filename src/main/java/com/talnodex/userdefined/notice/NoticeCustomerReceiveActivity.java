/*
 * Shows who received a notice. start puts the notice id in the intent, onCreate sets up the views
 * and hands the id to a new CustomerNoticePresenter, and the presenter answers through the
 * CustomerNoticeView methods. Each answer that touches a view posts its work with runOnUiThread,
 * so the presenter may call from any thread.
 */
package com.talnodex.userdefined.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.notice.adapter.CustomerNoticeReceiveAdapter;
import com.talnodex.userdefined.notice.presenter.CustomerNoticePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * The customers a notice was sent to: a line that describes the customer filter, then the list.
 * CustomerNoticePresenter loads both off the main thread; its answers are shown on the main thread.
 */
public class NoticeCustomerReceiveActivity extends UserTrackActivity implements CustomerNoticePresenter.CustomerNoticeView {

    private static final String EXTRA_NOTICE_ID = "noticeId";

    private TextView descriptionView;
    private RecyclerView customerList;

    /**
     * The one place shown that sets the notice id extra; when the screen is opened without it,
     * loadNotice gets null.
     */
    public static void start(Context context, String noticeId) {
        Intent intent = new Intent(context, NoticeCustomerReceiveActivity.class);
        intent.putExtra(EXTRA_NOTICE_ID, noticeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_customer_receive);
        TextView back = (TextView) findViewById(R.id.top_left_text);
        back.setText(ResourceHelper.getString2(R.string.fanhui));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.gonggao));
        descriptionView = (TextView) findViewById(R.id.description);
        customerList = (RecyclerView) findViewById(R.id.customer_list);
        customerList.setLayoutManager(new LinearLayoutManager(this));
        // The views are found before this call because the presenter's answers write to
        // descriptionView and customerList.
        new CustomerNoticePresenter(this).loadNotice(getIntent().getStringExtra(EXTRA_NOTICE_ID));
    }

    @Override
    public void showCustomers(final List<HashMap<String, String>> customers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each answer builds a new adapter, so a second call replaces the list instead of
                // adding to it.
                customerList.setAdapter(new CustomerNoticeReceiveAdapter(customers, NoticeCustomerReceiveActivity.this));
            }
        });
    }

    @Override
    public void showDescription(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                descriptionView.setText(description);
            }
        });
    }

    @Override
    public void showLoading() {
        // The list and the description simply appear when they arrive.
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An error only shows a toast; the list and the description stay as they were.
                Toast.makeText(NoticeCustomerReceiveActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
