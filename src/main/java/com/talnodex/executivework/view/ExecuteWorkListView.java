/*
 * Callbacks through which ExecuteWorkListActivity receives loading state, loaded templates and
 * error messages.
 */
package com.talnodex.executivework.view;

import com.talnodex.executivework.entity.ExecutiveWorkTemplate;

import java.util.List;

/**
 * 执行工作列表
 */
public interface ExecuteWorkListView {

	void showLoading();

	void hideLoading();

	void showData(List<ExecutiveWorkTemplate> list);

	void showError(String msg);
}
