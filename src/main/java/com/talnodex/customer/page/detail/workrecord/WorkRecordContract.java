/*
 * Declares the two sides of the customer work record screen. View2 lists what the display can do:
 * title, filters, loading, empty and error states, the record list, customer header and info, and
 * dialogs. Presenter takes user actions such as filtering, refreshing, adding or deleting a
 * record, image and item clicks. It also takes the screen's resume, destroy and activity result
 * callbacks, server state events and the loaded customer detail.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Intent;
import android.view.View;

import com.talnodex.customer.data.entity.CustomerAddress;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.List;

public interface WorkRecordContract {
    interface View2 {
        void showTitle(String title);

        void showFilterItems(List<String> titles, int level1);

        void setFilterVisible(boolean visible);

        void finishView();

        void setRefreshing(boolean refreshing);

        void setLoadingVisible(boolean visible);

        void showNoMore();

        void showError();

        void showExecutors(List<WorkRecord> records, boolean reset);

        void hideLoading();

        void showLoading3();

        void setEmptyVisible(boolean visible);

        void showPicker();

        void showMenu(android.view.View v);

        void finishLoadMore();

        void hideLoading5();

        void showExecutor(WorkRecord record);

        void showSchedule(ScheduleEntity entity);

        void showCustomerHeader(String name, CustomerDetail customer);

        void showCustomerInfo(CustomerAddress address);

        void expandItem(CollapsibleLinearLayout view, android.view.View item);

        void dismissDialog();
    }

    interface Presenter {
        void onServerStateChanged(ServerStateEvent event);

        void onCustomerLoaded(CustomerDetail customerDetail);

        void onTypeChanged(int selection);

        void onFilterClick();

        void loadData();

        void onImageClick(List<WorkRecord.WorkRecordAttachment> images, int position);

        void onAllScheduleClick();

        void onAddRecord();

        void onRefresh();

        /**
         * The toggle callback passes the collapsible layout with an anchor view, while the expand
         * callback also carries the row position so the presenter can find the matching record.
         */
        void onItemToggle(CollapsibleLinearLayout layout, android.view.View anchor);

        void onItemExpand(android.view.View view, CollapsibleLinearLayout layout, int position);

        void onActivityResult(int requestCode, Intent data);


        void onResume();

        void onDeleteRecord(int position);

        void onDestroy();
    }
}
