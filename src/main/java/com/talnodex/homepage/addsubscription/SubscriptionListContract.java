package com.talnodex.homepage.addsubscription;

import com.talnodex.homepage.data.entity.SubscriptionItem;

import java.util.List;

public interface SubscriptionListContract {

    /**
     * A list of subscribable items with a "select all" header, driven by AddSubscriptionPresenter.
     */
    interface SubscriptionListView {

        void setItems(List<SubscriptionItem> items);

        void showEmpty();

        void showContent();

        void setHeaderChecked(boolean selected);
    }
}
