/*
 * Shows the new-customer report: a summary card with the added total and the daily average, a
 * daily trend chart, a department ranking bar chart, and a level pie chart with a ranked list.
 * onCreateView looks up the views and binds the listeners first. The host then calls updateData
 * with the active filter and a map keyed by "SUMMARY", "DAYSTREND", "PERDAYRANKING" and "PIEDATA".
 * A click either opens CustomerDetailListActivity for added customers, using a deep-copied and
 * narrowed filter, or hands a level or department back to CustomNewLevelPieActivity. Every update
 * ends by scrolling to the top and restarting the pie animation.
 */
package com.talnodex.report.module.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.page.list.CustomerDetailListActivity;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.entity.AddStat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.CustomNewLevelPieActivity;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.HistogramView;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieListPoint;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.PieView;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.SerializationUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CustomerLevelBarNewFragment extends BaseReportFragment {
    private ScrollView scrollView;

    private RelativeLayout card1Layout;
    private LinearLayout newNumLayout;
    private TextView newSumText;
    private TextView newPerNumText;

    private RelativeLayout card2Layout;
    private ChartHorizontalScrollView lineView;

    private RelativeLayout card3Layout;
    private ChartHorizontalScrollView barView;

    private RelativeLayout card4Layout;
    private PieView pieView;

    private ListViewForScrollView listView;
    /**
     * The same list object as the first "PIEDATA" entry, read by both the adapter and the
     * item-click handler. It is null until an update brings pie data.
     */
    private ArrayList<ChartSlice> data;

    /**
     * A new instance is created for each update that carries pie data. It stays null until then,
     * and updateData uses that null to know there is no list to clear.
     */
    private LevelAdapter adapter;

    private TextView tipText;

    /**
     * Deep copy of the last non-null filter. Click handlers copy it again before narrowing it, so
     * the snapshot itself never changes between updates.
     */
    private ReportFilter queryParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customerlevel_pie_new, container, false);

        scrollView = (ScrollView)rootView.findViewById(R.id.sv_main);

        card1Layout = (RelativeLayout)rootView.findViewById(R.id.rl_card_1);
        newNumLayout = (LinearLayout)rootView.findViewById(R.id.ll_customer_new_num);
        newSumText = (TextView)rootView.findViewById(R.id.tv_customer_new_sum);
        newPerNumText = (TextView)rootView.findViewById(R.id.tv_customer_new_per_num);

        card2Layout = (RelativeLayout)rootView.findViewById(R.id.rl_card_2);
        lineView = (ChartHorizontalScrollView)rootView.findViewById(R.id.lineview_card_2);

        card3Layout = (RelativeLayout)rootView.findViewById(R.id.rl_card_3);
        barView = (ChartHorizontalScrollView)rootView.findViewById(R.id.barview_card_3);

        card4Layout = (RelativeLayout)rootView.findViewById(R.id.rl_card_4);
        pieView = (PieView)rootView.findViewById(R.id.pieview_card_4);
        listView = (ListViewForScrollView)rootView.findViewById(R.id.pielist_card_4);

        tipText = (TextView)rootView.findViewById(R.id.tv_report_tip_1);

        rootView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // Must follow the lookups above, because the listeners attach to those views.
        bindListeners();

        return rootView;
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChartSlice slice = data.get(position);
                // Levels with a count of zero open nothing.
                if (slice.getNum() != 0) {
                    ReportFilter copy = SerializationUtils.deepCopy(queryParams);
                    copy.customerlevel = slice.getName();
                    // Always passes mode "0" and the added-customers list type, and does not check
                    // which activity is the host.
                    CustomerDetailListActivity.start(getActivity(), copy, null, "0", "CUSTOMER_ADD");
                }
            }
        });

        pieView.setOnPieClickListener(new PieView.OnPieClickListener() {
            @Override
            public void onPieClick(PieSlice slice) {
                if (slice == null || slice.getLabel() == null) {
                    return;
                }

                // Pie taps set the host's level only when the host is CustomNewLevelPieActivity;
                // other hosts ignore them.
                if (getActivity() instanceof CustomNewLevelPieActivity) {
                    ((CustomNewLevelPieActivity) getActivity()).setCustomerLevel(slice.getLabel());
                }
            }
        });

        // Once the stored flag is set, the tip stays hidden on every later view creation; tapping
        // the tip sets that flag.
        tipText.setVisibility(PreferenceHelper.isReportTipPieClicked() ? View.GONE : View.VISIBLE);
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setReportTipPieClicked(true);
                tipText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateData(HashMap<String, Object> map, ReportFilter queryParams) {
        // A null filter skips all content updates but still reaches the scroll-and-animate step at
        // the end.
        if (queryParams != null) {
            this.queryParams = SerializationUtils.deepCopy(queryParams);
            AddStat.AddStatSummary summary = (AddStat.AddStatSummary) map.get("SUMMARY");
            if (summary != null) {
                newSumText.setText(summary.getTotalAdd());
                // The total becomes clickable only when it parses to a positive number; otherwise
                // the listener is cleared, so a handler from an earlier update never outlives a
                // zero result.
                if(StringUtils.parseInt(summary.getTotalAdd())>0){
                    newSumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the field when tapped, so the tap uses the filter from the
                            // latest update.
                            ReportFilter copy = SerializationUtils.deepCopy(CustomerLevelBarNewFragment.this.queryParams);
                            CustomerDetailListActivity.start(getActivity(), copy, null, "0", "CUSTOMER_ADD");
                        }
                    });}else{newSumText.setOnClickListener(null);}
                newPerNumText.setText(summary.getDayAvgAdd());
            }

            // For yesterday, both the daily-average row and the trend card are hidden. For other
            // periods both are shown, and a missing "DAYSTREND" config only replays the line
            // chart's animation.
            if (ReportFilter.getYesterdayName().equals(queryParams.time)) {
                newNumLayout.setVisibility(View.GONE);
                card2Layout.setVisibility(View.GONE);
            } else {
                newNumLayout.setVisibility(View.VISIBLE);
                ChartConfig config = (ChartConfig) map.get("DAYSTREND");
                if (config != null) {
                    lineView.setChartData(config, 0);
                } else {
                    lineView.playAnimation();
                }
                card2Layout.setVisibility(View.VISIBLE);

            }

            // 下面是部门，才显示，和客户级别
            if (queryParams.isDept) {
                // Declared final so the click listener below can read this update's config.
                final ChartConfig barConfig = (ChartConfig) map.get("PERDAYRANKING");
                if (barConfig != null) {
                    barView.setChartData(barConfig, 0);
                    barView.setHistogramItemClickListener (new HistogramView.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes three parallel lists: the Y labels hold the
                            // display name, the X labels hold a type code, and the legends hold
                            // the department value.
                            String name = barConfig.getYLabels().get(position);
                            String type = barConfig.getXLabels().get(position);
                            // Type "1" opens the added-customer list filtered to that department.
                            // Type "0" drills into the department through the host activity. Any
                            // other code does nothing.
                            if ("1".equals(type)) {
                                // Here queryParams is the argument of updateData, not the stored
                                // field, and it is deep-copied at tap time.
                                ReportFilter copy = SerializationUtils.deepCopy(queryParams);
                                copy.department = barConfig.getLegends().get(position);
                                CustomerDetailListActivity.start(getActivity(), copy, name, "0", "CUSTOMER_ADD");
                            } else if ("0".equals(type)) {
                                if (getActivity() instanceof CustomNewLevelPieActivity) {
                                    ((CustomNewLevelPieActivity) getActivity()).setDepartment(barConfig.getLegends().get(position), name);
                                }
                            }
                        }
                    });
                } else {
                    // When there is no ranking config, the bar chart only replays its animation.
                    barView.playAnimation();
                }
                // The ranking card is shown only when the filter's isDept flag is set.
                card3Layout.setVisibility(View.VISIBLE);

            } else {
                card3Layout.setVisibility(View.GONE);
            }

            // The pie card appears only when the level filter equals the all-category name.
            if (!ReportFilter.getAllCategoryName().equals(queryParams.customerlevel)) {
                card4Layout.setVisibility(View.GONE);
            } else {
                card4Layout.setVisibility(View.VISIBLE);
            }

            // "PIEDATA" holds two lists: index 0 holds the ChartSlice rows for the list, and index
            // 1 holds the PieSlice values for the chart.
            ArrayList<ArrayList<?>> dateList = (ArrayList<ArrayList<?>>) map.get("PIEDATA");
            if (dateList != null && dateList.size() > 0) {
                data = (ArrayList<ChartSlice>) dateList.get(0);
                // Sorted in place, so the list inside the caller's map is reordered as well.
                Collections.sort(data, new ChartSlice.NumDescComparator());
                adapter = new LevelAdapter();
                listView.setAdapter(adapter);
                // Lets the list, which sits inside the scroll view, resize to the new row count.
                listView.requestLayout();

                ArrayList<PieSlice> list = (ArrayList<PieSlice>) dateList.get(1);
                if (list != null && list.size() > 0) {
                    pieView.setMainDate(list);
                } else {
                    pieView.setPlaceholderData();
                }
            } else {
                // Without pie data, the old rows are removed and the adapter is notified, so stale
                // levels disappear. If no adapter was ever set, this step is skipped.
                pieView.setPlaceholderData();
                if (adapter != null) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Posted to the view's message queue, so it runs after the changes above have been
        // applied.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
                pieView.startAnimation();
            }
        });
    }


    /**
     * Reads the fragment's data field on each call, so after a notify it shows in-place changes
     * such as the clear in updateData.
     */
    private class LevelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        public ChartSlice getEntry(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views cached in its tag only when no recycled view is
            // offered.
            ItemHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ItemHolder();
                convertView = View.inflate(getActivity(), R.layout.report_pie_list_item, null);
                viewHolder.colorPoint = (PieListPoint)convertView.findViewById(R.id.pie_item_point);
                viewHolder.levelNameText = (TextView)convertView.findViewById(R.id.tv_customer_item_level_name);
                viewHolder.levelSumText = (TextView)convertView.findViewById(R.id.tv_customer_item_level_sum);
                viewHolder.levelPercentText = (TextView)convertView.findViewById(R.id.tv_customer_item_level_percent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemHolder) convertView.getTag();
            }

            ChartSlice slice = data.get(position);
            if (slice != null) {
                viewHolder.colorPoint.setColor(slice.getColor());
                viewHolder.levelNameText.setText(slice.getName());
                int sum = (int)slice.getNum();
                // A count of zero or less is drawn in the light color, and a positive count in
                // blue, after the cast to int.
                if (sum <= 0) {
                    viewHolder.levelSumText.setTextColor(ResourceHelper.getColorValue(R.color.report_text_light));
                } else {
                    viewHolder.levelSumText.setTextColor(ResourceHelper.getColorValue(R.color.blue_light));
                }

                viewHolder.levelSumText.setText(sum + ResourceHelper.getString(R.string.jia));
                // The percentage is printed as it is, negative values included, followed by a
                // percent sign.
                viewHolder.levelPercentText.setText(slice.getPercent() + "%");
            }
            return convertView;
        }
    }

    /**
     * Holds the cached child views of one row; it is kept in the row's tag so that recycled rows
     * skip the lookups.
     */
    static class ItemHolder {
        PieListPoint colorPoint;
        TextView levelNameText;
        TextView levelSumText;
        TextView levelPercentText;
    }
}
