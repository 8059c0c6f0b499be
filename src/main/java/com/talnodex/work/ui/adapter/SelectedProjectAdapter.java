/*
 * Lists already chosen projects (com.talnodex.work.entity.ProjectItem) by project name, each with
 * a delete icon. getView reuses a SelectedItemHolder kept as the row's tag. A tap on the icon only
 * reports the row position to the OnProjectDeleteListener, which has to change the list and hand
 * it back through setItems.
 */
package com.talnodex.work.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.work.entity.ProjectItem;

import java.util.List;

/**
 * 已选项目adapter
 *
 */
public class SelectedProjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ProjectItem> items;
    private OnProjectDeleteListener deleteListener;

    public SelectedProjectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and redraws; a null list yields an empty view.
     */
    public void setItems(List<ProjectItem> items) {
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

    public ProjectItem getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectedItemHolder holder ;
        if(convertView == null) {
            holder = new SelectedItemHolder();
            convertView = inflater.inflate(R.layout.selected_project_item, null);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.img_delete_project);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_selected_project_item_name);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SelectedItemHolder)convertView.getTag();
        }
        // Rebuilt on every bind, so a recycled row reports the position it now shows.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                deleteListener.onDelete(position);
            }
        });
        holder.nameView.setText(items.get(position).getProjectName());
        // Hides the divider under the last row only: with two items, position 1 hides it. The else
        // branch restores it on recycled rows.
        if(items.size() == position + 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setDeleteListener(OnProjectDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    static class SelectedItemHolder {
        TextView nameView;
        ImageView deleteIcon;
        View bottomLine;
    }
    public interface OnProjectDeleteListener {
        void onDelete(int position);
    }
}
