/*
 * Builds the customer order ranking card: it turns a ranking list into the inherited chart
 * configuration and formats the card's subtitle and time-range spans. setRankData stores the data
 * and rebuilds the chart at once, while the subtitle, time-range and maintenance getters read the
 * same stored rankData each time they are called. Bar values are scaled against the largest order
 * amount in the list, and legends, labels and index values are filled in the same loop, so they
 * stay aligned by position.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.JxcCustomerOrderRankListHomePage;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;

public class CustomerOrderRankCard extends AbstractReportCard {

	/**
	 * Font sizes passed to every buildAmountSpan call in getSubtitle and getTimeRange, for the
	 * title part and the value part.
	 */
	private int titleTextSize=22;
	private int valueTextSize=15;

	/**
	 * The chart is rebuilt on every call; passing null leaves any previously built chartData
	 * untouched, because buildChart only acts on non-null data.
	 */
	public void setRankData(JxcCustomerOrderRankListHomePage rankData) {
		this.rankData = rankData;
		buildChart();
	}

	private JxcCustomerOrderRankListHomePage rankData;

	private void buildChart() {
		if (rankData != null) {
			chartData = new ChartConfig(false);
			ArrayList<BarEntry> series = new ArrayList<>();

			ArrayList<String> labels = new ArrayList<>();
			ArrayList<String> legends = new ArrayList<>();
			ArrayList<Integer> values = new ArrayList<>();
			// Starting at 1 keeps the divisor for percentOf at least 1 when the list is empty or
			// every amount is zero or negative; e.g. amounts 300.7 and 120 truncate to 300 and
			// 120, so maxValue is 300.
			int maxValue = 1;
			// getList() must not be null here, or this call throws a NullPointerException.
			for (int i = 0; i < rankData.getList().size(); i++) {
				int value = rankData.getList().get(i).getOrderAmount().intValue();
				maxValue = Math.max(maxValue, value);
			}
			int orderAmount = 0;
			for (JxcCustomerOrderRankListHomePage.ListBean listBean : rankData.getList()) {
				int value = listBean.getOrderAmount().intValue();
				String customerName = listBean.getCustomerName();
				// A null name becomes an empty legend so legends, labels and values keep the same
				// length; names over four characters keep their first four plus an ellipsis, so a
				// six-character name shows as four characters and "…".
				if (customerName == null) {
					customerName = "";
				} else if (customerName.length() > 4) {
					customerName = customerName.substring(0, 4) + "…";
				}
				// The total sums the truncated int amounts, while the label on the next lines
				// formats the full double amount.
				orderAmount += value;
				legends.add(customerName);
				labels.add(NumberFormatUtil.formatChinese(listBean.getOrderAmount().doubleValue()));
				// Each index value is that customer's amount relative to the largest one, e.g. 120
				// against maxValue 300.
				values.add(FormatUtils.percentOf((float) value, (float) maxValue));
			}
			// The summed total is formatted by formatRatioOneDecimal, parsed back to a float and
			// then scaled against maxValue to form the single bar entry, drawn in the card colour.
			float value2 = FormatUtils.parseFloatSafe(FormatUtils.formatRatioOneDecimal(orderAmount, 0));
			series.add(new BarEntry(FormatUtils.percentOf(value2, maxValue),
					getColorRes()));
			chartData.setSeries(series);
			chartData.setLegends(legends);
			chartData.setLabels(labels);
			chartData.setIndexes(values);
			int color = ResourceHelper.getColorValue(R.color._2bb5e7);
			int color3 = ResourceHelper.getColorValue(R.color._3fd9ec);
			// Both colours keep their RGB channels but get alpha 204 out of 255, making text and
			// line slightly translucent.
			int color5 = Color.argb(204, Color.red(color), Color.green(color), Color.blue(color));
			int color7 = Color.argb(204, Color.red(color3), Color.green(color3), Color.blue(color3));
			chartData.setTextColor(color5);
			chartData.setLineColor(color7);
			chartData.setShowLegend(true);
			chartData.setMaxValue(ResourceHelper.getColorValue(R.color.f99e75));
			chartData.setMinValue(ResourceHelper.getColorValue(R.color.f85346));
		}
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString2(R.string.kehudinghuopaihangbang);
	}

	@Override
	public CharSequence getSubtitle() {
		CharSequence span;
		// With no data the count is fed through defaultIfEmpty as an empty string; otherwise the
		// ordering-customer count is used, and it must be non-null because toString is called on
		// it.
		if (rankData == null) {
			span = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.kehu) + "(" +
							ResourceHelper.getString2(R.string.jia) + ")", defaultIfEmpty(""),
					"", "number", "",
					colorRes,titleTextSize,valueTextSize);
		} else {
			span = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.kehu) + "(" +
							ResourceHelper.getString2(R.string.jia) + ")", defaultIfEmpty(rankData
							.getOrderCustomerNum().toString()),
					"", "number", "",
					colorRes,titleTextSize,valueTextSize);
		}
		return span;
	}

	@Override
	public CharSequence getTimeRange() {
		// Same layout as the subtitle, but prefixed with the wei string and showing the count of
		// customers who placed no orders.
		if (rankData == null) {

			CharSequence span = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.wei) + ResourceHelper
							.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.kehu) + "(" + ResourceHelper.getString2(R.string
							.jia) + ")", defaultIfEmpty(""),
					"", "number", "", colorRes,titleTextSize,valueTextSize);
			return span;
		} else {
			CharSequence span = ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.wei) + ResourceHelper
							.getString2(R.string.dinghuo) + ResourceHelper.getString2(R.string.kehu) + "(" + ResourceHelper.getString2(R.string
							.jia) + ")", defaultIfEmpty(rankData.getNoOrderCustomerNum().toString()),
					"", "number", "",colorRes,titleTextSize,valueTextSize);
			return span;
		}
	}

	@Override
	public int getColorRes() {
		return ResourceHelper.getColorValue(R.color._2bb5e7);
	}

	@Override
	public CharSequence getCount() {
		// The card has no count or value text, so both getters return null.
		return null;
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public int getBackgroundRes() {
		return 25;
	}

	@Override
	public int getIconRes() {
		return R.drawable.vertical_gradient_bg_blue;
	}

	@Override
	public boolean isUnderMaintenance() {
		return rankData != null ? TextUtils.equals("serverRest",
                rankData.getServerState()) : false;
	}

}
