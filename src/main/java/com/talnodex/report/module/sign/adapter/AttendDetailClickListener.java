/*
 * Callbacks raised when a date, detail or more entry is tapped.
 */
package com.talnodex.report.module.sign.adapter;

public interface AttendDetailClickListener {
    /**
     * 有签到详情的日期才能点击
     */
    void onDateClick(String dateKey);

    void onDetailClick(String attendId);

    void onMoreClick(String approveId);
}
