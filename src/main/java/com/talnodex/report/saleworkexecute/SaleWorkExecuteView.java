/*
 * Contract between the sale work report screen and its presenter: the view shows a title, an owner
 * name and sort tabs, and SaleWorkExecutePresenterApi carries query setup, list wiring, search,
 * sorting and reload.
 */
package com.talnodex.report.saleworkexecute;

import com.talnodex.common.page.data.custom.list.DataListContract;

public interface SaleWorkExecuteView {

    void setTitle(String title);

    void setOwnerName(String name);

    void showTabs(String[] tabNames, int selectIndex);

    interface SaleWorkExecutePresenterApi {

        void setQueryParams(String employeeCode, String customerCode, long startTime, long endTime, int actionType, int count, int orderIndex);

        void initList(DataListContract.DataListView view);

        void startSearch();

        void loadHeader();

        void reload();

        void setOrderIndex(int orderIndex);

        void setSearchText(String text);
    }
}
