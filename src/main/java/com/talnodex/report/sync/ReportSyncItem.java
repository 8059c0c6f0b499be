/*
 * Adds no members to SyncListener; it only gives report sync listeners a narrower type.
 */
package com.talnodex.report.sync;

import com.talnodex.sync.SyncListener;

public interface ReportSyncItem extends SyncListener {
}
