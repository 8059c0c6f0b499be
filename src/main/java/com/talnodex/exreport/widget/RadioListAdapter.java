/*
 * Shows a list of strings where the row whose position equals selectedPosition draws
 * checkbox_select and every other row checkbox_normal, so an out-of-range position marks none.
 * setSelectedPosition stores the new position and makes the list rebind through getView.
 */
package com.talnodex.exreport.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.List;

public class RadioListAdapter extends BaseAdapter {

    private List<String> items;
    private int selectedPosition;
    private LayoutInflater inflater;

    public RadioListAdapter(List<String> items, int selectedPosition, LayoutInflater inflater) {
        super();
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.inflater = inflater;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Lookup by item is not offered: getItem gives null and getItemId gives 0 for every row, so
     * click handlers work from the position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built once per inflated row and read back from the tag when the row is
        // recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.radio_dialog_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_tv);
            holder.radioView = (ImageView) convertView.findViewById(R.id.radio_iv);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleView.setText(items.get(position));
        // The image is set on every bind, so a recycled row never keeps another row's mark.
        int res = R.drawable.checkbox_normal;
        if (position == selectedPosition) {
            res = R.drawable.checkbox_select;
        }
        holder.radioView.setImageResource(res);

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        ImageView radioView;
    }

}
