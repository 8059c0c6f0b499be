/*
 * Base table fragment that gives a FormSurfaceView a FormDataSource whose calls forward to
 * abstract methods for counts, sizes, header text and row titles. A header gains "↓" or "↑" when
 * its column is sortable and equals sortColumn, with the arrow chosen by sortDirection. The
 * subclass keeps both values. Clicks come back through the same source and are split into header
 * clicks and cell clicks. refreshView redraws the table from the main thread or from any other
 * thread.
 */
package com.talnodex.report;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.FormSurfaceView;
import com.talnodex.widget.WatermarkDrawable;

/**
 * 负责FormSurfaceView的初始化及其数据适配。
 */
public abstract class CommonFormBaseFragment extends BaseReportFragment {

    /**
     * Set in onCreateView from the inflated layout; it has no value before the view exists.
     */
    protected FormSurfaceView formView;
    /**
     * 排序顺序(1显示"↓"，-1显示"↑"，0表示未排序)
     */
    protected int sortDirection = 0;
    /**
     * 记录上次排序的列
     */
    protected int sortColumn = -1;

    /**
     * Bridges the view's callbacks to this fragment's methods; drawCell does nothing here.
     */
    protected FormSurfaceView.FormDataSource dataAdapter = new FormSurfaceView.FormDataSource() {

        @Override
        public int getColumnCount() {
            return CommonFormBaseFragment.this.getColumnCount();
        }

        @Override
        public int getRowCount() {
            return CommonFormBaseFragment.this.getRowCount();
        }

        @Override
        public int getRowHeightUnits(int row) {
            return CommonFormBaseFragment.this.getRowHeight(row);
        }

        @Override
        public int getColumnWidthChars(int column) {
            return CommonFormBaseFragment.this.getColumnWidth(column);
        }

        @Override
        public void drawCell(int row, Paint paint, Canvas canvas, int left, int top) {

        }

        @Override
        public String getColumnTitle(int column) {
            return CommonFormBaseFragment.this.getColumnTitle(column);
        }

        // Row titles come from getCellText.
        @Override
        public String getRowTitle(int row) {
            return CommonFormBaseFragment.this.getCellText(row);
        }

        @Override
        public void onCellClick(int rawX, int rawY, int index) {
            // 负的纵坐标表示点击了表头
            if (rawY < 0) {
                // For a header click the x value is passed on as the id for onHeaderClick.
                CommonFormBaseFragment.this.onHeaderClick(rawX);
            } else {
                CommonFormBaseFragment.this.onCellSelected(rawX, rawY, index);
            }
        }
    };

    protected abstract void onHeaderClick(int id);

    private String getColumnTitle(int column) {
        String title = getHeaderText(column);
        // Example: with sortColumn 2 and sortDirection -1, column 2's header "Sales" becomes
        // "Sales↑". A direction of 0 leaves it plain.
        if (isColumnSortable(column) && sortColumn == column) {
            if (1 == sortDirection) {
                title += "↓";
            } else if (-1 == sortDirection) {
                title += "↑";
            }
        }
        return title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.commonreport_form_v2, container, false);

        formView = (FormSurfaceView) rootView.findViewById(R.id.myTable);

        // The data source is attached right after inflation, before subclasses see the view in
        // onViewInflated.
        formView.setData(dataAdapter);
        rootView.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        onViewInflated(rootView);

        return rootView;
    }

    /**
     * 布局加载后的回调，子类可按需重写
     * @param rootView child view inflated from onCreateView
     */
    public void onViewInflated(View rootView) {
    }

    /* Whether the column title shows the sort arrow */
    protected abstract boolean isColumnSortable(int column);

    /**
     * 行数
     *
     * @return number of rows
     */
    protected abstract int getRowCount();

    /**
     * 返回列宽
     *
     * @param column index of the column
     * @return width of the column
     */
    protected abstract int getColumnWidth(int column);

    /**
     * 返回列数
     *
     * @return number of columns
     */
    protected abstract int getColumnCount();

    /**
     * 处理单元格的点击事件
     *
     * @param rawX x
     * @param rawY y
     * @param index 参数
     */
    protected abstract void onCellSelected(int rawX, int rawY, int index);

    /**
     * 获取title
     *
     * @param column 列
     * @return
     */
    protected abstract String getHeaderText(int column);

    /**
     * 获取单元格文本
     *
     * @param row 行
     */
    protected abstract String getCellText(int row);

    /**
     * 获取行高
     *
     * @param row index of the row
     * @return
     */
    protected abstract int getRowHeight(int row);

    public void refreshView() {
        // On the main thread it requests a new layout and redraws at once. From any other thread
        // it only posts an invalidate, which redraws without requesting a layout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.getView().requestLayout();
            this.getView().invalidate();
        } else {
            this.getView().postInvalidate();
        }
    }
}
