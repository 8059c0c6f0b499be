/*
 * Shows a timeline of one person's "log" records and pages through them with pull-to-refresh and
 * load-more. initView reads the intent extras, wires the list, and posts an auto-refresh.
 * onRefresh and onLoadMore ask the DailyManager loader for records, and results come back to
 * handleMessage as lists in msg.obj. adjustRecords merges and orders them on a pool thread under a
 * lock on templateRecords, then swaps the adapter's list on the UI thread. The loader's last max
 * id is the paging cursor: refresh resets it to "0", and load-more leaves it unchanged.
 */
package com.talnodex.userdefined.daily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.userdefined.daily.adapter.DailyTimelineAdapter;
import com.talnodex.userdefined.daily.entity.DailyItem;
import com.talnodex.userdefined.daily.entity.DailyWrapper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.common.WorkUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyByEmployeeActivity extends UserTrackActivity implements View.OnClickListener, LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    /**
     * Taken from intent extras. uid, title and type are required, and employeeCode is also
     * required when type is "0".
     */
    private String uid;
    private String employeeCode;
    private String templateId;
    private String type;
    private String title;
    /**
     * Defaults to true. It controls the info icon and the placeholder row at the top of the list.
     */
    private boolean showInfo;

    private DailyManager loader;

    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView listView;
    private DailyTimelineAdapter adapter;
    private RelativeLayout noDataView;
    private ServerUpdatingView serviceView;

    /**
     * templateRecords holds every merged record across pages and is only touched while holding its
     * own lock. adapterItems is the list the adapter was built with and is only changed on the UI
     * thread.
     */
    private List<TemplateItem> templateRecords = new ArrayList<>();
    private List<DailyItem> adapterItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_by_employee);

        initView();
    }

    private void initView() {
        loader = new DailyManager(uiHandler);
        if (getIntent() != null) {
            title =  getIntent().getStringExtra("name");
            employeeCode = getIntent().getStringExtra("employeeCode");
            templateId = getIntent().getStringExtra("templateId");
            uid = getIntent().getStringExtra("uid");
            type = getIntent().getStringExtra("type");
            showInfo = getIntent().getBooleanExtra("showInfo", true);
        }

        findViewById(R.id.top_left_text).setOnClickListener(this);
        // An early return leaves only the back button wired: no list, refresh layout or fetch is
        // set up.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(title) || TextUtils.isEmpty(type)) {
            return;
        }

        if ("0".equals(type) && TextUtils.isEmpty(employeeCode)) {
            return;
        }
        ((TextView) findViewById(R.id.top_activity_name)).setText(title);
        ImageView ivInfo = (ImageView) findViewById(R.id.top_right_text);
        ivInfo.setOnClickListener(this);
        if (showInfo) {
            ivInfo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title bar layout the same in both cases.
            ivInfo.setVisibility(View.INVISIBLE);
        }

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);

        noDataView = (RelativeLayout) findViewById(R.id.nodata);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        adapter = new DailyTimelineAdapter(this, adapterItems, R.layout.daily_sended_item4employees);
        adapter.setListType(type);
        adapter.setEmployeeCode(employeeCode);
        adapter.setTemplateId(templateId);
        listView.setAdapter(adapter);
        // Load-more stays off until a page comes back with at least 20 items.
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);

        serviceView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        serviceView.setRefreshEnable(false);
        // Posted so it runs after setup finishes; the first fetch is started through the refresh
        // layout rather than directly.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                openContact(uid);
                break;
            default:
                break;
        }
    }

    /**
     * Looks the employee up in the local EmployeeManager; nothing opens if the uid is empty or no
     * employee matches.
     */
    private void openContact(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, uid);
            if (employee != null) {
                Intent intent = new Intent(this, ContactInfoActivity.class);
                intent.putExtra("im_contact_id", employee.getUid());
                startActivity(intent);
            }
        }
    }

    private void requestRecords() {
        loader.fetchRemoteLogs(type, templateId, employeeCode);
    }

    /**
     * A refresh result passes clearListFirst true to replace everything, and a load-more result
     * passes false to merge into what is already held. Only items whose templateType is "log" are
     * kept. The whole list is then re-ordered and rewrapped, so each run rebuilds the full adapter
     * contents, not just the new page.
     */
    private void adjustRecords(final List<TemplateItem> items, final boolean clearListFirst) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                final List<DailyItem> tempAdapterItems = new ArrayList<>();
                // Two runs can overlap on pool threads, for example a refresh result and a
                // load-more result, so the shared list is locked while it is rebuilt.
                synchronized (templateRecords) {
                    if (clearListFirst) {
                        templateRecords.clear();
                    }

                    for (TemplateItem item : items) {
                        if (item.templateType.equals("log")) {
                            // A record equal to one already held replaces it in place, so a record
                            // delivered on two pages shows once.
                            mergeRecord(templateRecords, item);
                        }
                    }

                    DailyWrapper.makeOrders(templateRecords);

                    for (TemplateItem item : templateRecords) {
                        if (item != null) {
                            DailyItem dailyItem = new DailyItem(item);
                            tempAdapterItems.add(dailyItem);
                        }
                    }
                }
                // With showInfo on, a blank DailyItem is put at the top when there are no records,
                // or when the first record's createTime (epoch millis as a string) falls on a
                // different formatted day than now.
                if (showInfo) {
                    if (tempAdapterItems.isEmpty()) {
                        tempAdapterItems.add(0, new DailyItem());
                    } else {
                        DailyItem item = tempAdapterItems.get(0);
                        TemplateItem templateItem = item.getTemplateRecord();
                        try {
                            String prevDate = TimeUtils.formatMillis(Long.parseLong(templateItem.createTime), "yyyy-MM-dd");
                            String today = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                            if (!today.equals(prevDate)) {
                                tempAdapterItems.add(0, new DailyItem());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterItems.clear();
                        adapterItems.addAll(tempAdapterItems);
                        adapter.notifyDataSetChanged();

                        // The count uses the raw page before the "log" filter. Example: 20 items
                        // arrive and 3 are not logs; load-more is still enabled. 19 items ends
                        // paging.
                        if (items.size() < 20) {
                            listView.onNoMoreData();
                        } else {
                            listView.setHasMore(true);
                        }
                        // Only full replacements update the empty view. With showInfo on, the
                        // placeholder means adapterItems is never empty, so the view stays hidden.
                        if (clearListFirst) {
                            updateNoDataView();
                        }
                        Log.e("DailyByEmployeeActivity", "asyncAdjust");
                    }
                });
            }
        });
    }

    private void updateNoDataView() {
        if (adapterItems.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The index found in the wrapper list is used directly on items, so the two lists must line up
     * position by position.
     */
    private void mergeRecord(List<TemplateItem> items, TemplateItem item) {
        // replace an equal record in place, otherwise append
        List<DailyWrapper> wrapperList = DailyWrapper.getWrapperList(items);
        int index = wrapperList.indexOf(new DailyWrapper(item));
        if (index == -1) {
            items.add(item);
        } else {
            items.remove(index);
            items.add(index, item);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5: {
                refreshLayout.refreshComplete();
                adjustRecords((List<TemplateItem>) msg.obj, true);
                break;
            }

            case 6: {
                adjustRecords((List<TemplateItem>) msg.obj, false);
                break;
            }
            case 9: {
                refreshLayout.refreshComplete();
                adjustRecords((List<TemplateItem>) msg.obj, true);
                break;
            }

            case 10: {
                adjustRecords((List<TemplateItem>) msg.obj, false);
                break;
            }

            case 12: {
                if (WorkUtils.isServerAvailable("M_JOURNEL")) {
                    serviceView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo1), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        requestRecords();
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        loader.setLastMaxId("0");
        requestRecords();
    }
}
