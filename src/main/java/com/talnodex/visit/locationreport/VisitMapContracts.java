/*
 * Defines the two sides of the visit map: MapControl takes user requests such as reload, type
 * change, locate and zoom, and MapDataView receives the markers and points to draw plus zoom
 * commands.
 */
package com.talnodex.visit.locationreport;

import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;

import java.util.Collection;
import java.util.List;

public class VisitMapContracts {
    public interface MapControl {

        void reloadMap();

        /**
         * 切换到新类型地图
         */
        void changeMapType(MapType newType);

        /**
         * 定位
         */
        void locate();

        /**
         * 缩小
         */
        void zoomOut();

        /**
         * 放大
         */
        void zoomIn();
    }

    public interface MapDataView {
        void showMapData(Collection<MapMarker> markers, List<MapPoint> list);

        void zoomOutMap();

        void zoomInMap();
    }
}
