/*
 * Presenter for item type 1. It loads the groups with fetchFullModuleList and titles the screen
 * with the xuanzeyingyong string, and the shared loadCallback handles the result.
 */
package com.talnodex.homepage.addsubscription;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class AppSubscriptionPresenter extends BaseSubscriptionPresenter {

    public AppSubscriptionPresenter(AddSubscriptionContract.ViewActions view, List<SubscriptionItem> selection) {
        super(view, selection);
    }

    @Override
    public void saveSelection() {
        // The loading dialog opens on the calling thread before the fetch is queued; loadCallback
        // hides it on both success and failure.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchFullModuleList(loadCallback);
            }
        });
    }

    @Override
    public void showSelectionPrompt() {
        getView().setTitle(ResourceHelper.getString2(R.string.xuanzeyingyong));
    }
}
