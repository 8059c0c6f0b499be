/*
 * Watches HTTP failure callbacks for a "notify" header whose JSON carries server-side change
 * times. When either time is newer than the last update stored for the EMPLOYEE or DEPARTMENT
 * record, it starts EmployeeSyncHandler's sync. handleFailure passes each header to handleHeader,
 * which parses the header and loads both stored records. shouldSync then compares the times and
 * remembers the last notification so that repeats are ignored.
 */
package com.talnodex.org.repository.factory;

import com.google.gson.Gson;
import com.talnodex.db.entity.DataRecords;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.employee.dao2.SyncNotifyInfo;
import com.talnodex.lib.common.utils.ObjectCompareUtils;
import com.talnodex.lib.http.dispatch.HttpResultListener;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.sync.model.EmployeeSyncHandler;
import com.talnodex.util.FormatUtils;

import org.apache.http.Header;

public class SyncNotifyHandler implements HttpResultListener {
    private final DataRecordsRepository syncStatusStore;
    private final Gson gson;
    private SyncNotifyInfo lastNotify = null;

    public SyncNotifyHandler(DataRecordsRepository syncStatusStore, Gson gson) {
        this.syncStatusStore = syncStatusStore;
        this.gson = gson;
    }

    @Override
    public boolean handleResponse(ApiResponse response) {
        // Successful responses are not inspected; headers are read only on the failure path.
        return false;
    }

    @Override
    public boolean handleFailure(String method, int statusCode, Header[] headers, Throwable e, String responseString) {
        if (headers != null) {
            for (Header header : headers) {
                handleHeader(header.getName(), header.getValue());
            }
        }
        return false;
    }

    private void handleHeader(String name, String value) {
        if (ObjectCompareUtils.areEqual(name, "notify")) {
            // A null parse result ends handling, while malformed JSON makes Gson throw to the
            // caller.
            SyncNotifyInfo notify = gson.fromJson(value, SyncNotifyInfo.class);
            if (notify == null) {
                return;
            }
            DataRecords employeeRecord = syncStatusStore.buildQuery("EMPLOYEE");
            DataRecords departmentRecord = syncStatusStore.buildQuery("DEPARTMENT");
            boolean shouldUpdate = shouldSync(notify,
                    employeeRecord.getLastupdatetime(),
                    departmentRecord.getLastupdatetime());
            if (shouldUpdate) {
                EmployeeSyncHandler.getInstance().startSync();
            }
        }
    }

    /**
     * Synchronized because lastNotify is shared across callbacks. A notification equal to the
     * previous one returns false before any comparison, and lastNotify is updated even when
     * nothing turns out newer. Example: an employee time of 200 against a stored 150 returns true.
     */
    private synchronized boolean shouldSync(SyncNotifyInfo notify, String updateTimeEmployee,
                                            String updateTimeDepartment) {
        if (notify.equals(lastNotify)) {
            return false;
        }

        lastNotify = notify;
        boolean employeeChanged = false;
        if(notify.getEmployeeTime() > FormatUtils.parseLongSafe(updateTimeEmployee)) {
            employeeChanged = true;
        }

        if(notify.getDepartmentTime() > FormatUtils.parseLongSafe(updateTimeDepartment)) {
            employeeChanged = true;
        }

        return employeeChanged;
    }

}
