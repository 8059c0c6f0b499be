/*
 * Binds employees into grid cells that show a circular avatar and a name, and reports taps to an
 * optional listener. Each bind loads the icon through ImageLoader, with a placeholder chosen from
 * the employee code. It then installs a click handler that looks up the holder's current position
 * when the tap happens. The listener is read at tap time, so it can be set before or after rows
 * are bound.
 */
package com.talnodex.report.module.work;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.entity.EmployeeItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class WorkExecuteGridAdapter extends RecyclerView.Adapter<WorkExecuteGridAdapter.GridViewHolder> {
    private List<EmployeeItem> items;
    private Context context;
    /**
     * Null until setOnItemClickListener is called. While null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position, EmployeeItem employeeItem);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WorkExecuteGridAdapter(Context context, List<EmployeeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_report_grid_adapter, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        EmployeeItem item = items.get(position);
        // A null entry skips the image and text binding, but the cell still gets a click handler.
        if (item != null) {
            ImageLoader.with(context)
                    .load(item.getIcon())
                    .circle()
                    .placeholder(ConversationUtils.getChatHeadIcon(item.getEmployeeCode()))
                    .into(holder.icon);
            holder.title.setText(item.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // reflects inserts or removals made since binding.
                    int position = holder.getPosition();
                    // the last item is not reported as a click
                    if (position != WorkExecuteGridAdapter.this.getItemCount() - 1) {
                        onItemClickListener.onItemClick(holder.itemView, position, items.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public GridViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_work_execute_head_icon);
            title = (TextView) view.findViewById(R.id.tv_iv_work_execute_head);
        }

    }
}
