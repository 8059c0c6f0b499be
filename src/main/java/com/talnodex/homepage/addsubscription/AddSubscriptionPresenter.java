/*
 * Holds the subscription items shown on the add-subscription screen and a select-all flag, and
 * pushes every change to the attached view. Items arrive only through restoreSelections from a
 * saved Bundle. toggleItem and toggleSelectAll then change them in place and resend the whole
 * list.
 */
package com.talnodex.homepage.addsubscription;

import android.os.Bundle;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AddSubscriptionPresenter extends BasePresenter<SubscriptionListContract.SubscriptionListView>{

    private List<SubscriptionItem> items;
    /**
     * Mirrors the header checkbox and is kept in step with the items by each public method.
     */
    private boolean allSelected;

    public AddSubscriptionPresenter(SubscriptionListContract.SubscriptionListView subscriptionListView) {
        attachView(subscriptionListView);
        items = new ArrayList<>();
    }

    /**
     * A null Bundle does nothing. An empty or missing list only shows the empty state and leaves
     * the current items as they were.
     */
    public void restoreSelections(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<SubscriptionItem> subscriptions = savedInstanceState.getParcelableArrayList(
                    "subscription_selections");
            if (CollectionUtils.isEmpty(subscriptions)) {
                getView().showEmpty();
            } else {
                items.clear();
                items.addAll(subscriptions);
                getView().showContent();
                getView().setItems(items);
                allSelected = isAllSelected(items);
                getView().setHeaderChecked(allSelected);
            }
        }
    }

    /**
     * position must index into items. The header is resent only when the overall state changes,
     * e.g. selecting the last unselected of three items flips it from false to true.
     */
    public void toggleItem(int position) {
        SubscriptionItem item = items.get(position);
        item.setSelected(!item.isSelected());
        getView().setItems(items);
        boolean allSelected = isAllSelected(items);
        if (this.allSelected != allSelected) {
            this.allSelected = allSelected;
            getView().setHeaderChecked(this.allSelected);
        }
    }

    /**
     * Null entries are skipped, so [selected, null] counts as all selected. An empty list counts
     * as not.
     */
    private boolean isAllSelected(List<SubscriptionItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }
        for (SubscriptionItem item : items) {
            if (item != null && !item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flips the flag instead of reading the items: with two of three selected the flag is false,
     * so one call selects all three.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        for (SubscriptionItem item : items) {
            if (item != null) {
                item.setSelected(allSelected);
            }
        }
        getView().setItems(items);
        getView().setHeaderChecked(allSelected);
    }
}
