/*
 * Feeds a list of online search results. Each row shows an item's name, and in select mode only, a
 * checkbox image that reflects the item's selected flag. The list and the mode are both read on
 * every getView pass. None of the setters refresh the list, so callers must call
 * notifyDataSetChanged after a change.
 */
package com.talnodex.hqcrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.hqcrm.bean.BaseOnlineBean;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineSearchAdapter extends BaseAdapter {

    private List<BaseOnlineBean> items;
    private LayoutInflater inflater;
    // 是否是选择模式
    private boolean selectMode;

    public OnlineSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Returns the live backing list, so changes made to it show after the next refresh.
     */
    public List<BaseOnlineBean> getItems() {
        return items;
    }

    /**
     * A null list is accepted; getCount then reports zero rows.
     */
    public void setItems(List<BaseOnlineBean> items) {
        this.items = items;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public BaseOnlineBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its two child views in a ViewHolder tag; a
        // recycled row reads that holder back.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_online_search, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseOnlineBean bean = getBean(position);
        holder.nameView.setText(bean.getName());

        // Both branches set visibility explicitly because a recycled row keeps the state its
        // previous item left.
        if (selectMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                holder.checkView.setImageResource(R.drawable.checkbox_select);
            } else {
                holder.checkView.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView checkView;
    }

}
