/*
 * Sync task that reloads subscription settings through HomepageDataRepository and, on success,
 * pushes them into SubscriptionRepository.
 */
package com.talnodex.homepage.data.subscription;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.homepage.data.repository.HomepageDataRepository;
import com.talnodex.sync.SyncTask;

public class RefreshSubscriptionTask extends SyncTask {

    public RefreshSubscriptionTask(Context context, String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        HomepageDataRepository repository = HomepageDataRepository.create();
        repository.setLoaded(false);
        repository.fetchSettings(new DataCallback<SubscriptionSetting>() {
            @Override
            public void onSuccess(SubscriptionSetting data) {
                // Only a successful fetch replaces the held settings. A failure leaves the
                // previous ones in place.
                SubscriptionRepository.getInstance().applyConfig(data);
                setFinished(true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // setFinished(true) is called on both outcomes, so the task ends whether or not
                // settings arrived.
                setFinished(true);
            }
        });
    }
}
