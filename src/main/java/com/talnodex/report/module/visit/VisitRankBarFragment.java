/*
 * Shows one card of visit counts, a pie chart with a legend list, above a ranked bar list inside
 * an app bar layout. The type argument picks the titles and the gradient icon: 0 uses one set and
 * any other value the other. updateData takes a map whose "PIEDATA" entry holds the legend slices
 * and the chart data and whose "RANKDATA" entry holds the ranked rows. It then posts a step that
 * sizes the app bar to its children's natural height, expands it and starts the pie animation.
 * updateData uses views made in onCreateView and the adapter set in onViewCreated, so it must be
 * called after both.
 */
package com.talnodex.report.module.visit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.work.WorkExecuteBarAdapter;
import com.talnodex.report.module.work.WorkExecuteBarData;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieListPoint;
import com.talnodex.report.view.PieView;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VisitRankBarFragment extends BaseReportFragment {
    //出访 0 ， 新增 1
    private int type;

    private RecyclerView rankRecyclerView;
    private TextView titleView;
    private RelativeLayout pieCardLayout;
    private PieView pieView;
    private ListViewForScrollView pieListView;
    /**
     * Slices shown by PieListAdapter, which reads this list through the field. Sorting or clearing
     * it changes the legend, and it stays null until the first non-empty pie data.
     */
    private ArrayList<ChartSlice> pieData;
    private PieListAdapter pieListAdapter;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private WorkExecuteBarAdapter rankAdapter;
    private TextView listTitleView;

    /**
     * Keeps type in the arguments bundle, so onAttach can read it back when the fragment is
     * recreated.
     */
    public static VisitRankBarFragment newInstance(int type) {
        VisitRankBarFragment fragment = new VisitRankBarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment created without arguments keeps type 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitrank_bar, container, false);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.main_content_work_analysis);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_work_analysis);
        pieCardLayout = (RelativeLayout) view.findViewById(R.id.rl_card_1);
        pieView = (PieView) view.findViewById(R.id.pieview_card_1);
        pieListView = (ListViewForScrollView) view.findViewById(R.id.pielist_card_1);
        titleView = (TextView) view.findViewById(R.id.tv_title_1);
        listTitleView = (TextView) view.findViewById(R.id.tv_list_title);

        rankRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_rank_list);

        // applyTitleStyle depends on type, which onAttach has already set by this point.
        applyTitleStyle();
        initRankList();

        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        return view;
    }

    private void applyTitleStyle() {
        Drawable drawable;
        // Type 0 gets the blue gradient and any other type the green one. The same drawable
        // instance is set on both titles.
        if (type == 0) {
            titleView.setText(ResourceHelper.getString2(R.string.chufangshuliangduibi));
            listTitleView.setText(ResourceHelper.getString2(R.string.chufangshuliangpaiming));
            drawable = getResources().getDrawable(R.drawable.vertical_gradient_bg_blue);
        } else {
            titleView.setText(ResourceHelper.getString2(R.string.xinzengshuliangduibi));
            listTitleView.setText(ResourceHelper.getString2(R.string.xinzengshuliangpaiming));
            drawable = getResources().getDrawable(R.drawable.vertical_gradient_bg_green);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // A 6dp gap between the icon and the text, converted to pixels with the application
        // context.
        titleView.setCompoundDrawablePadding(CommonUtils.dp2px(SOSApplication.getAppContext(), 6.0F));
        listTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        listTitleView.setCompoundDrawablePadding(CommonUtils.dp2px(SOSApplication.getAppContext(), 6.0F));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty list that updateData fills, so updateData must not run before this
        // point. A recreated view gets the existing adapter.
        if (rankAdapter == null) {
            ArrayList<WorkExecuteBarData> rankList = new ArrayList<>();
            rankAdapter = new WorkExecuteBarAdapter(rankList);
        }
        rankRecyclerView.setAdapter(rankAdapter);
    }

    private void initRankList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rankRecyclerView.setLayoutManager(layoutManager);
        rankRecyclerView.setVerticalScrollBarEnabled(false);
        // A divider built with a 15dp margin and color 0.
        DividerDecoration decoration = new DividerDecoration.Builder(getContext())
                .margin(CommonUtils.dp2px(SOSApplication.getAppContext(), 15.0F), 0)
                .color(0)
                .build();
        rankRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void updateData(HashMap<String, Object> dataMap, ReportFilter params) {
        // A null filter ignores the whole update, and the previous chart and lists stay on screen.
        if (params == null) {
            return;
        }
        //饼图
        ArrayList<ArrayList<ChartSlice>> pieDatas = (ArrayList<ArrayList<ChartSlice>>) (dataMap.get("PIEDATA"));

        // A non-empty list must hold at least two entries: entry 0 feeds the legend and entry 1 is
        // handed to the pie chart.
        if (pieDatas != null && pieDatas.size() > 0) {
            ArrayList<ChartSlice> data = pieDatas.get(0);
            ArrayList data2 = pieDatas.get(1);
            pieData = data;
            // Sorted in place with NumDescComparator, so the legend order follows that comparator,
            // not the order in the map.
            Collections.sort(pieData, new ChartSlice.NumDescComparator());

            // A new legend adapter is attached on each update and reads the newly set pieData.
            pieListAdapter = new PieListAdapter();
            pieListView.setAdapter(pieListAdapter);
            pieView.setMainDate(data2);
        } else {
            pieView.setPlaceholderData();
            // The legend is cleared only when an adapter exists, since before the first pie data
            // pieData is still null.
            if (pieListAdapter != null) {
                pieData.clear();
                pieListAdapter.notifyDataSetChanged();
            }
        }
        //排名
        List<WorkExecuteBarData> rankDatas = (List<WorkExecuteBarData>) dataMap.get("RANKDATA");
        // A missing or empty rank list clears the rows shown before instead of keeping them.
        if (rankDatas != null && rankDatas.size() > 0) {
            rankAdapter.setItems(rankDatas);
        } else {
            rankAdapter.clearItems();
        }
        // Posted to the view's queue, so the resize runs on the UI thread after this call returns
        // and after the new chart and list data are set.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                lp.height = measureAppBarHeight();
                appBarLayout.setLayoutParams(lp);
                coordinatorLayout.requestLayout();
                appBarLayout.setExpanded(true);
                pieView.startAnimation();
            }
        });
    }

    /**
     * Each child is measured with unspecified width and height, so it reports its full natural
     * height. The heights are summed: children of 200 and 48 px give an app bar of 248 px.
     */
    private int measureAppBarHeight() {
        int measureHeight = 0;
        for (int i = 0; i < appBarLayout.getChildCount(); i++) {
            View child = appBarLayout.getChildAt(i);
            int measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(measuredWidthSpec, measuredHeightSpec);
            int childMeasuredHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            measureHeight += childMeasuredHeight;
        }
        return measureHeight;
    }

    /**
     * Views of one legend row, kept in the row view's tag so they are looked up only once per row
     * view.
     */
    static class RankViewHolder {
        PieListPoint point;
        TextView levelNameView;
        TextView levelSumView;
        TextView levelPercentView;
    }

    private class PieListAdapter extends BaseAdapter {

        @Override
        public ChartSlice getItem(int position) {
            return pieData.get(position);
        }

        @Override
        public int getCount() {
            return pieData.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankViewHolder holder;
            // A legend row view is inflated only when there is none to reuse; a reused view brings
            // its holder in its tag.
            if (convertView == null) {
                holder = new RankViewHolder();
                convertView = View.inflate(getActivity(), R.layout.report_pie_list_item, null);

                holder.point = (PieListPoint) convertView.findViewById(R.id.pie_item_point);
                holder.levelNameView = (TextView) convertView.findViewById(R.id.tv_customer_item_level_name);
                holder.levelSumView = (TextView) convertView.findViewById(R.id.tv_customer_item_level_sum);
                holder.levelPercentView = (TextView) convertView.findViewById(R.id.tv_customer_item_level_percent);

                convertView.setTag(holder);
            } else {
                holder = (RankViewHolder) convertView.getTag();
            }

            ChartSlice item = pieData.get(position);

            if (item != null) {
                holder.point.setColor(item.getColor());
                holder.levelNameView.setText(item.getName());
                // The count is cut to an int before the unit string is added, so 12.0 is shown as
                // "12" followed by that string.
                holder.levelSumView.setText((int) item.getNum() + ResourceHelper.getString2(R.string.ren));
                holder.levelPercentView.setText(item.getPercent() + "%");
            }
            return convertView;
        }
    }

}
