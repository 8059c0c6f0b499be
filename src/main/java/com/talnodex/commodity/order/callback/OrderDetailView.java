/*
 * Callbacks that deliver one order settlement and a list of bank accounts to a screen, with paired
 * calls to show and hide loading.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.AccountGroup;
import com.talnodex.commodity.entity.OrderSettlement;

import java.util.List;

public interface OrderDetailView {

    void showOrderDetail(OrderSettlement obj);

    void showItemList(List<AccountGroup.BankAccount> list);

    void showLoading3();

    void hideLoading3();
}
