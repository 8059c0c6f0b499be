/*
 * Backs a single-choice list whose rows show each item's toString() text, a check image, a divider
 * and an optional hint line. The chosen row is held in selectedPosition and all row state is
 * recomputed in getView, so setSelectedPosition only stores the value and asks the list to rebind.
 */
package com.talnodex.exreport.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.Arrays;
import java.util.List;

public class ChoiceListAdapter<T> extends BaseAdapter {

    private List<T> items;
    /**
     * Any negative value means no choice: getView then hides the check image on every row rather
     * than showing it unselected.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    /**
     * Must be sorted ascending, because getView finds positions with Arrays.binarySearch; null
     * disables no row.
     */
    private int[] disabledPositions;
    private String disabledHint;

    public ChoiceListAdapter(int slectedPosition, List<T> items,
                             LayoutInflater inflater) {
        super();
        this.items = items;
        this.selectedPosition = slectedPosition;
        this.inflater = inflater;
    }

    public void setSelectedPosition(int slectedPosition) {
        this.selectedPosition = slectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Subclasses may swap the row layout; it needs tvData, imageView1 and line, while tvDesc may
     * be absent since getView checks it for null.
     */
    protected int getItemLayoutId() {
        return R.layout.alert_sigle_item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the item at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(getItemLayoutId(), null);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvData);
            holder.checkView = (ImageView) convertView
                    .findViewById(R.id.imageView1);
            holder.dividerView = convertView.findViewById(R.id.line);
            holder.descView = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleView.setText(items.get(position).toString());
        // Colour and visibilities are reset on every bind because a recycled row may still carry
        // the state of another row.
        holder.titleView.setTextColor(Color.BLACK);
        if (holder.descView != null) {
            holder.descView.setVisibility(View.GONE);
        }
        if (selectedPosition >= 0) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setSelected(selectedPosition == position);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE hides the last row's divider while keeping its space.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // 如果按照disabledPositions找到了相应的位置
        if (disabledPositions != null
                && Arrays.binarySearch(disabledPositions, position) >= 0) {

            // Runs after the normal state, so for a disabled row it overrides the check image
            // shown above.
            holder.titleView.setTextColor(Color.parseColor("#bbbbbb"));
            holder.titleView.setEnabled(false);

            if (holder.descView != null) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(disabledHint);
            }
            holder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        ImageView checkView;
        View dividerView;
        TextView descView;
    }

}
