/*
 * Customer order report view: receives order data, clears orders, and reports page and order
 * counts.
 */
package com.talnodex.report;

import com.talnodex.report.entity.CustomerOrderEntity;

public interface CustomerOrderView  extends ReportDataCallback<CustomerOrderEntity>{

    void clearOrders();

    int getPageCount();

    int getOrderCount();


}
