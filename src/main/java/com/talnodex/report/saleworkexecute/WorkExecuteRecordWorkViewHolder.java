/*
 * Shows one work record row in the search list. bind takes the SaleWorkDynamicItem from the item's
 * raw value and fills in customer name, creation time, employee and a type tag. A row click opens
 * a schedule detail for type 0 and a follow-up detail screen for every other type. The holder
 * keeps the last bound record so the click handler acts on the row currently shown.
 */
package com.talnodex.report.saleworkexecute;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.saleworkexecute.entity.SaleWorkDynamicItem;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleNavigator;

public class WorkExecuteRecordWorkViewHolder extends ItemViewHolder {

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_tag)
    TextView tvTag;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_employee)
    TextView tvEmployee;


    /**
     * Last bound record, read by the click handler.
     */
    private SaleWorkDynamicItem workRecord;
    private Activity activity;

    public WorkExecuteRecordWorkViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 0 opens the schedule detail by record id. Every other type opens the
                // follow-up detail with a composed title.
                if (workRecord.getType() == 0) {
                    ScheduleNavigator.startDetail(WorkExecuteRecordWorkViewHolder.this.activity, workRecord.getId(), 1, null);
                } else {

                    StringBuilder title = new StringBuilder();
                    if (!TextUtils.isEmpty(workRecord.getTypeValue())) {
                        title.append(workRecord.getTypeValue());
                    }

                    // The title is the type value and the title joined by a colon, e.g. "A" and
                    // "B" give "A:B". With no type value, the result starts with the colon.
                    if (!TextUtils.isEmpty(workRecord.getTitle())) {
                        title.append(":");
                        title.append(workRecord.getTitle());
                    }

                    CustomerFollowDetailActivity.start(WorkExecuteRecordWorkViewHolder.this.activity,
                            title.toString(),
                            workRecord.getSubTitle(),
                            workRecord.getContentForAndroid(),
                            TimeUtils.formatTimestamp(workRecord.getTime(), "yyyy-MM-dd HH:mm:ss"));

                }
            }
        });
    }

    @Override
    protected void bind(DataItem dataItem, int position) {
        workRecord = (SaleWorkDynamicItem) dataItem.getRaw();
        tvName.setText(workRecord.getCustomer().getName());
        // The row shows creation time to the minute, while the click passes the record's time
        // formatted to the second.
        tvTime.setText(TimeUtils.formatMillis(workRecord.getCreateTime(), "yyyy-MM-dd HH:mm"));
        tvEmployee.setText(workRecord.getEmpName());

        // Type 0 gets the visit background and text. Types 1 to 3 share the task background and
        // build a follow-up label joined to a subtype with a dash.
        if (workRecord.getType() == 0) { // 拜访
            tvTag.setBackgroundResource(R.drawable.bg_icon_schedule_visit_ii);
            tvTag.setText(R.string.baifang);
        } else {
            tvTag.setBackgroundResource(R.drawable.bg_icon_schedule_task_ii);

            if (1 == workRecord.getType()) { // 跟进：拜访
                tvTag.setText(ResourceHelper.getString(R.string.genjinjilu) + "-" + ResourceHelper.getString(R.string.baifang));
            } else if (2 == workRecord.getType()) { // 跟进：电话
                tvTag.setText(ResourceHelper.getString(R.string.genjinjilu) + "-" + ResourceHelper.getString(R.string.dianhua));
            } else if (3 == workRecord.getType()) { // 跟进：其他
                tvTag.setText(ResourceHelper.getString(R.string.genjinjilu) + "-" + ResourceHelper.getString(R.string.qita));
            }
        }
    }
}
