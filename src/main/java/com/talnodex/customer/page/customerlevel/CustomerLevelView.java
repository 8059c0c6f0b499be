package com.talnodex.customer.page.customerlevel;

import com.talnodex.customer.data.entity.CustomerType;

import java.util.List;

/**
 * Screen contract for the level settings. The presenter posts background results to the main
 * thread before calling these.
 */
public interface CustomerLevelView {

	/**
	 * 显示客户级别列表
	 * 
	 * @param customerTypes
	 */
	void showTypes(List<CustomerType> customerTypes);

	/**
	 * 显示客户级别开关
	 * 
	 * @param needLevel
	 */
	void showNeedLevel(Boolean needLevel);

	/**
	 * 显示删除成功
	 */
	void showDeleteSuccess();

	/**
	 * 显示错误消息
	 *
	 * @param errorMsg
	 */
	void showError(String errorMsg);

}
