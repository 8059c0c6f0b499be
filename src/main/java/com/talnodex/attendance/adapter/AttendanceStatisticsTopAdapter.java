/*
 * Shows one header row with the employee's avatar, name and attendance-group title, plus the
 * selected month. The header fields come from the AttendanceSummary given at construction and are
 * filled once, when the holder is built. Only the month text is refreshed on each bind, from the
 * value passed to setTime. A tap on the month is throttled, then forwarded to the
 * OnTimeClickListener, if one is set.
 */
package com.talnodex.attendance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AttendanceStatisticsTopAdapter extends BinderAdapter {

    private AttendanceSummary statistics;
    /**
     * This is static and shared by every instance. It keeps only year and month, joined by a dot,
     * so any instant within one month renders the same text.
     */
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
    /**
     * Epoch milliseconds. It stays 0 until setTime is called.
     */
    private long time;

    public AttendanceStatisticsTopAdapter(AttendanceSummary statistics) {
        super(null);
        this.statistics = statistics;
    }

    @Override
    protected void recycleBinder(ItemBinder binder) {
        // Only the month is rebound here; name, description and avatar were set in the holder
        // constructor.
        bindTime((SimpleHolder) binder);
    }

    protected void bindTime(SimpleHolder holder) {
        holder.tvTime.setText(monthFormat.format(time));
    }

    protected SimpleHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_kaoqin_kaoqintongji_title, parent, false);
        return new SimpleHolder(view);
    }

    @Override
    protected ItemBinder createBinder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * This does not notify the adapter, so the new month appears the next time the row is bound.
     */
    public void setTime(long time) {
        this.time = time;
    }

    class SimpleHolder extends ItemBinder<Void> {
        @BindView(R.id.img_picture)
        ImageView imgPicture;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_time)
        TextView tvTime;

        SimpleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // statistics is read in the constructor, so it must be non-null before the first
            // holder is created.
            HeadImageLoader.loadUserHead(statistics.getEmplCode(), imgPicture);
            tvName.setText(statistics.getEmplName());
            tvDesc.setText(ResourceHelper.getString2(R.string.kaoqinzu_) + statistics.getAttendGroupTitle());
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // block repeated taps for a moment
                    tvTime.setClickable(false);
                    // Clicks are disabled at once and re-enabled 1500 ms later on the view's own
                    // queue. Taps in between are ignored, but the first tap still reaches the
                    // listener.
                    tvTime.postDelayed(() -> tvTime.setClickable(true), 1500L);
                    notifyClick();
                }
            });
        }

        /**
         * Does nothing when no listener has been set.
         */
        void notifyClick() {
            if (listener != null) {
                listener.onTimeClick();
            }
        }
    }

    private OnTimeClickListener listener;

    public void setListener(OnTimeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTimeClickListener {
        void onTimeClick();
    }
}
