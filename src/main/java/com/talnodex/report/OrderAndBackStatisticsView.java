/*
 * Report data callback typed to receive order-and-back statistics responses.
 */
package com.talnodex.report;

import com.talnodex.report.entity.OrderAndBackStatisticsResponse;

public interface OrderAndBackStatisticsView extends ReportDataCallback<OrderAndBackStatisticsResponse>{

}
