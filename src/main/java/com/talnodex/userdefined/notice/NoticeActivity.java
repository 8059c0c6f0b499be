/*
 * Shows the notice list and pages through it. onCreate wires the title bar and the list, then asks
 * NoticeLogicManager to reload. The manager answers through uiHandler, so handleMessage fills or
 * extends the adapter, while onScroll asks for the next page when the end of the list comes into
 * view. The loading and hasMore flags, shared by these two methods, allow only one request at a
 * time and stop paging after an empty page.
 */
package com.talnodex.userdefined.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.notice.payload.NoticeInfo;
import com.talnodex.util.TimeUtils;

import java.util.List;

/**
 * 公告列表: the notices sent to the user, newest first and a page at a time through
 * NoticeLogicManager. Scrolling to the end loads the next page; a tap opens the notice. The title
 * bar's right button starts sending one (SendNoticeActivity), whose preview returns here once sent.
 */
public class NoticeActivity extends UserTrackActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private NoticeLogicManager noticeManager;
    private ArrayAdapter<NoticeInfo> adapter;
    /**
     * True from the moment a request is sent until handleMessage sees its data or failure code.
     */
    private boolean loading;
    /**
     * Starts true so that reaching the end of the list may load a page; an empty page sets it
     * false until a reload brings items.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        TextView back = (TextView) findViewById(R.id.top_left_text);
        back.setText(ResourceHelper.getString2(R.string.fanhui));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.gonggao));
        TextView send = (TextView) findViewById(R.id.top_right_text);
        send.setText(ResourceHelper.getString2(R.string.app_send_notice));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoticeActivity.this, SendNoticeActivity.class));
            }
        });
        // Reuses the stock two-line row; its two text lines are overwritten with the title and the
        // formatted creation time.
        adapter = new ArrayAdapter<NoticeInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                NoticeInfo notice = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(notice.title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(TimeUtils.formatTimestamp(notice.createon, "yyyy-MM-dd HH:mm"));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        noticeManager = new NoticeLogicManager(uiHandler, this);
        // Set before reload so that scroll callbacks during the first load do not also ask for a
        // page.
        loading = true;
        noticeManager.reload();
    }

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        // NoticeLogicManager's codes: 1 reload or 2 load more, OR'd with 4 for data or 8 for failure.
        if ((m.what & 4) != 0) {
            List<NoticeInfo> page = (List<NoticeInfo>) m.obj;
            // Only a reload replaces the rows: what 5 (1 with 4) clears the list and then adds,
            // what 6 (2 with 4) appends.
            if ((m.what & 1) != 0) {
                adapter.clear();
            }
            // An empty page is the end of the list: scrolling loads no further.
            hasMore = !page.isEmpty();
            adapter.addAll(page);
        }
        // 12 is 4 with 8, so either data or failure ends the request; a failure keeps the rows
        // already shown.
        if ((m.what & 12) != 0) {
            loading = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // The tapped notice's id goes to the detail screen under the key "detailId".
        intent.putExtra("detailId", adapter.getItem(position).noticeId);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires again and again while the list moves, so the flags guard it. Example:
        // first 10, visible 8, total 18 gives 18 >= 18 and one loadMore. totalItemCount > 0 keeps
        // an empty list from asking.
        if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            noticeManager.loadMore();
        }
    }
}
