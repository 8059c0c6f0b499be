/*
 * Lays out nine node images in a 3-by-3 square grid sized to the screen width and pairs them with
 * a GestureCallbacks track view that receives the same nodes list. The constructor creates the
 * nodes and the track. setParentView must be called next: it gives both views a width-by-width
 * size and adds the track, then this grid, to the given parent. Node bounds are computed in
 * createNodes and again with the same formulas in onLayout, so the coordinates stored in each
 * GestureNode match where its image is placed.
 */
package com.talnodex.userdefined.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class GestureGridView extends ViewGroup {
    private List<GestureNode> nodes;
    private int[] screenSize;// 宽, 高
    /**
     * One third of the screen width, because the grid is exactly as wide as the screen.
     */
    private int cellSize;// 每个小格子的边长
    /**
     * Used as a divisor: every cell is inset by cellSize / padding on each side.
     */
    private int padding = 6;
    private GestureCallbacks track;
    private Context context;
    private boolean enabled;

    /**
     * 有触屏事件后的回调函数
     *
     * @param enabled 是否可用
     */
    public GestureGridView(Context context, boolean enabled, String secret,
                           GestureCallbacks.GestureListener listener) {
        super(context);
        // 获取宽 高
        screenSize = GestureCallbacks.getScreenSize(context);
        // 每个小格子的边长
        cellSize = screenSize[0] / 3;

        nodes = new ArrayList<GestureNode>();
        this.context = context;
        this.enabled = enabled;
        // 创建9个结点
        createNodes();
        track = new GestureCallbacks(context, nodes, enabled, secret, listener);
    }

    private void createNodes() {
        for (int i = 0; i < 9; i++) {
            ImageView imageView = new ImageView(context); // 将九个点都设置为这个imageview
            // 点的默认样式
            imageView.setBackgroundResource(R.drawable.gesture_node_normal);
            addView(imageView);
            invalidate();
            // 计算 该点的坐标
            int rowIndex = i / 3;
            int columnIndex = i % 3;
            // Example: with cellSize 360 and padding 6, node i = 4 (row 1, column 1) gets left 360
            // + 60 = 420 and right 360 + 360 - 60 = 660, a 240-pixel square centred in its cell.
            int left = columnIndex * cellSize + cellSize / padding;
            int top = rowIndex * cellSize + cellSize / padding;
            int right = columnIndex * cellSize + cellSize - cellSize / padding;
            int bottom = rowIndex * cellSize + cellSize - cellSize / padding;
            // 将imageview 传进去，后面坐图片样式的改变
            GestureNode node = new GestureNode(left, right, top, bottom, imageView, i + 1);
            nodes.add(node);
        }
    }

    /**
     * 设置父控件
     */
    public void setParentView(ViewGroup view) {
        int width = screenSize[0];
        android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(
                width, width); // width=height
        this.setLayoutParams(param);
        track.setLayoutParams(param);
        // The track is added before this view, so it is drawn underneath the node images.
        view.addView(track);
        view.addView(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are matched to cells by the order they were added, so child i must be the view
        // held by the node at position i in nodes.
        for (int i = 0; i < this.getChildCount(); i++) {
            int rowIndex = i / 3;
            int columnIndex = i % 3;
            int left = columnIndex * cellSize + cellSize / padding;
            int top = rowIndex * cellSize + cellSize / padding;
            int right = columnIndex * cellSize + cellSize - cellSize / padding;
            int bottom = rowIndex * cellSize + cellSize - cellSize / padding;
            View child = this.getChildAt(i); // 每个点
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i); // 点
            // 强行指定 每个view的大小
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Delegates to the track; this grid keeps no timer of its own.
     */
    public void clearAfterDelay(long delay) {
        track.clearAfterDelay(delay);
    }

}
