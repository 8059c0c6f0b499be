/*
 * Shows one employee's approvals as a list that grows as more results arrive. onCreate reads the
 * intent extras, builds the adapter over the approves list and asks the presenter to load. The
 * presenter answers through uiHandler, whose messages reach handleMessage. onLoadMore asks again
 * with the same empCode; no page number is passed from here.
 */
package com.talnodex.userdefined.approve;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The approvals of one employee ("empCode"), under the given "title", loaded page by page through
 * ApproveListPresenter.loadByEmployee.
 */
public class ApproveByEmployeeActivity extends UserTrackActivity implements LoadMoreListView.OnMoreRefreshListener {

    /**
     * The adapter reads this same list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private final List<TemplateItem> approves = new ArrayList<>();
    private ApproveListPresenter presenter;
    private ClassicLoadMoreListView listView;
    private BaseListAdapter<TemplateItem> adapter;
    private String empCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_by_employee);
        empCode = getIntent().getStringExtra("empCode");
        ((TextView) findViewById(R.id.top_activity_name)).setText(getIntent().getStringExtra("title"));
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        adapter = new BaseListAdapter<TemplateItem>(this, approves, R.layout.approve_sendbyme_item) {
            @Override
            public void convert(ViewHolder holder, TemplateItem item) {
                // Each row joins empName, a resource joining word and the template name; a null
                // summary or template would throw here.
                holder.setText(R.id.templateName, item.empName + ResourceHelper.getString2(R.string.de)
                        + item.summary.template.getTemplateName());
            }
        };
        listView.setAdapter(adapter);
        // Load-more stays off until a page arrives and shows that it is full.
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);
        presenter = new ApproveListPresenter(uiHandler);
        presenter.loadByEmployee(empCode);
    }

    /**
     * 12 is a network error; otherwise bit 4 marks a loaded page, and bit 1 the first one, which
     * replaces the list.
     */
    @Override
    public void handleMessage(Message msg) {
        // This test must come first because 12 is 8 + 4. Bit 4 is set, so without this branch a
        // network error would be read as a page and msg.obj would be cast to a list.
        if (msg.what == 12) {
            Toast.makeText(this, ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang), Toast.LENGTH_SHORT).show();
        } else if ((msg.what & 4) != 0) {
            List<TemplateItem> page = (List<TemplateItem>) msg.obj;
            if ((msg.what & 1) != 0) {
                approves.clear();
            }
            approves.addAll(page);
            adapter.notifyDataSetChanged();
            // A page of 20 or more items keeps load-more on. For example, 20 items leaves it on, 7
            // turns it off, and an empty page ends paging.
            listView.setHasMore(page.size() >= 20);
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadByEmployee(empCode);
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }
}
