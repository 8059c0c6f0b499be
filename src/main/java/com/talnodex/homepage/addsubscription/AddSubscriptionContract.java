/*
 * Pairs the add-subscription screen with its presenter. ViewActions is what
 * AddSubscriptionActivity implements for presenters to call, and PresenterActions is what each
 * presenter offers the screen. The activity calls showSelectionPrompt after binding its views,
 * then saveSelection to start loading.
 */
package com.talnodex.homepage.addsubscription;

import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionItem;

import java.util.List;

public interface AddSubscriptionContract {

    interface ViewActions {

        void finishCanceled();

        void setTitle(String title);

        void finishWithSelection(List<SubscriptionItem> selections);

        void showLoading();

        void showToast(String message);

        void showGroups(List<HomepageEntry> groups);

        void hideLoading();

        void showEmpty();

        void showContent();
    }

    interface PresenterActions {

        void saveSelection();

        void showSelectionPrompt();
    }
}
