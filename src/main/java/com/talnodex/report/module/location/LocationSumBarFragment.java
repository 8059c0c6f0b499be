/*
 * Fills a location summary report of up to four cards from the data map and filter given to
 * updateData, which must follow onCreateView because it uses the views cached there. For the today
 * filter the first card shows red, blue and gray point counts; for any other period the fourth
 * card shows the gray trend chart instead, so exactly one of the two is visible. The gray ranking
 * card is shown only for department filters, and the pie card shows the rates of the first summary
 * row. After each update the page scrolls back to the top and the pie animation starts.
 */
package com.talnodex.report.module.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.dao.SummaryTable;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.PieSlice;
import com.talnodex.report.view.PieView;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;


public class LocationSumBarFragment extends BaseReportFragment {

    private ScrollView scrollView;

    private RelativeLayout card1Layout;
    private TextView redPointNum;
    private TextView bluePointNum;
    private TextView grayPointNum;

    private RelativeLayout card4Layout;
    private ChartHorizontalScrollView trendChart;//灰点趋势

    private RelativeLayout card2Layout;
    private ChartHorizontalScrollView barChart;//灰点排行

    private RelativeLayout card3Layout;
    private PieView pieView;
    private TextView redPointRate;
    private TextView bluePointRate;
    private TextView grayPointRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locationsum_bar, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.sv_main);

        card1Layout = (RelativeLayout) view.findViewById(R.id.rl_card_1);
        redPointNum = (TextView) view.findViewById(R.id.tv_redpoint_num);
        bluePointNum = (TextView) view.findViewById(R.id.tv_bluepoint_num);
        grayPointNum = (TextView) view.findViewById(R.id.tv_graypoint_num);

        card2Layout = (RelativeLayout) view.findViewById(R.id.rl_card_2);
        barChart = (ChartHorizontalScrollView) view.findViewById(R.id.location_bar);

        card3Layout = (RelativeLayout) view.findViewById(R.id.rl_card_3);
        pieView = (PieView) view.findViewById(R.id.pie_location);
        redPointRate = (TextView) view.findViewById(R.id.tv_point_red);
        bluePointRate = (TextView) view.findViewById(R.id.tv_point_blue);
        grayPointRate = (TextView) view.findViewById(R.id.tv_point_gray);

        card4Layout = (RelativeLayout) view.findViewById(R.id.rl_card_4);
        trendChart = (ChartHorizontalScrollView) view.findViewById(R.id.openview_card_4);

        // A WatermarkDrawable built with opaque white (0xffffffff in ARGB) backs the whole page.
        view.setBackgroundDrawable(new WatermarkDrawable(0xffffffff));

        return view;
    }


    @Override
    public void updateData(HashMap<String, Object> datasMap, ReportFilter filter) {

        if (ReportFilter.getTodayName().equals(filter.time)) {//Show Card 1
            // TITLE must hold exactly three counts in the order red, blue, gray; a missing array
            // or any other length shows "--" in all three.
            int[] datas = (int[]) datasMap.get("TITLE");
            if (datas == null || datas.length != 3) {
                redPointNum.setText("--");
                bluePointNum.setText("--");
                grayPointNum.setText("--");
            } else {
                redPointNum.setText("" + datas[0]);
                bluePointNum.setText("" + datas[1]);
                grayPointNum.setText("" + datas[2]);
            }

            card1Layout.setVisibility(View.VISIBLE);
            card4Layout.setVisibility(View.GONE);
        } else {//Show Card 4
            // Values are looked up by fixed string keys and cast; a value of another type than the
            // cast expects throws ClassCastException.
            ChartConfig chartConfig = (ChartConfig) datasMap.get("GRAYTREND");
            if (chartConfig != null) {
                trendChart.setChartData(chartConfig, 0);
            } else {
                // When GRAYTREND is missing no new data is set; the chart only has playAnimation
                // called.
                trendChart.playAnimation();
            }

            card4Layout.setVisibility(View.VISIBLE);
            card1Layout.setVisibility(View.GONE);
        }


        // For non-department filters the ranking card is hidden and its chart is not touched.
        if (filter.isDept) {
            ChartConfig chartConfig = (ChartConfig) datasMap.get("GRAYRANKING");
            if (chartConfig != null) {
                barChart.setChartData(chartConfig, 0);
            } else {
                barChart.playAnimation();
            }

            card2Layout.setVisibility(View.VISIBLE);
        } else {
            card2Layout.setVisibility(View.GONE);
        }


        if (pieView != null) {
            ArrayList<SummaryTable> mainRates = (ArrayList<SummaryTable>) datasMap.get("PERLOCATIONRATE");
            if (mainRates != null && mainRates.size() > 0) {

                // Only the first summary row feeds the pie and the three rate labels.
                SummaryTable mainRate = mainRates.get(0);

                redPointRate.setText(ResourceHelper.getString2(R.string.hongdianlu__) + mainRate.getRedPoint() + "%");
                bluePointRate.setText(ResourceHelper.getString2(R.string.landianlu__) + mainRate.getBluePoint() + "%");
                grayPointRate.setText(ResourceHelper.getString2(R.string.huidianlu__) + mainRate.getGrayPoint() + "%");

                ArrayList<PieSlice> data = new ArrayList<PieSlice>();
                // Slices use the same rate strings as the labels, converted by parseRate, so a
                // rate that cannot be parsed gives a slice of value 0.
                data.add(new PieSlice(parseRate(mainRate.getRedPoint()), getResources().getColor(R.color.report_location_chart_red)));
                data.add(new PieSlice(parseRate(mainRate.getBluePoint()), getResources().getColor(R.color.report_location_chart_blue)));
                data.add(new PieSlice(parseRate(mainRate.getGrayPoint()), getResources().getColor(R.color.report_location_chart_gray)));
                pieView.setMainDate(data);
            } else {
                // With no rows the pie gets placeholder data and the labels show only their
                // prefixes; the gray label uses a different string resource here than in the
                // filled case.
                pieView.setPlaceholderData();
                redPointRate.setText(ResourceHelper.getString2(R.string.hongdianlu__));
                bluePointRate.setText(ResourceHelper.getString2(R.string.landianlu__));
                grayPointRate.setText(ResourceHelper.getString2(R.string.huidianlu_____));
            }
        }

        // Posted so that the scroll to the top and then the pie animation run after the view
        // changes above, in that order.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);//to top of main scroll
                pieView.startAnimation();//start animation of pie chart.
            }
        });
    }

    /**
     * Runs the rate through FormatUtils.dashToZero and parses it as a float; for example "12.5"
     * gives 12.5f, while a NumberFormatException is logged with its stack trace and yields 0f.
     */
    private float parseRate(String rate) {
        float rateFloat = 0f;
        try {
            rateFloat = Float.parseFloat(FormatUtils.dashToZero(rate));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return rateFloat;
    }
}
