/*
 * Renders three item sections: plugin work items, user-center items with an optional more link,
 * line and title, and data report items. Each section is given a list and a start index.
 */
package com.talnodex.usercenter.view;

import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

public interface WorkItemListView {

	void showWorkItems(List<WorkItem> plugins,
			int pluginItemStartIndex);

	void showUserCenterItems(boolean showMore, boolean showLine, String title,
			List<WorkItem> userCenterItems, int userCenterItemStartIndex);

	void showDataReportItems(List<DataReportItem> plugins,
			int pluginItemStartIndex);

}
