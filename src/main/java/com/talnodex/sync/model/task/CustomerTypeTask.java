/*
 * Refreshes the customer-type cache and reports the outcome through setFinished once the
 * asynchronous refresh calls back.
 */
package com.talnodex.sync.model.task;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.sync.SyncTask;

/**
 * 客户类型数据
 */

public class CustomerTypeTask extends SyncTask {
    public static final String NAME = "CustomerTypeTask";

    public CustomerTypeTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        CustomerTypeCache.getInstance().refresh(new SimpleCallback() {
            @Override
            public void onDone() {
                // A successful refresh passes true and a failure passes false, so unlike some
                // sibling tasks a failure here is visible to the caller.
                setFinished(true);
            }

            @Override
            public void onFailure(int i, String s) {
                setFinished(false);
            }
        });
    }

}
