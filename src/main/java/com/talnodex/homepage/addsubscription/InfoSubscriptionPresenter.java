/*
 * Presenter for item type 2. It loads the groups through fetchPsiModuleList and titles the screen
 * with the xuanzexinxi string, and results arrive through the inherited loadCallback.
 */
package com.talnodex.homepage.addsubscription;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class InfoSubscriptionPresenter extends BaseSubscriptionPresenter {

    public InfoSubscriptionPresenter(AddSubscriptionContract.ViewActions view, List<SubscriptionItem> selection) {
        super(view, selection);
    }

    @Override
    public void saveSelection() {
        // Opened before the fetch is queued on the cached executor; loadCallback closes it
        // whichever way the fetch ends.
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchPsiModuleList(loadCallback);
            }
        });
    }

    @Override
    public void showSelectionPrompt() {
        getView().setTitle(ResourceHelper.getString2(R.string.xuanzexinxi));
    }
}
