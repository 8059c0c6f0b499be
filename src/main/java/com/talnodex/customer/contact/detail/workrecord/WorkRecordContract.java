/*
 * Defines the two sides of the work-record screen. The Presenter receives user and lifecycle
 * actions, and View2 renders records and loading, error and refresh states in response.
 * CustomerContactWorkRecordFragment implements View2 and receives its Presenter through
 * setPresenter.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.content.Intent;
import android.view.View;

import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.List;

public interface WorkRecordContract {

    /**
     * Called by the presenter to change what the screen shows. Implementations clear or fill the
     * displayed list and switch between the loading, error and list states.
     */
    interface View2 {

        void showRecords(List<WorkRecord> records, boolean isEmpty);

        void setLoadMoreEnabled(boolean enable);

        void setFooterVisible(boolean visible);

        void hideLoading();

        void showLoading2();

        void showError();

        void setRefreshing(boolean refreshing);

        void setRefreshEnabled(boolean enable);

        void onRecordClick(WorkRecord workRecord);

        void stopRefresh();

        void hideLoadMore();

        void collapseItem(CollapsibleLinearLayout container, View expandImage);

        void hideView(View view);

        void refreshLayout();

        /**
         * Must be called before the view first resumes, because the fragment uses the presenter in
         * onResume without a null check.
         */
        void setPresenter(Presenter presenter);

        void showImagePreview(List<String> urls, int position);

        void showLoading3();
    }

    /**
     * Receives every action from the view. That includes filter clicks and results, server-state
     * events, expand and collapse, paging, refresh and destruction.
     */
    interface Presenter {

        void setCustomerContact(CustomerContactDetail contact);

        void onAddFilterClick();

        void onFilterResult(int resultCode, Intent data);

        void onServerStateEvent(ServerStateEvent event);

        void onCollapseRecord(CollapsibleLinearLayout container, View expandImage);

        void onExpandRecord(View view, CollapsibleLinearLayout container, int index);

        /**
         * The fragment calls this only when the list is non-empty and its footer allows a retry.
         */
        void loadMoreRecords();

        void showRecordDetail(int i);

        void showImages(List<WorkRecord.WorkRecordAttachment> urlList, int position);

        void onRefresh();

        void showFilterPanel();

        /**
         * Called from the fragment's onDestroy, only when a presenter was set.
         */
        void onViewDestroy();

    }

}
