/*
 * Supplies the fence view of the employee map: one request to ElectronicFenceApi for a department
 * returns employees inside the fences, outside them, and offline, which go to the presenter as
 * sheets 1, 2 and 3. Fences for drawing are read from ElectricalFenseManager by employee code.
 */
package com.talnodex.report.empmap;

import android.content.Context;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.db.repository.ElectricalFenseManager;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.api.ElectronicFenceApi;
import com.talnodex.report.entity.electronicfence.EmpCurrentFenceLocationInfo;

import java.util.List;

/**
 * Loads a department's employees by fence: inside the fences, outside them, and offline.
 */
public class FenceLocationLoader implements EmpMapPresenter.Loader {

    private final ElectronicFenceApi api;
    private final ElectricalFenseManager fenseManager;

    public FenceLocationLoader(Context context, ElectronicFenceApi api, ElectricalFenseManager fenseManager) {
        this.api = api;
        this.fenseManager = fenseManager;
    }

    @Override
    public void load(String deptCode, final EmpMapPresenter.LoadCallback callback) {
        api.getCurrentFenceLocation(deptCode, new ApiResponseHandler<EmpCurrentFenceLocationInfo>() {
            @Override
            protected void onSuccess(ApiResponse<EmpCurrentFenceLocationInfo> response, String rawJsonData) {
                // A missing response or one whose data did not convert counts as a failure, the
                // same as a network error.
                EmpCurrentFenceLocationInfo info = response == null ? null : response.getConvertedData();
                if (info == null) {
                    callback.onFailed(ResourceHelper.getString(R.string.jiazaishibai));
                } else {
                    // Order matters: inner fence employees fill sheet 1, outer sheet 2, offline
                    // sheet 3.
                    callback.onLoaded(info.getInnerFenceEmployees(), info.getOuterFenceEmployees(), info.getOfflineEmployees());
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
