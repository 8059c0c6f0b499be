/*
 * Home page card that draws a FirstPageLineChartItem3 into the inflated openView. initCard is the
 * entry point: it binds the title, then chooses the maintenance layout or the normal one by
 * isMaintenance. In the normal case it also fills the empty placeholder, the bar chart, the count
 * labels, the new badge and the trend arrow. setSummary must receive non-null data before initCard
 * runs, because every bind step reads data directly. getMaintenanceInfo hands the same object to
 * the base class as its MaintenanceAware source, and nothing is bound while openView is null.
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

/**
 * 首页人员折线图
 */

public class FirstPageLineChartView extends FirstPageCard {

    /**
     * The same object serves as display data and, through getMaintenanceInfo, as the maintenance
     * source.
     */
    private FirstPageLineChartItem3 data;
    /**
     * Cached placeholder, either found directly or inflated from its stub the first time it is
     * needed.
     */
    private View emptyView;

    @Override
    public MaintenanceAware getMaintenanceInfo() {
        return getSummary();
    }

    public FirstPageLineChartItem3 getSummary() {
        return data;
    }

    public void setSummary(FirstPageLineChartItem3 summary) {
        this.data = summary;
    }

    @Override
    public int getLayoutId() {
        // The new-badge checks in this class compare against this same value, so changing it here
        // also stops those badges from showing.
        return 13;
    }

    @Override
    public void initCard() {
        if (openView != null) {
            bindTitle();
            // Maintenance expands the card and shows only the waiting tip; the chart and counts
            // are not bound on that path.
            if (isMaintenance()) {
                setOpenViewExpanded(true);
                bindMaintenanceView();
            } else {
                setOpenViewExpanded(false);
                bindNormalView();
                // Looks for a placeholder that is already in the layout before falling back to the
                // stub.
                emptyView = openView.findViewById(R.id.location_empty);
                //全部为0的人性化处理
                if (data.isAllEmpty()) {
                    if (emptyView == null) {
                        View stub = openView.findViewById(R.id.stub_location_empty);
                        // A ViewStub removes itself from the hierarchy once inflated, so later
                        // lookups may return null or a non-stub view, and inflation is then
                        // skipped.
                        if (stub instanceof ViewStub) {
                            emptyView = ((ViewStub) stub).inflate();
                        }
                    }
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Hiding never inflates the stub; the placeholder is touched only if it
                    // already exists.
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barView.getLayoutParams();
                // A fixed 132 dp height converted for the screen density, e.g. 264 px at density
                // 2.0.
                params.height = ViewUtils.dpToPx(SOSApplication.getAppContext(), 132.0F);
                barView.setLayoutParams(params);
                ChartConfig chart = data.getChart();
                // The chart stays null if buildChart never ran with a page, in which case the bar
                // view keeps its previous data.
                if (chart != null) {
                    barView.setChartData(chart, 0);
                }
                TextView leftText1 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText1);
                leftText1.setText(data.getOnlineLabel());
                TextView leftText2 = (TextView) openView.findViewById(R.id.firstpage_line_chart_leftText2);
                leftText2.setText(data.getNotWorkLabel());
                TextView rightnumber = (TextView) openView.findViewById(R.id.firstpage_line_chart_rightnumber);
                // The colour is set on the TextView because the span from getOfflineLabel carries
                // none.
                rightnumber.setTextColor(data.getColor());
                rightnumber.setText(data.getOfflineLabel());
                TextView righttext = (TextView) openView.findViewById(R.id.firstpage_line_chart_righttext);
                righttext.setText(ResourceHelper.getString2(R.string.shilianyuangong));

                ImageView iv_new_sub_item = (ImageView) openView.findViewById(R.id.iv_new_subitem);
                // The badge shows only while the preference flag is set; the same rule also
                // appears in both bind methods.
                if (13 == getLayoutId() && PreferenceHelper.isFirstEmptrijReport()) {
                    iv_new_sub_item.setVisibility(View.VISIBLE);
                } else {
                    iv_new_sub_item.setVisibility(View.GONE);
                }
                ImageView iv_report_updown = (ImageView) openView.findViewById(R.id.iv_report_firsrpage_updown);
                String trend = data.getTrend();
                // "1" shows the up image, "0" flat and "-1" down; any other non-empty value makes
                // the arrow visible but keeps whatever image it already had.
                if (TextUtils.isEmpty(trend)) {
                    iv_report_updown.setVisibility(View.GONE);
                } else {
                    iv_report_updown.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", trend)) {
                        iv_report_updown.setImageResource(R.drawable.figures_up);
                    } else if (TextUtils.equals("0", trend)) {
                        iv_report_updown.setImageResource(R.drawable.figures_flat);
                    } else if (TextUtils.equals("-1", trend)) {
                        iv_report_updown.setImageResource(R.drawable.figures_down);
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the status view's space while hiding it; the waiting tip gets the item's
     * time text, which in maintenance is the begin-end range plus the waiting string.
     */
    private void bindMaintenanceView() {
        ImageView iv_new_sub_item = (ImageView) openView.findViewById(R.id.iv_new_subitem);
        if (13 == getLayoutId() && PreferenceHelper.isFirstEmptrijReport()) {
            iv_new_sub_item.setVisibility(View.VISIBLE);
        } else {
            iv_new_sub_item.setVisibility(View.GONE);
        }

        ((TextView) openView.findViewById(R.id.tv_openview_top_status)).setVisibility(View.INVISIBLE);
        ((TextView)openView.findViewById(R.id.tv_waiting_tip)).setText(data.getTimeText());


    }

    /**
     * Normal layout shows the top status line with the item's update-time text.
     */
    private void bindNormalView() {
        ImageView iv_new_sub_item = (ImageView) openView.findViewById(R.id.iv_new_subitem);
        if (13 == getLayoutId() && PreferenceHelper.isFirstEmptrijReport()) {
            iv_new_sub_item.setVisibility(View.VISIBLE);
        } else {
            iv_new_sub_item.setVisibility(View.GONE);
        }
        TextView timeText = (TextView) openView.findViewById(R.id.tv_openview_top_status);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(data.getTimeText());
    }

    private void bindTitle() {
        // The background comes from the data object, while the title is a fixed string resource.
        openView.findViewById(R.id.tvImg).setBackgroundResource(data.getBackgroundRes());
        TextView title = (TextView) openView.findViewById(R.id.firstpage_line_chart_title);
        title.setText(ResourceHelper.getString2(R.string.yuangongdingweiguiji));
    }

}
