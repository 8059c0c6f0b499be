/*
 * RecyclerView adapter for a customer's current schedules. setSchedules replaces the adapter's own
 * list, passing each entity through ScheduleHelper.normalizeExecutors first, and then refreshes
 * everything. Binding fills a row with time, title, type badge, state and delay info, plus
 * executor names set after layout. Row clicks are reported by position to an optional listener.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：当前日程
 */
public class CurrentScheduleAdapter extends RecyclerView.Adapter<CurrentScheduleAdapter.CurrentScheduleViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list; setSchedules copies the caller's elements into it rather than
     * keeping the caller's list.
     */
    private final List<ScheduleEntity> scheduleList;

    private OnItemClickListener itemClickListener;

    public CurrentScheduleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.scheduleList = new ArrayList<>();
    }

    /**
     * Null or empty input leaves the list cleared. Normalization runs before the entries are
     * added, so every bound row sees the processed executors.
     */
    public void setSchedules(List<ScheduleEntity> data) {
        scheduleList.clear();
        if (!CollectionUtils.isEmpty(data)) {
            for (ScheduleEntity scheduleEntity : data) {
                ScheduleHelper.normalizeExecutors(scheduleEntity);
            }
            scheduleList.addAll(data);
        }
        // A full refresh rebinds every row, which also updates which row hides its divider.
        notifyDataSetChanged();
    }

    @Override
    public CurrentScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScheduleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CurrentScheduleViewHolder holder, int position) {
        bindScheduleItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return scheduleList.size();
    }

    public CurrentScheduleViewHolder createScheduleViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = inflater.inflate(R.layout.item_customer_work_record_current_schedule_item, parent, false);
        return new CurrentScheduleViewHolder(itemView);
    }

    public void bindScheduleItem(final CurrentScheduleViewHolder holder, final int position) {
        final ScheduleEntity entity = scheduleList.get(position);
        holder.tvTime.setText(ScheduleHelper.getTimeText(entity));
        holder.tvScheduleTitle.setText(ScheduleHelper.getScheduleName(entity));
        holder.tvType.setText(ScheduleHelper.getTypeText(entity));
        holder.tvType.setBackgroundResource(ScheduleHelper.getIconRes(entity));

        // The work is posted so it runs after tvExecutorName has been laid out, when the
        // ellipsizing helper can use the view's width. Executor names are mapped from the entity's
        // executors before ellipsizing.
        holder.tvExecutorName.post(new Runnable() {
            @Override
            public void run() {
                CharSequence names = ViewUtils.ellipsizeListWithCount(CollectionUtils.map(entity.getExecutors(), new CollectionUtils.Converter<ScheduleExecutor, CharSequence>() {

                    @Override
                    public CharSequence convert(int index, ScheduleExecutor element) {
                        return element.getName();
                    }
                }), ResourceHelper.getString2(R.string.ren), holder.tvExecutorName);
                holder.tvExecutorName.setText(names);
            }
        });

        ScheduleViewHelper.bindScheduleState(entity, holder.tvStatus, false);
        holder.rlScheduleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and receives the position captured when this row was
                // bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Only the last row hides its divider: with three items, positions 0 and 1 show it and
        // position 2 does not.
        holder.vDividerLine.setVisibility(position < scheduleList.size() - 1 ? View.VISIBLE : View.GONE);
        ScheduleViewHelper.bindDelayInfo(entity, holder.llDelay, holder.tvDelay, holder.tvDelayUnit);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Fields are package-private so the binding class in this package can assign them.
     */
    static class CurrentScheduleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_schedule_item)
        RelativeLayout rlScheduleItem;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_schedule_title)
        TextView tvScheduleTitle;
        @BindView(R.id.tv_executor_name)
        TextView tvExecutorName;
        @BindView(R.id.v_divider_line)
        View vDividerLine;
        @BindView(R.id.ll_delay)
        LinearLayout llDelay;
        @BindView(R.id.tv_delay)
        TextView tvDelay;
        @BindView(R.id.tv_delay_unit)
        TextView tvDelayUnit;

        private CurrentScheduleViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through
            // CurrentScheduleAdapter$CurrentScheduleViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The index is a position in the adapter's schedule list at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
