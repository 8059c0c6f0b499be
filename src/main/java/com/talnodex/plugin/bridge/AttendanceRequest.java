/*
 * Wraps attendance query parameters for one employee code over a start time and an end time, all
 * kept as strings.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

public class AttendanceRequest extends BaseRequest {

    public AttendanceParams params;


    @Override
    public boolean isValid() {
        // All three strings must be non-empty; the times are neither parsed nor checked for order
        // here.
        return params != null && !TextUtils.isEmpty(params.empCode) && !TextUtils.isEmpty(params.startTime) && !TextUtils.isEmpty(params.endTime);
    }

    public static class AttendanceParams {
        /**
         * 员工编号
         */
        public String empCode;
        /**
         * 开始时间
         */
        public String startTime;
        /**
         * 结束时间
         */
        public String endTime;
    }
}
