/*
 * Emoji grid that turns a held finger into a preview gesture. dispatchTouchEvent tracks the item
 * under the finger and posts delayed messages to a Handler, which reports the press start
 * (eventType 1) and end (eventType 0) to the listener. The pressed view, its position and two
 * flags are shared between the touch code and the Handler. Without a listener, the grid behaves as
 * a plain GridView.
 */
package com.talnodex.im.emoji.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 表情 GridView，支持长按图标移动事件
 */
public class LongPressGridView extends GridView {

    private final static String TAG = LongPressGridView.class.getSimpleName();

    /**
     * Move events of GridViewItem callback
     */
    public static interface OnItemLongClickMoveListener {
        /**
         * eventType is 1 when a long press starts on an item or moves onto one, and 0 when the
         * finger lifts.
         */
        public void onItemLongClickMove(AdapterView<?> parent, View view, int position, int eventType);
        /**
         * Called on lift only when no long press started during the gesture, so it acts as the tap
         * callback.
         */
        public void onItemLongClick(AdapterView<?> parent, View view, int position);
    }

    private OnItemLongClickMoveListener listener; //用来监听长按移动事件
    private long longPressResponseTime = 200;  //长按触发时间，毫秒

    private View pressedView = null;
    private boolean longPressHandled = false;   //是否已经触发了长按，让 down 事件等不再处理
    private boolean longPressTriggered; //已经触发过长按事件，防止出现触发了长按，却又在这一次抬起手时还触发一次短按事件
    /**
     * Adapter position last resolved by pressItemAt; after a miss it becomes INVALID_POSITION,
     * while pressedView keeps the previous item.
     */
    private int position;

    public LongPressGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LongPressGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPressGridView(Context context) {
        this(context, null);
    }


    public void setOnItemLongClickMoveListener(OnItemLongClickMoveListener listener) {
        this.listener = listener;
    }

    public void setLongPressResponseTime(long longPressResponseTime) {
        this.longPressResponseTime = longPressResponseTime;
    }

    //展开全部高度，不在内部滚动
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit in
        // the rest; AT_MOST with that size lets the grid report the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return super.dispatchTouchEvent(ev);
        }

        //判断手指刚触摸下去和抬起时的位置是否还在同一个View上，如果是则有可能是长按操作
        //如果不是同一个View，则不是长按而是滑动等其他手势
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The flags are reset only when the down lands on an item; the start message then
                // fires after longPressResponseTime unless a move or an up removes it first.
                if (pressItemAt(x, y)) {
                    longPressHandled = false;
                    longPressTriggered = false;
                    handler.sendEmptyMessageDelayed(MSG_START, longPressResponseTime);
                    Log.d(TAG, "dispatchTouchEvent:ACTION_DOWN");
                } else {
                    pressedView = null;
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing changes while the finger stays inside the pressed cell; x and y are
                // relative to this view, as are the child's left and top.
                if (!isPointInView(pressedView, x, y)) {
                    handler.removeMessages(MSG_START);
                    if (pressItemAt(x, y)) {
                        // With a long press already active, the new item is reported at once so
                        // the preview follows the finger; otherwise the timer restarts for the new
                        // item.
                        if (longPressHandled) {
                            handler.sendEmptyMessage(MSG_START);
                            Log.d(TAG, "has show long click , so show now");
                        } else {
                            handler.sendEmptyMessageDelayed(MSG_START, longPressResponseTime);
                            Log.d(TAG, "dispatchTouchEvent:ACTION_MOVE  delay show long  click");
                        }
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(MSG_START);
                Log.d(TAG, "dispatchTouchEvent:ACTION_CANCEL");
                break;
            case MotionEvent.ACTION_UP:
                handler.removeMessages(MSG_START);
                // MSG_END is posted rather than handled here, so longPressHandled is still true
                // when this call returns, and the up event is consumed after a long press.
                handler.sendEmptyMessage(MSG_END);
                Log.d(TAG, "dispatchTouchEvent:ACTION_UP");
                break;
            default:
                break;
        }
        //如果已经处理长按，则不再向下分发事件
        return longPressHandled ? true : super.dispatchTouchEvent(ev);
    }

    private ViewParent getViewPager() {
        //向上查找外层的 ViewPager
        ViewParent parent = getParent();
        // Walks up the parents until it reaches a ViewPager; the grid must sit inside one.
        while (parent == null || !(parent instanceof ViewPager)) {
            parent = parent.getParent();
        }
        return parent;
    }

    private boolean pressItemAt(int x, int y) {
        position = pointToPosition(x, y);
        if (position != INVALID_POSITION) {
            // Children are indexed by visible slot: with a first visible position of 8, position
            // 10 is child 2.
            pressedView = getChildAt(position - getFirstVisiblePosition());
            return true;
        } else {
            return false;
        }
    }

    private boolean isPointInView(View view, int x, int y) {
        boolean isPointInside = false;
        if (view != null) {
            int left = view.getLeft();
            int top = view.getTop();
            if (x >= left && x <= left + view.getWidth()
                    && y >= top && y <= top + view.getHeight()) {
                isPointInside = true;
            }
        }
        return isPointInside;
    }


    private final static int MSG_START = 1000;
    private final static int MSG_END = 1001;

    /**
     * 处理长按事件的 Handler
     * 这里 MSG_START 和 MSG_END 要结合手上按住的 pressedView 一起使用
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pressedView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    //在正常长按触发事件或从别的 View 进入此 View 时收到此事件
                    //取出pressedView执行长按操作
                    longPressHandled = true;
                    longPressTriggered = true;
                    if (listener != null) {
                        listener.onItemLongClickMove(LongPressGridView.this, pressedView, position, 1);
                    }
                    // Stops the enclosing ViewPager from taking the rest of the gesture, so
                    // sliding across items switches the preview instead of paging.
                    getViewPager().requestDisallowInterceptTouchEvent(true);
                    break;
                case MSG_END:
                    longPressHandled = false;
                    if (listener != null) {
                        listener.onItemLongClickMove(LongPressGridView.this, pressedView, position, 0);
                    }
                    if (!longPressTriggered) {
                        listener.onItemLongClick(LongPressGridView.this, pressedView, position);
                    }
                    break;
            }
        }
    };
}
