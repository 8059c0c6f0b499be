/*
 * Local AttendDetailDataSource backed by the LocalAttendStore singleton. Loads validate their
 * arguments and report a stored detail or a failure synchronously, and saves validate and then
 * write through to the store.
 */
package com.talnodex.report.module.sign.attend.repository;

import android.text.TextUtils;

import com.talnodex.report.module.sign.attend.AttendDetailDataSource;
import com.talnodex.report.module.sign.attend.repository.local.SharedPrefsAttendStore;
import com.talnodex.report.module.sign.entity.AttendDetail;
import com.talnodex.util.Preconditions;

public class AttendDetailRepositoryImpl implements AttendDetailDataSource {

    private final LocalAttendStore attendInfo;

    public AttendDetailRepositoryImpl() {
        // Takes SharedPrefsAttendStore's singleton, whose preference file is tied to the user id
        // read when that singleton was built.
        attendInfo = SharedPrefsAttendStore.getInstance();
    }

    @Override
    public void loadDetail(String employeeCode, String month, DetailCallback callback) {
        Preconditions.checkNotNull(callback);

        // Empty arguments throw rather than reaching onFailure; only a missing or unreadable
        // stored detail is reported as a failure.
        if (TextUtils.isEmpty(employeeCode)) {
            throw new IllegalArgumentException("员工编码不能为空");
        }

        if (TextUtils.isEmpty(month)) {
            throw new IllegalArgumentException("月份不能为空");
        }

        AttendDetail detail = attendInfo.getAttendDetail(employeeCode, month);
        if (detail == null) {
            // -256 marks a local miss; the cached source reacts to any failure by going to the
            // network.
            callback.onFailure(-256, "无法获取数据");
            return;
        }

        callback.onSuccess(detail);
    }

    @Override
    public void saveDetail(String employeeCode, String month, AttendDetail detail) {
        if (TextUtils.isEmpty(employeeCode)) {
            throw new IllegalArgumentException("员工码不能为空");
        }

        if (TextUtils.isEmpty(month)) {
            throw new IllegalArgumentException("月份不能为空");
        }

        if (detail == null) {
            throw new IllegalArgumentException("考情详情不能为空");
        }

        attendInfo.saveAttendDetail(employeeCode, month, detail);
    }
}
