/*
 * Wraps the caller's adapter so each item view sits inside a SwipeRow, a horizontal layout holding
 * the item view followed by buttons built from a SwipeMenu; sliding scrolls that row between 0 and
 * its menu width. On touch down the list records the start point and touched row and closes any
 * other open row. A move past the touch slop that is more horizontal than vertical is intercepted,
 * cancels the list's own handling and drags the row; up or cancel settles it open or closed.
 * openRow, the single open row, is updated by touch handling, openMenu and the adapter when it
 * recycles rows.
 */
package com.talnodex.visit.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows slide left to show the buttons of a swipe menu that the menu creator fills.
 * A row opens when it is dragged past half of its menu width, or through openMenu; one row is
 * open at a time.
 */
public class SwipeMenuListView extends ListView {

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        /**
         * Returns true to keep the menu open after the click.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Pixels from ViewConfiguration; a move no longer than this never starts a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Scroll at touch down lets a drag continue from an open row: open at 200, finger moved right
     * by 50, scroll becomes 150.
     */
    private int downScrollX;
    private SwipeRow touchRow;
    /**
     * Cleared whenever that row is closed by touch or by recycling.
     */
    private SwipeRow openRow;
    /**
     * True from the first horizontal move until up or cancel ends the gesture.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null so the list can be cleared; any other adapter is wrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at position when that row is on screen, closing any other.
     */
    public void openMenu(int position) {
        // getChildAt counts from the first visible row; for an off-screen position it returns null
        // or a non-row view and nothing happens.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeRow) {
            if (openRow != null && openRow != child) {
                openRow.close();
            }
            openRow = (SwipeRow) child;
            openRow.open();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Down is recorded here too, because a child may consume it and onTouchEvent would
            // then never see it.
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            // Returning true takes the gesture from the child; later events arrive in
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // touchRow is non-null here, since isHorizontalDrag requires it.
                if (!swiping && isHorizontalDrag(ev)) {
                    swiping = true;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchRow.position);
                    }
                    // A cancel copy makes ListView drop its pressed state and stop treating this
                    // gesture as a scroll or click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Finger 80 pixels left of the start with downScrollX 0 gives 0 - (-80) = 80;
                    // drag clamps to 0..menuWidth.
                    touchRow.drag(downScrollX - (int) (ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touchRow.settle();
                    // openRow follows the settled state, so a row settled closed is no longer
                    // tracked.
                    openRow = touchRow.isOpen() ? touchRow : null;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchRow.position);
                    }
                    // Consumed so ListView does not turn the release into a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // Outside any row pointToPosition gives -1, getChildAt then returns null, and touchRow
        // becomes null.
        int position = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        // Touching anywhere but the open row closes it at once, before any move.
        if (openRow != null && openRow != touchRow) {
            openRow.close();
            openRow = null;
        }
        downScrollX = touchRow == null ? 0 : touchRow.getScrollX();
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Rows with no menu width never swipe; dx must exceed both the slop and the vertical
        // movement.
        return touchRow != null && touchRow.menuWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /**
     * A row: the adapter's view at full width, followed by the menu buttons beyond the right edge.
     */
    private class SwipeRow extends LinearLayout {
        /**
         * Fixed when the row is created, so a new menuCreator affects only rows created
         * afterwards.
         */
        private final SwipeMenu menu;
        private final int menuWidth;
        private View content;
        private int position;

        SwipeRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setOrientation(HORIZONTAL);
            // Two items 120 and 80 wide give a menuWidth of 200.
            int width = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Buttons go in first; bind inserts the content at index 0 so it comes before
                // them.
                addView(createButton(items.get(i), i), new LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
                width += items.get(i).getWidth();
            }
            menuWidth = width;
        }

        private View createButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the menu always closes after a click.
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        close();
                    }
                }
            });
            return button;
        }

        void bind(View newContent, int newPosition) {
            position = newPosition;
            // If the inner adapter reused the same view it stays in place; a different view
            // replaces the old one.
            if (content != newContent) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                // Full width pushes the buttons past the right edge, where only scrolling reveals
                // them.
                addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        void drag(int scrollX) {
            scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
        }

        void settle() {
            // menuWidth 200: released at 101 opens, at 100 closes.
            if (getScrollX() > menuWidth / 2) {
                open();
            } else {
                close();
            }
        }

        void open() {
            scrollTo(menuWidth, 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        boolean isOpen() {
            // A row with no buttons is never open, though its scroll of 0 equals its menu width of
            // 0.
            return menuWidth > 0 && getScrollX() == menuWidth;
        }
    }

    /**
     * Wraps each view of the given adapter in a SwipeRow and passes everything else through.
     */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            // The row's inner view is offered as convertView so the wrapped adapter reuses its own
            // view type.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // Built once per new row, so menuCreator runs once for each SwipeRow.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), menu);
            }
            // A recycled row now showing another position must not appear open; only the open row
            // at its own position keeps its scroll.
            if (row != openRow || row.position != position) {
                row.close();
                if (row == openRow) {
                    openRow = null;
                }
            }
            row.bind(content, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter so its change notifications reach the
            // list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Types pass through, so ListView recycles rows whose inner views share the requested
            // type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
