/*
 * A frame layout that shows emoji pages in a ViewPager with a row of dot indicators below, leaving
 * page building to subclasses through createPageBuilder. Subclasses fill their data and call
 * refresh, which asks for a new builder, installs its page views, rebuilds the dots for the page
 * count and reattaches a page listener. The selected dot index is shared between the indicator
 * rebuild and that listener. The enabled state of each dot marks the current page.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnodex.im.view.adapter.PageViewAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

/**
 * Description : 底部带有点指示器的表情类
 */
public abstract class BaseEmojiWithNavigationView<T> extends FrameLayout {

    private LinearLayout pointsContainer;
    private ViewPager viewPager;

    private Context context;
    private int pageCount;
    /**
     * Index of the dot that is currently enabled; reset to 0 on every refresh.
     */
    private int selectedPoint = 0;

    protected abstract EmojiKeyboardCallbacks<T> createPageBuilder();

    /**
     * Not used by this class itself; subclasses read it when creating their page builder. It must
     * therefore be set before refresh to reach the pages built then.
     */
    private EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener;

    public BaseEmojiWithNavigationView(Context context) {
        this(context, null);
    }

    public BaseEmojiWithNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEmojiWithNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this view itself, so the two lookups below find children of the inflated
        // layout.
        inflate(this.context, R.layout.view_emoji_with_navigation, this);
        pointsContainer = (LinearLayout) this.findViewById(R.id.layout_expression_points);
        viewPager = (ViewPager) this.findViewById(R.id.view_pager_expression);
    }

    public void setEmojiItemClickListener(EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public EmojiKeyboardCallbacks.EmojiItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    protected void refresh() {
        // A new builder is requested on each refresh, so the pages reflect the subclass data at
        // the time of the call.
        EmojiKeyboardCallbacks<T> builder = createPageBuilder();
        pageCount = builder.getPageCount();
        // Replacing the adapter drops the page views from the previous refresh.
        viewPager.setAdapter(new PageViewAdapter(builder.getPageViews()));
        // Dots are rebuilt before the listener is attached, so selectedPoint is already 0 when the
        // first page change arrives.
        updatePointIndicator();
        addPageChangeListener();
    }

    private void updatePointIndicator() {
        if (pointsContainer != null) {
            // Old dots are removed first, so repeated refreshes do not pile up indicators.
            pointsContainer.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                View pointView = new View(getContext());
                int drawableId = R.drawable.expression_bottom_point_background;
                pointView.setBackgroundResource(drawableId);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        CommonUtils.dp2px(context, 7.0F), CommonUtils.dp2px(context, 7.0F));
                params.rightMargin = CommonUtils.dp2px(context, 7.0F);
                pointView.setLayoutParams(params);
                // Every dot starts disabled; only the dot at selectedPoint is enabled below,
                // marking the current page.
                pointView.setEnabled(false);
                pointsContainer.addView(pointView);
            }
            selectedPoint = 0;
            View currentPoint = pointsContainer.getChildAt(selectedPoint);
            if (currentPoint != null) {
                currentPoint.setEnabled(true);
            }
            // A single page hides the row. Zero pages leave it visible but empty, and several
            // pages show one dot each.
            if (pageCount == 1) {
                pointsContainer.setVisibility(View.GONE);
            } else {
                pointsContainer.setVisibility(View.VISIBLE);
            }
            // Returns the pager to the first page to match the dot reset above.
            viewPager.setCurrentItem(0);
        }
    }

    private void addPageChangeListener() {
        // Clearing first keeps refresh from stacking a new listener on top of the one from an
        // earlier call.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int scrollState) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables the old dot, enables the new one and records it. For example, swiping
                // from page 0 to 1 moves the enabled state from child 0 to child 1.
                View previousView = pointsContainer.getChildAt(selectedPoint);
                previousView.setEnabled(false);
                View currentView = pointsContainer.getChildAt(position);
                currentView.setEnabled(true);
                selectedPoint = position;
            }
        });
    }

}
