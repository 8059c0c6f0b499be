package com.talnodex.system;

import com.talnodex.system.status.model.MaintenanceStatus;

/**
 * Told when the server announces an active system maintenance.
 */
public interface SystemMaintenanceListener {

    void onMaintenanceStatus(MaintenanceStatus status);
}
