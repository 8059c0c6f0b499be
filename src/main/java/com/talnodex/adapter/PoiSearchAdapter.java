/*
 * Lists point-of-interest results in a RecyclerView, highlights the search keyword, and reports
 * row clicks. getItemViewType picks the full layout, type 1, for points that have a name, and the
 * address-only layout, type 2, for points without one. onBindViewHolder highlights the keyword in
 * red and stores the row position on the item view. The adapter's single onClick reads that
 * position back to find the PointInfo and passes it to OnPoiClickListener. The setters do not
 * notify the RecyclerView, so the caller has to refresh it.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.dao.PointInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.List;

/**
 * 地址搜索列表页面
 */
public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.PoiSearchHolder> implements View.OnClickListener {

    private Context context;
    private List<PointInfo> points = null;

    /**
     * The text that highlightText marks in the title and the address.
     */
    private String keyword;

    private int selectedPosition = -1;
    private OnPoiClickListener listener;

    public PoiSearchAdapter(Context context, List<PointInfo> points) {
        this.context = context;
        this.points = points;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemViewType(int position) {
        String poiName = points.get(position).getPoiName();
        // A null or empty name selects the address-only layout, so rows without a name show no
        // title.
        return poiName == null || poiName.equals("") ? 2 : 1;
    }

    public void setPoints(List<PointInfo> points) {
        this.points = points;
    }

    @Override
    public PoiSearchAdapter.PoiSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        // Type 1 inflates the full layout and any other type the address-only one. Every row view
        // shares this adapter as its click listener.
        if(viewType == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list_address_only, parent, false);
        }
        convertView.setOnClickListener(this);
        return new PoiSearchHolder(convertView);
    }

    @Override
    public void onBindViewHolder(PoiSearchAdapter.PoiSearchHolder holder, int position) {
        // title is null when the inflated layout has no tv_title view, as in the address-only
        // layout, so it is only set when present.
        if(holder.title != null) {
            holder.title.setText(ViewUtils.highlightText(points.get(position).getPoiName(), keyword, ResourceHelper.getColorValue(R.color.common_red)));
        }
        holder.address.setText(points.get(position).getAddress());
        // The highlighted text replaces the plain address set on the line before.
        holder.address.setText(ViewUtils.highlightText(points.get(position).getAddress(), keyword, ResourceHelper.getColorValue(R.color.common_red)));
        // range and selectImg are used without null checks, so both layouts must contain them.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.range.setVisibility(View.GONE);
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            // Adding 0.5 before rounding pushes values upward: 12.2 becomes round(12.7), which is
            // 13, and 12.0 becomes round(12.5), which is also 13.
            holder.range.setText(ResourceHelper.getStringWithArgs(R.string.poi_distence_num, new Object[]{Math.round(points.get(position).getDistance() + 0.5)}));
            holder.range.setVisibility(View.VISIBLE);
            holder.selectImg.setVisibility(View.GONE);
        }
        // The tag is written on every bind because holders are reused for other positions; onClick
        // depends on it being current.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return points != null ? points.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            try {
                // Any exception from a missing tag or a stale index is swallowed, so that click
                // produces no callback.
                int position = (Integer)v.getTag();
                PointInfo point = points.get(position);
                listener.onItemClick2(v, position, point);
            } catch (Exception e) {}
        }
    }

    /**
     * Finds the views once per holder. title stays null when the layout lacks it.
     */
    class PoiSearchHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView title = null;
        TextView address = null;
        ImageView selectImg = null;
        TextView range = null;

        public PoiSearchHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.tv_title);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            selectImg = (ImageView) itemView.findViewById(R.id.poi_select_img);
            range = (TextView) itemView.findViewById(R.id.poi_select_range);
        }
    }

    public void setListener(OnPoiClickListener listener) {
        this.listener = listener;
    }

    public interface OnPoiClickListener{
        void onItemClick2(View view, int position, PointInfo pointInfo);
    }
}
