/*
 * Binds an audit summary card in bind; initCard is left empty. bind calls super.bind, fills the
 * header and, when data is present, shows one of two states: the maintenance state with the view
 * expanded, or the status line plus six text slots. Four of those slots share the data's click
 * listener. Each of the four is hidden when the cached order-flow config turns off its matching
 * audit step; with no cached config all four stay visible. The activity passed to getClickListener
 * is whatever setActivity last stored.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.PreferenceHelper;

public class FirstPageAuditItem extends FirstPageCard {

    private AuditItemData data;

    @Override
    public MaintenanceAware getMaintenanceInfo() {
        return getData();
    }

    private String typeCode;
    private Activity activity;

    public FirstPageAuditItem(String typeCode) {
        this.typeCode = typeCode;
    }

    public AuditItemData getData() {
        return data;
    }

    public void setData(AuditItemData data) {
        this.data = data;
    }

    /**
     * The layout id comes from the data's chart style, so setData must come first.
     */
    @Override
    public int getLayoutId() {
        return data.getChartStyle();
    }


    /**
     * Left empty because all binding for this card happens in bind.
     */
    @Override
    public void initCard() {
    }

    @Override
    public View bind(View openView, int position) {
        // Base binding runs first, before the header and state are applied to the same view.
        super.bind(openView, position);
        bindHeader(openView);
        if (data == null) {
            return openView;
        }

        if (isMaintenance()) {
            setOpenViewExpanded(true);
            bindSubItemState(openView);
        } else {
            setOpenViewExpanded(false);
            bindStatusState(openView);

            // The order-flow config is read from the cache on every bind. A null result leaves
            // processNodeConfig null, which each check below treats as the step being enabled.
            PurchaseChargebackList pcl = PurchaseSaleCache.getOrderFlowConfig();
            ProcessNodeConfig processNodeConfig = null;
            if (pcl != null) {
                processNodeConfig = new ProcessNodeConfig(pcl);
            }

            ((TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1)).setText(data.getLeftText1());


            TextView tvLeftText2 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2);
            tvLeftText2.setText(data.getLeftText2());
            // The same data listener goes on leftText2, leftText3, rightText2 and rightText3;
            // setOnClickListener replaces any listener from an earlier bind.
            tvLeftText2.setOnClickListener(data.getClickListener(activity));
            // Hidden only when a config exists and isEnableOrderAudit is false. Visibility is set
            // in both branches, so the result never depends on the view's previous state.
            if (processNodeConfig != null && !processNodeConfig.isEnableOrderAudit()) {
                tvLeftText2.setVisibility(View.GONE);
            } else {
                tvLeftText2.setVisibility(View.VISIBLE);
            }

            TextView tvLeftText3 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText3);
            tvLeftText3.setText(data.getLeftText3());
            tvLeftText3.setOnClickListener(data.getClickListener(activity));
            // Same rule, tied to isEnableFinancialAudit.
            if (processNodeConfig != null && !processNodeConfig.isEnableFinancialAudit()) {
                tvLeftText3.setVisibility(View.GONE);
            } else {
                tvLeftText3.setVisibility(View.VISIBLE);
            }

            ((TextView) openView.findViewById(R.id.firstpage_line_chart_rightText1)).setText(data.getRightText1());

            TextView tvRightText2 = (TextView) openView.findViewById(R.id.firstpage_line_chart_rightText2);
            tvRightText2.setText(data.getRightText2());
            tvRightText2.setOnClickListener(data.getClickListener(activity));
            // Same rule, tied to isEnableTreasuryAudit.
            if (processNodeConfig != null && !processNodeConfig.isEnableTreasuryAudit()) {
                tvRightText2.setVisibility(View.GONE);
            } else {
                tvRightText2.setVisibility(View.VISIBLE);
            }

            TextView tvRightText3 = (TextView) openView.findViewById(R.id.firstpage_line_chart_rightText3);
            tvRightText3.setText(data.getRightText3());
            tvRightText3.setOnClickListener(data.getClickListener(activity));
            // Same rule, tied to isEnableConsignmentConfirmation.
            if (processNodeConfig != null && !processNodeConfig.isEnableConsignmentConfirmation()) {
                tvRightText3.setVisibility(View.GONE);
            } else {
                tvRightText3.setVisibility(View.VISIBLE);
            }
            // The refresh control is shown only in the normal state.
            showRefresh(openView);
        }

        return openView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maintenance state: the badge follows the layout 7 or 10 preference rule, the status line
     * turns INVISIBLE, and the tip goes to tv_waiting_tip.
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
     * Unlike the other cards, this header also fills the subtitle view from getSubTitle.
     */
    private void bindHeader(View view) {
        view.findViewById(R.id.tvImg).setBackgroundResource(data.getBackgroundRes());
        ((TextView) view.findViewById(R.id.firstpage_line_chart_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.firstpage_line_chart_sub_title)).setText(data.getSubTitle());
    }
}
