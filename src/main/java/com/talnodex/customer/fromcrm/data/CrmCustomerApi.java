/*
 * Declares the two paged CRM customer queries, one by sort order and one by keyword, each
 * returning an RxJava Observable of customer lists.
 */
package com.talnodex.customer.fromcrm.data;

import com.talnodex.homepage.data.entity.CrmCustomer;

import io.reactivex.Observable;

import java.util.List;

public interface CrmCustomerApi {

    /** 从crm按排序方式获取客户列表 */
    Observable<List<CrmCustomer>> fetchCustomersByOrder(int orderType, int pageNo, int pageSize);

    /** 从crm搜索客户列表 */
    Observable<List<CrmCustomer>> searchCustomers(String keyword, int pageNo, int pageSize);
}
