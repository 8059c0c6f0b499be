/*
 * Shows one row whose single TextView displays a duration, given at construction in milliseconds,
 * as hours and minutes. The text is refreshed each time the row is bound.
 */
package com.talnodex.attendance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.mgm.jdy.R;

public class WorkTimeAdapter extends BinderAdapter {

    public WorkTimeAdapter(Long t) {
        super(t);
    }

    @Override
    protected void recycleBinder(ItemBinder binder) {
        recycleViewHolder((WorkTimeHolder) binder);
    }

    protected void recycleViewHolder(WorkTimeHolder holder) {
        // The hours part is the whole hours of the value. The minutes part is the remainder after
        // removing whole hours, in whole minutes. For example, 9,000,000 ms gives 2 hours, and the
        // remainder 1,800,000 ms gives 30 minutes.
        holder.textView.setText(ResourceHelper.getStringWithArgs(R.string.kaoqin_month_work_time, holder.getData() / 1000 / 60 / 60, holder.getData() % (1000 * 60 * 60) / 1000 / 60));
    }

    protected WorkTimeHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        return new WorkTimeHolder(inflater.inflate(R.layout.layout_kaoqin_bottom, parent, false));
    }

    @Override
    protected ItemBinder createBinder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    class WorkTimeHolder extends ItemBinder<Long> {
        TextView textView;

        WorkTimeHolder(View itemView) {
            super(itemView);
            // The inflated layout root must itself be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }
    }
}
