/*
 * Defines the two halves of the map point screen's presenter-view split. The Presenter receives
 * user and map events from the view. The View exposes the display and navigation actions the
 * presenter drives. View extends OperationCallback, so an implementation must also supply that
 * interface's methods.
 */
package com.talnodex.map.page.point;

import com.talnodex.im.utils.OperationCallback;
import com.talnodex.lib_map.coord.MapType;

interface MapPointContract {
    /**
     * The fragment builds its implementation, MapNavigationPresenterImpl, from the target point
     * and the initial map type. onPermissionResult receives the index and label tapped in the list
     * that showItemsDialog opens.
     */
    interface Presenter {
        /**
         * 地图加载完毕
         */
        void onMapLoaded();

        /**
         * 定位按钮点击
         */
        void onLocate();

        /**
         * Zoom In 按钮点击
         */
        void onZoomIn();

        /**
         * Zoom Out 按钮点击
         */
        void onZoomOut();

        /**
         * 导航按钮点击
         */
        void onNavigate();

        /**
         * 地图有切换时回调
         */
        void onMapTypeChanged(MapType type);

        /**
         * 导航方式选择结果通知
         */
        void onPermissionResult(int index, String text);
    }

    /**
     * Every coordinate pair is latitude then longitude. The three navigation methods take the
     * start point before the end point.
     */
    interface View extends OperationCallback {
        /**
         * 显示目标定位的信息
         */
        void showLocation(String name, String address, double latitude, double longitude);

        /**
         * 移动视角到指定经纬度
         */
        void moveTo(double latitude, double longitude);

        /**
         * 放大
         */
        void zoomIn();

        /**
         * 缩小
         */
        void zoomOut();

        /**
         * 显示地图应用未安装的提示
         */
        void showMapAppInstallTip();

        /**
         * 显示弹框
         */
        void showItemsDialog(String[] navigations);

        /**
         * 显示提示信息
         */
        void showToast(String msg);

        /**
         * 打开高德导航
         */
        void openGaodeNav(double startLatitude, double startLongitude, double endLatitude, double endLongitude);

        /**
         * 打开百度导航
         */
        void openBaiduNav(double startLatitude, double startLongitude, double endLatitude, double endLongitude);

        /**
         * 打开谷歌导航
         */
        void openGoogleNav(double startLatitude, double startLongitude, double endLatitude, double endLongitude);

    }
}
