/*
 * Fills a scrolling dashboard of visit cards: summary figures, a trend line chart, two bar charts
 * and two pie charts, each pie with its own legend list. onCreateView looks up all views once and,
 * outside the sales edition, adds a dismissible tip and a legend click listener. Each updateData
 * call reads chart data from the given map by fixed keys. The filter's time value hides the trend
 * card when it equals the yesterday name, and filter.isDept shows or hides the two bar cards and
 * the second pie card. After every update, including one with a null filter, the scroll view is
 * returned to the top.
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
import com.talnodex.entity.ReportDataEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieListPoint;
import com.talnodex.report.view.PieView;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VisitSumBarFragment extends BaseReportFragment {
    private TextView visitSumText, workNumPerText, visitPerPersonText, finishPercentText;
    private TextView title2Text, title3Text, title4Text;

    private RelativeLayout card1, card2, card3, card4, card5;
    private ChartHorizontalScrollView lineChartCard2, barChartCard3, barChartCard4;
    private PieView pieCard5, pieCard6;
    private ListViewForScrollView pieListCard5, pieListCard6;

    /**
     * Legend rows of the two pies. They are the very lists the adapters hold, so clearing one here
     * empties its adapter.
     */
    private ArrayList<ChartSlice> visitTypeItems, rankItems;
    private RelativeLayout card6;

    private VisitTypeAdapter visitTypeAdapter, rankAdapter;

    private TextView tipText;

    private ScrollView scrollView;

    /**
     * Caches the four row views of a legend item, so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        PieListPoint colorPoint;
        TextView nameText;
        TextView sumText;
        TextView percentText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.visitsum_bar, container, false);

        scrollView = (ScrollView) root.findViewById(R.id.sv_main);

        card1 = (RelativeLayout) root.findViewById(R.id.rl_card_1);
        visitSumText = (TextView) root.findViewById(R.id.tv_visit_sum);
        workNumPerText = (TextView) root.findViewById(R.id.tv_work_num_per);
        visitPerPersonText = (TextView) root.findViewById(R.id.tv_visit_per_person);
        finishPercentText = (TextView) root.findViewById(R.id.tv_visit_finish_percent);

        card2 = (RelativeLayout) root.findViewById(R.id.rl_card_2);
        title2Text = (TextView) root.findViewById(R.id.tv_title_2);
        lineChartCard2 = (ChartHorizontalScrollView) root.findViewById(R.id.lineview_card_2);

        card3 = (RelativeLayout) root.findViewById(R.id.rl_card_3);
        title3Text = (TextView) root.findViewById(R.id.tv_title_3);
        barChartCard3 = (ChartHorizontalScrollView) root.findViewById(R.id.barview_card_3);

        card4 = (RelativeLayout) root.findViewById(R.id.rl_card_4);
        title4Text = (TextView) root.findViewById(R.id.tv_title_4);
        // The title is the string resource followed by a literal percent sign.
        title4Text.setText(ResourceHelper.getString2(R.string.jihuawanchenglu_) + "%");
        barChartCard4 = (ChartHorizontalScrollView) root.findViewById(R.id.barview_card_4);

        card5 = (RelativeLayout) root.findViewById(R.id.rl_card_5);
        pieCard5 = (PieView) root.findViewById(R.id.pieview_card_5);
        pieListCard5 = (ListViewForScrollView) root.findViewById(R.id.pielist_card_5);

        card6 = (RelativeLayout) root.findViewById(R.id.rl_card_6);
        pieCard6 = (PieView) root.findViewById(R.id.pieview_card_6);
        pieListCard6 = (ListViewForScrollView) root.findViewById(R.id.pielist_card_6);

        tipText = (TextView) root.findViewById(R.id.tv_report_tip_1);

        root.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));

        // In the sales edition the tip keeps its layout visibility and the legend gets no click
        // listener.
        if (!ApiUrls.isSalesEdition()) {
            setupListeners();
        }

        return root;
    }

    private void setupListeners() {
        pieListCard5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChartSlice visitTypeItem = visitTypeItems.get(position);
                if (visitTypeItem != null) {
                }
            }
        });

        // Once the tip has been tapped, the stored flag keeps it hidden on later visits as well.
        tipText.setVisibility(PreferenceHelper.isReportTipPieClicked() ? View.GONE : View.VISIBLE);

        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setReportTipPieClicked(true);
                tipText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Legend adapter for a pie chart. Each row shows the slice colour, name, count with the given
     * unit, and percent.
     */
    private class VisitTypeAdapter extends BaseAdapter {

        private ArrayList<ChartSlice> items;
        private final String unit;

        public VisitTypeAdapter(ArrayList<ChartSlice> items, String unit) {
            this.items = items;
            this.unit = unit;
        }

        @Override
        public int getCount() {
            // The list must not be null. updateData only builds adapters from lists taken from the
            // data map.
            return items.size();
        }

        public ChartSlice getItemAt(int pos) {
            return items.get(pos);
        }

        @Override
        public Object getItem(int pos) {
            return getItemAt(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.report_pie_list_item, null);
                holder.colorPoint = (PieListPoint) convertView.findViewById(R.id.pie_item_point);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_customer_item_level_name);
                holder.sumText = (TextView) convertView.findViewById(R.id.tv_customer_item_level_sum);
                holder.percentText = (TextView) convertView.findViewById(R.id.tv_customer_item_level_percent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null slice leaves the recycled row showing whatever it displayed before.
            ChartSlice item = items.get(position);
            if (item != null) {
                holder.colorPoint.setColor(item.getColor());
                holder.nameText.setText(item.getName());
                // The (int) cast drops any fraction of a fractional count. For example, 12.7 with
                // the unit appended shows as 12 followed by the unit.
                holder.sumText.setText((int) item.getNum() + unit);
                holder.percentText.setText(item.getPercent() + "%");
            }

            return convertView;
        }
    }

    @Override
    public void updateData(HashMap<String, Object> datasources, ReportFilter filter) {
        // With no filter, none of the cards change and only the scroll reset below runs.
        if (filter != null) {
            // The summary values are set as text directly, and the plan finish value gets a "%"
            // appended.
            ReportDataEntity.SummaryData summaryData = (ReportDataEntity.SummaryData) datasources.get("SUMMARY");
            if (summaryData != null) {
                visitSumText.setText(summaryData.getTotalVisitCount());
                visitPerPersonText.setText(summaryData.getEmployeeDayAvgVisit());
                finishPercentText.setText(summaryData.getPlanFinishPercent() + "%");
            }

            // For yesterday there is no daily trend, so card2 is hidden and the yesterday labels
            // are used. Any other time shows the trend card and the per-day labels.
            if (ReportFilter.getYesterdayName().equals(filter.time)) {
                workNumPerText.setText(ResourceHelper.getString2(R.string.renjunbaifang));
                title3Text.setText(ResourceHelper.getString2(R.string.renjunbaifangpaiming));
                card2.setVisibility(View.GONE);
            } else {
                ChartConfig averageConfig = (ChartConfig) datasources.get("PERDAYAVERAGEV");
                // When the data is missing, the chart keeps its previous data and only replays its
                // animation.
                if (averageConfig != null) {
                    lineChartCard2.setChartData(averageConfig, 0);
                } else {
                    lineChartCard2.playAnimation();
                }

                workNumPerText.setText(ResourceHelper.getString2(R.string.rirenjunbaifangqushi));
                // In the dept view the trend title uses the per-person label. Otherwise it uses
                // the per-day label.
                if (filter.isDept) {
                    title2Text.setText(ResourceHelper.getString2(R.string.rirenjunbaifangqushi));
                } else {
                    title2Text.setText(ResourceHelper.getString2(R.string.ribaifang));
                }
                title3Text.setText(ResourceHelper.getString2(R.string.rirenjunbaifangpaiming));
                card2.setVisibility(View.VISIBLE);
            }

            // The two bar charts and the second pie are filled and shown only in the dept view.
            // Otherwise the cards are hidden and their data is left as it was.
            if (filter.isDept) {
                ChartConfig perDayRankConfig = (ChartConfig) datasources.get("PERDAYRANKING");
                ChartConfig planFinishConfig = (ChartConfig) datasources.get("PLANFINISHRATE");
                if (perDayRankConfig != null) {
                    barChartCard3.setChartData(perDayRankConfig, 0);
                } else {
                    barChartCard3.playAnimation();
                }

                if (planFinishConfig != null) {
                    barChartCard4.setChartData(planFinishConfig, 0);
                } else {
                    barChartCard4.playAnimation();
                }

                // The value is expected as a list whose first element is the list of ChartSlice
                // rows and whose second element is the pie's data.
                ArrayList<ArrayList<?>> rank = (ArrayList<ArrayList<?>>) datasources
                        .get("VISITRATECOMPOSITION");
                if (rank != null && rank.size() > 0) {
                    ArrayList<ChartSlice> rankTypeItems = (ArrayList<ChartSlice>) rank.get(0);
                    ArrayList rankDates = (ArrayList) rank.get(1);

                    rankItems = rankTypeItems;
                    // Sorts the map's own list in place with ChartSlice.NumDescComparator, and the
                    // same list then backs the legend adapter.
                    Collections.sort(rankItems, new ChartSlice.NumDescComparator());

                    // A new adapter is built on each update, with the unit string appended to
                    // every count.
                    rankAdapter = new VisitTypeAdapter(rankItems,
                            ResourceHelper.getString2(R.string.ren));
                    pieListCard6.setAdapter(rankAdapter);

                    if (rankDates != null && rankDates.size() > 0) {
                        pieCard6.setMainDate(rankDates);
                    } else {
                        // If the slices exist but there is no pie data, the pie shows placeholder
                        // data while the legend still lists the slices.
                        pieCard6.setPlaceholderData();
                    }
                    pieCard6.refresh();
                } else {
                    pieCard6.setPlaceholderData();
                    // rankItems is not null whenever rankAdapter exists, since both are set
                    // together above. Clearing it empties the old legend.
                    if (rankAdapter != null) {
                        rankItems.clear();
                        rankAdapter.notifyDataSetChanged();
                    }
                }
                card3.setVisibility(View.VISIBLE);
                card4.setVisibility(View.VISIBLE);
                card6.setVisibility(View.VISIBLE);
            } else {
                card3.setVisibility(View.GONE);
                card4.setVisibility(View.GONE);
                card6.setVisibility(View.GONE);
            }

            ArrayList<ArrayList<?>> visitType = (ArrayList<ArrayList<?>>) datasources
                    .get("VISITTYPE");
            if (visitType != null && visitType.size() > 0) {
                ArrayList<ChartSlice> visitTypeItems = (ArrayList<ChartSlice>) visitType.get(0);
                ArrayList visitTypeDates = (ArrayList) visitType.get(1);

                // Stored so that the legend click listener can look up a slice by its position.
                this.visitTypeItems = visitTypeItems;
                visitTypeAdapter = new VisitTypeAdapter(visitTypeItems,
                        ResourceHelper.getString2(R.string.jia));
                pieListCard5.setAdapter(visitTypeAdapter);
                // A new layout pass is requested so that the list inside the scroll view is
                // measured again for the new row count.
                pieListCard5.requestLayout();

                if (visitTypeDates != null && visitTypeDates.size() > 0) {
                    pieCard5.setMainDate(visitTypeDates);
                } else {
                    pieCard5.setPlaceholderData();
                }
                pieCard5.refresh();
            } else {
                // Same empty handling as the second pie: placeholder data, and the previous legend
                // is emptied in place.
                pieCard5.setPlaceholderData();
                if (visitTypeAdapter != null) {
                    visitTypeItems.clear();
                    visitTypeAdapter.notifyDataSetChanged();
                }
            }
        }

        // Posting runs the scroll after the layout changes queued above, so the jump to the top is
        // not undone by cards changing size.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }
}
