/*
 * Renders a line-chart card whose content comes from LineChartItemData. initCard needs openView to
 * be set. It binds the header, then either shows the maintenance state expanded, or fills the left
 * and right texts, passes the ready-made ChartConfig to barView and binds the time selector. For
 * typeCode "22" it also shows the subtitle and binds GoodsCategoryPicker's category filter on the
 * title and subtitle. For any other code it hides the subtitle and strips the title's drawables
 * and click handler.
 */
package com.talnodex.report.firstpage;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.PreferenceHelper;

public class FirstPageLineChartItem2 extends FirstPageCard {

    private LineChartItemData data;

    @Override
    public MaintenanceAware getMaintenanceInfo() {
        return getData();
    }

    /**
     * chartRenderer wires the time selector and titleRenderer the category filter; each card owns
     * its own instance.
     */
    TimePeriodPicker chartRenderer = new TimePeriodPicker();
    GoodsCategoryPicker titleRenderer = new GoodsCategoryPicker();

    private FragmentActivity activity;

    private  String typeCode;

    public FirstPageLineChartItem2(String typeCode) {
        this.typeCode = typeCode;
    }


    public LineChartItemData getData() {
        return data;
    }

    public void setData(LineChartItemData data) {
        this.data = data;
    }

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

            TextView tvLineChartLeftTv = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText);
            tvLineChartLeftTv.setText(data.getLeftText());
            // The left text appears only with two or more series: a count of 1 hides it, while 2
            // shows it.
            if (data.getSeriesCount() < 2) {
                tvLineChartLeftTv.setVisibility(View.GONE);
            } else {
                tvLineChartLeftTv.setVisibility(View.VISIBLE);
            }
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_rightText)).setText(data.getRightText());

            ChartConfig chart = data.getChartData();
            // A null chart means barView gets no new data from this call.
            if (chart != null) {
                barView.setChartData(chart, 0);
            }

            chartRenderer.bindTimeSelector(getActivity(), this, openView, getConfig(), listener, isLoading());

            // TextUtils.isEmpty keeps a null typeCode out of the comparison with "22".
            if (!TextUtils.isEmpty(typeCode) && typeCode.equals("22")) {
                TextView tv_title = (TextView)openView.findViewById(R.id.firstpage_line_chart_title);
                TextView categoryTV = (TextView)openView.findViewById(R.id.firstpage_line_chart_sub_title);
                if(categoryTV!=null){
                    categoryTV.setVisibility(View.VISIBLE);
                }
                if(tv_title!=null&&categoryTV!=null){
                    // The filter is bound only when both views exist; the trailing false is passed
                    // unchanged to bindCategoryFilter.
                    titleRenderer.bindCategoryFilter(getActivity(), this, tv_title, categoryTV, getConfig(), listener, data.getTitle(),false);
                }
            }else {
                TextView tv_title = (TextView)openView.findViewById(R.id.firstpage_line_chart_title);
                TextView categoryTV = (TextView)openView.findViewById(R.id.firstpage_line_chart_sub_title);
                if(categoryTV!=null){
                    // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
                    categoryTV.setVisibility(View.INVISIBLE);
                }
                if(tv_title!=null){
                    // Clearing the drawables and the click handler leaves the title as plain,
                    // non-clickable text for codes without a filter.
                    tv_title.setCompoundDrawables(null,null,null,null);
                    tv_title.setOnClickListener(null);
                }
            }
        }
    }


    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Maintenance state: badge by the layout 7 or 10 preference rule, status line INVISIBLE, and
     * the tip in tv_waiting_tip.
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
     * Normal state: same badge rule, with the tip shown in the visible status line.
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

    private void bindHeader() {
        openView.findViewById(R.id.tvImg).setBackgroundResource(data.getBackgroundRes());
        ((TextView) openView.findViewById(R.id.firstpage_line_chart_title)).setText(data.getTitle());
    }
}
