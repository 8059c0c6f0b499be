/*
 * Shows a list of work days in a RecyclerView, one row per day, with the date, the week label and
 * up to three shifts, each as a shortened name followed by its time. getItemViewType picks one of
 * three row layouts from the number of shifts. onCreateViewHolder inflates that layout, and
 * onBindViewHolder works out the same type again to decide how many shift slots to fill. The
 * activity is used only as the context for inflating rows.
 */
package com.talnodex.location.page.newattendance.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.location.page.newattendance.model.entity.WorkClassInfo;
import com.talnodex.location.page.newattendance.model.entity.WorkDayInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class WorkRuleAdapter extends RecyclerView.Adapter<WorkRuleAdapter.WorkRuleViewHolder> {

    private Activity activity;

    /**
     * The list may be null, in which case getItemCount reports no rows; null entries inside it are
     * allowed and render as a one-slot row.
     */
    private List<WorkDayInfo> days;

    public WorkRuleAdapter(Activity activity, List<WorkDayInfo> days) {
        this.activity = activity;
        this.days = days;
    }


    @Override
    public WorkRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // getItemViewType only returns 0, 1 or 2, so exactly one of these branches inflates a
        // layout for every type the adapter produces.
        if (viewType == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_work_rule_one, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_work_rule_two, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_work_rule_three, parent, false);
        }

        return new WorkRuleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        // Maps the shift count to a layout: null day, no shifts or one shift gives 0, two shifts
        // give 1, and three or more give 2. For example, four shifts also yield 2.
        WorkDayInfo dayInfo = days.get(position);
        if (dayInfo == null) {
            return 0;
        }

        List<WorkClassInfo> classInfos = dayInfo.getClassInfo();
        if (CollectionUtils.isEmpty(classInfos)) {
            return 0;
        }

        int size = classInfos.size();
        if (size == 1) {
            return 0;
        } else if (size == 2) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public void onBindViewHolder(WorkRuleViewHolder holder, int position) {

        WorkDayInfo dayInfo = days.get(position);
        if (dayInfo == null) {
            return;
        }

        holder.timeTv.setText(dayInfo.getDay());
        holder.dayTv.setText(dayInfo.getWeekNum());
        List<WorkClassInfo> classInfos = dayInfo.getClassInfo();
        // Type 0 covers both a single shift and a day with no shifts, so the empty case is handled
        // inside it as a rest day.
        int type = getItemViewType(position);
        switch (type) {
            case 0: {
                if (CollectionUtils.isEmpty(classInfos)) {
                    // A rest day shows the rest-day string, clears the time text and uses a grey
                    // background; every branch sets the background and texts because RecyclerView
                    // reuses holders from other rows.
                    holder.workOneTv.setText(ResourceHelper.getString2(R.string.xiuxi));
                    holder.workTimeOneTv.setText(null);
                    holder.workRuleLl.setBackgroundColor(Color.parseColor("#f8f8f8"));
                } else {
                    WorkClassInfo scheduleInfo = classInfos.get(0);
                    holder.workOneTv.setText(shortenName(scheduleInfo.getName()));
                    holder.workTimeOneTv.setText(" :  " + scheduleInfo.getTime());
                    holder.workRuleLl.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                break;
            }
            case 1: {
                // Type 1 is only returned for exactly two shifts, so indexes 0 and 1 exist here.
                WorkClassInfo scheduleInfoOne = classInfos.get(0);
                WorkClassInfo scheduleInfoTwo = classInfos.get(1);
                holder.workOneTv.setText(shortenName(scheduleInfoOne.getName()));
                holder.workTimeOneTv.setText(" :  " + scheduleInfoOne.getTime());
                holder.workTwoTv.setText(shortenName(scheduleInfoTwo.getName()));
                holder.workTimeTwoTv.setText(" :  " + scheduleInfoTwo.getTime());
                holder.workRuleLl.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            }
            case 2: {
                // With more than three shifts, only the first three are shown.
                WorkClassInfo scheduleInfoOne = classInfos.get(0);
                WorkClassInfo scheduleInfoTwo = classInfos.get(1);
                WorkClassInfo scheduleInfoThree = classInfos.get(2);
                holder.workOneTv.setText(shortenName(scheduleInfoOne.getName()));
                holder.workTimeOneTv.setText(" :  " + scheduleInfoOne.getTime());

                holder.workTwoTv.setText(shortenName(scheduleInfoTwo.getName()));
                holder.workTimeTwoTv.setText(" :  " + scheduleInfoTwo.getTime());

                holder.workThreeTv.setText(shortenName(scheduleInfoThree.getName()));
                holder.workTimeThreeTv.setText(" :  " + scheduleInfoThree.getTime());
                holder.workRuleLl.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            }
        }
    }

    /**
     * Caps a shift name at six characters plus an ellipsis, so "ABCDEFGHI" becomes "ABCDEF..."
     * while a name of exactly six characters is unchanged; null or empty names give an empty
     * string.
     */
    private String shortenName(String className) {
        if (TextUtils.isEmpty(className)) {
            return "";
        } else {
            if (className.length() > 6) {
                return className.substring(0, 6) + "...";
            }
        }
        return className;
    }

    @Override
    public int getItemCount() {
        return days != null ? days.size() : 0;
    }

    class WorkRuleViewHolder extends RecyclerView.ViewHolder {

        private TextView timeTv;
        private TextView dayTv;
        private TextView workOneTv;
        private TextView workTwoTv;
        private TextView workThreeTv;
        private TextView workTimeOneTv;
        private TextView workTimeTwoTv;
        private TextView workTimeThreeTv;
        private LinearLayout workRuleLl;


        /**
         * Looks up every child view once per holder, so binding does not search the view tree
         * again for each row.
         */
        public WorkRuleViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            dayTv = (TextView) itemView.findViewById(R.id.day_tv);
            workOneTv = (TextView) itemView.findViewById(R.id.work_one_tv);
            workTwoTv = (TextView) itemView.findViewById(R.id.work_two_tv);
            workThreeTv = (TextView) itemView.findViewById(R.id.work_three_tv);
            workTimeOneTv = (TextView) itemView.findViewById(R.id.work_time_one_tv);
            workTimeTwoTv = (TextView) itemView.findViewById(R.id.work_time_two_tv);
            workTimeThreeTv = (TextView) itemView.findViewById(R.id.work_time_three_tv);
            workRuleLl = (LinearLayout) itemView.findViewById(R.id.work_rule_ll);
        }
    }
}
