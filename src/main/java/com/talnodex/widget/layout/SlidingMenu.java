/*
 * Horizontal scroll view that slides a menu in from the left beside full-width content. It expects
 * a single LinearLayout child whose first child is the menu and second the content; onMeasure
 * sizes them to the attribute menu width and the screen width, and onLayout scrolls to x 0 (menu
 * shown) or x menuWidth (content only) according to menuOpen. Releasing a drag snaps to the nearer
 * end and updates menuOpen and the optional MenuButton arrow; the public menu methods do the same
 * from code.
 */
package com.talnodex.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.menu_window.menu_button.MenuButton;

public class SlidingMenu extends HorizontalScrollView {

    /**
     * Read from attribute index 0 in pixels; 0 when unset, leaving no menu area.
     */
    private int menuWidth;

    private int screenWidth;

    /**
     * Half of menuWidth, e.g. menuWidth 300 gives 150.
     */
    private int snapThreshold;


    private boolean needsInitialLayout;

    private boolean touchEnabled = true;

    private boolean menuOpen;

    private MenuButton menuButton;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        screenWidth = ViewUtils.getScreenSize(ctx).x;

        readAttributes(ctx, attrs);

        needsInitialLayout = true;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.SlidingMenu);
        if (typedArray != null) {
            menuWidth = (int) typedArray.getDimension(0, 0F);

            typedArray.recycle();
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops the scroll view from moving when a focused or requesting child lies
        // off screen, so only touch and the menu methods change the offset.
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While touch is disabled the view never intercepts, so its children still receive the
        // gestures.
        return touchEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths go into the children's layout params before super measures them; after the first
        // changed layout this step is skipped.
        if (needsInitialLayout) {

            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);

            snapThreshold = menuWidth / 2;

            menu.getLayoutParams().width = menuWidth;
            content.getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            // Runs on every layout whose bounds changed, snapping back to the end that matches
            // menuOpen.
            scrollTo(menuOpen ? 0 : menuWidth, 0);

            needsInitialLayout = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            switch (ev.getAction()) {
                // Handling ACTION_UP here without super means the scroll view starts no fling; the
                // smooth scroll decides the final position. Example with menuWidth 300: released
                // at scrollX 200 it goes to 300 with menuOpen false, at 150 or less it goes to 0
                // with menuOpen true.
                case MotionEvent.ACTION_UP:
                    if (getScrollX() > snapThreshold) {
                        smoothScrollTo(menuWidth, 0);
                        menuOpen = false;
                        if (menuButton != null) {
                            menuButton.collapseArrow();
                        }
                    } else {
                        smoothScrollTo(0, 0);
                        menuOpen = true;
                        if (menuButton != null) {
                            menuButton.expandArrow();
                        }
                    }
                    return true;
            }

            return super.onTouchEvent(ev);
        }
        // Returning false while disabled leaves the event to the parent.
        return false;
    }

    /**
     * Acts only while menuOpen is false: scrolls to x 0, expands the arrow and sets menuOpen to
     * true.
     */
    public void closeMenu() {
        if (!menuOpen) {
            smoothScrollTo(0, 0);
            if (menuButton != null) {
                menuButton.expandArrow();
            }
            menuOpen = true;
        }
    }

    /**
     * Acts only while menuOpen is true: scrolls to x menuWidth, collapses the arrow and sets
     * menuOpen to false.
     */
    public void openMenu() {
        if (menuOpen) {
            smoothScrollTo(menuWidth, 0);
            if (menuButton != null) {
                menuButton.collapseArrow();
            }
            menuOpen = false;
        }
    }

    /**
     * Moves to the other end based on menuOpen; the arrow call afterwards repeats the one made
     * inside openMenu or closeMenu.
     */
    public void toggleMenu() {
        if (menuOpen) {
            openMenu();
            if (menuButton != null) {
                menuButton.collapseArrow();
            }
        } else {
            closeMenu();
            if (menuButton != null) {
                menuButton.expandArrow();
            }
        }
    }

    /**
     * Gates both interception and touch handling; the menu methods still work while it is false.
     */
    public void setShouldResponseTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setMenuButton(MenuButton menuButton) {
        this.menuButton = menuButton;
    }
}
