/*
 * Draws a small 3-by-3 grid of lock nodes. Each node shows as pressed when its number from 1 to 9
 * appears in the path string and as normal otherwise. Node size comes from the pressed drawable's
 * intrinsic size, with gaps of a quarter node, and onMeasure reports exactly the size of the grid.
 * Only the two-argument constructor loads the paint and drawables; after the one-argument
 * constructor both drawables stay null, so onDraw draws nothing and onMeasure falls back to the
 * default measurement. setPath stores a new path and asks for a redraw.
 */
package com.talnodex.userdefined.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.jdy.R;

/**
 * 个人中心密码图标
 *
 */
public class LockIndicator extends View {

    private int rowCount = 3; // ROW count
    private int columnCount = 3; // COLUMN count
    private int nodeWidth = 40;
    private int nodeHeight = 40;
    private int verticalSpacing = 5;
    private int horizontalSpacing = 5;

    private int strokeWidth = 3; // line's width

    private Paint paint = null; // 画笔
    private Drawable normalDrawable = null;
    private Drawable pressedDrawable = null;

    private String path;

    public LockIndicator(Context context) {
        super(context);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        normalDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_normal);
        pressedDrawable = getResources().getDrawable(
                R.drawable.lock_pattern_node_pressed);
        if (pressedDrawable != null) {
            // Example: a 40 by 40 drawable gives 10-pixel gaps, so a row of three nodes measures 3
            // * 40 + 2 * 10 = 140 pixels.
            nodeWidth = pressedDrawable.getIntrinsicWidth();
            nodeHeight = pressedDrawable.getIntrinsicHeight();
            verticalSpacing = nodeWidth / 4;
            horizontalSpacing = nodeHeight / 4;
            pressedDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
            normalDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pressedDrawable != null && normalDrawable != null) {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    paint.setColor(Color.BLACK);
                    // The node's top-left corner becomes the canvas origin for drawing; save and
                    // restore undo the translation before the next node.
                    int cx = nodeHeight * j + horizontalSpacing * j;
                    int cy = nodeWidth * i + verticalSpacing * i;
                    canvas.save();
                    canvas.translate(cx, cy);
                    /**
                     * 绘制 1-9 的场景
                     * 1)绘制默认的样子, 2)选中后的样子
                     */
                    String state = String.valueOf(columnCount * i + (j + 1));
                    if (!TextUtils.isEmpty(path)) {
                        // Membership is a substring test on digits, so the order of the path does
                        // not matter; a path of "159" marks the top-left, centre and bottom-right
                        // nodes.
                        if (path.indexOf(state) == -1) {
                            normalDrawable.draw(canvas);
                        } else {
                            pressedDrawable.draw(canvas);
                        }
                    } else {
                        normalDrawable.draw(canvas);
                    }
                    canvas.restore();

                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pressedDrawable != null) {
            setMeasuredDimension(columnCount * nodeHeight + horizontalSpacing
                            * (columnCount - 1),
                    rowCount * nodeWidth + verticalSpacing * (rowCount - 1));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPath(String path) {
        this.path = path;
        invalidate();
    }
}
