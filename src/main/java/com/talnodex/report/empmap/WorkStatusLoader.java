/*
 * Supplies the work status view of the employee map: one request to TrajectoryApi for a department
 * returns online, offline and off-work employees, which go to the presenter as sheets 1, 2 and 3.
 * Fences for drawing are read from ElectricalFenseManager by employee code.
 */
package com.talnodex.report.empmap;

import android.content.Context;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.db.repository.ElectricalFenseManager;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;
import com.talnodex.report.trajectory.TrajectoryApi;

import java.util.List;

/**
 * Loads a department's employees by work status: online, offline, and off work.
 */
public class WorkStatusLoader implements EmpMapPresenter.Loader {

    private final TrajectoryApi api;
    private final ElectricalFenseManager fenseManager;

    public WorkStatusLoader(Context context, TrajectoryApi api, ElectricalFenseManager fenseManager) {
        this.api = api;
        this.fenseManager = fenseManager;
    }

    @Override
    public void load(String deptCode, final EmpMapPresenter.LoadCallback callback) {
        api.getCurrentLocation(deptCode, new ApiResponseHandler<EmpCurrentLocationInfo>() {
            @Override
            protected void onSuccess(ApiResponse<EmpCurrentLocationInfo> response, String rawJsonData) {
                // A missing response or one whose data did not convert counts as a failure, the
                // same as a network error.
                EmpCurrentLocationInfo info = response == null ? null : response.getConvertedData();
                if (info == null) {
                    callback.onFailed(ResourceHelper.getString(R.string.jiazaishibai));
                } else {
                    // Order matters: online employees fill sheet 1, offline sheet 2, off work
                    // sheet 3.
                    callback.onLoaded(info.getOnlineEmployees(), info.getOfflineEmployees(), info.getNotWorkEmployees());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetWorkTimeOut, String errorMsg) {
                // The status code and server message are not passed on; the presenter always gets
                // the R.string.jiazaishibai text.
                callback.onFailed(ResourceHelper.getString(R.string.jiazaishibai));
            }
        });
    }

    @Override
    public List<GeoFence> findFences(String employeeCode) {
        // Runs on the caller's thread and returns whatever the manager finds, null included.
        return fenseManager.findByEmployeeCode(employeeCode);
    }
}
