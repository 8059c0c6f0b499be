/*
 * Binds a plugin report onto a card view: the report name and plugin name go into the top and
 * bottom text views, and the report items fill one of several stub-backed layouts picked by how
 * many items there are. bind() works on the passed view directly, fills it through bindReport()
 * and installs a click handler that forwards to the inherited listener with onCardExpandRequested.
 * setReport() has to come before bind() for any data to show, and getMaintenanceInfo() hands the
 * same report back as maintenance information. Each layout is reached through findCountView(),
 * which delegates to ReportViewStubUtil with the "vs_count_" id prefix.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.plugin.entity.PluginReport;
import com.talnodex.report.plugin.entity.PluginReportItem;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.chart.ReportViewStubUtil;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class ReportGridCard extends FirstPageCard {
    private PluginReport report;
    /**
     * Opaque ARGB color passed as the highlight color to every colored amount span below.
     */
    final int accentColor = 0xFFF5504B;
    final int neutralColor = 0xFFDCDCDC;

    /**
     * Stores the report that bind() renders and getMaintenanceInfo() returns.
     */
    public void setReport(PluginReport report) {
        this.report = report;
    }

    public PluginReport getReport() {
        return report;
    }

    @Override
    public void initCard() {

    }

    @Override
    public MaintenanceAware getMaintenanceInfo() {
        // Null until setReport() has been called.
        return report;
    }

    @Override
    public View bind(View convertView, int position) {
        // convertView is used as given and never inflated here, so it must already be this card's
        // layout containing tv_top, tv_bottom and the vs_count_ stubs.
        View view = convertView;
        bindReport(view, report);
        // A new handler replaces the old one on each bind; listener is read only at click time, so
        // a listener set after binding is still reached.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardExpandRequested(ReportGridCard.this);
                }
            }
        });
        return view;
    }

    private void bindReport(View view, PluginReport report) {
        // With no report nothing is written, so a reused view keeps whatever an earlier bind put
        // into it.
        if (report != null) {
            showRefresh(view);
            TextView txtGray = (TextView) view.findViewById(R.id.tv_top);
            // Null or empty names clear the text so a reused view shows no stale name.
            if (TextUtils.isEmpty(report.getReportName())) {
                txtGray.setText("");
            } else {
                txtGray.setText(report.getReportName());
            }
            TextView txtOrange = (TextView) view.findViewById(R.id.tv_bottom);
            if (TextUtils.isEmpty(report.getPluginName())) {
                txtOrange.setText("");
            } else {
                txtOrange.setText(report.getPluginName());
            }

            List<PluginReportItem> reportData = report.getReportData();

            // Any exception while binding the items is printed and dropped, leaving the cells
            // bound up to that point.
            try {
                if (!CollectionUtils.isEmpty(reportData)) {
                    int size = reportData.size();
                    // The item count picks the layout; lists longer than six use the six-item
                    // layout and show only the first six, so 8 items display items 0 to 5.
                    switch (size) {
                        case 1:
                            bindOneItem(reportData, view);
                            break;

                        case 2:
                            bindTwoItems(reportData, view);
                            break;

                        case 3:
                            bindThreeItems(reportData, view);
                            break;

                        case 4:
                            bindFourItems(reportData, view);
                            break;

                        case 5:
                            bindFiveItems(reportData, view);
                            break;

                        case 6:
                            bindSixItems(reportData, view);
                            break;
                        default: bindSixItems(reportData, view);
                    }
                } else {
                    // An empty or null item list shows the layout for zero items.
                    bindEmptyState(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills cells tv_1 to tv_6 in list order, each with name, value, value type and trend, using
     * the same color and size arguments for every cell.
     */
    private void bindSixItems(List<PluginReportItem> data, View view) throws Exception{
        View countView = findCountView(6, view);
        TextView tv1 = (TextView) countView.findViewById(R.id.tv_1);
        PluginReportItem item = data.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv2 = (TextView) countView.findViewById(R.id.tv_2);
        item = data.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv3 = (TextView) countView.findViewById(R.id.tv_3);
        item = data.get(2);
        tv3.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv4 = (TextView) countView.findViewById(R.id.tv_4);
        item = data.get(3);
        tv4.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv5 = (TextView) countView.findViewById(R.id.tv_5);
        item = data.get(4);
        tv5.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv6 = (TextView) countView.findViewById(R.id.tv_6);
        item = data.get(5);
        tv6.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));
    }

    /**
     * Same as the six-item case for cells tv_1 to tv_5, with the five-item layout.
     */
    private void bindFiveItems(List<PluginReportItem> data, View view) throws Exception {
        View countView = findCountView(5, view);
        TextView tv1 = (TextView) countView.findViewById(R.id.tv_1);
        PluginReportItem item = data.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv2 = (TextView) countView.findViewById(R.id.tv_2);
        item = data.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv3 = (TextView) countView.findViewById(R.id.tv_3);
        item = data.get(2);
        tv3.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv4 = (TextView) countView.findViewById(R.id.tv_4);
        item = data.get(3);
        tv4.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv5 = (TextView) countView.findViewById(R.id.tv_5);
        item = data.get(4);
        tv5.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));
    }

    /**
     * Same pattern for four cells with the four-item layout.
     */
    private void bindFourItems(List<PluginReportItem> data, View view) throws Exception {
        View countView = findCountView(4, view);
        TextView tv1 = (TextView) countView.findViewById(R.id.tv_1);
        PluginReportItem item = data.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv2 = (TextView) countView.findViewById(R.id.tv_2);
        item = data.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv3 = (TextView) countView.findViewById(R.id.tv_3);
        item = data.get(2);
        tv3.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));

        TextView tv4 = (TextView) countView.findViewById(R.id.tv_4);
        item = data.get(3);
        tv4.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 10));
    }

    /**
     * The outer two items get colored spans with 12 as the last argument instead of 10, while the
     * middle item shows its value uncolored in tv_2 and its name separately in tv_2_.
     */
    private void bindThreeItems(List<PluginReportItem> data, View view) throws Exception {
        View countView = findCountView(3, view);
        TextView tv1 = (TextView) countView.findViewById(R.id.tv_1);
        PluginReportItem item = data.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 12));

        TextView tv2 = (TextView) countView.findViewById(R.id.tv_2);
        item = data.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpanNoColor(item.getValue(), item.getValueType(), "", 15));

        TextView tv2_ = (TextView) countView.findViewById(R.id.tv_2_);
        String item2Name = item.getName();
        if (!TextUtils.isEmpty(item2Name)) {
            tv2_.setText(item2Name);
        } else {
            tv2_.setText("");
        }
        TextView tv3 = (TextView) countView.findViewById(R.id.tv_3);
        item = data.get(2);
        tv3.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 18, 12));
    }

    /**
     * Both items use the larger arguments 35 and 12 than the layouts with more cells.
     */
    private void bindTwoItems(List<PluginReportItem> data, View view) throws Exception {
        View countView = findCountView(2, view);
        TextView tv1 = (TextView) countView.findViewById(R.id.tv_1);
        PluginReportItem item = data.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 35, 12));

        TextView tv2 = (TextView) countView.findViewById(R.id.tv_2);
        item = data.get(1);
        tv2.setText(ReportSpanUtil.buildAmountSpan(item.getName(), item.getValue(), "", item.getValueType(), item.getTrend(), accentColor, 35, 12));
    }

    /**
     * A lone item shows its value uncolored in tv_1 and its name in tv_1_, blank when the name is
     * empty.
     */
    private void bindOneItem(List<PluginReportItem> data, View view) throws Exception {
        View countView = findCountView(1, view);
        TextView tv1 = (TextView) countView.findViewById(R.id.tv_1);
        PluginReportItem item = data.get(0);
        tv1.setText(ReportSpanUtil.buildAmountSpanNoColor(item.getValue(), item.getValueType(), "", 15));

        TextView tv1_ = (TextView) countView.findViewById(R.id.tv_1_);
        String item1Name = item.getName();
        if (!TextUtils.isEmpty(item1Name)) {
            tv1_.setText(item1Name);
        } else {
            tv1_.setText("");
        }
    }

    // Shows the layout used when there is no data
    private void bindEmptyState(View view) throws Exception {
        findCountView(0, view);
    }

    private View findCountView(int type, View view) throws Exception {
        // Passes the item count with the range 0 to 6 and the "vs_count_" prefix, and returns the
        // view ReportViewStubUtil gives back for that count.
        View countView = ReportViewStubUtil.getTargetView(type, 0, 6, "vs_count_", view);
        return countView;
    }

    @Override
    public int getLayoutId() {
        return 5;
    }
}
