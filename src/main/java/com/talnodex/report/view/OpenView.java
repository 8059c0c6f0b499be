/*
 * An expandable panel. A top view stays visible, and a bottom view is revealed or hidden by
 * animating this layout's height. An int state tracks collapsed (0), expanding (1), expanded (2)
 * and collapsing (3). Tapping the top starts ExpandAnimationHelper unless the listener intercepts
 * the tap. The helper's start, update and end callbacks move the state and set layoutParams.height
 * from the cached top, bottom and down-indicator heights. onMeasure caches those heights and pins
 * the measured height while collapsed after inflation and while expanded. The listener is told
 * about expand, collapse and card visibility changes.
 */
package com.talnodex.report.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.animation.ExpandAnimationHelper;
import com.talnodex.report.view.animation.ExpandAnimationListener;
import com.talnodex.widget.WatermarkDrawable;

/**
 * 可展开View
 */
public class OpenView extends RelativeLayout implements ExpandAnimationListener {
    private OpenViewListener clickListener;

    private ExpandAnimationHelper expandHelper;
    private Context context;
    private int topHeight;
    private int downIndicatorHeight;
    private int bottomHeight;
    private View topView;
    private LinearLayout topLayout;
    private View bottomView;
    private View cardView;
    private View importStubView;
    private View importedView;
    private View downIndicatorView;

    /**
     * 0 collapsed, 1 expanding, 2 expanded, 3 collapsing.
     */
    private int state = 0;
    /**
     * True from inflation until the first animation starts. While it holds in state 0, onMeasure
     * clamps the height to the top view.
     */
    private boolean fixedHeight = false;

    private Paint dividerPaint;

    /**
     * Child ids looked up in onFinishInflate, assigned once in the static block below.
     */
    public static int topId;
    public static int bottomId;
    public static int cardId;
    public static int downIndicatorId;
    public static int importStubId;

    static {
        topId = R.id.openview_top;
        bottomId = R.id.openview_bottom;
        cardId = R.id.openview_card;
        downIndicatorId = R.id.openview_down_indicator;
        importStubId = R.id.stub_import;
    }

    public OpenView(Context context) {
        super(context);
        init(context);
    }

