/*
 * Shows a customer contact's schedules as a flat list of rows, each built from one
 * ScheduleListWrapper. The adapter keeps its own list, which setItems refills, and leaves the
 * change notification to the caller. Each created holder has its views bound by ButterKnife and
 * fills them in bind. bind shows a day header only where the wrapper asks for one and hands the
 * schedule fields to ScheduleViewHelper. A tap on a row's layout is passed to the registered
 * OnScheduleClickListener with that row's ScheduleEntity, and the divider is hidden on the final
 * row.
 */
package com.talnodex.customer.contact.detail.schedule;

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
import com.talnodex.customer.data.entity.ScheduleListWrapper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

public class CustomerContactScheduleAdapter extends RecyclerView.Adapter<CustomerContactScheduleAdapter.CustomerContactScheduleViewHolder> {
    private final Context context;
    /**
     * This list is final and created once, so setItems refills the same list instead of replacing
     * it.
     */
    private final List<ScheduleListWrapper> items;
    private final LayoutInflater inflater;
    private OnScheduleClickListener scheduleClickListener;

    public CustomerContactScheduleAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * This replaces the rows but does not notify the RecyclerView. The caller must call
     * notifyDataSetChanged afterwards, as the fragment's showSchedules does.
     */
    public void setItems(List<ScheduleListWrapper> items) {
        this.items.clear();
        CollectionUtils.addAll(this.items, items);
    }

    public static class CustomerContactScheduleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_schedule_type)
        TextView ivScheduleType;
        @BindView(R.id.ll_delay)
        LinearLayout llDelay;
        @BindView(R.id.ll_header)
        LinearLayout llHeader;
        @BindView(R.id.rl_schedule_layout)
        RelativeLayout rlScheduleLayout;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_delay)
        TextView tvDelay;
        @BindView(R.id.tv_delay_unit)
        TextView tvDelayUnit;
        @BindView(R.id.tv_schedule_executors)
        AutoEllipsisTextView tvScheduleExecutors;
        @BindView(R.id.tv_schedule_name)
        TextView tvScheduleName;
        @BindView(R.id.tv_schedule_report_today)
        TextView tvScheduleReportToday;
        @BindView(R.id.tv_schedule_state)
        TextView tvScheduleState;
        @BindView(R.id.tv_schedule_time)
        TextView tvScheduleTime;
        @BindView(R.id.v_divider_line)
        View vDividerLine;

        public CustomerContactScheduleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * tvContent shows the wrapper's day timestamp. If that timestamp falls on the current day,
         * it is put into the today string with only the time of day filled in; any other day shows
         * the full date and time.
         */
        public void bind(ScheduleListWrapper wrapper) {
            this.llHeader.setVisibility(wrapper.isHasHeader() ? View.VISIBLE : View.GONE);
            long itemTimestamp = wrapper.getTimestamp();

            String timeStamp;
            if (DateUtils2.isSameDay(DateUtils2.now(), itemTimestamp)) {
                timeStamp = String.format(ResourceHelper.getString2(R.string.jintian__), DateUtils2.formatTime(itemTimestamp));
            }
            else {
                timeStamp = DateUtils2.formatDateTime(itemTimestamp);
            }

            tvContent.setText(timeStamp);
            ScheduleEntity entity = wrapper.getScheduleEntity();
            // The entity's own fields are filled by ScheduleViewHelper: time, name, icon,
            // executors, state and delay. The false passed for state is a flag of that helper.
            ScheduleViewHelper.bindScheduleTime(entity, tvScheduleTime, tvScheduleReportToday);
            ScheduleViewHelper.bindScheduleName(entity, tvScheduleName);
            ScheduleViewHelper.bindScheduleIcon(entity, ivScheduleType);
            ScheduleViewHelper.bindScheduleJoins(entity, tvScheduleExecutors);
            ScheduleViewHelper.bindScheduleState(entity, tvScheduleState, false);
            ScheduleViewHelper.bindDelayInfo(entity, llDelay, tvDelay, tvDelayUnit);
        }
    }

    @Override
    public CustomerContactScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false so that the RecyclerView, not the inflater,
        // adds it to the parent.
        View view = inflater.inflate(R.layout.item_customer_contact_schedule_of_day_item, parent, false);
        return new CustomerContactScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomerContactScheduleViewHolder holder, final int position) {
        CustomerContactScheduleViewHolder scheduleViewHolder = holder;
        scheduleViewHolder.bind(items.get(position));
        // A new listener is set on every bind and replaces the one from the row's earlier use. It
        // reads items at click time using the position captured here, and does nothing while no
        // listener is registered.
        scheduleViewHolder.rlScheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scheduleClickListener != null) {
                    scheduleClickListener.onScheduleClick(items.get(position).getScheduleEntity());
                }
            }
        });
        // The last row has no divider
        scheduleViewHolder.vDividerLine.setVisibility(position < this.items.size() + -1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The listener can be set or replaced at any time. Row listeners look it up on each click, so
     * passing null turns taps off.
     */
    public void setScheduleClickListener(OnScheduleClickListener scheduleClickListener2) {
        this.scheduleClickListener = scheduleClickListener2;
    }

    public interface OnScheduleClickListener {
        void onScheduleClick(ScheduleEntity scheduleEntity);
    }
}
