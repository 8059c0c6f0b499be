/*
 * Fetches an employee's history trajectory from TrajectoryApi. It returns the converted payload,
 * or null when either the HTTP call or the API response reports failure.
 */
package com.talnodex.report.module.location.repository;

import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.report.trajectory.TrajectoryApi;
import com.talnodex.report.entity.emptraj.EmpHistoryTrajectory;
import com.talnodex.report.module.location.presenter.HistoryPresenter.HistoryDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryRepository implements HistoryDataSource {
    private TrajectoryApi api;

    public HistoryRepository() {
        api = new TrajectoryApi();
    }

    @Override
    public EmpHistoryTrajectory fetchHistory(String code, long dateToQuery, long start, long end) {
        EmpHistoryTrajectory trajectory = null;
        // dateToQuery is in epoch milliseconds and is formatted as yyyy-MM-dd in the default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = simpleDateFormat.format(new Date(dateToQuery));
        // A positive start sends no date, so start and end alone define the window. A start of 0
        // or less sends the formatted day together with start and end.
        HttpResult<EmpHistoryTrajectory> result = api.getHistoryTrajectory(code, start > 0 ? null : strDate, start, end);
        if (result.isSuccess()) {
            ApiResponse<EmpHistoryTrajectory> response = result.data;
            if (response != null && response.isSuccess()) {
                trajectory = response.getConvertedData();
            }
        }

        return trajectory;
    }
}
