/*
 * Supplies the header, figures, trend, tip and rank entries that FirstPageCustomerItem reads on
 * each bind; its type also picks the card's layout.
 */
package com.talnodex.report.firstpage;

import com.talnodex.report.view.ValueFormatter;

import java.util.List;

/**
 * Data behind FirstPageCustomerItem. It also serves as that card's MaintenanceAware.
 */
public interface FirstPageItemData extends MaintenanceAware {

	public int getBackgroundRes();

	public String getTitle();

	public CharSequence getLeftText1();

	public CharSequence getLeftText2();
	public CharSequence getRightText();

	public CharSequence getRightNumber();

	public List<RankEntry> getRankEntries();

	public int getType();
	public boolean isSelectable();
	public int getRightNumberColor();
	
	/**
	 * 图表样式，如果有自定义，返回一个值即可
	 * @return null则默认格式
	 */
	public ValueFormatter getChartStyle();
	/**
	 * The card reads "1", "0" or "-1" as up, flat or down; an empty value hides the icon.
	 */
	public String getTrend();

	public String getWaitingTip();
	
	/**
	 * One bar: name becomes the legend, value the height, label the text for some types, and
	 * highlight flags the previous bar.
	 */
	public static class RankEntry {
		public String name;
		public String label;
		public float value;
		public boolean highlight;
	}
}
