/*
 * Shows projects with one checkbox each for picking several. The selection is the static
 * selectedMap keyed by project id, so every instance of this adapter shares it and it outlives any
 * one adapter until some code clears it. Row taps and checkbox changes both go through
 * updateSelection. Every checkbox change reports the map's size to the OnSelectedCountListener.
 */
package com.talnodex.work.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.SelectProjectActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SelectProjectActivity.ProjectItem> items;
    /**
     * Public and static: any code can read or reset the selection, and a new adapter starts with
     * whatever entries remain.
     */
    public static Map<Long, String> selectedMap = new HashMap<>();

    public SelectProjectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<SelectProjectActivity.ProjectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SelectProjectActivity.ProjectItem getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectProjectHolder holder ;
        if(convertView == null) {
            holder = new SelectProjectHolder();
            convertView = inflater.inflate(R.layout.select_project_item, null);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_of_project);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_select_project_item_name);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SelectProjectHolder)convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // Passes the state before the toggle, then flips the box, which fires onCheckedChanged and
        // calls updateSelection again with the same value. Example: tapping a checked row removes
        // its id here. setChecked(false) then gives b = false, and updateSelection(item, true)
        // finds the id gone and does nothing. The count is reported once, from the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logs.verbose("SelectProjectAdapter", "jdoe---> convertView's onClick");
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox_of_project);
                updateSelection(items.get(position), checkBox.isChecked());
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSelection(items.get(position), !b);
                Logs.verbose("SelectProjectAdapter", "jdoe---> onCheckedChanged, mSelectItemstMap.size = " + selectedMap.size());
                selectCountListener.onSelectedCountChanged(selectedMap.size());
            }
        });
        // The listener is attached first, so a state change here re-enters onCheckedChanged.
        // updateSelection then leaves the map as is because the new state already matches it, and
        // only the count is reported again.
        holder.checkBox.setChecked(selectedMap.containsKey(items.get(position).getId()));
        // Hides the divider under the last row only; with four items it is hidden at position 3,
        // and the else branch resets recycled rows.
        if(position == items.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // isSelected is the state before the toggle: an unselected item is added, a selected one removed
    private void updateSelection(SelectProjectActivity.ProjectItem item, boolean isSelected) {
        // Adds only when absent and previously unselected, and removes only when present and
        // previously selected, so a repeated call with the same arguments changes nothing.
        if (!selectedMap.containsKey(item.getId()) && !isSelected) {
            selectedMap.put(item.getId(), item.getName());
        }

        if (selectedMap.containsKey(item.getId()) && isSelected) {
            selectedMap.remove(item.getId());
        }
    }

    public interface OnSelectedCountListener {
        void onSelectedCountChanged(int count);
    }

    private OnSelectedCountListener selectCountListener;
    public void setSelectCountListener(OnSelectedCountListener selectCountListener) {
        this.selectCountListener = selectCountListener;
    }

    static class SelectProjectHolder {
        TextView nameView;
        CheckBox checkBox;
        View bottomLine;
    }
}
