package com.talnodex.sync;

/**
 * Told whether a sync of named tables succeeded.
 */
public interface TableSyncListener {

    void onSuccess();

    void onFailure();
}
