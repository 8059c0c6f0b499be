/*
 * Lists the days of an employee's location trajectory, one row per day showing the date and a
 * status text, and lets the user pick a day that has trajectory data. The customer coordinates and
 * the visit start time are held only so they can be passed on. When a day is picked, they go with
 * that day's string to SelectLocationPointActivity, and then the host activity finishes. addDays
 * appends further days to the same list and redraws every row.
 */
package com.talnodex.visit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpHistoryTrajectory;
import com.talnodex.visit.activity.SelectLocationPointActivity;

import java.util.List;

public class VisitPositionAdapter extends RecyclerView.Adapter<VisitPositionAdapter.DayViewHolder> {

    private final Activity activity;
    /**
     * Held by reference and grown in place by addDays, so the caller's list must accept additions;
     * getItemCount treats null as empty.
     */
    private List<EmpHistoryTrajectory.DayListBean> days;
    private double customerLatitude;
    private double customerLongitude;
    private long visitStartTime;

    public VisitPositionAdapter(Activity activity, List<EmpHistoryTrajectory.DayListBean> days, double customerLatitude, double customerLongitude, long visitStartTime) {
        this.activity = activity;
        this.days = days;
        this.customerLatitude = customerLatitude;
        this.customerLongitude = customerLongitude;
        this.visitStartTime = visitStartTime;
    }

    /**
     * Appends the new days after the current ones and refreshes all rows, since the change is not
     * reported by range.
     */
    public void addDays(List<EmpHistoryTrajectory.DayListBean> list) {
        days.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_select_history_position, null);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        EmpHistoryTrajectory.DayListBean day = days.get(position);
        // Only the first row gets the extra label string, wrapped in full-width parentheses, after
        // its date.
        if (position == 0) {
            holder.timeText.setText(day.getDay() + "（" + " " + ResourceHelper.getString2(R.string.jintiankaishibaifang) + " " + "）");
        } else {
            holder.timeText.setText(day.getDay());
        }
        // A row is selectable only when workTimeStatus is "1" and trajectoryStatus is "1" or "2".
        // Any other combination shows a status text, removes the click listener and hides the
        // icon. The listener and icon are set explicitly in every branch because holders are
        // recycled, and a reused row would otherwise keep a previous day's click target.
        if ("1".equals(day.getWorkTimeStatus())) {
            if ("1".equals(day.getTrajectoryStatus())) {
                holder.descText.setText(ResourceHelper.getString2(R.string.guijizhengchang));
                holder.itemLayout.setOnClickListener(new DayClickListener(day));
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else if ("2".equals(day.getTrajectoryStatus())) {
                holder.descText.setText(ResourceHelper.getString2(R.string.guijibuquan));
                holder.itemLayout.setOnClickListener(new DayClickListener(day));
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.descText.setText(ResourceHelper.getString2(R.string.wuguiji));
                holder.itemLayout.setOnClickListener(null);
                holder.statusIcon.setVisibility(View.GONE);
            }
        } else {
            holder.descText.setText(ResourceHelper.getString2(R.string.wudingweiyaoqiu));
            holder.itemLayout.setOnClickListener(null);
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return days != null ? days.size() : 0;
    }


    /**
     * Each selectable row gets its own instance, so the day passed on is the one bound to that
     * row.
     */
    public class DayClickListener implements View.OnClickListener {
        EmpHistoryTrajectory.DayListBean dayBean;

        public DayClickListener(EmpHistoryTrajectory.DayListBean dayBean) {
            this.dayBean = dayBean;
        }

        @Override
        public void onClick(View v) {
            // The listener is only attached to itemLayout, whose id is item_rl, so this case is
            // the one reached.
            switch (v.getId()) {
                case R.id.item_rl:
                    // The stored coordinates, the visit start time and the day string travel as
                    // extras. The host activity is then finished, which takes it off the back
                    // stack.
                    Intent intent = new Intent(activity, SelectLocationPointActivity.class);
                    intent.putExtra("customer_longitude", customerLatitude);
                    intent.putExtra("customer_latitude", customerLongitude);
                    intent.putExtra("visit_start_time", visitStartTime);
                    intent.putExtra("day", dayBean.getDay());
                    activity.startActivity(intent);
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Non-static so it sits beside DayClickListener in the adapter; it only caches the four row
     * views.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView descText;
        ImageView statusIcon;
        RelativeLayout itemLayout;

        public DayViewHolder(View itemView) {
            super(itemView);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
            this.descText = (TextView) itemView.findViewById(R.id.tv_desc);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.right_iv);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rl);
        }
    }
}
