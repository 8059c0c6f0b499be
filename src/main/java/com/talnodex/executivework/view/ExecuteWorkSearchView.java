/*
 * Callbacks through which ExecuteWorkListSearchActivity receives loading state, search results and
 * error messages.
 */
package com.talnodex.executivework.view;

import com.talnodex.executivework.entity.ExecutiveWorkTemplate;

import java.util.List;

public interface ExecuteWorkSearchView {

	void showLoading();

	void hideLoading();

	void showData(List<ExecutiveWorkTemplate> list);

	void showError(String msg);
}