    public OpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Layouts skip their own drawing by default; this turns it back on so draw runs.
        setWillNotDraw(false);

        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.divider_line));

        expandHelper = new ExpandAnimationHelper(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflation fails when fewer than two children were declared.
        if (getChildCount() < 2) {
            throw new IllegalStateException("OpenView only can host 2 more elements");
        }

        // Child views are looked up only once, when inflation finishes.
        if (topView == null || bottomView == null || downIndicatorView == null) {
            topView = findViewById(topId);
            bottomView = findViewById(bottomId);
            cardView = findViewById(cardId);
            downIndicatorView = findViewById(downIndicatorId);
            topLayout = (LinearLayout) findViewById(R.id.ll_open_view_top);
            importStubView = findViewById(importStubId);
        }

        initClickListener();

        fixedHeight = true;
    }

    private void initClickListener() {
        topView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can keep a tap from toggling the panel. Taps during a running
                // animation are ignored.
                if (clickListener != null && clickListener.shouldInterceptClick()) {
                    //拦截默认展开功能
                } else if (!expandHelper.isAnimating()) {//允许展开
                    // Each tap runs one 300ms animation. Whether it expands or collapses depends
                    // on the current state, set in onAnimationStart.
                    expandHelper.start(300L);
                }
            }
        });
    }

    public void performTopClick() {
        topView.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Heights are cached on the first measure. A value of 0 means re-read, which
        // setImportStubVisible relies on after swapping the top content.
        if (topHeight < 1) {
            topHeight = topView.getMeasuredHeight();
        }

        if (downIndicatorHeight < 1 && downIndicatorView != null) {
            downIndicatorHeight = downIndicatorView.getMeasuredHeight();
        }

        // Collapsed after inflation, only the top view and padding count toward the height.
        if (fixedHeight && state == 0) {
            setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + getPaddingBottom() + topHeight);
        }

        if (bottomView != null) {
            // The bottom view is measured with an unspecified height so it reports its full
            // content height, which the animations and the expanded height use.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
            measureChild(bottomView, widthMeasureSpec, childHeightSpec);

            bottomHeight = bottomView.getMeasuredHeight();
        }

        if (state == 2) {
            // Expanded height = padding + top + bottom - indicator. With no padding, top 100,
            // bottom 300 and indicator 20, that is 380.
            setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + getPaddingBottom() - downIndicatorHeight + topHeight + bottomHeight);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Once any animation starts, the collapsed clamp in onMeasure no longer applies.
        fixedHeight = false;
        // Starting from collapsed hides the down indicator while expanding; starting from expanded
        // shows it again for collapsing.
        if (state == 0) {
            state = 1;

            setDownIndicatorViewVisiable(false);
        } else if (state == 2) {
            state = 3;

            setDownIndicatorViewVisiable(true);
        }
    }

    private void setDownIndicatorViewVisiable(boolean visiable) {
        if (downIndicatorView != null) {
            if (visiable) {
                downIndicatorView.setVisibility(View.VISIBLE);
            } else {
                downIndicatorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationUpdate(float f, float s, long time) {
        if (state == 1) {
            updateExpandingHeight(f);
        } else if (state == 3) {
            updateCollapsingHeight(f);
        }
        
        // The bottom background is cleared on every frame. Only the end of an expand sets the
        // watermark.
        bottomView.setBackgroundDrawable(null);
    }
    
    private void updateExpandingHeight(float f) {
        if (topView != null && bottomView != null && getLayoutParams() != null) {
            ViewGroup.LayoutParams p = getLayoutParams();
            // The bottom part grows with f. With top 100, indicator 20, bottom 300 and f = 0.5,
            // the height is 100 - 20 + 150 = 230.
            p.height = (int) (getPaddingTop() + getPaddingBottom() + topHeight - downIndicatorHeight + bottomHeight * f);

            setLayoutParams(p);
        }
    }

    private void updateCollapsingHeight(float f) {
        if (topView != null && bottomView != null) {
            ViewGroup.LayoutParams p = getLayoutParams();
            // The bottom part shrinks as f rises, and the 0.5 rounds the cast. With top 100,
            // bottom 300 and f = 0.5, the height is 100 + 150 + 0.5, giving 250.
            p.height = (int) (getPaddingTop() + getPaddingBottom() + topHeight + bottomHeight * (1 - f) + 0.5f);

            setLayoutParams(p);
        }
    }

    @Override
    public void onAnimationEnd() {
        if (state == 1) {
            // expand() sets state 2 and calls onExpandStateChanged immediately. onExpanded is
            // posted, so it runs on a later pass of the message queue.
            expand();
            if (clickListener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        clickListener.onExpanded();
                    }
                });
            }
            
            bottomView.setBackgroundDrawable(new WatermarkDrawable());
        } else if (state == 3) {
            collapse();
            if (clickListener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        clickListener.onCollapsed();
                    }
                });
            }
            
            bottomView.setBackgroundDrawable(null);
        }
    }

    /**
     * Sets the final expanded height, the same value onMeasure uses in state 2, and reports the
     * change to the listener.
     */
    private void expand() {
        ViewGroup.LayoutParams p = getLayoutParams();

        setDownIndicatorViewVisiable(false);

        if (topView != null && bottomView != null && p != null) {
            p.height = getPaddingTop() + getPaddingBottom() + topHeight + bottomHeight - downIndicatorHeight;
            setLayoutParams(p);

            state = 2;
            
            if (clickListener != null) {
                clickListener.onExpandStateChanged(true);
            }
        }
    }

    /**
     * Returns the height to padding plus the top view, sets state 0 and shows the indicator again.
     */
    private void collapse() {
        ViewGroup.LayoutParams p = getLayoutParams();

        setDownIndicatorViewVisiable(true);

        if (topView != null && bottomView != null && p != null) {
            p.height = getPaddingTop() + getPaddingBottom() + topHeight;
            setLayoutParams(p);

            state = 0;
            
            if (clickListener != null) {
                clickListener.onExpandStateChanged(false);
            }
        }
    }

    public void setClickListener(OpenViewListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The card is looked up in onFinishInflate. The listener hears about the change after the
     * visibility is set.
     */
    public void showCard() {
        cardView.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            clickListener.onCardVisibilityChanged(true);
        }
    }

    public void hideCard() {
        cardView.setVisibility(View.GONE);
        if (clickListener != null) {
            clickListener.onCardVisibilityChanged(false);
        }
    }

    /**
     * Returns false when no card view was found.
     */
    public boolean isCardVisible() {
        return cardView != null && cardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Swaps the top row for content from a ViewStub. topHeight is reset to 0 so that the next
     * onMeasure re-reads the new top height. Hiding resets it only if the stub was ever inflated.
     */
    public void setImportStubVisible(boolean visible) {
        if (importStubView != null) {
            if (visible) {
                topHeight = 0;
                if (importedView == null) {
                    // A ViewStub can be inflated only once, so the inflated view is cached and
                    // shown or hidden afterwards.
                    importedView = ((ViewStub) importStubView).inflate();
                }
                importedView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
            } else {
                if (importedView != null) {
                    importedView.setVisibility(View.GONE);
                    topHeight = 0;
                }
                topLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Jumps straight to a state without animating. onExpandStateChanged fires, but onExpanded and
     * onCollapsed do not. The card is updated first, whatever the current state.
     */
    public void setExpanded(boolean expanded, boolean cardVisible) {
        if (cardVisible) {
            showCard();
        } else {
            hideCard();
        }
        if (expanded) {
            if (state != 2) {
                state = 2;
                expand();
            }
        } else {
            if (state != 0) {
                state = 0;
                collapse();
            }
        }
    }

    /**
     * shouldInterceptClick is asked on every tap of the top view.
     */
    public interface OpenViewListener {
        void onExpanded();

        void onCollapsed();

        void onCardVisibilityChanged(boolean isVisible);

        void onExpandStateChanged(boolean isOpen);
        
        boolean shouldInterceptClick();
    }
}
