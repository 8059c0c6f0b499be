/*
 * A vertical wheel picker drawn by hand: the selected item sits at the centre, and its neighbours
 * shrink and fade with their distance from it. Dragging builds up moveOffset and rotates the item
 * list one step whenever the drag passes half an item spacing, so selectedPosition stays put while
 * the list moves under it. On release, a Timer fires every 10 ms and posts to a Handler that eases
 * moveOffset back to zero and then notifies the listener. Nothing is drawn until onMeasure has set
 * the view size and font sizes.
 */
package com.talnodex.visit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerScrollView extends View {
    private float lastTouchY;
    private Timer timer;
    private MoveTask moveTask;
    // 存放Item的List
    private List<Item> items;
    /**
     * Position in items of the centred item; drags rotate the list rather than changing this.
     */
    private int selectedPosition;
    private OnSelectListener onSelectListener;
    private Paint paint;
    // 最大的字号
    private float maxTextSize = 15;
    // 最小的字号
    private float minTextSize = 10;
    // 最大的透明度
    private float maxAlpha = 0xff;
    // 最小的透明度
    private float minAlpha = 0x78;
    // item颜色
    private int textColor = 0x333333;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public int getSelectedIndex() {
        return getSelected().getIndex();
    }

    public Item getSelected() {
        return items.get(selectedPosition);
    }

    private void notifySelected() {
        if (onSelectListener != null) {
            onSelectListener.onSelect(items.get(selectedPosition));
        }
    }

    /**
     * Keeps the caller's list itself, so later rotations reorder that same list.
     */
    public void setData(List<Item> items) {
        this.items = items;
        // 默认选中第二项（不足两项时为0）
        selectedPosition = items.size() > 1 ? 1 : 0;
        invalidate();
    }

    /**
     * Each item's index is its array position, so getSelectedIndex returns the original position
     * however the list has been rotated.
     */
    public void setData(String[] datas) {
        List<Item> items = new ArrayList<Item>();
        for (int i = 0; i < datas.length; i++) {
            items.add(new Item(datas[i], i));
        }
        setData(items);
    }

    /**
     * Matches on the item's index field, not its list position; an index that no item has is
     * ignored.
     */
    public void setSelectedByIndex(int index) {
        int selected = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIndex() == index) {
                selected = i;
                break;
            }
        }
        if (selected != -1) {
            setSelected(selected);
        }
    }

    /**
     * 选中指定位置，并旋转列表使选中项居中
     */
    public void setSelected(int position) {
        selectedPosition = position;
        // offset is the chosen item's distance from the middle. E.g. with 5 items and position 4
        // it is 2 - 4 = -2, so two forward rotations move that item to position 2.
        int offset = items.size() / 2 - selectedPosition;

        if (offset < 0) {
            for (int i = 0; i < -offset; i++) {
                rotateForward();
                selectedPosition--;
            }
        } else if (offset > 0) {
            for (int i = 0; i < offset; i++) {
                rotateBackward();
                selectedPosition++;
            }
        }
        invalidate();
    }

    /**
     * 当前选中项的index与给定值相等时,选中它的下一个
     */
    public void setSelectedNotbe(int position){
        if(getSelectedIndex() == position){
            // The modulo wraps from the last position back to 0.
            setSelected((selectedPosition+1) % items.size());
        }
    }

    /**
     * Moves the first item to the end, shifting every other item up one position.
     */
    private void rotateForward() {
        Item temp = items.get(0);
        items.remove(0);
        items.add(temp);
    }

    /**
     * Moves the last item to the front, shifting every other item down one position.
     */
    private void rotateBackward() {
        int end = items.size() - 1;
        Item temp = items.get(end);
        items.remove(end);
        items.add(0, temp);
    }

    // 控件的高
    private int viewHeight;
    // 控件的宽
    private int viewWidth;
    // 是否已完成测量
    private boolean measured = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件的高度
        viewHeight = getMeasuredHeight();
        // 获取控件的宽度
        viewWidth = getMeasuredWidth();
        // 计算最大字和最小字的大小值
        maxTextSize = viewHeight / 8.0f;
        // For a 400 px high view this gives 50 px for the centre and 25 px as the smallest, and an
        // item spacing of 25 × 2.8 = 70 px.
        minTextSize = maxTextSize / 2f;
        // 记录完成初始化
        measured = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<Item>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置paint的画笔方式
        paint.setStyle(Style.FILL);
        paint.setTextAlign(Align.CENTER);
        // Alpha is set for each item at draw time, so only the RGB part of this colour matters.
        paint.setColor(textColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A Timer cancelled on detach cannot schedule again, so a fresh one is made when the view
        // is attached again.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the settle task and the Timer thread once the view leaves the window.
        if (moveTask != null) {
            moveTask.cancel();
            moveTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 测量完成后再绘制
        if (measured && !items.isEmpty()) {
            drawItems(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        // 当前选中项为特殊处理
        float scale = computeScale(viewHeight / 4.0f, moveOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        // Baseline算法
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + moveOffset);
        FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the midpoint of top and bottom centres the glyphs vertically on y rather
        // than resting them on it.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // 绘制当前项目
        int selected = selectedPosition;
        canvas.drawText(items.get(selected).getShowConetnt(), x, baseline, paint);
        // 绘制上面的项目
        for (int i = 1; (selectedPosition - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // 绘制下面的项目
        for (int i = 1; (selectedPosition + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int offsetItems, int sign) {
        // Y轴要绘制的项目的距离
        // 项目间距为最小字号的2.8倍
        float offset = minTextSize * 2.8f * offsetItems + sign * moveOffset;
        // 根据偏移量计算缩放比率
        float baseScale = viewHeight / 4.0f;
        // With the 400 px sizes, an item one step away with no drag has offset 70 against base
        // 100, giving scale 1 - 0.49 = 0.51, size 37.75 px and alpha 188. Two steps away the
        // result is negative, clamped to 0, giving 25 px and alpha 120.
        float scale = computeScale(baseScale, offset);
        // 计算这一项目的字号和透明度
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // 计算位置
        float y = (float) (viewHeight / 2.0 + sign * offset);
        FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // 绘制
        int position = selectedPosition + sign * offsetItems;
        canvas.drawText(items.get(position).getShowConetnt(), (float) (viewWidth / 2.0), baseline, paint);
    }

    // 函数是：1-(x)^2，小于0时取0
    private float computeScale(float baseScale, float offset) {
        float scale = (float) (1.0 - Math.pow(offset / baseScale, 2.0));
        // Clamping keeps items at or beyond one base distance at the minimum size and alpha
        // instead of below it.
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * While false, onTouchEvent consumes touches without acting on them.
     */
    private boolean enabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled)
            return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch halts any settling and leaves moveOffset where it was, so the drag continues
        // from there.
        if (moveTask != null) {
            moveTask.cancel();
            moveTask = null;
        }
        lastTouchY = event.getY();
    }

    private float moveOffset = 0;

    private void onTouchMove(MotionEvent event) {
        moveOffset += event.getY() - lastTouchY;
        // The threshold is half the spacing, e.g. 35 px for 70 px spacing. A drag reaching +40
        // rotates backward and leaves -30, so the item above becomes the centre.
        if (moveOffset > (minTextSize * 2.8f / 2f)) {
            rotateBackward();
            moveOffset -= (minTextSize * 2.8f);
        } else if (moveOffset < (-(minTextSize * 2.8f / 2f))) {
            rotateForward();
            moveOffset += (minTextSize * 2.8f);
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A release with almost no offset settles at once and does not notify the listener.
        if (Math.abs(moveOffset) < 0.0001) {
            moveOffset = 0;
        } else {
            if (moveTask != null) {
                moveTask.cancel();
                moveTask = null;
            }
            moveTask = new MoveTask(handler);
            // Fires at once and then every 10 ms on the Timer's own thread.
            timer.schedule(moveTask, 0, 10);
        }
    }

    /**
     * Created with the constructing thread's looper, so every tick is handled there rather than on
     * the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves 2 px toward zero. E.g. an offset of 30 reaches 0 after 15 ticks,
            // about 150 ms, and the following tick stops the task and notifies.
            if (Math.abs(moveOffset) < 2f) {
                moveOffset = 0;
                // Messages queued before the cancel can still arrive, and this null check stops
                // them from notifying a second time.
                if (moveTask != null) {
                    moveTask.cancel();
                    moveTask = null;
                    notifySelected();
                }
            } else {
                // 这里模拟一个减速效果
                moveOffset = moveOffset - (moveOffset / Math.abs(moveOffset)) * 2;
            }
            invalidate();
        }
    };

    /**
     * Only posts an empty message; every change of state happens in the handler.
     */
    class MoveTask extends TimerTask {
        Handler handler;

        public MoveTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * A display string plus the caller's index, which stays with the item through rotations.
     */
    public static class Item implements Serializable {
        private String showConetnt;
        private int index;

        public String getShowConetnt() {
            return showConetnt;
        }

        public int getIndex() {
            return index;
        }

        private static final long serialVersionUID = 1L;

        public Item(String showConetnt, int index) {
            this.showConetnt = showConetnt;
            this.index = index;
        }

        public Item() {
        }
    }

    /**
     * Called with the centred item once a release has settled.
     */
    public interface OnSelectListener {

        void onSelect(Item item);
    }
}
