/*
 * Renders a home-page card that shows received against pending amounts as a two-value chart.
 * initCard needs openView and data to be set first. It binds the header, then takes one of two
 * paths: it shows the maintenance state with the view expanded, or it fills the four text slots,
 * builds a ChartConfig from the two amounts, hands it to barView and wires the time selector. The
 * layout comes from data.getChartStyle(), so setData must be called before the card is laid out.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.PreferenceHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class FirstPageAmountChartItem extends FirstPageCard {

    private AmountChartData data;

    /**
     * The bound data doubles as the MaintenanceAware info; it is null until setData is called.
     */
    @Override
    public MaintenanceAware getMaintenanceInfo() {
        return getData();
    }

    TimePeriodPicker chartRenderer = new TimePeriodPicker();

    private Activity activity;

    private  String typeCode;

    public FirstPageAmountChartItem(String typeCode) {
        this.typeCode = typeCode;
    }


    public AmountChartData getData() {
        return data;
    }

    public void setData(AmountChartData data) {
        this.data = data;
    }

    /**
     * The layout id is whatever the data reports as its chart style, so setData must come before
     * any call here.
     */
    @Override
    public int getLayoutId() {
        return data.getChartStyle();
    }

    @Override
    public void initCard() {
        if (openView == null) {
            return;
        }
        bindHeader();
        if (isMaintenance()) {
            setOpenViewExpanded(true);
            showNewBadgeState();
        } else {
            setOpenViewExpanded(false);
            showStatusState();
            // The time label is hidden for this card before the time selector is bound; the view
            // is optional in the layout, hence the null check.
            TextView selectTime = (TextView) openView.findViewById(R.id.select_time);
            if (selectTime != null) {
                selectTime.setVisibility(View.GONE);
            }
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1)).setText(data.getLeftText1());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2)).setText(data.getLeftText2());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_rightnumber)).setText(data.getRightNumber());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_righttext)).setText(data.getRightText());

            ChartConfig chart = buildChartData();

            barView.setChartData(chart, 0);
            chartRenderer.bindTimeSelector(getActivity(), this, openView, getConfig(), listener, isLoading());
        }
    }


    /**
     * Builds three index-aligned lists (values, legends and labels), with received first and
     * pending second. Each value is that amount's share of the total: received 30 and pending 70
     * give a total of 100.00 and values 0.3 and 0.7. With no data all three lists stay empty.
     */
    private ChartConfig buildChartData() {
        ArrayList<Float> values = new ArrayList<>();
        ArrayList<String> legends = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        if (data != null) {
            // The total is rounded half-up to two decimals before it is used as the divisor.
            BigDecimal totalAmount = data.getPendingAmount().add(data.getReceivedAmount()).setScale(2, RoundingMode.HALF_UP);
            // a zero total makes the division throw, so both shares fall back to half
            try {
                values.add(data.getReceivedAmount().setScale(4).divide(totalAmount, 4).floatValue());
            } catch (Exception e) {
                e.printStackTrace();
                // Falling back to 0.5 keeps exactly two values, so they still line up with the two
                // legends and labels.
                values.add(0.5f);
            }
            try {
                values.add(data.getPendingAmount().setScale(4).divide(totalAmount, 4).floatValue());
            } catch (Exception e) {
                e.printStackTrace();
                values.add(0.5f);
            }
            legends.add(ResourceHelper.getString(R.string.yishoujine));
            legends.add(ResourceHelper.getString(R.string.daishoujine));

            // Labels carry the raw amounts as formatted text, in the same received-then-pending
            // order as the values.
            labels.add(FormatUtils.formatLargeNumber(data.getReceivedAmount().toString()));
            labels.add(FormatUtils.formatLargeNumber(data.getPendingAmount().toString()));

        }

        ChartConfig chart = new ChartConfig(true);
        chart.setLegends(legends);
        chart.setValues(values);
        chart.setLabels(labels);
        return chart;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maintenance state: the status line is made INVISIBLE so it keeps its space, and the waiting
     * tip goes to its own view. Because && binds tighter than ||, the new badge shows only for
     * layout 7 with isFirstReportCustomerVisitedAnalysis, or for layout 10 with
     * isFirstReportSaleRate.
     */
    private void showNewBadgeState() {
        ImageView newSub = (ImageView) openView.findViewById(R.id.iv_new_subitem);
        if (7 == getLayoutId() && PreferenceHelper.isFirstReportCustomerVisitedAnalysis()
                || (10 == getLayoutId() && PreferenceHelper.isFirstReportSaleRate())) {
            newSub.setVisibility(View.VISIBLE);
        } else {
            newSub.setVisibility(View.GONE);
        }

        TextView status = (TextView) openView.findViewById(R.id.tv_openview_top_status);
        status.setVisibility(View.INVISIBLE);


        TextView waitingTip = (TextView) openView.findViewById(R.id.tv_waiting_tip);
        waitingTip.setText(data.getWaitingTip());
    }

    /**
     * Normal state: the badge rule is the same, but the waiting tip is written into the now
     * visible status line.
     */
    private void showStatusState() {
        ImageView newSub = (ImageView) openView.findViewById(R.id.iv_new_subitem);
        if (7 == getLayoutId() && PreferenceHelper.isFirstReportCustomerVisitedAnalysis()
                || (10 == getLayoutId() && PreferenceHelper.isFirstReportSaleRate())) {
            newSub.setVisibility(View.VISIBLE);
        } else {
            newSub.setVisibility(View.GONE);
        }

        TextView status = (TextView) openView.findViewById(R.id.tv_openview_top_status);
        status.setVisibility(View.VISIBLE);
        status.setText(data.getWaitingTip());
    }

    /**
     * Sets the header background and title; this runs in both states.
     */
    private void bindHeader() {
        openView.findViewById(R.id.tvImg).setBackgroundResource(data.getBackgroundRes());
        ((TextView) openView.findViewById(R.id.firstpage_line_chart_title)).setText(data.getTitle());
    }
}
