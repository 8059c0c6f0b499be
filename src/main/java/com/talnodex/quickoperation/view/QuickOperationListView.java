/*
 * Contract for a view that displays quick operation items and can show a loading state.
 */
package com.talnodex.quickoperation.view;

import com.talnodex.quickoperation.model.QuickOperationItem;

import java.util.List;

public interface QuickOperationListView {
	void showQuickOperations(List<QuickOperationItem> items);

	void showLoading();
}
