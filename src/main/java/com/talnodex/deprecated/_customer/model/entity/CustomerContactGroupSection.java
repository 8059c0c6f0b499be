/*
 * Pairs a ChooseCustomerContactGroup header with its list of CustomerContactItem rows by handing
 * both to GroupBean's constructor.
 */
package com.talnodex.deprecated._customer.model.entity;

import com.talnodex.util.group.GroupBean;

import java.util.List;

/**
 * 表示客户联系人列表分组
 */

public class CustomerContactGroupSection extends GroupBean<ChooseCustomerContactGroup, CustomerContactItem> {

    public CustomerContactGroupSection(ChooseCustomerContactGroup groupItem, List<CustomerContactItem> data) {
        super(groupItem, data);
    }
}
