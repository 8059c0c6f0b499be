/*
 * Fills an order-processing status card with six counts: completed orders and completion rate on
 * the first row, then four pending-audit counts whose labels end with " >". getClickListener maps
 * the view ids of those four pending cells to the order list, opened with the matching
 * OrderStatus, and clicks on any other view do nothing. The values are strings from the stored
 * entity passed through orDefault, or "0" when no entity is set. The title and a grey subtitle are
 * built as spannables.
 */
package com.talnodex.report.firstpage;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.page.order_list.SimpleOrderListActivity;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcOrderStatusHomePage;
import com.talnodex.util.ViewUtils;

public class OrderStatusCard extends FirstPageReportBase implements AuditItemData {
    private JxcOrderStatusHomePage homePage;
    private int accentColor = SOSApplication.getAppContext().getResources().getColor(R.color.report_visit_new);
    /**
     * 18 and 11 are the title and value sizes used by all six status spans.
     */
    private int titleTextSize = 18;
    private int valueTextSize = 11;
    /**
     * Appended only to the four pending labels, the same four cells the click listener handles.
     */
    private String info = " >";

    public void setHomePage(JxcOrderStatusHomePage homePage) {
        this.homePage = homePage;
        refreshData();
    }

    private void refreshData() {
    }

    @Override
    public boolean isUnderMaintenance() {
        return false;
    }

    @Override
    public CharSequence getLeftText1() {
        if (homePage == null) {
            // "笔" is passed as the unit for counts. The completion-rate cell passes no unit.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.yiwancheng), orDefault("0"), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.yiwancheng), orDefault(homePage.getOrderCompleteCount()), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        }
    }

    @Override
    public CharSequence getRightText1() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.wanchenglv), orDefault("0"), "", "percent", "", accentColor, titleTextSize, valueTextSize);
        } else {
            // A rate of "-" is passed with an empty type instead of "percent". Any other value,
            // for example "85.5", keeps the "percent" type.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.wanchenglv), orDefault(homePage.getOrderCompletePercent()), "", "-".equals(homePage.getOrderCompletePercent()) ? "" : "percent", "", accentColor, titleTextSize, valueTextSize);
        }
    }

    @Override
    public CharSequence getLeftText2() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daidingdanshenhe) + info, orDefault("0"), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daidingdanshenhe) + info, orDefault(homePage.getWaitOrderAudit()), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        }
    }

    @Override
    public CharSequence getRightText2() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daichukushenhe) + info, orDefault("0"), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daichukushenhe) + info, orDefault(homePage.getWaitOutStorageAudit()), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        }
    }

    @Override
    public CharSequence getLeftText3() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daicaiwushenhe) + info, orDefault("0"), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daicaiwushenhe) + info, orDefault(homePage.getWaitFinanceAudit()), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        }
    }

    @Override
    public CharSequence getRightText3() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daifahuoqueren) + info, orDefault("0"), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daifahuoqueren) + info, orDefault(homePage.getWaitDeliverGoodsAudit()), "笔", "number", "",accentColor,titleTextSize,valueTextSize);
        }
    }

    @Override
    public View.OnClickListener getClickListener(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the clicked view's id, so the listener only acts on views that
                // carry these ids. leftText2 matches getWaitOrderAudit, rightText2 matches
                // getWaitOutStorageAudit, leftText3 matches getWaitFinanceAudit and rightText3
                // matches getWaitDeliverGoodsAudit.
                switch (v.getId()) {
                    case R.id.firstpage_line_chart_leftText2:
                        SimpleOrderListActivity.startWithStatus(activity, OrderStatus.WAIT_ORDER_AUDIT);
                        break;
                    case R.id.firstpage_line_chart_leftText3:
                        SimpleOrderListActivity.startWithStatus(activity, OrderStatus.WAIT_FINANCIAL_AUDIT);
                        break;
                    case R.id.firstpage_line_chart_rightText2:
                        SimpleOrderListActivity.startWithStatus(activity, OrderStatus.WAIT_WAREHOUSE_OUT_AUDIT);
                        break;
                    case R.id.firstpage_line_chart_rightText3:
                        SimpleOrderListActivity.startWithStatus(activity, OrderStatus.WAIT_ACKNOWLEDGEMENT_OF_SHIPPING);
                        break;
                    // Clicks on the first-row cells or any other view land here and start nothing.
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public int getChartStyle() {
        return 23;
    }

    @Override
    public String getWaitingTip() {
        return null;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_yellow;
    }

    @Override
    public CharSequence getTitle() {
        // The title is wrapped in a builder without spans, so it carries no styling of its own.
        SpannableString titleSpan = new SpannableString(ResourceHelper.getString(R.string.dingdanchulizhuangtai));
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(titleSpan);
        return spannable;
    }

    @Override
    public CharSequence getSubTitle() {
        SpannableString timeSpan = new SpannableString(ResourceHelper.getString(R.string.jintongjiyinianneidedingdan));
        // Colors the whole subtitle grey. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // end outside the span.
        timeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, timeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Converts 10 dp to pixels through the app context, because AbsoluteSizeSpan's int
        // constructor takes pixels.
        timeSpan.setSpan(new AbsoluteSizeSpan(ViewUtils.dpToPx(SOSApplication.getAppContext(), 10)), 0, timeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return timeSpan;
    }

}
