/*
 * Binds one row per attendance day to a RecyclerView, each showing the day's label, a per-day
 * detail list and an optional more icon. The owner supplies days through setDays and a listener
 * through setClickListener. That same listener is handed to each row's AttendDetailListItemView,
 * which receives the whole list plus the row position. Only days of normal type with attendance
 * are clickable on the row, and a tap reports the day as a yyyy-MM-dd key through onDateClick.
 * Rows alternate background colour by position.
 */
package com.talnodex.report.module.sign.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.device.screen.ScreenInfo;
import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.sign.entity.AttendDetail;
import com.talnodex.report.module.sign.widget.AttendDetailListItemView;
import com.talnodex.report.view.TimeLineView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AttendDetailAdapter extends RecyclerView.Adapter<AttendDetailAdapter.DayViewHolder> {
    private static final String TAG = AttendDetailAdapter.class.getSimpleName();
    private Context context;
    private ReportEmployee employee;
    /**
     * Starts as an empty list so getItemCount works before setDays is called; setDays replaces
     * this reference rather than copying into it.
     */
    private List<AttendDetail.Detail> days = new ArrayList<AttendDetail.Detail>();
    private AttendDetailClickListener clickListener = null;
    /**
     * Screen width in pixels, filled in onCreateViewHolder; it stays 0 until the first holder is
     * created, which happens before any bind.
     */
    private float screenWidth;
    /**
     * Fixed 12 dp margin converted to pixels once, then subtracted from the date column width on
     * every bind.
     */
    private final int itemMargin;

    public AttendDetailAdapter(Context context) {
        this.context = context;
        itemMargin = TimeUtils.dpToPx(this.context, 12.0F);
        // Start of the current day in millis, taken once here rather than per bind;
        // onBindViewHolder compares each day's time to it by exact equality, so a day matches only
        // when its time is that same day start.
        todayTime = DateUtils3.getDayStartMillis(Calendar.getInstance());
    }

    public void setClickListener(AttendDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDays(List<AttendDetail.Detail> list) {
        // Keeps the caller's list object itself, so later changes to it, and clearDays, act on
        // that same object.
        days = list;
        notifyDataSetChanged();
    }

    public void clearDays() {
        // Empties the stored list in place; when it came from setDays, the caller's list is
        // emptied too.
        this.days.clear();
        notifyDataSetChanged();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attend_detail, parent, false);
        // Read here instead of in the constructor; every holder rereads the same value.
        screenWidth = ScreenInfo.get(context).width;
        return new DayViewHolder(view);
    }

    long todayTime;

    @Override
    public void onBindViewHolder(DayViewHolder holder, final int position) {
        // Nothing to bind when the list is empty.
        if (CollectionUtils.isEmpty(days)) {
            return;
        }
        AttendDetail.Detail day = days.get(position);
        final String dateKey = day.getDay();
        // On an exact millis match the row shows the jintian string; every other day shows its raw
        // day key.
        if (todayTime == day.getDatTime()) {
            holder.dateText.setText(ResourceHelper.getString(R.string.jintian));
        } else {
            holder.dateText.setText(dateKey);
        }
        ViewGroup.LayoutParams layoutParams = holder.dateText.getLayoutParams();
        // The date column takes a fifth of the screen minus the margin; for example, a 1080 px
        // screen with a 36 px margin gives 1080 / 5 - 36 = 180 px.
        layoutParams.width = (int) (screenWidth * 1 / 5 - itemMargin);
        holder.dateText.setLayoutParams(layoutParams);
        // The detail view gets the full list, this position and the same click listener, so detail
        // and more taps reach the owner's listener.
        holder.detailList.bindDetail(days, position);
        holder.detailList.setAttendDetailClickListener(clickListener);
        // Only normal-type days with attendance get the more icon and a row click; the key is
        // rebuilt from getDatTime in yyyy-MM-dd form instead of reusing dateKey.
        if (day.isNormalType() && day.hasAttend()) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            final String openInterDateKey =
                    DateUtils2.formatMillis(day.getDatTime(),
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDateClick(openInterDateKey);
                    }
                }
            });
        } else {
            // Recycled holders may still carry a listener and a visible icon from an earlier
            // clickable day, so both are reset here.
            holder.moreIcon.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        }
        // Even positions get #F5F5F5 and odd ones white; both branches set a colour, so a recycled
        // row never keeps the other one.
        if (position % 2 == 0) {
            holder.container.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            holder.container.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Caches the row views found once per inflated adapter_attend_detail layout.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private LinearLayout container;
        private TimeLineView timeLine;
        private AttendDetailListItemView detailList;
        private ImageView moreIcon;

        public DayViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.adapter_container);
            dateText = (TextView) view.findViewById(R.id.tv_date);
            timeLine = (TimeLineView) view.findViewById(R.id.tlv_time_line);
            detailList = (AttendDetailListItemView) view.findViewById(R.id.adlv_attend_detail_list);
            moreIcon = (ImageView) view.findViewById(R.id.iv_more_detail);
        }
    }

    public void setEmployee(ReportEmployee reportEmployee) {
        this.employee = reportEmployee;
    }
}
