/*
 * Binds a grid card with four text slots and makes the whole card clickable to ask for expansion.
 * All the work happens in bind, which calls super.bind and sets the header. It then applies either
 * the maintenance state with the view expanded, or the status line, texts, click handler, time
 * selector and refresh control. initCard is empty. getLayoutId reads data, so setData must come
 * before layout or bind.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;

public class FirstPageStatGridClickItem extends FirstPageCard {

    private StatGridClickData data;

    @Override
    public MaintenanceAware getMaintenanceInfo() {
        return getData();
    }

    private String typeCode;
    private Activity activity;
    TimePeriodPicker chartRenderer = new TimePeriodPicker();

    public FirstPageStatGridClickItem(String typeCode) {
        this.typeCode = typeCode;
    }

    public StatGridClickData getData() {
        return data;
    }

    public void setData(StatGridClickData data) {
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
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_rightText1)).setText(data.getRightText1());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_rightText2)).setText(data.getRightText2());

            // listener is read at click time, not at bind time, so a null listener simply makes
            // the click do nothing.
            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardExpandRequested(FirstPageStatGridClickItem.this);
                    }
                }
            });
            // The activity passed here is whatever setActivity stored, or null if it was never
            // called.
            chartRenderer.bindTimeSelector(getActivity(), this, openView, getConfig(), listener, isLoading());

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
