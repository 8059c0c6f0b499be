/*
 * Binds a stat grid card with two left texts and a right number with caption, and makes the card
 * clickable to ask for expansion. bind calls super.bind, sets the header, then applies either the
 * maintenance state expanded or the normal state. In the normal state it fills the texts, hides
 * the down indicator, sets the click handler and time selector, decides the time label's
 * visibility from the data type, and shows refresh. getLayoutId reads data, so setData must come
 * first.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;

public class FirstPageStatGridItem extends FirstPageCard {

    private StatGridData data;

    @Override
    public MaintenanceAware getMaintenanceInfo() {
        return getData();
    }

    private String typeCode;
    private Activity activity;
    TimePeriodPicker chartRenderer = new TimePeriodPicker();

    public FirstPageStatGridItem(String typeCode) {
        this.typeCode = typeCode;
    }

    public StatGridData getData() {
        return data;
    }

    public void setData(StatGridData data) {
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return data.getChartStyle();
    }


    /**
     * Left empty because this card binds everything in bind.
     */
    @Override
    public void initCard() {

    }

    @Override
    public View bind(View openView, int position) {
        super.bind(openView, position);
        bindHeader(openView);
        if (isMaintenance()) {
            setOpenViewExpanded(true);
            bindSubItemState(openView);
        } else {
            setOpenViewExpanded(false);
            bindStatusState(openView);
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1)).setText(data.getLeftText1());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2)).setText(data.getLeftText2());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_rightnumber)).setText(data.getRightNumber());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_righttext)).setText(data.getRightText());
            // The down indicator is optional in the layout; if it is present it is hidden.
            View downIndicator = openView.findViewById(R.id.openview_down_indicator);
            if (downIndicator != null) {
                downIndicator.setVisibility(View.GONE);
            }
            // listener is read at click time, so a null listener makes the click do nothing.
            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardExpandRequested(FirstPageStatGridItem.this);
                    }
                }
            });
            chartRenderer.bindTimeSelector(getActivity(), this, openView, getConfig(), listener, isLoading());

            // This runs after bindTimeSelector, so within bind it is the last visibility set on
            // select_time. The label is hidden for SalesWorkStatData and shown for any other data.
            TextView selectTimeText =(TextView) openView.findViewById(R.id.select_time);
            if(selectTimeText!=null){
                if(data!=null&&data instanceof SalesWorkStatData){
                    selectTimeText.setVisibility(View.GONE);
                }else{
                    selectTimeText.setVisibility(View.VISIBLE);
                }
            }
            // The refresh control is shown only in the normal state.
            showRefresh(openView);
        }

        return openView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maintenance state: badge by the layout 7 or 10 preference rule, status line INVISIBLE, and
     * the tip in tv_waiting_tip.
     */
    private void bindSubItemState(View openView) {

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
    private void bindStatusState(View openView) {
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
     * Sets the header background and title in both states.
     */
    private void bindHeader(View view) {
        view.findViewById(R.id.tvImg).setBackgroundResource(data.getBackgroundRes());
        ((TextView) view.findViewById(R.id.firstpage_line_chart_title)).setText(data.getTitle());
    }
}
