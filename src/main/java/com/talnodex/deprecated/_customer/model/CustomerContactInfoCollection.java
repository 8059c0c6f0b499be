package com.talnodex.deprecated._customer.model;

/**
 * 表示客户联系人数据集合
 */

public class CustomerContactInfoCollection implements ICustomerContactDataManager {

    /**
     * Declares no fields or methods of its own, so its behaviour is whatever
     * ICustomerContactDataManager defines.
     */
    public CustomerContactInfoCollection() {
    }

}
