/*
 * Holds the coordinates fixed at construction and hands them unchanged to the view whenever nearby
 * customers are requested. The view is attached in the constructor, so it is already set before
 * the first request can arrive.
 */
package com.talnodex.customer.page.map.mappoint;

import com.talnodex.base.presenter.BasePresenter;

class CustomerMapPointPresenter extends BasePresenter<CustomerMapPointContract.View2> implements CustomerMapPointContract.Presenter {

    private final double latitude;
    private final double longitude;

    CustomerMapPointPresenter(CustomerMapPointContract.View2 view2, double latitude, double longitude) {
        attachView(view2);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onNearbyRequested() {
        getView().openNearbyCustomerList(latitude, longitude);
    }
}
