/*
 * Lists summary search results; each row shows the commodity name, spec text, warehouse with its
 * limits and four cost values. setItems replaces the list and uses DiffUtil so only changed rows
 * are notified. Rows are matched by model and warehouse id, and their contents are compared by the
 * same values the row displays. getItem is the lookup the activity's click handler uses to find
 * the tapped row.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.SummaryMapper;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsSearchResultAdapter extends ClickableAdapter {

    /**
     * The list starts empty rather than null; setItems may later store null, which getItemCount
     * and getItem treat as an empty list.
     */
    List<SummaryResponse.SummaryItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindResultItem((ResultViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResultViewHolder(parent, viewType);
    }

    public SummaryResponse.SummaryItem getItem(int position) {
        // Returns null for a position at or past the end, and the click handler checks for null
        // before opening the detail.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public void setItems(final List<SummaryResponse.SummaryItem> items) {
        // The diff compares the stored list (old) with the argument (new), so the field must still
        // hold the old list while it runs and is reassigned only after dispatchUpdatesTo.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return GoodsSearchResultAdapter.this.items == null ? 0 : GoodsSearchResultAdapter.this.items.size();
            }

            @Override
            public int getNewListSize() {
                return items == null ? 0 : items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items are matched by modelId and warehouseId, and contents by the displayed values.
                return sameItem(GoodsSearchResultAdapter.this.items.get(oldItemPosition), items.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // List equality compares the nine strings pairwise, so a change to any shown
                // value, including a limit, rebinds the row.
                return displayedValues(GoodsSearchResultAdapter.this.items.get(oldItemPosition)).equals(displayedValues(items.get(newItemPosition)));
            }
        }).dispatchUpdatesTo(this);
        this.items = items;
    }

    private static boolean sameItem(SummaryResponse.SummaryItem a, SummaryResponse.SummaryItem b) {
        // Two rows for one model in different warehouses count as different items.
        return a.getModelId() == b.getModelId() && a.getWarehouseId() == b.getWarehouseId();
    }

    private static List<String> displayedValues(SummaryResponse.SummaryItem item) {
        // This list must stay in step with bindResultItem: a value shown there but missing here
        // would not refresh when it changes.
        return Arrays.asList(item.getWarehouseName(), item.getUpperLimit(), item.getLowerLimit(),
                String.valueOf(item.getCommodityName()), String.valueOf(SummaryMapper.buildSpecText(item)),
                String.valueOf(item.getCosts().getBegin().getCost()),
                String.valueOf(item.getCosts().getInStorage().getCost()),
                String.valueOf(item.getCosts().getOutStorage().getCost()),
                String.valueOf(item.getCosts().getEnd().getCost()));
    }

    public ResultViewHolder createResultViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_send_receive_summary_search_result, parent, false);
        ResultViewHolder viewHolder = new ResultViewHolder(view);
        return viewHolder;
    }

    public void bindResultItem(ResultViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SummaryResponse.SummaryItem item = items.get(position);

        String warehouseName = item.getWarehouseName();
        String upperLimit = item.getUpperLimit();
        String lowerLimit = item.getLowerLimit();
        // The limit suffix appears when at least one limit is set, and the missing side shows the
        // weishezhi string. With name Main, lower 5 and upper empty, the label becomes Main(5-X),
        // where X is that string; with both limits empty it stays Main.
        if (!TextUtils.isEmpty(upperLimit) || !TextUtils.isEmpty(lowerLimit)) {
            upperLimit = TextUtils.isEmpty(upperLimit) ? ResourceHelper.getString(R.string.weishezhi) : upperLimit;
            lowerLimit = TextUtils.isEmpty(lowerLimit) ? ResourceHelper.getString(R.string.weishezhi) : lowerLimit;
            warehouseName += "(" + lowerLimit + "-" + upperLimit + ")";
        }
        holder.warehouseText.setText(warehouseName);
        holder.nameText.setText(item.getCommodityName());
        holder.specText.setText(SummaryMapper.buildSpecText(item));
        // Costs are shown through String.valueOf as they are, with no number formatting.
        holder.beginCostText.setText(String.valueOf(item.getCosts().getBegin().getCost()));
        holder.inStorageCostText.setText(String.valueOf(item.getCosts().getInStorage().getCost()));
        holder.outStorageCostText.setText(String.valueOf(item.getCosts().getOutStorage().getCost()));
        holder.finalCostText.setText(String.valueOf(item.getCosts().getEnd().getCost()));
    }

    /**
     * Caches the seven TextViews, looked up once per inflated row, so binding does no view
     * lookups.
     */
    static class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView specText;
        TextView warehouseText;
        TextView beginCostText;
        TextView inStorageCostText;
        TextView outStorageCostText;
        TextView finalCostText;

        public ResultViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            specText = (TextView) itemView.findViewById(R.id.spec);
            warehouseText = (TextView) itemView.findViewById(R.id.warehourse);
            beginCostText = (TextView) itemView.findViewById(R.id.begin_cost_title_value);
            inStorageCostText = (TextView) itemView.findViewById(R.id.in_storage_cost_value);
            outStorageCostText = (TextView) itemView.findViewById(R.id.out_storage_cost_value);
            finalCostText = (TextView) itemView.findViewById(R.id.final_cost_value);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
