/*
 * Presenter for item type 0, which the activity also uses when no type extra is given. It loads
 * the groups with fetchModuleList and titles the screen with the xuanzebaobiao string.
 */
package com.talnodex.homepage.addsubscription;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class ReportSubscriptionPresenter extends BaseSubscriptionPresenter {

    public ReportSubscriptionPresenter(AddSubscriptionContract.ViewActions view, List<SubscriptionItem> selection) {
        super(view, selection);
    }

    @Override
    public void saveSelection() {
        // The dialog opens on the caller's thread, and loadCallback hides it after the background
        // fetch succeeds or fails.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchModuleList(loadCallback);
            }
        });
    }

    @Override
    public void showSelectionPrompt() {
        getView().setTitle(ResourceHelper.getString2(R.string.xuanzebaobiao));
    }
}
