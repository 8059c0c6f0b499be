/*
 * Fragment that shows visit statistics as a scrolling column of cards: summary figures, a trend
 * line chart, a rank bar chart, a pie chart with a legend list, and a ranked list of horizontal
 * bars. onCreateView looks up every card view and, outside the sales edition, wires the legend
 * click and the one-time tip. updateData then fills the cards from a map of values keyed by
 * strings, choosing which cards to show from the filter. The two inner adapters read the
 * fragment's customers and rankItems fields directly, so the lists refresh when those fields are
 * replaced or cleared and the adapter is then set again or notified. Every update ends by
 * scrolling back to the top.
 */
package com.talnodex.report.module.visit;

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
import com.talnodex.config.ApiUrls;
import com.talnodex.deprecated._customer.bean.ChartSlice;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.model.ReportMainData;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieListPoint;
import com.talnodex.report.view.PieView;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.HorizontalBarView;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CustomerVisitedBarFragment extends BaseReportFragment {

    private ScrollView scrollView;

    private RelativeLayout cardOneLayout;
    private TextView visitSumText;
    private TextView visitPerPersonText;

    private RelativeLayout lineCardLayout;
    private ChartHorizontalScrollView lineChartView;

    private RelativeLayout barCardLayout;
    private ChartHorizontalScrollView barChartView;


    private RelativeLayout pieCardLayout;
    private PieView pieView;
    private ListViewForScrollView pieListView;

    private RelativeLayout listCardLayout;
    private ListViewForScrollView rankListView;

    private TextView tipText;

    /**
     * Shared with PieAdapter. It is null until the first update whose VISITEDRATE entry is
     * non-empty, then holds element 0 of that entry, sorted.
     */
    private ArrayList<ChartSlice> customers;
    private PieAdapter pieAdapter;
    private RankBarAdapter rankAdapter;

    /**
     * Shared with RankBarAdapter; it holds the CUSTOMERSRANK list from the latest non-empty
     * update.
     */
    private List<ChartConfig> rankItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.customer_visited_bar, container, false);

        scrollView = (ScrollView) rootview.findViewById(R.id.sv_main);

        cardOneLayout = (RelativeLayout) rootview.findViewById(R.id.rl_card_1);
        visitSumText = (TextView) rootview.findViewById(R.id.tv_visit_sum);
        visitPerPersonText = (TextView) rootview.findViewById(R.id.tv_visit_per_person);

        lineCardLayout = (RelativeLayout) rootview.findViewById(R.id.rl_card_2);
        lineChartView = (ChartHorizontalScrollView) rootview.findViewById(R.id.lineview_card_2);

        barCardLayout = (RelativeLayout) rootview.findViewById(R.id.rl_card_3);
        barChartView = (ChartHorizontalScrollView) rootview.findViewById(R.id.barview_card_3);

        pieCardLayout = (RelativeLayout) rootview.findViewById(R.id.rl_card_4);
        pieView = (PieView) rootview.findViewById(R.id.pieview_card_4);
        pieListView = (ListViewForScrollView) rootview.findViewById(R.id.pielist_card_4);

        listCardLayout = (RelativeLayout) rootview.findViewById(R.id.rl_card_5);
        rankListView = (ListViewForScrollView) rootview.findViewById(R.id.list_card_5);

        tipText = (TextView) rootview.findViewById(R.id.tv_report_tip_1);

        rootview.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // In the sales edition no listeners are bound, so the tip keeps its layout visibility and
        // has no tap handler.
        if (!ApiUrls.isSalesEdition()) {
            bindListeners();
        }
        return rootview;
    }


    private void bindListeners() {
        pieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                ChartSlice customer = customers.get(pos);
                if (customer != null) {
                }
            }
        });

        // The tap state is stored through PreferenceHelper and read back here, so once the tip is
        // tapped it starts hidden each time this view is created.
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
    public void updateData(HashMap<String, Object> map, ReportFilter filter) {
        if (filter != null) {
            ReportMainData mainData = (ReportMainData) map.get("MAIN");
            if (mainData != null) {
                visitSumText.setText(mainData.getVisitPercent() + "%");
                visitPerPersonText.setText(mainData.getVisitPerPerson());
            }

            // The trend card is hidden when the filter time equals yesterday's name. Otherwise it
            // is shown, with new data when the map has some, or else the chart replays the
            // animation of the data it already holds.
            if (ReportFilter.getYesterdayName().equals(filter.time)) {
                lineCardLayout.setVisibility(View.GONE);
            } else {
                ChartConfig chartConfig = (ChartConfig) map.get("VISITPERCENTTREND");
                if (chartConfig != null) {
                    lineChartView.setChartData(chartConfig, 0);
                } else {
                    lineChartView.playAnimation();
                }
                lineCardLayout.setVisibility(View.VISIBLE);
            }

            // The rank bar card is shown only for department filters.
            if (filter.isDept) {
                ChartConfig chartConfig = (ChartConfig) map.get("VISITPERCENTRANK");
                if (chartConfig != null) {
                    barChartView.setChartData(chartConfig, 0);
                } else {
                    barChartView.playAnimation();
                }
                barCardLayout.setVisibility(View.VISIBLE);
            } else {
                barCardLayout.setVisibility(View.GONE);
            }


            // VISITEDRATE is a raw list read as two elements: element 0 is the slice list for the
            // legend, and element 1 is the pie points. Sorting is done in place on the same list
            // object the map holds.
            ArrayList datas = (ArrayList) map.get("VISITEDRATE");
            if (datas != null && datas.size() > 0) {
                ArrayList cutomer = (ArrayList) datas.get(0);
                ArrayList piePoints = (ArrayList) datas.get(1);
                this.customers = cutomer;
                Collections.sort(this.customers, new ChartSlice.NumDescComparator());


                if (piePoints != null && piePoints.size() > 0) {
                    pieView.setMainDate(piePoints);
                    pieView.startAnimation();
                } else {
                    pieView.setPlaceholderData();
                }

                // The adapter is created once and then reused. Setting it again makes the list
                // re-query the customers field that was just replaced.
                if (pieAdapter == null) {
                    pieAdapter = new PieAdapter();
                }
                pieListView.setAdapter(pieAdapter);
            } else {
                pieView.setPlaceholderData();
                // With no new data, the existing legend list is emptied in place, which also
                // empties the list object an earlier map supplied.
                if (pieAdapter != null) {
                    customers.clear();
                    pieAdapter.notifyDataSetChanged();
                }
            }

            List<ChartConfig> customersRank = (List<ChartConfig>) map.get("CUSTOMERSRANK");
            if (customersRank != null && customersRank.size() > 0) {
                rankItems = customersRank;
                // A fresh adapter is built for each non-empty update. An empty update clears
                // rankItems in place and notifies the old adapter, if one exists.
                rankAdapter = new RankBarAdapter();
                rankListView.setAdapter(rankAdapter);
            } else {
                if (rankAdapter != null) {
                    rankItems.clear();
                    rankAdapter.notifyDataSetChanged();
                }
            }
        }
        // Posted to the view's message queue, so the scroll runs after the visibility and adapter
        // changes above have been handled.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });

    }

    /**
     * Each row must be a HorizontalBarView, because getView casts the inflated or recycled view to
     * it. A null entry leaves a recycled bar showing its previous data.
     */
    private class RankBarAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            return rankItems.size();
        }

        public ChartConfig getItemAt(int position) {
            return rankItems.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = View.inflate(getActivity(), R.layout.recycler_view_report_list_adapter, null);
            } else {
                v = convertView;
            }

            ChartConfig chartConfig = rankItems.get(position);
            if (chartConfig != null) {
                ((HorizontalBarView) v).setMainData(chartConfig);
            }
            return v;
        }
    }


    /**
     * Uses a view holder stored in each row's tag, so findViewById runs only when a row is first
     * inflated and recycled rows reuse the lookups.
     */
    private class PieAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            return customers.size();
        }

        public ChartSlice getItemAt(int position) {
            return customers.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            PieViewHolder holder;
            if (convertView == null) {
                holder = new PieViewHolder();
                convertView = View.inflate(getActivity(), R.layout.report_pie_list_item, null);
                holder.pointView = (PieListPoint) convertView.findViewById(R.id.pie_item_point);
                holder.levelNameText = (TextView) convertView.findViewById(R.id.tv_customer_item_level_name);
                holder.levelSumText = (TextView) convertView.findViewById(R.id.tv_customer_item_level_sum);
                holder.levelPercentText = (TextView) convertView.findViewById(R.id.tv_customer_item_level_percent);
                convertView.setTag(holder);
            } else {
                holder = (PieViewHolder) convertView.getTag();
            }

            ChartSlice info = customers.get(position);
            if (info != null) {
                holder.pointView.setColor(info.getColor());
                holder.levelNameText.setText(info.getName());
                // The count is cast to int, which truncates: a num of 12.7 shows as 12 followed by
                // the jia string.
                holder.levelSumText.setText((int) info.getNum() + ResourceHelper.getString2(R.string.jia));
                holder.levelPercentText.setText(info.getPercentStr() + "%");
            }
            return convertView;
        }

        class PieViewHolder {
            PieListPoint pointView;
            TextView levelNameText;
            TextView levelSumText;
            TextView levelPercentText;
        }
    }

}
