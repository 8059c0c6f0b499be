/*
 * Contract for visit-route data: a kept customer route list, current or coordinate-based location
 * lookup, route detail, paged history logs and route deletion, with every result delivered through
 * a DataCallback or SimpleCallback instead of being returned.
 */
package com.talnodex.visit.schedule;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.location.entity.Location;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.entity.VisitRouteDetail;

import java.util.List;

public interface VisitDataSource {
    void saveRoutes(List<VisitCustomerItem2> customerItem2s, SimpleCallback callback);

    /**
     * 获取路线中的客户列表
     */
    void loadRouteList(DataCallback<List<VisitCustomerItem2>> callback);


    /**
     * 清除所有路线
     */
    void clearRoutes(SimpleCallback callback);

    void locateCurrent(DataCallback<Location> callback);

    /**
     * Arguments go longitude first, then latitude.
     */
    void locateByCoordinate(double longitude, double latitude, DataCallback<Location> callback);

    /**
     * Both codes are passed to the implementation as given; the detail comes back through the
     * callback.
     */
    void loadRouteDetail(String routeCode, String operateType, final DataCallback<VisitRouteDetail> callback);

    /**
     * 分页加载历史记录
     */
    void loadHistoryLogs(String customerCode, int page, int code, DataCallback<List<HistoryLog>> callback);

    void deleteRoute(String routeCode, SimpleCallback callback);
}
