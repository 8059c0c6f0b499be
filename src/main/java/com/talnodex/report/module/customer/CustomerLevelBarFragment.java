/*
 * Shows a customer report page with a summary card of totals and period labels, an optional daily
 * trend chart, and a pie chart with a ranked list of levels. onCreateView must run first, because
 * it looks up the views and attaches the listeners. The host then calls updateData with a map
 * keyed by "SUMMARY", "DAYSTREND" and "PIEDATA", plus the current filter. updateData keeps a deep
 * copy of that filter and the level list, and the click handlers read both later. They either open
 * CustomerDetailListActivity with a narrowed filter or pass a pie label back to
 * CustomLevelPieActivity. Every call to updateData ends by scrolling to the top and replaying the
 * pie animation.
 */
package com.talnodex.report.module.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.page.list.CustomerDetailListActivity;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.entity.CustomerStatReport;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieListPoint;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.PieView;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.SerializationUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CustomerLevelBarFragment extends BaseReportFragment {
    private ScrollView scrollView;

    private TextView newSumText;
    private TextView newPerNumText;
    private TextView newNameText;

    private TextView jingNewPerNumText;
    private TextView jingNewNameText;

    private RelativeLayout card2Layout;
    private ChartHorizontalScrollView lineView;

    private RelativeLayout card3Layout;
    private PieView pieView;

    private ListViewForScrollView listView;
    /**
     * Level rows shown by the list. This is the same list object as the first entry of "PIEDATA",
     * so the in-place sort, the adapter and the item-click handler all act on the caller's list.
     * It is null until the first update that carries pie data.
     */
    private ArrayList<ChartSlice> data;
    /**
     * A new instance is set on every update that carries pie data. It stays null until then, and
     * updateData uses that null to tell whether there is a list to clear.
     */
    private LevelAdapter adapter;

    private TextView tipText;

    /**
     * Deep copy of the last non-null filter passed to updateData. Click handlers copy it again
     * before narrowing a field, so this snapshot never changes between updates. It is null before
     * the first such update.
     */
    private ReportFilter queryParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customerlevel_pie, container, false);
        scrollView = (ScrollView)rootView.findViewById(R.id.sv_main);

        newSumText = (TextView)rootView.findViewById(R.id.tv_customer_new_sum);
        newPerNumText = (TextView)rootView.findViewById(R.id.tv_customer_new_per_num);
        newNameText = (TextView)rootView.findViewById(R.id.tv_customer_new_name);
        jingNewPerNumText = (TextView)rootView.findViewById(R.id.tv_customer_jing_new_per_num);
        jingNewNameText = (TextView)rootView.findViewById(R.id.tv_customer_jing_new_name);

        card2Layout = (RelativeLayout)rootView.findViewById(R.id.rl_card_2);
        lineView = (ChartHorizontalScrollView)rootView.findViewById(R.id.lineview_card_2);

        card3Layout = (RelativeLayout)rootView.findViewById(R.id.rl_card_3);
        pieView = (PieView)rootView.findViewById(R.id.pieview_card_3);
        listView = (ListViewForScrollView)rootView.findViewById(R.id.pielist_card_3);

        tipText = (TextView)rootView.findViewById(R.id.tv_report_tip_1);

        rootView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // Listeners attach to the views looked up above, so this call must come after every
        // findViewById.
        bindListeners();

        return rootView;
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly, in the same order the adapter uses to draw
                // the rows.
                ChartSlice slice = data.get(position);
                // Rows with a count of zero open nothing.
                if (slice.getNum() != 0) {
                    ReportFilter copy = SerializationUtils.deepCopy(queryParams);
                    // Narrows the copy to the tapped level, so queryParams itself stays unchanged
                    // for later taps.
                    copy.customerlevel = slice.getName();
                    // Navigation needs the host's mode, so it happens only when the host is
                    // CustomLevelPieActivity; under any other host the tap is ignored.
                    if (getActivity() instanceof com.talnodex.report.CustomLevelPieActivity) {
                        CustomerDetailListActivity.start(getActivity(), copy, null,
                                ((com.talnodex.report.CustomLevelPieActivity) getActivity()).getByMode(), "CUSTOMER_ALL");
                    }
                }
            }
        });

        pieView.setOnPieClickListener(new PieView.OnPieClickListener() {
            @Override
            public void onPieClick(PieSlice slice) {
                // Taps that produce no slice, or a slice without a label, give nothing to filter
                // by and are dropped.
                if (slice == null || slice.getLabel() == null) {
                    return;
                }

                // The slice label becomes the host activity's level filter; no navigation happens
                // here.
                if (getActivity() instanceof com.talnodex.report.CustomLevelPieActivity) {
                    ((com.talnodex.report.CustomLevelPieActivity) getActivity()).setCustomerLevelFilter(slice.getLabel());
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
            // Stored as a copy, so later changes the caller makes to its own filter object do not
            // reach the click handlers.
            this.queryParams = SerializationUtils.deepCopy(queryParams);
            CustomerStatReport.CustomerStatSummary summary = (CustomerStatReport.CustomerStatSummary) map.get("SUMMARY");
            if (summary != null) {
                newSumText.setText(summary.getTotalCount());
                String addNum = summary.getTotalAdd();
                // A positive digit string gains a plus sign for display, so "5" becomes "+5"; "0"
                // and non-digit text are shown unchanged.
                if(CommonUtils.isDigits(addNum) && Integer.parseInt(addNum)>0)
                    addNum="+"+addNum;
                newPerNumText.setText(addNum);
                jingNewPerNumText.setText(summary.getTotalNetCount());
                // The listener is set or cleared on every update, so the view never keeps a
                // handler left over from an earlier positive result.
                if(StringUtils.parseInt(addNum)>0){
                newPerNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field at click time, so a tap uses the filter from the latest
                        // update rather than the one current when the listener was attached.
                        ReportFilter copy = SerializationUtils.deepCopy(CustomerLevelBarFragment.this.queryParams);
                        if (getActivity() instanceof com.talnodex.report.CustomLevelPieActivity) {
                            CustomerDetailListActivity.start(getActivity(), copy, null,
                                    ((com.talnodex.report.CustomLevelPieActivity) getActivity()).getByMode(), "CUSTOMER_ADD");
                        }
                    }
                });
                }else{newPerNumText.setOnClickListener(null);}
            }
            // Picks the two summary labels from the selected period. The history case prefixes the
            // chosen month, and the custom range uses a fixed prefix. If no period name matches,
            // both labels keep their previous text.
            if (ReportFilter.getYesterdayName().equals(queryParams.time)) {
                newNameText.setText(ResourceHelper.getString(R.string.zuorixinzeng));
                jingNewNameText.setText(ResourceHelper.getString(R.string.zuori)+ResourceHelper.getString(R.string.jingzeng));
            } else if (ReportFilter.getThisWeekName().equals(queryParams.time)) {
                newNameText.setText(ResourceHelper.getString(R.string.benzhouxinzeng));
                jingNewNameText.setText(ResourceHelper.getString(R.string.benzhou)+ResourceHelper.getString(R.string.jingzeng));
            } else if (ReportFilter.getThisMonthName().equals(queryParams.time)) {
                newNameText.setText(ResourceHelper.getString(R.string.benyuexinzeng));
                jingNewNameText.setText(ResourceHelper.getString(R.string.benyue)+ResourceHelper.getString(R.string.jingzeng));
            } else if (ReportFilter.getLastMonthName().equals(queryParams.time)) {
                newNameText.setText(ResourceHelper.getString(R.string.shangyuexinzeng));
                jingNewNameText.setText(ResourceHelper.getString(R.string.shangyue)+ResourceHelper.getString(R.string.jingzeng));
            } else if (ReportFilter.getHistoryName().equals(queryParams.time)) {
                newNameText.setText(queryParams.history_month + ResourceHelper.getString(R.string.xinzeng));
                jingNewNameText.setText(queryParams.history_month + ResourceHelper.getString(R.string.jingzeng));
            } else if (ReportFilter.getCustomName().equals(queryParams.time)) {
                newNameText.setText(ResourceHelper.getString(R.string.benshiduan) + ResourceHelper.getString(R.string.xinzeng));
                jingNewNameText.setText(ResourceHelper.getString(R.string.benshiduan) + ResourceHelper.getString(R.string.jingzeng));
            }

            // The trend card is hidden for the yesterday period and shown for every other period.
            // When the "DAYSTREND" config is missing, the chart only replays its animation.
            if (ReportFilter.getYesterdayName().equals(queryParams.time)) {
                card2Layout.setVisibility(View.GONE);
            } else {
                ChartConfig config = (ChartConfig) map.get("DAYSTREND");
                if (config != null) {
                    lineView.setChartData(config, 0);
                } else {
                    lineView.playAnimation();
                }
                card2Layout.setVisibility(View.VISIBLE);
            }

            // The pie card appears only when the level filter equals the all-category name, that
            // is, when no single level is selected.
            if (!ReportFilter.getAllCategoryName().equals(queryParams.customerlevel)) {
                card3Layout.setVisibility(View.GONE);
            } else {
                card3Layout.setVisibility(View.VISIBLE);
            }

            // "PIEDATA" holds two lists: index 0 holds the ChartSlice rows for the list, and index
            // 1 holds the PieSlice values for the chart.
            ArrayList<ArrayList<?>> dateList = (ArrayList<ArrayList<?>>) map.get("PIEDATA");
            if (dateList != null && dateList.size() > 0) {
                data = (ArrayList<ChartSlice>) dateList.get(0);
                // Collections.sort reorders the list in place, so the list inside the caller's map
                // is reordered too.
                Collections.sort(data, new ChartSlice.NumDescComparator());
                // A fresh adapter binds the list to the new data reference. requestLayout lets the
                // list, which sits inside the scroll view, resize to the new row count.
                adapter = new LevelAdapter();
                listView.setAdapter(adapter);
                listView.requestLayout();

                // An absent or empty slice list falls back to placeholder drawing instead of an
                // empty pie.
                ArrayList<PieSlice> list = (ArrayList<PieSlice>) dateList.get(1);
                if (list != null && list.size() > 0) {
                    pieView.setMainDate(list);
                } else {
                    pieView.setPlaceholderData();
                }
            } else {
                // Without pie data, the old rows are removed from the existing list and the
                // adapter is notified, so stale levels do not stay on screen. If no adapter was
                // ever set, there is nothing to clear.
                pieView.setPlaceholderData();
                if (adapter != null) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Posted to the view's message queue, so it runs after the changes above have been
        // applied. It runs even when the filter was null.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
                pieView.startAnimation();
            }
        });
    }

    /**
     * Reads the fragment's data field on each call, so after notifyDataSetChanged it reflects
     * in-place changes such as the clear in updateData.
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
            // A row is inflated, and its child views cached in its tag, only when no recycled view
            // is offered; otherwise the cached holder is reused.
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
                // The count is cast to int before display. A count of zero or less is drawn in the
                // light color, and a positive count in blue.
                int sum = (int)slice.getNum();
                if (sum <= 0) {
                    viewHolder.levelSumText.setTextColor(ResourceHelper.getColorValue(R.color.report_text_light));
                } else {
                    viewHolder.levelSumText.setTextColor(ResourceHelper.getColorValue(R.color.blue_light));
                }

                viewHolder.levelSumText.setText(sum + ResourceHelper.getString(R.string.jia));
                // A negative percentage is shown as "0%", so -2 gives "0%"; any other value is
                // printed as it is, followed by a percent sign.
                viewHolder.levelPercentText.setText((slice.getPercent() < 0 ? "0" : slice.getPercent()) + "%");
            }
            return convertView;
        }
    }

    /**
     * Holds the cached child views of one row; it is stored in the row's tag so that recycled rows
     * skip the findViewById lookups.
     */
    static class ItemHolder {
        PieListPoint colorPoint;
        TextView levelNameText;
        TextView levelSumText;
        TextView levelPercentText;
    }
}
