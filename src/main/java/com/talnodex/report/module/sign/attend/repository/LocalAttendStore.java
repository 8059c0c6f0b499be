/*
 * Key-value persistence for attendance detail, addressed by employee code and month, plus the key
 * prefix that implementations share.
 */
package com.talnodex.report.module.sign.attend.repository;

import com.talnodex.report.module.sign.entity.AttendDetail;

public interface LocalAttendStore {

    AttendDetail getAttendDetail(String employeeCode, String month);

    void saveAttendDetail(String employeeCode, String month, AttendDetail detail);

    String ATTEND_DETAIL_PREFIX = "attend_detail";
}
