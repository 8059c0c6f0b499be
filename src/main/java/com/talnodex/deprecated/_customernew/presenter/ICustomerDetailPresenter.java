/*
 * Presenter contract for a ListRefresher view, with two menu calls that take the customer detail.
 */
package com.talnodex.deprecated._customernew.presenter;

import android.support.v4.app.FragmentManager;

import com.talnodex.base.presenter.Presenter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.deprecated._customernew.activity.ListRefresher;

/**
 * The customer detail screen's presenter: the screen's menus.
 */
public interface ICustomerDetailPresenter extends Presenter<ListRefresher> {

    /**
     * Takes a fragment manager, unlike showMenu.
     */
    void renderMenu(CustomerDetail detail, FragmentManager fragmentManager);

    void showMenu(CustomerDetail detail, boolean canEdit, boolean showNotFollow);
}
