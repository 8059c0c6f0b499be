/*
 * Callbacks that a storage-scan and cache-clear screen exposes to its presenter. They cover scan
 * progress and result, space figures already formatted as strings, a pie chart of the split, the
 * clear button state and the outcome of a clear.
 */
package com.talnodex.usercenter.view;

import com.talnodex.widget.PieChartView;

import java.util.ArrayList;

public interface CleanDataView {

	void setClearEnabled(boolean enabled);

	void hideScanProgressText();

	void hideScanProgressImage();

	void showScanResult();

	void hideScanResult();

	void setMgmSpace(String mgmSpace);

	void setOtherSpace(String otherSpace);

	void setUsableSpace(String usableSpace);

	void showUsageItems();

	void hideUsageItems();

	void back();

	void onClearSuccess();

	void onClearFailure();

	void startScanAnimation();

	void showPieChart(ArrayList<PieChartView.PieChartItem> PieChartItems);

	void showScanProgress(String text);
}
