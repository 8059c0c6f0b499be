/*
 * Shows work report items that can be reordered by dragging, deleted and marked as required, with
 * every edit gated by ApiUrls.isNotSysAdmin(). Each row shows service fields when serviceId is
 * nonzero and template fields otherwise. The drag handle starts drags through the ItemTouchHelper
 * given to setTouchHelper, and onItemMove keeps the backing list in the same order as the rows.
 * Deleting a row and toggling the checkbox change the caller's list and its items directly, and
 * updateData shows emptyView once the list is empty.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.WorkReportItem;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.drag.ItemTouchAdapter;
import com.talnodex.util.drag.ItemTouchViewHolder;

import java.util.List;

public class WorkReportAdapter extends RecyclerView.Adapter<WorkReportAdapter.WorkReportViewHolder> implements ItemTouchAdapter {

    private List<WorkReportItem> workReports;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout emptyView;
    /**
     * Must be set before a permitted user touches a drag handle, because onTouch calls startDrag
     * on it.
     */
    private ItemTouchHelper touchHelper;

    public WorkReportAdapter(Context context, List<WorkReportItem> workReports, LinearLayout emptyView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.workReports = workReports;
        this.emptyView = emptyView;
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The backing list is reordered before the move is reported, so later binds read the same
        // order the rows show; true is returned in every case.
        CollectionUtils.move(workReports, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public WorkReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_work_report_content, parent, false);
        return new WorkReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WorkReportViewHolder holder, final int position) {
        final WorkReportItem workReport = workReports.get(position);
        // The item is stored on the holder so the checkbox listener writes to whichever item the
        // row shows at that moment.
        holder.workReport = workReport;

        // A serviceId of 0 selects the template branch, which uses the org name as the range text.
        if (workReport.getServiceId() != 0) {
            holder.nameText.setText(workReport.getServiceName());
            holder.rangeText.setText(ResourceHelper.getString2(R.string.hiyongfanwei) + workReport.getRangeDesc());
            holder.typeText.setText(workReport.getShortDesc());
        } else {
            holder.nameText.setText(workReport.getTemplateName());
            holder.rangeText.setText(ResourceHelper.getString2(R.string.hiyongfanwei) +  workReport.getOrgName());
            holder.typeText.setText(workReport.getTemplateDesc());
        }

        // The star and the checkbox both follow isNotNull, so a rebound row shows the item's saved
        // flag.
        if (workReport.isNotNull()) {
            holder.starText.setVisibility(View.VISIBLE);
            holder.requestCheckBox.setChecked(true);
        } else {
            holder.starText.setVisibility(View.INVISIBLE);
            holder.requestCheckBox.setChecked(false);
        }

        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch for users who fail the check means a drag never starts from
                // the handle.
                if (!ApiUrls.isNotSysAdmin()) {
                    return true;
                }

                int action = MotionEventCompat.getActionMasked(event);

                // The drag begins on the first touch down, with no long press needed.
                if (action == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder);
                }

                return false;
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ApiUrls.isNotSysAdmin()) {
                    ToastUtils.showToast(context, ResourceHelper.getString2(R.string.feiqiyeguanliyuanwuquanbianji));
                } else {
                    // getAdapterPosition is read at click time because drags may have moved the
                    // row since binding, which would make the bound position stale. After the
                    // removal, updateData shows emptyView if nothing remains.
                    workReports.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                    updateData(workReports);
                }
            }
        });

        // For users who fail the check the checkbox is disabled and no new listener is attached,
        // so they cannot change the flag.
        if (!ApiUrls.isNotSysAdmin()) {
            holder.requestCheckBox.setEnabled(false);
        } else {
            holder.requestCheckBox.setEnabled(true);
            holder.requestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                    // The flag is stored as the string "1" or "0" through setIsNotNull, and the
                    // star visibility changes with it.
                    if (bChecked) {
                        holder.starText.setVisibility(View.VISIBLE);
                        holder.workReport.setIsNotNull("1");
                    } else {
                        holder.workReport.setIsNotNull("0");
                        holder.starText.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return workReports.size() == 0 ? 0 : workReports.size();
    }

    /**
     * A null or empty list shows emptyView without refreshing the rows; otherwise the rows are
     * refreshed and emptyView is hidden.
     */
    public void updateData(List<WorkReportItem> workReports) {
        if (CollectionUtils.isEmpty(workReports)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Besides caching views, it reacts to drag start and end through ItemTouchViewHolder
     * callbacks.
     */
    public static class WorkReportViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        WorkReportItem workReport;
        TextView starText;
        TextView nameText;
        TextView rangeText;
        TextView typeText;
        CheckBox requestCheckBox;
        ImageView dragHandle;
        ImageView deleteButton;
        RelativeLayout itemLayout;

        public WorkReportViewHolder(View itemView) {
            super(itemView);

            starText = (TextView) itemView.findViewById(R.id.star_tv);
            nameText = (TextView) itemView.findViewById(R.id.template_name_tv);
            rangeText = (TextView) itemView.findViewById(R.id.template_range_tv);
            typeText = (TextView) itemView.findViewById(R.id.template_type_tv);
            requestCheckBox = (CheckBox) itemView.findViewById(R.id.request_cb);
            dragHandle = (ImageView) itemView.findViewById(R.id.drag_iv);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_iv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rl);
        }

        @Override
        public void onItemSelected() {
            // The row gets a shadowed background while it is being dragged, and onItemClear sets
            // it back to white.
            itemLayout.setBackgroundResource(R.drawable.white_bg_with_shadow);
        }

        @Override
        public void onItemClear() {
            itemLayout.setBackgroundResource(R.color.white);
        }
    }
}
