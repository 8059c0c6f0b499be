/*
 * Base for idle card models: it holds the trend, waiting tip, chart config and idle text that
 * FirstPageIdleItem reads, while subclasses supply the type, header and figure values.
 */
package com.talnodex.report.firstpage;

import com.talnodex.report.view.ChartConfig;

/**
 * Abstract data for idle cards. The model is its own MaintenanceAware.
 */
public abstract class FirstPageReportModel extends FirstPageReportBase implements MaintenanceAware {
	
	/**
	 * The idle card compares this with "0" to decide whether to show its empty placeholder for
	 * type 11.
	 */
	protected String flag;
	protected String idleText;
	protected String title;
	protected String leftText2;
	protected int type = getNumberColor();
	protected String trend;
	protected ChartConfig chart;
	protected String waitingTip;

	
	public String getTrend() {
		return trend;
	}
	/**
	 * Returned as a CharSequence; a null tip shows as empty text in the status views.
	 */
	public CharSequence getWaitingTip() {
		return waitingTip;
	}


	public abstract int getType();

	public abstract int getBackgroundRes();

	public abstract String getTitle();

	public abstract CharSequence getLeftText1();

	public abstract CharSequence getLeftText2();

	public abstract CharSequence getRightText();

	public abstract CharSequence getNumber();

	public abstract int getNumberColor();
	public ChartConfig getChart() {
		return chart;
	}
	
	public String getIdleText() {
		return idleText;
	}
}
