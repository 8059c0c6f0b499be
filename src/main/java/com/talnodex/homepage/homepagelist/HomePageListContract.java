/*
 * Holds the view interface the home page presenter drives: cards, subscription reports and work
 * items are each pushed, then onLoadFinished is called.
 */
package com.talnodex.homepage.homepagelist;

import com.talnodex.homepage.data.entity.HomepageItem;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

public interface HomePageListContract {

    interface View2 {
        void showSubscriptions(List<SubscriptionItem> items);

        void showWorkItems(List<WorkItem> items);

        void showCards(List<HomepageItem> items);

        void onLoadFinished();
    }


}
