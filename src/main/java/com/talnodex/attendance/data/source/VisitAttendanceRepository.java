/*
 * Repository for field attendance that implements the VisitAttendanceDataSource contract and
 * forwards every call, with its arguments and callback untouched, to a remote data source. It adds
 * no caching, threading or error mapping. Results, error codes and the blocking behaviour are
 * exactly those of VisitAttendanceRemoteDataSource.
 */
package com.talnodex.attendance.data.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.dao.PointInfo;
import com.talnodex.location.page.newattendance.model.entity.SignUploadData;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.VisitStartEndResult;

/**
 * 外勤打卡仓库
 */
public class VisitAttendanceRepository implements VisitAttendanceDataSource {

    /**
     * Each repository instance creates its own remote source; the field is private and has no
     * setter, so it cannot be replaced after construction.
     */
    private VisitAttendanceDataSource delegate = new VisitAttendanceRemoteDataSource();

    @Override
    public void isPermitClockForVisit(final long date, final boolean isClockIn, final DataCallback<ClockPermission> callback) {
        // The callback is passed straight through, so it is invoked on the thread that called this
        // method, after the request has finished.
        delegate.isPermitClockForVisit(date, isClockIn, callback);
    }

    @Override
    public void clockForVisit(ClockPermission clockPermission, PointInfo pointInfo, boolean isClockIn, String customerCode, final SimpleCallback callback) {
        delegate.clockForVisit(clockPermission, pointInfo, isClockIn, customerCode, callback);
    }

    @Override
    public void visitStart(final ScheduleEntity schedule,
                           final PointInfo pointInfo,
                           final boolean signPageEnabled,
                           final SignConfig signConfig,
                           final DataCallback<VisitStartEndResult> callback) {
        delegate.visitStart(schedule, pointInfo, signPageEnabled, signConfig, callback);
    }

    @Override
    public void visitEnd(final ScheduleEntity schedule,
                         final PointInfo pointInfo,
                         final String happenTime,
                         final boolean signPageEnabled,
                         final SignConfig signConfig,
                         final SignUploadData uploadData,
                         final DataCallback<VisitStartEndResult> callback) {
        delegate.visitEnd(schedule, pointInfo, happenTime, signPageEnabled, signConfig, uploadData, callback);
    }

}
