package com.talnodex.report.net.entity;

import com.talnodex.report.module.sign.entity.AttendDetail;

/**
 * The attendance detail answer: result "0" on success, and the detail.
 */
public class AttendDetailResponse {

    private String result;
    private AttendDetail data;

    public String getResult() {
        return result;
    }

    public AttendDetail getData() {
        return data;
    }
}
