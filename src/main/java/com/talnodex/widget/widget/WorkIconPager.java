/*
 * Lays out icon items supplied by the caller in a ViewPager, eight per page, each page a grid,
 * with indicator dots when there is more than one page. Items are collected with addItem, and the
 * pages are built once inside createView. Every item must therefore be added before createView,
 * because later additions are not shown. Taps go straight to each item's own click listener rather
 * than through the grid.
 */
package com.talnodex.widget.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.im.view.adapter.PageViewAdapter;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkIconPager {
    /**
     * One icon cell: its label, its drawable and the listener run when the cell is tapped.
     */
    public static class WorkItem2{
        private String name;
        private int iconRes;
        private View.OnClickListener clickListener;

        public WorkItem2(String name, int iconRes, View.OnClickListener clickListener){
            this.name = name;
            this.iconRes = iconRes;
            this.clickListener = clickListener;
        }

        public String getName(){
            return this.name;
        }
        public int getIconRes(){
            return this.iconRes;
        }
        public View.OnClickListener getClickListener(){
            return this.clickListener;
        }
    }

    protected View rootView;
    protected int currentPage = 0;
    protected  ViewPager viewPager;
    protected LinearLayout pointLayout;
    protected List<WorkItem2> items;
    protected WorkItemGridAdapter[] gridAdapters;
    protected Activity activity;

    /**
     * Only stores its arguments; nothing is inflated until createView.
     */
    public WorkIconPager(Activity activity, ViewGroup parent){
        this.activity = activity;
        this.parent = parent;
        items = new ArrayList<WorkItem2>();
        currentPage = 0;
    }

    /**
     * With the non-null parent, View.inflate attaches the layout to it and returns the parent, so
     * rootView is the parent and findViews searches all of it. addOnPageChangeListener adds to any
     * listeners already present rather than replacing them.
     */
    public View createView(){
        rootView = View.inflate(activity, R.layout.work_view_layout,parent);
        findViews();
        List<View> list = new ArrayList<View>();
        buildPages(list);
        viewPager.setAdapter(new PageViewAdapter(list));
        viewPager.addOnPageChangeListener(new WorkPageChangeListener());
        return rootView;
    }

    public void addItem(WorkItem2 item){
        this.items.add(item);
    }

    private void findViews(){
        viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.point_layout);
    }

    /**
     * Pages hold eight items each, counted by ceiling division. Ten items give 10/8 = 1, plus 1
     * for the remainder 2, so two pages holding subList(0,8) and subList(8,10). Exactly eight
     * items give one page, because 8 < 8 is false and the else branch takes subList(0,8). No items
     * yields zero pages and an empty pager. The slices are views backed by items, so items must
     * not change structurally while the pages are shown.
     */
    private void buildPages(List<View> list){
        int pageCount = items.size() / 8;
        if(items.size()%8 > 0){
            pageCount ++;
        }

        gridAdapters = new WorkItemGridAdapter[pageCount];
        for(int i=0;i<pageCount;i++){
            View view = View.inflate(activity, R.layout.perform_work_item_layout,null);
            ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
            gridAdapters[i] = new WorkItemGridAdapter();
            List<WorkItem2> pageItems;
            if((i + 1) * 8 < items.size()){
                pageItems = items.subList(i * 8, (i + 1) * 8);
            } else {
                pageItems = items.subList(i * 8, items.size());
            }
            gridAdapters[i].setItems(pageItems);
            gridView.setAdapter(gridAdapters[i]);
            list.add(view);
        }

        // 多于一页时显示页面指示点
        pointLayout.removeAllViews();
        // Dots here are 7dp square with a 7dp right margin, and only currentPage's dot starts
        // enabled to mark the selected page.
        if(pageCount > 1){
            pointLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                View pointView = new View(activity);
                pointView.setBackgroundResource(R.drawable.expression_bottom_point_background);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(
                        activity, 7), CommonUtils.dp2px(activity, 7));
                layoutParams.rightMargin = CommonUtils.dp2px(activity,
                        7);
                pointView.setLayoutParams(layoutParams);
                pointView.setEnabled(false);
                pointLayout.addView(pointView);
            }

            pointLayout.getChildAt(currentPage).setEnabled(true);
        }
    }
    /**
     * Set in the constructor and used as the inflation root in createView.
     */
    private ViewGroup parent;
    public class WorkItemGridAdapter extends BaseAdapter{
        private List<WorkItem2> items;

        public void setItems(List<WorkItem2> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            WorkIconViewHolder holder;
            if(view == null){
                holder = new WorkIconViewHolder();
                view = View.inflate(activity, R.layout.perform_work_icon_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.icon_img);
                holder.description = (TextView) view.findViewById(R.id.icon_desc);
                view.setTag(holder);
            } else {
                holder = (WorkIconViewHolder) view.getTag();
            }

            final WorkItem2 item = items.get(i);
            holder.icon.setImageResource(item.getIconRes());
            holder.description.setText(item.getName());
            view.setOnClickListener(item.getClickListener());
            return view;
        }
    }

    public class WorkPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            if(pointLayout.getVisibility() == View.VISIBLE){
                pointLayout.getChildAt(i).setEnabled(true);
                pointLayout.getChildAt(currentPage).setEnabled(false);
            }
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    static class WorkIconViewHolder{
        ImageView icon;
        TextView description;
    }

}
