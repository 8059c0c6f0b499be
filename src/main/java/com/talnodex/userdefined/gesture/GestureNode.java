/*
 * Holds one gesture node's bounding box, its centre, its 1-based index and the ImageView that
 * shows it, and swaps that image's background when the node's state changes. The centre is worked
 * out once in the constructor, and the edges never change afterwards. Equality and hashing use
 * only the four edges and the ImageView, leaving out index, state and centre, so two nodes are
 * equal only when they share bounds and have equal ImageViews.
 */
package com.talnodex.userdefined.gesture;

import android.widget.ImageView;

import com.talnodex.mgm.jdy.R;

/**
 * 每一个点 封装的
 *
 */
public class GestureNode {
    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private int centerX;
    private int centerY;
    /**
     * 0 is normal, 1 pressed and 2 wrong, matching the backgrounds chosen in setState; the value
     * starts at 0.
     */
    private int state;
    private ImageView p;
    private int index;

    /**
     * 传入的参数分别为：
     *
     * @param left   当前图片所在位置区域的最左边的x坐标
     * @param right  当前图片所在位置区域的最右边的x坐标
     * @param top    当前图片所在位置区域的最上边的y坐标
     * @param bottom 当前图片所在位置区域的最下边的y坐标
     * @param p      图片本身
     */
    public GestureNode(int left, int right, int top, int bottom, ImageView p, int index) {
        this.leftX = left;
        this.rightX = right;
        this.topY = top;
        this.bottomY = bottom;
        this.p = p;
        // Integer division truncates the centre: edges 420 and 660 give 540, and edges 420 and 661
        // give 540 as well.
        this.centerX = (left + right) / 2;
        this.centerY = (top + bottom) / 2;
        this.index = index;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Any state other than 0, 1 or 2 is stored but leaves the current background unchanged.
        switch (state) {
            case 0:
                p.setBackgroundResource(R.drawable.gesture_node_normal);
                break;
            case 1:
                p.setBackgroundResource(R.drawable.gesture_node_pressed);
                break;
            case 2:
                p.setBackgroundResource(R.drawable.gesture_node_wrong);
                break;
        }
    }

    /**
     * 使用场景：最后操作完成， 产生密码
     *
     * @return
     */
    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + bottomY;
        // A null ImageView adds 0, which matches the null handling in equals.
        result = prime * result + ((p == null) ? 0 : p.hashCode());
        result = prime * result + leftX;
        result = prime * result + rightX;
        result = prime * result + topY;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GestureNode other = (GestureNode) obj;
        if (bottomY != other.bottomY)
            return false;
        if (p == null) {
            if (other.p != null)
                return false;
        } else if (!p.equals(other.p))
            return false;
        if (leftX != other.leftX)
            return false;
        if (rightX != other.rightX)
            return false;
        if (topY != other.topY)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY=" + topY + ", bottomY=" + bottomY + "]";
    }

}
