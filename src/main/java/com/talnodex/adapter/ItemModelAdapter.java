/*
 * Shows a list of named items, highlights a search keyword in each name and marks selection in one
 * of two modes. setItems replaces the contents of an internal list and appendItems adds to it.
 * getItems returns that same list, so callers can change it or read check state from it. When
 * checkable is true, every row shows a checkbox image that follows isCheck; otherwise only checked
 * rows show a single-check mark. No setter refreshes the view, so callers call
 * notifyDataSetChanged.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器
 *
 */
public class ItemModelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Final and owned by the adapter; setItems copies elements into it instead of keeping the
     * caller's list.
     */
    private final List<ItemModel> items;
    private String highlightKeyword;
    private boolean checkable;//是否多选

    public ItemModelAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public List<ItemModel> getItems() {
        return items;
    }

    /**
     * Clears, then copies, so later adds or removals on the argument list do not change the
     * adapter's contents.
     */
    public void setItems(List<ItemModel> list) {
        items.clear();
        items.addAll(list);
    }

    public void appendItems(List<ItemModel> list) {
        items.addAll(list);
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemModel(position);
    }

    public ItemModel getItemModel(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.localdata_search_adapter, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.singleCheckIcon = (ImageView) convertView.findViewById(R.id.single_check);
            convertView.setTag(holder);

        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ItemModel dataRegionModel = getItemModel(position);
        // The name is passed through ViewUtils.highlightText with the current keyword and the
        // common red color.
        holder.nameText.setText(ViewUtils.highlightText(dataRegionModel.getName(), highlightKeyword, ResourceHelper.getColorValue(R.color.common_red)));
        // Multi-select mode: the checkbox image is always visible and switches between the
        // selected and normal drawables, and the single mark is hidden.
        if (checkable) {
            holder.singleCheckIcon.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (dataRegionModel.isCheck()) {
                holder.checkIcon.setImageResource(R.drawable.checkbox_select);
            } else {
                holder.checkIcon.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            // Single-select mode: the checkbox is hidden and the single mark appears only on
            // checked items.
            holder.checkIcon.setVisibility(View.GONE);
            if (dataRegionModel.isCheck()) {
                holder.singleCheckIcon.setVisibility(View.VISIBLE);
            } else {
                holder.singleCheckIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Takes effect on the next bind; no refresh is triggered.
     */
    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    class ItemViewHolder {
        TextView nameText;
        ImageView checkIcon;
        ImageView singleCheckIcon;
    }

}
