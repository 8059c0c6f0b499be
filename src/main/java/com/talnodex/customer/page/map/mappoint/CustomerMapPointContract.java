/*
 * Pairs the map screen's presenter, which receives the nearby request, with the view callback that
 * receives the coordinates to search around.
 */
package com.talnodex.customer.page.map.mappoint;

interface CustomerMapPointContract {

    interface View2 {

        void openNearbyCustomerList(double latitude, double longitude);
    }

    interface Presenter {

        void onNearbyRequested();
    }
}
