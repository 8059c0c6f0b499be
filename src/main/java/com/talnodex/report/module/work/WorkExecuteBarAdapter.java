/*
 * Shows a vertical list of horizontal bar charts, one per WorkExecuteBarData entry. Each bind
 * turns the entry into a fresh ChartConfig and hands it to the row's HorizontalBarView, so no
 * chart settings carry over between recycled rows. The adapter keeps the caller's list reference,
 * and both setItems and clearItems redraw every row.
 */
package com.talnodex.report.module.work;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.widget.HorizontalBarView;

import java.util.ArrayList;
import java.util.List;

public class WorkExecuteBarAdapter extends RecyclerView.Adapter<WorkExecuteBarAdapter.BarViewHolder> {

    /**
     * This is the list passed in, not a copy, so clearItems empties it for its owner as well.
     */
    private List<WorkExecuteBarData> items;

    @Override
    public BarViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_report_list_adapter, parent, false);
        return new BarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BarViewHolder holder, int position) {
        WorkExecuteBarData item = items.get(position);
        ChartConfig view = new ChartConfig(false);
        ArrayList<String> labels = new ArrayList<>();
        labels.add(item.getFirstLabel());
        labels.add(item.getSecondLabel());
        view.setLabels(labels);
        ArrayList<Float> values = new ArrayList<>();
        values.add(item.getFirstValue());
        // Both labels are always set, but the second value is added only when flagged, so a
        // one-bar row still carries two labels.
        if (item.getHasSecondValue()) {
            values.add(item.getSecondValue());
        }
        view.setValues(values);
        // A rank of 0 leaves the ChartConfig's grid count at its default.
        if (item.getRank() != 0) {
            view.setGridCount(item.getRank());
        }
        // The display mode is passed through as spacing, the start color becomes the text color
        // and the end color becomes the line color.
        view.setSpacing(item.getDisplayMode());
        view.setTextColor(item.getColorStart());
        view.setLineColor(item.getColorEnd());
        holder.barView.setMainData(view);
    }

    public WorkExecuteBarAdapter(List<WorkExecuteBarData> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<WorkExecuteBarData> dataList){
        this.items = dataList;
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear(); notifyDataSetChanged();
    }

    static class BarViewHolder extends RecyclerView.ViewHolder {
        public final com.talnodex.widget.HorizontalBarView barView;

        public BarViewHolder(View view) {
            super(view);

            barView = (HorizontalBarView) view.findViewById(R.id.hbv_item);
        }
    }
}
