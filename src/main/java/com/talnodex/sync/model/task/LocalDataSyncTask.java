/*
 * Runs the customer sync of CustomerPresenter, built with a null argument, and then marks the task
 * finished.
 */
package com.talnodex.sync.model.task;

import com.talnodex.localdb.CustomerPresenter;
import com.talnodex.sync.SyncTask;

public class LocalDataSyncTask extends SyncTask {
    public LocalDataSyncTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run() {
        new CustomerPresenter(null).syncCustomers();
        // Finishing is reported as soon as syncCustomers returns, whatever its outcome.
        setFinished(true);
    }
}
