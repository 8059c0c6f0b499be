/*
 * Lists PointInfo search results, each with a title, an address, and either a formatted distance
 * or a selection tick. Selection is tracked by row index, with -1 meaning no row is selected.
 * setSelectedPosition and setPoints do not redraw, so the caller has to call notifyDataSetChanged
 * after them.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.PointInfo;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * 地址搜索列表页面
 *
 */
public class PoiListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference.
     */
    private List<PointInfo> points = null;

    private LayoutInflater inflater = null;

    /**
     * Holds the selected row index, or -1 when no row is selected.
     */
    private int selectedPosition = -1;

    @Override
    public Object getItem(int position) {
        // Returns null while points is null, through getPoint.
        return getPoint(position);
    }

    public PoiListAdapter(Context context, List<PointInfo> points) {
        inflater = LayoutInflater.from(context);
        this.points = points;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPoints(List<PointInfo> points) {
        this.points = points;
    }

    @Override
    public int getCount() {
        return points != null ? points.size() : 0;
    }

    public PointInfo getPoint(int position) {
        return points != null ? points.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiListHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_list, parent, false);

            holder = new PoiListHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.poi_select_img);
            holder.range = (TextView) convertView.findViewById(R.id.poi_select_range);

            convertView.setTag(holder);
        } else {
            holder = (PoiListHolder) convertView.getTag();
        }

        holder.title.setText(points.get(position).getPoiName());
        holder.address.setText(points.get(position).getAddress());
        // The selected row shows the tick in place of its distance. Every other row shows the
        // distance and hides the tick, which also resets a recycled row that was selected before.
        if (selectedPosition != -1 && selectedPosition == position) {
            holder.range.setVisibility(View.GONE);
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            // The raw distance value is passed unchanged as the argument of the poi_distence_num
            // format string.
            holder.range.setText(convertView.getContext().getString(R.string.poi_distence_num, points.get(position).getDistance()));
            holder.range.setVisibility(View.VISIBLE);
            holder.selectImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four child views in the row's tag for reuse.
     */
    class PoiListHolder {
        TextView title = null;
        TextView address = null;
        ImageView selectImg = null;
        TextView range = null;
    }
}
