/*
 * Implements RouteLoader by handing each loadCustomerRoutes call, with the same customer code and
 * callback, to a DaySchedulesFetcher created in the constructor, so results and errors come from
 * that fetcher. The constructor also creates a RouteLocationService from the given Context and a
 * CustomerRemoteDataSource, kept in package-private fields.
 */
package com.talnodex.visit.schedule;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.visit.entity.DaySchedulesResult;
import com.talnodex.visit.data.DaySchedulesFetcher;
import com.talnodex.visit.data.RouteLocationService;

public class RouteLoaderImpl implements RouteLoader {
    VisitDataSource dataSource;
    CustomerService customerService;
    RouteLoader routeLoader;

    public RouteLoaderImpl(Context appContext) {
        dataSource = new RouteLocationService(appContext);
        customerService = new CustomerRemoteDataSource();
        routeLoader = new DaySchedulesFetcher();
    }

    @Override
    public void loadCustomerRoutes(String customerCode, DataCallback<DaySchedulesResult> callback) {
        routeLoader.loadCustomerRoutes(customerCode,callback);
    }
}
