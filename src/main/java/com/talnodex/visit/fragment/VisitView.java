package com.talnodex.visit.fragment;

import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.visit.entity.VisitOrderType;
import com.talnodex.visit.entity.VisitRoutePlan;

import java.util.List;

/**
 * Display contract for a visit map screen: the current top visit, the route customers, and the map
 * markers with their options.
 */
public interface VisitView {

    /**
     * 展示当前的顶部拜访
     * @param noEndTodayVisit
     */
    void showVisit(VisitOrderType noEndTodayVisit);

    /**
     * 展示所有路线人
     * @param peoples
     */
    void showPeoples(List<VisitRoutePlan.RouteCustomer> peoples);

    /**
     * 渲染当前的地图
     * @param mapDisplayOptions2 配置
     * @param mapPoint2s 小图标
     */
    void showMapData(List<MapDisplayOptions> mapDisplayOptions2, List<MapPoint2> mapPoint2s);

    /**
     * 判断当前人是否可以选中
     * @param routeCustomer 人
     */
    boolean isPeopleSelectable(VisitRoutePlan.RouteCustomer routeCustomer);

    VisitOrderType getVisit();

    void showLoading();

    void hideLoading();
}
