package com.talnodex.report.empmap;

import com.talnodex.base.presenter.BaseView;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.report.entity.EmpLocation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 员工地图展示的view<br>
 */

public interface EmpMapView extends BaseView<EmpMapPresenter> {

    /**
     * 显示所有sheet的列表<br>
     *
     * @param sheet1List 在线/ 围栏内
     * @param sheet2List 离线/ 围栏外
     * @param sheet3List 暂时不上班
     */
    void showAllLists(List<EmpLocation> sheet1List,
                      List<EmpLocation> sheet2List,
                      List<EmpLocation> sheet3List);

    /**
     * 显示人员类型集合大小
     */
    void showSheetCounts(int sheet1Size, int sheet2Size, int sheet3Size);

    /**
     * 工作状态或者 电子围栏 标识
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EmpMapType {

    }

    /**
     * Marks SHEET_WORK_ON, SHEET_WORK_OFF and SHEET_NO_WORK values (100 to 102) from
     * EmpMapActivity, not pager positions.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SHEET {

    }

    /**
     * 显示提示信息<br>
     *
     * @param hint 提示语
     */
    void showToast(String hint);

    /**
     * 显示loading信息
     */
    void showDialog(String hint);

    /**
     * 关闭loading
     */
    void dismissDialog();

    void hideSearchBar();

    /**
     * In EmpMapActivity this also hides the info bar.
     */
    void showSearchBar();

    /**
     * 画坐标响的范围 当前点的位置，加细化范围
     *
     * @param point 点的位置
     * @param radius 细化的范围
     * @param sheetType 画到哪个地图中
     */
    void showPoint(MapPoint point, double radius, int sheetType);

    /**
     * 展示多边形用于细化电子围栏的部门查询,
     *
     * @param gridPoints 顶点
     * @param sheetType 画到那个地图中
     */
    void showPoints(List<MapPoint> gridPoints, int sheetType);

    /**
     * A size of 0 gets its own hint text.
     */
    void showSearchHint(int size);

    void showRecordCount(int size);

    void hideInfo();

    /**
     * The runnable is posted to the UI thread.
     */
    void runOnUi(Runnable runnable);

    /**
     * Takes a SHEET value, not a pager position.
     */
    void clickSheet(int sheetIndex);

    void switchToNonEmptySheet();

}
