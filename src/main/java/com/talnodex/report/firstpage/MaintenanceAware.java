/*
 * Declares a single query that tells whether an implementer's data is in a maintenance state.
 */
package com.talnodex.report.firstpage;

public interface MaintenanceAware {
    public boolean isUnderMaintenance();
}
