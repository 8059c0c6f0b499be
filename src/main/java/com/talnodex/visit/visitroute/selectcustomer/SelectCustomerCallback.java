/*
 * Declares the three operations a customer-picking screen uses to replace, add to, or remove from
 * its current set of selected visit customers.
 */
package com.talnodex.visit.visitroute.selectcustomer;

import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public interface SelectCustomerCallback {
    /**
     * 重新设置已选客户
     */
    void setCustomers(List<VisitCustomerItem2> customers);

    /**
     * 添加一个已选客户
     */
    void addCustomer(VisitCustomerItem2 customer);

    /**
     * 删除一个已选客户
     */
    void removeCustomer(VisitCustomerItem2 customer);

}
