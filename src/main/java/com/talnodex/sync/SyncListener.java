package com.talnodex.sync;

/**
 * Told how a data sync goes: its progress per table, and its result.
 */
public interface SyncListener {

    void onSyncFinished(boolean success, String tag);

    void onSyncProgress(String tag, int progress);
}
