/*
 * Adapts a list of items into scrollable table rows, each a horizontal LinearLayout of fixed-width
 * TextView cells. A subclass must supply each row's cell texts through fillTexts, and may give
 * per-cell click listeners through fillClickListeners. getView asks for both on every bind, then
 * either rebuilds the cells or rewrites the ones already there. Cells with a non-null listener
 * turn blue; the rest use the title color. update swaps the items, the filter and the column width
 * together and redraws every row, so the width is applied on the next bind.
 */
package com.talnodex.report.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/*******************表格控件适配器
 * **************************
 */
public abstract class AbstractTableAdapter<T> extends BaseAdapter {

    /**
     * Adapter-owned copy: the constructor and update copy elements into this list, so later edits
     * to the caller's list show only after update.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    //筛选条件对象
    protected ReportFilter reportModule;
    //列宽单位px
    protected int columnWidth;
    //所有表格都处理了第一列和第二列，通过这种方式把序列号告诉子类
    protected final int firstIndex = 0;
    /**
     * Always 1, the position of the second cell in the texts list.
     */
    protected final int secondIndex = firstIndex + 1;

    /**
     * A null list, despite the annotation, leaves the table empty rather than failing.
     */
    public AbstractTableAdapter(Context context, @NonNull List<T> items, ReportFilter reportModule, int columnWidth) {
        this.context = context;
        if (items != null){
            this.items.addAll(items);
        }
        this.reportModule = reportModule;
        this.columnWidth = columnWidth;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * The fields are set before notifyDataSetChanged so the redrawn rows already use the new width
     * and filter; a null list clears the table.
     */
    public void update(List<T> items, ReportFilter reportModule, int columnWidth) {
        this.columnWidth = columnWidth;
        this.reportModule = reportModule;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item after update reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableContentHolder holder;
        // A newly inflated row is given full width and a fixed 40dp height; recycled rows keep the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.table_content_item, null);
            convertView.setLayoutParams(
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewUtils.dpToPx(SOSApplication.getAppContext(), 40.0F))
            );
            holder = new TableContentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TableContentHolder) convertView.getTag();
        }
        //填充正常数据
        T item = getItem(position);
        List<String> texts = new ArrayList<>();
        // The number of texts sets the column count for this row; an empty list yields a row with
        // no cells.
        fillTexts(item, texts);
        List<View.OnClickListener> clickListeners = new ArrayList<>();
        // This list may be shorter than texts; cells beyond its end get no listener.
        fillClickListeners(item, clickListeners);
        // The row is rebuilt only when the column count changes; otherwise the existing cells are
        // reused and only their text, width, listener and color are reset.
        if (texts.size() != holder.contentLayout.getChildCount()) {
            //子view异常时我们移除采取重绘
            holder.contentLayout.removeAllViews();
            // Fresh cells beyond the listener list keep the text color from their layout, as no
            // color is set for them.
            for (int i = 0; i < texts.size(); i++) {
                String text = texts.get(i);
                TextView contentTextview = (TextView) LayoutInflater.from(context).inflate(R.layout.table_textview_content_2, null);
                contentTextview.setText(text);
                if (clickListeners.size() > i) {
                    View.OnClickListener listener = clickListeners.get(i);
                    contentTextview.setOnClickListener(listener);
                    //如果有点击事件，改变文字颜色
                    if (listener != null) {
                        contentTextview.setTextColor(ResourceHelper.getColorValue(R.color.blue_light));
                    } else {
                        contentTextview.setTextColor(ResourceHelper.getColorValue(R.color.common_title));
                    }
                }
                // Every cell is exactly columnWidth pixels wide, e.g. 5 texts at 200px make a
                // 1000px row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.contentLayout.addView(contentTextview, layoutParams);
            }
        } else {
            //子view布局没变，直接修改内容
            for (int i = 0; i < texts.size(); i++) {
                TextView contentTextview = (TextView) holder.contentLayout.getChildAt(i);
                contentTextview.setText(texts.get(i));
                // Width is set again because update may have changed columnWidth while the cell
                // count stayed the same.
                contentTextview.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                if (clickListeners.size() > i) {
                    contentTextview = (TextView) holder.contentLayout.getChildAt(i);
                    View.OnClickListener listener = clickListeners.get(i);
                    contentTextview.setOnClickListener(listener);
                    //如果有点击事件，改变文字颜色
                    if (listener != null) {
                        contentTextview.setTextColor(ResourceHelper.getColorValue(R.color.blue_light));
                    } else {
                        contentTextview.setTextColor(ResourceHelper.getColorValue(R.color.common_title));
                    }
                } else {
                    // Clears the listener and color left by whatever item this recycled cell
                    // showed before.
                    contentTextview.setOnClickListener(null);
                    contentTextview.setTextColor(ResourceHelper.getColorValue(R.color.common_title));
                }
            }
        }
        //背景色跟着行数走
        convertView.setBackgroundColor(getRowColor(position));
        return convertView;
    }

    protected int getRowColor(int position) {
        // Alternates by position: 0, 2, 4 use report_form_bg_1; 1, 3, 5 use report_form_bg_0.
        return position % 2 == 0 ? ResourceHelper.getColorValue(R.color.report_form_bg_1) : ResourceHelper.getColorValue(R.color.report_form_bg_0);
    }

    /**
     * The default adds nothing, so every cell stays unclickable in the title color.
     */
    public void fillClickListeners(T t, List<View.OnClickListener> clickListeners) {
    }

    public abstract void fillTexts(T t, List<String> texts);

    /**
     * Caches the cell container so recycled rows skip findViewById.
     */
    public static class TableContentHolder {
        public LinearLayout contentLayout;

        public TableContentHolder(View itemView) {
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_table_cotent);
        }
    }
}
