/*
 * Shows one employee's work records for a daily log, such as customers, logs and approvals, and
 * opens the matching detail screen when a record is tapped. onCreateView builds a DailyManager on
 * messageHandler and calls loadArguments, which reads the query from the fragment arguments and
 * requests the records. The reply arrives in handleMessage2 as code 40 with the data, or as code
 * 42 on a network failure. onWorkDataLoaded refills the workData list that the adapter reads and
 * sets the title; reload repeats the request with the same arguments.
 */
package com.talnodex.userdefined.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.userdefined.daily.entity.DailyEmployeeGroup;
import com.talnodex.userdefined.daily.entity.WorkRecord;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.visit.ScheduleNavigator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkRecordItemFragment extends BaseFragment {


    private View rootView;
    private LinearLayout recordLayout;
    private ListView listView;
    private TextView labelView;

    /**
     * Shared with the adapter; it is cleared and refilled in place and never replaced, so the
     * adapter sees every reload.
     */
    private List<WorkRecord> workData = new ArrayList<>();
    private WorkRecordAdapter adapter;

    private DailyManager presenter;
    private String searchEmpCode;
    private String searchTime;
    private String templateId;
    /**
     * Id of the log being shown; a tapped log record with the same id is not opened again.
     */
    private String detailId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies layout parameters to the root of
        // fragment_workrecord.
        rootView = inflater.inflate(R.layout.fragment_workrecord, null);
        presenter = new DailyManager(messageHandler);
        labelView = (TextView) rootView.findViewById(R.id.work_record_label);
        recordLayout = (LinearLayout) rootView.findViewById(R.id.work_record);
        listView = (ListView) rootView.findViewById(R.id.work_record_list);
        adapter = new WorkRecordAdapter(attachedActivity, workData, R.layout.workrecord_item_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkRecord data = workData.get(position);
                openWorkRecord(data);
            }
        });
        loadArguments();
        return rootView;
    }

    private void loadArguments() {
        final Bundle arguments = getArguments();
        // getArguments() must be non-null; a key that is absent reads as null.
        searchEmpCode = arguments.getString("searchEmpCode");
        searchTime = arguments.getString("searchTime");
        templateId = arguments.getString("templateId");
        detailId = arguments.getString("detailId");
        requestRecords(searchEmpCode, searchTime, templateId, detailId);
    }

    /**
     * The title is the employee name, the relative date and the work-record string; if the time
     * doesn't parse as a long, the date is left out and the other parts still appear.
     */
    private void updateTitle(DailyEmployeeGroup item) {
        final StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(item.empName);
        try {
            titleBuilder.append(DateUtils3.formatRelativeDate(Long.parseLong(item.time)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleBuilder.append(ResourceHelper.getString(R.string.gongzuojilu));
        labelView.setVisibility(View.VISIBLE);
        labelView.setText(titleBuilder.toString());
    }


    /**
     * Requests only when searchEmpCode and templateId are both set or both empty, and then only if
     * an employee code or detailId is present. For example, "E1" with "T1" fetches, only detailId
     * "D1" fetches by detail, and an employee without a template requests nothing.
     */
    private void requestRecords(String searchEmpCode, String searchTime, String templateId, String detailId) {

        if (presenter != null) {
            if (TextUtils.isEmpty(searchEmpCode) == TextUtils.isEmpty(templateId)) {
                if (!TextUtils.isEmpty(searchEmpCode) || !TextUtils.isEmpty(detailId)) {
                    // Any request still pending is cancelled before the new one is sent.
                    presenter.cancelRequest();
                    presenter.fetchWorkDetail(searchEmpCode, searchTime, templateId, detailId);
                }
            }
        }
    }

    private void onWorkDataLoaded(DailyEmployeeGroup result) {
        workData.clear();
        // At most the first 100 records are kept; for example, 150 returned records show as 100.
        if (result.workData.size() > 100) {
            workData.addAll(result.workData.subList(0, 100));
        } else {
            workData.addAll(result.workData);
        }
        for (WorkRecord item : workData) {
            final String iconUrl = item.view.iconUrl;
            if (!TextUtils.isEmpty(iconUrl)) {
                // A relative icon path gets the image host in front of it, while a value starting
                // with "http" is kept as it is; the record itself is changed, so a later pass
                // leaves it alone.
                if (!iconUrl.startsWith("http")) {
                    item.view.iconUrl = ApiUrls.getImageHost() + iconUrl;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // An empty result hides the record block, but the title is still set.
        if (workData.isEmpty()) {
            recordLayout.setVisibility(View.GONE);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
        }
        updateTitle(result);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 40:
                onWorkDataLoaded((DailyEmployeeGroup) msg.obj);
                break;
            case 42: {
                Toast toast = Toast.makeText(attachedActivity, ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo1), Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
        }
    }

    public void reload() {
        loadArguments();
    }

    class WorkRecordAdapter extends BaseListAdapter<WorkRecord> {

        public WorkRecordAdapter(Context context, List<WorkRecord> values, int itemLayout) {
            super(context, values, itemLayout);
        }

        @Override
        public void convert(ViewHolder holder, WorkRecord data) {

            // The last row hides its bottom divider, judged against workData, the same list the
            // adapter draws.
            if (holder.getPosition() == workData.size() - 1) {
                holder.setVisible(R.id.bottom_line, false);
            } else {
                holder.setVisible(R.id.bottom_line, true);
            }
            // createon is read as epoch milliseconds for the displayed time.
            final String formatMessageTime = DateTimeUtils.formatMessageTime(new Date(data.createon), true);
            holder.setText(R.id.time_label, formatMessageTime);

            // A row without an icon URL hides its image view instead of showing the placeholder.
            if (TextUtils.isEmpty(data.view.iconUrl)) {
                holder.setVisible(R.id.img, false);
            } else {
                holder.setVisible(R.id.img, true);
                ImageLoader.with(context)
                          .load(data.view.iconUrl)
                          .centerCrop()
                          .placeholder(R.drawable.default_image)
                          .into((ImageView) holder.findView(R.id.img));
            }
            holder.setText(R.id.title, data.view.title);
            holder.setText(R.id.desc, data.view.desc);
            holder.setText(R.id.time_label, formatMessageTime);
        }
    }

    private void openWorkRecord(WorkRecord data) {

        // workType chooses the target screen; a type matches at most one of the checks below, and
        // any other type does nothing.
        final String type = data.workType;
        // 客户
        if ("1".equals(type)) {
            CustomerDetailActivity.checkAndStart((Context) attachedActivity, data.view.detailId);
        }

        // 日志
        if ("2".equals(type)) {
            // A log record needs its extend data; without it the tap is ignored.
            if (data.view.extend == null) {
                return;
            }
            // Tapping a record of the log already shown only shows a toast.
            if (data.view.detailId.equals(detailId)) {
                Toast toast = Toast.makeText(attachedActivity, "已在当前日志", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            final String templateId = CommonUtils.getSimpleValue(data.view.extend, "templateId");
            String url = ApiUrls.getTemplateViewPageUrl("logDetail", data.view.detailId, templateId, null);
            Intent intent = new Intent();
            intent.setClass(attachedActivity, DailyDetailActivity.class);

            // The detail screen gets the log type and detailId, with previous and next navigation
            // turned off.
            intent.putExtra("logType", "logDetail");
            intent.putExtra("detailId", data.view.detailId);
            intent.putExtra("isShowNextOrPre", false);
            startActivity(intent);
        }
        // 审批
        if ("3".equals(type)) {
            if (data.view.extend == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(attachedActivity, ApprovesDetailActivity.class);
            intent.putExtra("detailId", data.view.detailId);
            startActivity(intent);
        }
        if ("4".equals(type)) {

        }
        if ("5".equals(type)) {

        }
        if ("6".equals(type)) {
            // Types "6" to "10" all open the schedule detail with the same arguments.
            ScheduleNavigator.startDetail(attachedActivity, data.view.detailId, 1, "");
        }
        if ("7".equals(type)) {
            ScheduleNavigator.startDetail(attachedActivity, data.view.detailId, 1, "");
        }
        if ("8".equals(type)) {
            ScheduleNavigator.startDetail(attachedActivity, data.view.detailId, 1, "");
        }
        if ("9".equals(type)) {
            ScheduleNavigator.startDetail(attachedActivity, data.view.detailId, 1, "");
        }
        if ("10".equals(type)) {
            ScheduleNavigator.startDetail(attachedActivity, data.view.detailId, 1, "");
        }
    }
}
