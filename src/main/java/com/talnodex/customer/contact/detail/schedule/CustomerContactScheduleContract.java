/*
 * Pairs the presenter that pages through a contact's schedules with the view that shows them. The
 * view receives lists, loading, empty and message states, and load-more toggles. The presenter
 * starts with setContact and is then driven by refresh, loadMore and reload.
 */
package com.talnodex.customer.contact.detail.schedule;

import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.ScheduleListWrapper;

import java.util.List;

public interface CustomerContactScheduleContract {

    interface Presenter {
        void setContact(CustomerContactDetail customerContactDetail);

        void refresh();

        void loadMore();

        void reload();

    }

    interface View2 {

        void setPresenter(Presenter presenter);

        void showLoading3();

        void hideLoading();

        void showLoading2();

        void showNoContent();

        void showSchedules(List<ScheduleListWrapper> list);

        void showMessage2(String message);

        void stopRefresh();

        void hideLoadMore();

        void setLoadMoreEnabled(boolean loadMoreEnabled);
    }

}
