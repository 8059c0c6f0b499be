/*
 * Lists projects by name only, with no per-row selection state or click handling, so picking one
 * is left to the list's own item click together with getItemAt. Rows reuse a SingleProjectHolder
 * kept as the view's tag.
 */
package com.talnodex.work.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.SelectProjectActivity;

import java.util.List;

/**
 * 单选项目adapter
 *
 */
public class SingleSelectProjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SelectProjectActivity.ProjectItem> items;

    public SingleSelectProjectAdapter(Context context) {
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
        SingleProjectHolder holder ;
        if(convertView == null) {
            holder = new SingleProjectHolder();
            convertView = inflater.inflate(R.layout.select_single_project_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_select_project_item_name);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SingleProjectHolder)convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // Hides the divider under the last row only: with five items, only position 4 hides it.
        // The else branch restores it on recycled rows.
        if(position == items.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Adds to the list given to setItems in place. setItems must first have supplied a non-null
     * list that supports addAll.
     */
    public void appendItems(List<SelectProjectActivity.ProjectItem> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    static class SingleProjectHolder {
        TextView nameView;
        View bottomLine;
    }
}
