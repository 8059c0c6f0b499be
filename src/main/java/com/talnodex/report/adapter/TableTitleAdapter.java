/*
 * Adapts a list of items into the fixed left column of a table, one TextView per row. Each row is
 * 100dp by 40dp. A subclass must decide the row's text and whether it is highlighted, and may
 * supply a trailing icon. Every row gets the same background color. replaceItems swaps the whole
 * list and redraws.
 */
package com.talnodex.report.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**************表格左侧控件适配器
 * *****************
 */
public abstract class TableTitleAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Adapter-owned copy; changes to the caller's list show only after replaceItems.
     */
    private List<T> items = new ArrayList<>();

    //基类处理了第一项和第二项，告诉子类序列
    final int leftIndex = 0;
    /**
     * Package-private indices: leftIndex is 0 and rightIndex is 1.
     */
    final int rightIndex = leftIndex + 1;

    /**
     * A null list, despite the annotation, gives an empty column.
     */
    public TableTitleAdapter(Context context, @NonNull List<T> items) {
        this.context = context;
        if (items != null){
            this.items.addAll(items);
        }
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TableTitleHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.table_textview_left_title, null);
            // Rows are given a fixed 100dp by 40dp size when they are first inflated.
            convertView.setLayoutParams(
                    new AbsListView.LayoutParams((int) ViewUtils.dpToPx(SOSApplication.getAppContext(), 100.0F),
                            (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), 40.0F))
            );
            holder = new TableTitleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TableTitleHolder) convertView.getTag();
        }

        T item = getItem(position);
        // The color is set on every bind, since a recycled row may still hold the highlight color.
        if (isHighlighted(item)) {
            holder.titleView.setTextColor(ResourceHelper.getColorValue(R.color.common_light_blue));
        } else {
            holder.titleView.setTextColor(ResourceHelper.getColorValue(R.color.common_title));
        }
        holder.titleView.setText(getTitle(item));
        // Passing the result on each bind clears an icon left by a recycled row when getIcon
        // returns null; a returned drawable must already have its bounds set, as
        // setCompoundDrawables uses them as given.
        holder.titleView.setCompoundDrawables(null, null, getIcon(item), null);
        convertView.setBackgroundColor(getRowColor(position));
        return convertView;
    }

    protected int getRowColor(int position) {
        // Every row shares one color, unlike the alternating rows of the content table.
        return ResourceHelper.getColorValue(R.color.report_form_bg_2);
    }

    public Drawable getIcon(T item) {

        return null;
    }

    /**
     * A null list clears the column.
     */
    public void replaceItems(List<T> items){
        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }


    public abstract boolean isHighlighted(T t);

    public abstract CharSequence getTitle(T t);

    static class TableTitleHolder {
        public TextView titleView;

        public TableTitleHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_table_left);
        }
    }

}
