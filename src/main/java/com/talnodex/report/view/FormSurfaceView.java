/*
 * Draws a table on a SurfaceView using data supplied by a FormDataSource callback. setData
 * converts the source's column widths, counted in characters, and row heights, counted in line
 * units, into pixel size and offset arrays plus header, frozen and content rectangles.
 * surfaceChanged rebuilds them for each new surface size. A DrawThread started in surfaceCreated,
 * and stopped and joined in surfaceDestroyed, repaints about every 60 ms under the view's lock.
 * Each frame asks the source to draw every visible row, then passes column, row and corner titles
 * to drawText. Taps that move less than the touch slop are mapped back to a column, a row and a
 * line within the row, and reported through onCellClick.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

public class FormSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private DrawThread drawThread;
    private SurfaceHolder surfaceHolder;
    private TextPaint textPaint;
    private FormDataSource dataSource;

    /**
     * 冻结部分的边框
     */
    private Rect frozenRect;
    /**
     * 顶部标题部分的边框
     */
    private Rect rowHeaderRect;
    /**
     * 表格显示区域，不包含冻结和行列头部分
     */
    private Rect contentRect;
    /**
     * 左上角头部的边框
     */
    private Rect columnHeaderRect;
    /**
     * 整个表格的边框
     */
    private Rect cornerRect;
    /**
     * 整个 surface 的区域
     */
    private Rect viewRect;
    /**
     * The firstColumn 起始绘制的列，默认1
     */
    private int firstColumn = 1;
    /**
     * The firstRow 起始绘制的行，默认0
     */
    private int firstRow = 0;
    /**
     * 每一列的宽度（未考虑是否可见）
     */
    private int[] columnWidths;
    /**
     * 每一行的高度（未考虑是否可见）
     */
    private int[] rowHeights;
    /**
     * 每一列的左起坐标（未考虑是否可见）
     */
    private int[] columnX;
    /**
     * 每一行的上起坐标（未考虑是否可见）
     */
    private int[] rowY;

    /**
     * 规定行高，行高应该是1、2、3个N（N一般对应文字高度，如12dp）
     */
    private int rowHeight;
    /**
     * Records the ACTION_DOWN position so ACTION_UP can tell a tap from a drag.
     */
    private float touchDownX;
    private float touchDownY;

    public FormSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public FormSurfaceView(Context context) {
        this(context, null);
    }

    public FormSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //======= 坐标系转换 =======

    /**
     * Converts the absolute coordinates to view relative coordinates
     *
     * @param x the absolute x
     * @return the view relative x
     */
    private int toViewX(int x) {
        // After setData, contentRect.left equals column 0's width. For example, with column 0 at
        // 120 px, columnX[1] = 120 maps to view x 0. Before any data, left is 0 and x is
        // unchanged.
        if (contentRect != null) {
            x = x - contentRect.left;
        }
        return x;
    }

    /**
     * Converts the absolute coordinates to view relative coordinates
     *
     * @param y the absolute y
     * @return the view relative y
     */
    private int toViewY(int y) {
        if (contentRect != null) {
            // After setData, contentRect.top equals rowHeight, so the two terms cancel and rowY[0]
            // = rowHeight stays below the header line. Before setData builds contentRect's data
            // bounds, the top is 0 and y is shifted down by rowHeight.
            y = y - contentRect.top + rowHeight;
        }
        return y;
    }

    /**
     * 获取指定列的宽度，不是指定列应该返回 0
     *
     * @param j 指定列
     * @return the column width
     */
    public int getColumnWidth(int j) {
        // Returns 0 for indexes at or past the array end, and before setData has built the arrays.
        return columnWidths != null && columnWidths.length > j ? columnWidths[j] : 0;
    }

    /**
     * Gets the x for the column
     */
    public int getColumnX(int j) {
        // The result is in view coordinates through toViewX, unlike the raw offsets in columnX.
        return columnX != null && columnX.length > j ? toViewX(columnX[j]) : 0;
    }

    /**
     * Gets the row height for the row, return 0 if not a valid row
     */
    public int getRowHeight(int i) {
        return rowHeights != null && rowHeights.length > i ? rowHeights[i] : 0;
    }

    /**
     * Gets the y for the row
     */
    public int getRowY(int i) {
        return rowY != null && rowY.length > i ? toViewY(rowY[i]) : 0;
    }


    private void initialize() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // One row unit is the default TextPaint's font spacing rounded up. textPaint keeps its
        // default size in this class, so widths from measureTextWidth use the same text size.
        rowHeight = (int) Math.ceil(textPaint.getFontSpacing());
        initHolder();
        createDrawThread();
    }


    private void createDrawThread() {
        if (surfaceHolder == null) {
            initHolder();
        }
        // The thread is only constructed here; surfaceCreated sets running and starts it.
        drawThread = new DrawThread(surfaceHolder);
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        // Registers this view for the surface lifecycle callbacks. It is called again from
        // onAttachedToWindow, after onDetachedFromWindow has removed it.
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceDestroyed nulls drawThread, and a Thread cannot be started twice, so a recreated
        // surface gets a fresh thread here.
        if (drawThread == null) {
            createDrawThread();
        }
        // running must be true before start, or the loop in run exits at once.
        drawThread.running = true;
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // setData with a non-null source reads viewRect and contentRect, and these exist only
        // after the first surfaceChanged.
        updateBounds(width, height);
    }

    /**
     * Updates the rect bounds.
     *
     * @param width  The width.
     * @param height The height.
     */
    private synchronized void updateBounds(int width, int height) {
        // synchronized on the view, like setData and the draw block in DrawThread, so a frame
        // never sees rectangles or arrays half rebuilt.
        viewRect = new Rect(0, 0, width, height);
        contentRect = new Rect(0, 0, width, height);
        // Re-running setData rebuilds the frozen, header and content rectangles against the new
        // size.
        if (dataSource != null) {
            setData(dataSource);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (drawThread != null) {
            // The loop ends after its current frame, and join waits for that. No canvas is locked
            // once the surface is gone.
            drawThread.running = false;
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            drawThread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initHolder();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // Only DOWN and UP are handled, and true is returned for every event so later events in
        // the gesture keep arriving.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                // It counts as a tap only when both axes moved less than the touch slop; otherwise
                // no click is reported.
                if (!(Math.abs(x - touchDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                    Math.abs(y - touchDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    break;
                }

                // The column search starts at firstColumn and compares x with view-space column
                // edges. It stops at the first column containing x, or once x lies left of a
                // column. For example, with column 0 at 120 px and column 1 at 80 px, column 1
                // covers 0 to 80, so x = 50 gives 1. If nothing matches, the column stays 0.
                if(dataSource!=null){//对应响应dataSource的对应坐标
                    int column = 0;
                    for (int j = firstColumn; j < columnX.length; j++) {
                        if (x >= toViewX(columnX[j]) && x <= toViewX(columnX[j] + columnWidths[j])) {
                            column = j;
                            break;
                        } else if (x < toViewX(columnX[j])) {
                            break;
                        }
                    }
                    int row = 0;
                    int count = 0;
                    for (int i = firstRow; i < rowY.length; i++) {
                        if (y >= toViewY(rowY[i]) && y <= toViewY(rowY[i] + rowHeights[i])) {
                            row = i;
                            // Line within the row. For example, rowHeight 40, a row starting at
                            // view y 120 and a tap at y 205 give (205 - 120) / 40 = 2. When no row
                            // matches, row and count stay 0.
                            count = (int) ((y - toViewY(rowY[i])) / rowHeight);
                            break;
                        } else if (y < toViewY(rowY[i])) {
                            break;
                        }
                    }
                    // Arguments go in the order column, row, line, matching the interface's j, i,
                    // c.
                    dataSource.onCellClick(column, row, count);
                }
                break;
        }
        return true;
    }

    public void drawText(Canvas canvas, TextPaint textPaint, String text, int left, int top, int right, int bottom) {

    }

    /**
     * Sets the data of table.
     */
    public synchronized void setData(FormDataSource dataSource) {
        // A null source clears the arrays and zeroes four rectangles. contentRect and viewRect
        // keep their last values.
        this.dataSource = dataSource;
        if (dataSource == null) {
            columnX = null;
            columnWidths = null;
            rowY = null;
            rowHeights = null;
            if (frozenRect == null) {
                frozenRect = new Rect();
            }
            frozenRect.set(0, 0, 0, 0);
            if (rowHeaderRect == null) {
                rowHeaderRect = new Rect();
            }
            rowHeaderRect.set(0, 0, 0, 0);
            if (columnHeaderRect == null) {
                columnHeaderRect = new Rect();
            }
            columnHeaderRect.set(0, 0, 0, 0);
            if (cornerRect == null) {
                cornerRect = new Rect();
            }
            cornerRect.set(0, 0, 0, 0);
        } else {
            int columns = dataSource.getColumnCount();
            columnWidths = new int[columns];
            columnX = new int[columns];
            for (int j = 0; j < columns; j++) {
                if (j == 0) {
                    columnX[j] = 0;
                } else {
                    // Each offset uses the previous column's width, which the previous iteration
                    // set. This is why the width is assigned after the offset. For example, widths
                    // 120, 80, 80 give offsets 0, 120, 200.
                    columnX[j] = columnX[j - 1] + columnWidths[j - 1];
                }
                columnWidths[j] = measureTextWidth(dataSource.getColumnWidthChars(j));
            }
            int rows = dataSource.getRowCount();
            rowHeights = new int[rows];
            rowY = new int[rows];
            for (int i = 0; i < rows; i++) {
                if (i == 0) {
                    // Rows start one rowHeight down, leaving the header line. For example,
                    // rowHeight 40 with units 1 and 2 gives heights 40 and 80 and offsets 40 and
                    // 80.
                    rowY[i] = rowHeight;
                } else {
                    rowY[i] = rowY[i - 1] + rowHeights[i - 1];
                }
                rowHeights[i] = rowHeight * dataSource.getRowHeightUnits(i);
            }
            if (frozenRect == null) {
                frozenRect = new Rect();
            }
            //冻结区域
            frozenRect.set(0, rowHeight, getColumnWidth(0), viewRect.bottom);
            if (rowHeaderRect == null) {
                rowHeaderRect = new Rect();
            }
            //顶部 区域
            rowHeaderRect.set(getColumnWidth(0), 0, viewRect.right, rowHeight);
            if (columnHeaderRect == null) {
                columnHeaderRect = new Rect();
            }
            //左边栏的头部
            columnHeaderRect.set(0, 0, getColumnWidth(0), rowHeight);
            // cornerRect runs from x 0 to the last column's right edge and from the header line to
            // the last row's bottom. With no rows, its bottom equals its top. contentRect then
            // begins after column 0 and below the header line, and extends to the view's right and
            // bottom edges.
            if (cornerRect == null) {
                cornerRect = new Rect();
            }
            //整个表格区域
            cornerRect.set(0, rowHeight, columns > 0 ? columnX[columns - 1] + columnWidths[columns - 1] : 0,
                    rows > 0 ? rowY[rows - 1] + rowHeights[rows - 1] : rowHeight);
            //内容区域
            contentRect.set(cornerRect.left + getColumnWidth(0), cornerRect.top, viewRect.right, viewRect.bottom);
        }
        // Every setData call, including those triggered by a resize, draws again from column 1 and
        // row 0.
        firstColumn = 1;
        firstRow = 0;
    }

    /**
     * 描述：根据字符数计算文本宽度.
     *
     * @param count the char count
     * @return 文本宽度
     */
    private int measureTextWidth(int count) {
        // Builds count copies of one full-width character by doubling and then trimming. For
        // example, count 5 grows 1, 2, 4, 8 and is cut to 5. count 0 gives an empty string and
        // width 0. A negative count makes substring throw.
        String text = "大";
        while (text.length() < count) {
            text = text + text;
        }
        text = text.substring(0, count);
        return (int) textPaint.measureText(text);
    }

    public int getTextHeight() {
        return 0;
    }

    /**
     * Repaint loop: lock the holder, draw under the view's lock, post the canvas, sleep, and
     * repeat while running is true.
     */
    private class DrawThread extends Thread {
        private SurfaceHolder holder;
        public boolean running = false;

        public DrawThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            while (running) {
                if (holder == null) {
                    break;
                }
                synchronized (holder) {
                    Canvas canvas = holder.lockCanvas();

                    // The view's lock keeps setData and updateBounds from swapping arrays
                    // mid-frame.
                    synchronized (FormSurfaceView.this) {
                        drawContent(canvas);
                    }

                    holder.unlockCanvasAndPost(canvas);
                    try {
                        // The 60 ms pause caps redraws at roughly 16 per second.
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void drawContent(Canvas canvas) {
            if (dataSource == null || columnX == null || rowY == null) {
                return;
            }
            // endColumn is the first column from firstColumn whose right edge passes
            // viewRect.right, so it may be only partly visible. If every column fits, it equals
            // the column count. For example, with 80 px columns after column 0 and a 300 px view,
            // the edges fall at 80, 160, 240 and 320, so endColumn is 4.
            int j = firstColumn;
            while (j < dataSource.getColumnCount()) {
                if (toViewX(columnX[j] + columnWidths[j]) <= viewRect.right) {
                    j++;
                } else {
                    break;
                }
            }
            int endColumn = j;

            // Rows are drawn while their top is within the view height. endRow is the last row
            // drawn, or firstRow - 1 if none was drawn.
            int i = firstRow;
            while (i < dataSource.getRowCount()) {
                if (toViewY(rowY[i]) <= viewRect.bottom) {// 只把可见的单元格绘制出来才更加的高效
                    //添加对应的默认绘制
                    dataSource.drawCell(i, textPaint, canvas,firstColumn,endColumn);
                    i++;
                } else {
                    break;
                }
            }
            int endRow = i - 1;

            // draw the column headers(titles)
            for (j = firstColumn; j <= endColumn && j < dataSource.getColumnCount(); j++) {
                String c = dataSource.getColumnTitle(j);
                if (c != null && c.length() != 0) {
                    drawText(canvas, textPaint, c, getColumnX(j), 0, getColumnX(j) + getColumnWidth(j), rowHeight);
                }
            }
            // 绘制row titles
            for (i = firstRow; i <= endRow; i++) {
                String c = dataSource.getRowTitle(i);
                if (c != null && c.length() != 0) {
                    drawText(canvas, textPaint, c, 0, getRowY(i), getColumnWidth(0), getRowY(i) + getRowHeight(i));
                }
            }
            // 绘制corner
            String c = dataSource.getColumnTitle(0);
            if (c != null && c.length() > 0) {
                drawText(canvas, textPaint, c, 0, 0, getColumnWidth(0), rowHeight);
            }
        }
    }

    /**
     * 以回调的方式提供数据
     */
    public interface FormDataSource {
        /**
         * Gets the count of columns.
         * WARNING: 这里把第一列也算上了
         *
         * @return the count of columns
         */
        int getColumnCount();

        /**
         * Gets the count of rows.
         *
         * @return the count of rows
         */
        int getRowCount();

        /**
         * Gets number of char of the column width
         *
         * @param j the column index
         * @return the column width
         */
        int getColumnWidthChars(int j);

        /**
         * Gets number of unit(row height) of the row height.
         *
         * @param i the row index
         * @return 行高单位。{@code rowHeight * unit}
         */
        int getRowHeightUnits(int i);

        /**
         * Gets the title of the column
         *
         * @param j the column index
         * @return the column title
         */
        String getColumnTitle(int j);

        /**
         * Gets the title of the row.
         *
         * @param i the row index
         * @return the row title
         */
        String getRowTitle(int i);

        /**
         * Notify cell click.
         * @param j the column index
         * @param i the row index
         * @param c the line index within the row
         */
        void onCellClick(int j, int i, int c);

        /**
         * Called once per visible row with the shared paint and canvas. endColumn may equal the
         * column count or be the first partly visible column. Pixel positions are available
         * through the view's getColumnX, getRowY and related getters.
         */
        void drawCell(int row, Paint textPaint, Canvas canvas, int firstColumn, int endColumn);
    }
}
