/*
 * Lists one employee's day-by-day attendance entries as rows that show a date column, a timeline
 * marker, a state text and a time range. setDetails replaces the entries, marks the first entry
 * with a real record as selected and redraws. setEmployee supplies the employee that row taps pass
 * on. createHolder records the screen width and a 10dp margin, and bindViewHolder uses them to
 * split each row between the date column and the right-hand container. Rows whose type is "7",
 * "8", "4" or "6" have no more icon and ignore taps. Other rows open SignManageMapActivity with
 * the employee, the tapped day and the full entry list.
 */
package com.talnodex.report.module.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.device.screen.ScreenInfo;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManageDetail;
import com.talnodex.report.module.sign.map.SignManageMapActivity;
import com.talnodex.report.view.TimeLineView;
import com.talnodex.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PersonalStateAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PersonalStateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private static final String TAG = PersonalStateAdapter.class.getSimpleName();


    private Context context;
    private ReportEmployee employee;

    private ArrayList<SignManageDetail> details = new ArrayList<>();

    public PersonalStateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Filled in createHolder. RecyclerView creates a holder before it binds one, so these fields
     * are set before bindViewHolder first uses them.
     */
    private float screenWidth;
    private float margin;

    public PersonalStateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_signmanage_personalstate, parent, false);

        ScreenInfo info = ScreenInfo.getInstance(context);
        screenWidth = info.screenWidth;
        margin = TimeUtils.dpToPx(context, 10.0F);
        return new PersonalStateViewHolder(view);
    }

    public void bindViewHolder(PersonalStateViewHolder holder, int position) {
        // With an empty list getItemCount is 0, so this guard only matters if the list is swapped
        // between counting and binding.
        if (details != null && details.size() > 0) {
            final SignManageDetail detail = details.get(position);

            String day = detail.getDay();
            Date data = new Date();
            SimpleDateFormat format = new SimpleDateFormat(ResourceHelper.getString(R.string.report_trajectory_date_format));
            String format1 = format.format(data);
            // The date label shows R.string.jintian when the entry's day equals today's date in
            // the resource date format, or when the day already holds that same string.
            if (format1.equals(day)) {
                holder.dateText.setText(ResourceHelper.getString(R.string.jintian));   //显示‘今天’
            } else if (ResourceHelper.getString(R.string.jintian).equals(day)) {
                holder.dateText.setText(ResourceHelper.getString(R.string.jintian));   //显示‘今天’
            } else {
                holder.dateText.setText(day);
            }

            // When both times are empty, the time and icon are hidden. They are explicitly shown
            // otherwise, because recycled holders keep their old visibility.
            if (TextUtils.isEmpty(detail.getSignInTime())
                    && TextUtils.isEmpty(detail.getSignOutTime())) {
                holder.timeText.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.timeText.setText(detail.getSignInTime() + "-" + detail.getSignOutTime());
            }

            ViewGroup.LayoutParams layoutParams = holder.dateText.getLayoutParams();
            // The date column takes a quarter of the screen minus 1.2 margins, and the right
            // container takes the rest. Example: a 1080px screen and a 30px margin give 270 − 36 =
            // 234px for the date and 846px for the right side.
            layoutParams.width = (int) ((1.0 / 4.0) * screenWidth - 1.2 * margin);
            holder.dateText.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams rightParams = holder.rightContainer.getLayoutParams();
            rightParams.width = (int) (screenWidth - layoutParams.width);
            holder.rightContainer.setLayoutParams(rightParams);


            // Even positions get the grey background and odd positions white, so the rows
            // alternate.
            if (position % 2 == 0) {
                holder.itemContainer.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                holder.itemContainer.setBackgroundColor(Color.WHITE);
            }
            holder.stateText.setText(detail.getDesc());
            //正常 的移位图标
            holder.stateIcon.setImageResource(R.drawable.clock);
            //显示详情：
            if ("5".equals(detail.getType()) || "6".equals(detail.getType())) {
                String detail_text = ResourceHelper.getString(R.string.chucha);
                if ("6".equals(detail.getType()))
                    detail_text = ResourceHelper.getString(R.string.qingjia);

                holder.stateText.setText(detail_text);
                if (!TextUtils.isEmpty(detail.getDesc())) {

                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.timeText.setText(detail.getDesc());

                    if ("5".equals(detail.getType()))
                        holder.stateIcon.setImageResource(R.drawable.location_icon);
                }
            }

            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("7".equals(detail.getType()) ||
                            "8".equals(detail.getType()) ||
                            "4".equals(detail.getType()) ||
                            "6".equals(detail.getType()) ) {
                        //不可点击
                    } else {
                        Intent intent = new Intent(context, SignManageMapActivity.class);
                        intent.putExtra("emp", (Parcelable) employee);
                        intent.putExtra("day", detail.getDay());
                        // Passes the whole list, not just the tapped entry, so the map screen
                        // receives every day.
                        intent.putExtra("details", details);
                        context.startActivity(intent);
                    }
                }
            });

            // The timeline marker mirrors the entry's selected flag, which setDetails sets.
            if (detail.isSelected()) {
                holder.timeLine.setIsSelect(true);
            } else {
                holder.timeLine.setIsSelect(false);
            }

            if ("7".equals(detail.getType()) ||
                    "8".equals(detail.getType()) ||
                    "4".equals(detail.getType()) ||
                    "6".equals(detail.getType()) ) {
                holder.moreIcon.setVisibility(View.GONE);
            } else {
                holder.moreIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Marks at most one entry as selected: the first whose description differs from
     * R.string.wuchuqinjilu. The loop stops there, and flags already set on the entries are left
     * untouched.
     */
    public void setDetails(ArrayList<SignManageDetail> details) {
        this.details = details;
        for (SignManageDetail detail : this.details) {
            if(!ResourceHelper.getString(R.string.wuchuqinjilu).equals(detail.getDesc())){
                detail.setIsSelected(true);
                break;
            }
        }
        PersonalStateAdapter.this.notifyDataSetChanged();
    }

    /**
     * Empties the list that setDetails supplied, then redraws with zero rows.
     */
    public void clear() {
        details.clear();
        PersonalStateAdapter.this.notifyDataSetChanged();
    }


    public void setEmployee(ReportEmployee employee) {
        this.employee = employee;
    }

    class PersonalStateViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TimeLineView timeLine;
        private LinearLayout itemContainer;
        private TextView stateText;
        private TextView timeText;
        private ImageView stateIcon;
        private ImageView moreIcon;
        private LinearLayout rightContainer;

        public PersonalStateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.perstate_date);
            timeLine = (TimeLineView) itemView.findViewById(R.id.perstate_timeline);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.adapter_container);
            stateText = (TextView) itemView.findViewById(R.id.perstate_state);
            timeText = (TextView) itemView.findViewById(R.id.perstate_time);
            stateIcon = (ImageView) itemView.findViewById(R.id.perstate_icon);
            moreIcon = (ImageView) itemView.findViewById(R.id.perstate_more);
            rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_container_right);
        }
    }
}
