/*
 * Feeds a list view with rows that show a project's name and a delete icon, backed by a list of
 * SelectProjectActivity.ProjectItem given through setItems. getView inflates a row once, keeps its
 * child views in a DeletableProjectHolder stored as the view's tag, and rebinds that holder when
 * the row is recycled. A tap on the icon only reports the row's position to the
 * OnDeleteClickListener. The adapter removes nothing itself, so the listener has to change the
 * list and hand it back through setItems to update the rows.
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
import com.talnodex.work.ui.activity.SelectProjectActivity;

import java.util.List;

/**
 * 可删除项目adapter
 *
 */
public class DeletableProjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SelectProjectActivity.ProjectItem> items;
    private OnDeleteClickListener deleteListener;
    private Context context;

    public DeletableProjectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and redraws; a null list yields an empty view because
     * getCount then returns 0.
     */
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

    /**
     * Returns null when no list is set; with a list, an out-of-range position throws from
     * List.get.
     */
    public SelectProjectActivity.ProjectItem getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeletableProjectHolder holder ;
        if(convertView == null) {
            holder = new DeletableProjectHolder();
            convertView = inflater.inflate(R.layout.selected_project_item, null);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.img_delete_project);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_selected_project_item_name);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (DeletableProjectHolder)convertView.getTag();
        }
        // The click listener is rebuilt on every bind, so a recycled row reports the position it
        // shows now, not the one it was first inflated for.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                deleteListener.onDelete(position);
            }
        });
        holder.nameView.setText(items.get(position).getName());
        // Hides the divider under the last row only: with three items, position 2 hides it and
        // positions 0 and 1 show it. The else branch is needed because a recycled row may still
        // have it hidden.
        if(items.size() == position + 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        void onDelete(int position);
    }

    static class DeletableProjectHolder {
        TextView nameView;
        ImageView deleteIcon;
        View bottomLine;
    }
}
