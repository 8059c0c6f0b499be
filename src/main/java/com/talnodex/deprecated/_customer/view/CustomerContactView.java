package com.talnodex.deprecated._customer.view;

import com.talnodex.deprecated._customer.model.entity.CustomerContactGroupSection;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;

import java.util.List;

/**
 * 联系人详细的view interface
 */
public interface CustomerContactView {

    /**
     * 是否用于编辑而不是创建
     * @return
     */
    boolean isEditable();

    /**
     * 获取customerId，使用customerId获取下一级联系人列表
     * @return
     */
    String getCustomerId();

    /**
     * 展示联系人分类
     * @param contactGroups
     */
    void showContacts(List<CustomerContactGroupSection> contactGroups);

    /**
     * 显示联系人
     * @param customerContactItem
     */
    void showContactItem(CustomerContactItem customerContactItem);


    /**
     * 刷新页面
     */
    void refreshView();

    /**
     * 关闭view
     */
    void back();
}
