package com.talnodex.report.entity;

/**
 * The time range of a report request: a type ("yesterday", "week", "month", "customize") and
 * the start and end stamps. It is the same object as the order detail's time filter.
 */
public class TimeFilter extends CustomerOrderDetailParams.TimeFilterBean {
}
