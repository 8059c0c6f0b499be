/*
 * Binds an ElectronicFenceCard to the card's inflated view. setCard must supply the card before
 * initCard runs, because initCard and its helpers read it without a null check. initCard does
 * nothing until openView exists. It then fills the header and takes one of two branches on
 * isMaintenance: expanded with only the time line, or collapsed with the full body of empty view,
 * bar chart, texts and trend icon. getMaintenanceInfo exposes the same card object as the
 * maintenance source.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ViewUtils;

public class ElectronicFenceHolder extends FirstPageCard {

    private ElectronicFenceCard card;
    /**
     * Kept between initCard calls. It is found by id first, and inflated from the ViewStub only
     * when that lookup returns null.
     */
    private View emptyView;

    @Override
    public MaintenanceAware getMaintenanceInfo() {
        return getCard();
    }

    public ElectronicFenceCard getCard() {
        return card;
    }

    public void setCard(ElectronicFenceCard card) {
        this.card = card;
    }

    @Override
    public int getLayoutId() {
        return 12;
    }

    @Override
    public void initCard() {
        if (openView == null) {
            return;
        }

        bindHeader();

        // In maintenance the view is expanded and the time text goes into the waiting-tip line.
        // Otherwise the status line carries the time text and the chart body is filled.
        if (isMaintenance()) {
            setOpenViewExpanded(true);
            bindLoadedState();

        } else {
            setOpenViewExpanded(false);
            bindWaitingState();

            // 各项人数均为0时显示空视图
            emptyView = openView.findViewById(R.id.location_empty);
            // The empty view is shown only when every fence count is zero; otherwise it is hidden,
            // provided it already exists.
            if (card.isAllInRange()) {
                if (null == emptyView) {
                    View stub = openView.findViewById(R.id.stub_location_empty);
                    if (stub instanceof ViewStub) {
                        emptyView = ((ViewStub) stub).inflate();
                    }
                }
                emptyView.setVisibility(View.VISIBLE);

            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }

            // The bar view is set to 90 dp, converted to pixels, before the chart data is applied.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barView.getLayoutParams();
            lp.height = ViewUtils.dpToPx(SOSApplication.getAppContext(), 90.0F);
            barView.setLayoutParams(lp);

            ChartConfig chartConfig = card.getChart();
            // getChart is null only before the card has seen a model, and in that case the bar
            // view keeps its earlier data.
            if (chartConfig != null) {
                barView.setChartData(chartConfig, 0);
            }

            ((TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1)).setText(card.getInsideText());
            ((TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2)).setText(card.getOfflineText());

            TextView righNumber = (TextView) openView.findViewById(R.id.firstpage_line_chart_rightnumber);
            righNumber.setTextColor(card.getColor());
            righNumber.setText(card.getOuterText());

            ((TextView) openView.findViewById(R.id.firstpage_line_chart_righttext)).setText(ResourceHelper.getString2(R.string.weilanwaiyuangong));

            ImageView updown = (ImageView) openView.findViewById(R.id.iv_report_firsrpage_updown);
            String trend = card.getTrend();
            // Trend "1", "0" and "-1" choose the up, flat and down images. An empty trend hides
            // the icon, and any other value shows the icon with whatever image it already had.
            if (TextUtils.isEmpty(trend)) {
                updown.setVisibility(View.GONE);
            } else {
                updown.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", trend)) {
                    updown.setImageResource(R.drawable.figures_up);
                } else if (TextUtils.equals("0", trend)) {
                    updown.setImageResource(R.drawable.figures_flat);
                } else if (TextUtils.equals("-1", trend)) {
                    updown.setImageResource(R.drawable.figures_down);
                }
            }
        }
    }

    private void bindLoadedState() {
        ImageView view = (ImageView) openView.findViewById(R.id.iv_new_subitem);
        // The new-item marker is shown only when the layout id matches 12 and PreferenceHelper
        // reports this as the first fence report.
        if (12 == getLayoutId() && PreferenceHelper.isFirstElectricFenceReport()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        TextView statusView = (TextView) openView.findViewById(R.id.tv_openview_top_status);
        statusView.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) openView.findViewById(R.id.tv_waiting_tip);
        textView.setText(card.getTimeText());
    }

    private void bindWaitingState() {
        ImageView view = (ImageView) openView.findViewById(R.id.iv_new_subitem);
        if (12 == getLayoutId() && PreferenceHelper.isFirstElectricFenceReport()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        TextView statusView = (TextView) openView.findViewById(R.id.tv_openview_top_status);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(card.getTimeText());
    }

    private void bindHeader() {
        openView.findViewById(R.id.tvImg).setBackgroundResource(card.getIconRes());
        ((TextView) openView.findViewById(R.id.firstpage_line_chart_title)).setText(ResourceHelper.getString2(R.string.yuangongdianziweilan));
    }
}
