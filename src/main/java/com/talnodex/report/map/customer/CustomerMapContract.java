/*
 * Declares the screen callbacks that CustomerMapPresenter drives: loading and message feedback,
 * moving the map to a point, drawing either area counts or individual customers, and the count of
 * customers without a position.
 */
package com.talnodex.report.map.customer;

import com.talnodex.deprecated._customer.bean.BriefCustomerInfo;
import com.talnodex.deprecated._customer.bean.CityCustomerCount;
import com.talnodex.lib_map.AreaLevel;
import com.talnodex.lib_map.entity.MapPoint;

import java.util.List;

interface CustomerMapContract {

    interface View {

        void showLoading();

        void hideLoading();

        void showMessage(String message);

        void showEmpty();

        AreaLevel getMapType();

        void showLocation(MapPoint location);

        void showDistricts(List<CityCustomerCount> customers);

        void showStreets(List<BriefCustomerInfo> customers);

        void showCount(int count);

        void onDataShown();
    }

}
