package com.talnodex.executivework.view;

import com.talnodex.executivework.entity.ExecuteWorkTemplate;

import java.util.List;

/**
 * Callbacks the template presenter uses to drive the search page.
 */
public interface ExecuteWorkSearchView {

	void showLoading();

	void hideLoading();

	void showData(List<ExecuteWorkTemplate> list);

	void showError(String msg);
}
