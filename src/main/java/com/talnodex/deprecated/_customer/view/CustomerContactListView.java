package com.talnodex.deprecated._customer.view;

import com.talnodex.deprecated._customer.net.entity.CustomerContactEntity;

import java.util.List;

/**
 * 模糊搜索客户界面
 */
public interface CustomerContactListView {

    void showContactList(List<CustomerContactEntity> contacts);

    /**
     * showEmpty and showContactList switch the screen between the no-result state and the contact
     * list.
     */
    void showEmpty();

    void hideLoadingDialog();

    /**
     * The current search text, which the presenter reads to run the fuzzy customer search.
     */
    String getKeyword();

    void openCustomerDetail(String customerCode);

    void showLoadingDialog();

    void showError(String msg);

    void back();

}
