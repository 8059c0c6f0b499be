/*
 * Shows a horizontally paged list of remote images with an optional timed auto-advance and a row
 * of position dots. setData fills one shared list of image views that the inner adapter reads
 * directly, then notifies the adapter and restarts the timer. Auto-play posts a runnable on a
 * Handler that moves to the next page and reposts itself; dragging cancels it and idle or settling
 * reposts it, so each user swipe resets the interval. Dots are created only when auto-play is on,
 * and page selection moves the enabled state from the old dot to the new one.
 */
package com.talnodex.im.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.utils.DensityUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class CycleImageViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.point_container)
    LinearLayout mPointsLayout;

    /**
     * Holds the same list object as imageViews, so changes to that list are what the pager shows
     * after notifyDataSetChanged.
     */
    ImagePagerAdapter adapter;
    private Context context;

    private Handler handler;
    private List<View> imageViews = new ArrayList<>();

    /**
     * Index of the selected page within imageViews, kept so its dot can be disabled when another
     * page is selected.
     */
    private int currentPosition;
    /**
     * Read from the view's XML attributes; when false no dots are created and the timer is never
     * posted.
     */
    private boolean autoPlay;
    private int intervalMillis = 2000;


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps the pager position into the image list range; e.g. position 4 with 3
        // images gives index 1.
        int t_i = position % imageViews.size();
        // Guarded because dots are only added when autoPlay is on, so the container is empty
        // otherwise.
        if (autoPlay) {
            mPointsLayout.getChildAt(currentPosition).setEnabled(false);
            mPointsLayout.getChildAt(t_i).setEnabled(true);
        }
        currentPosition = t_i;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Idle and settling both repost the timer, so the next advance comes a full
                // interval after the user lets go.
                startAutoPlay();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                stopAutoPlay();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                startAutoPlay();
                break;
        }
    }


    public void setData(List<String> data) {
        // Old views and dots are dropped first, so calling this again replaces the whole set
        // rather than appending to it.
        imageViews.clear();
        mPointsLayout.removeAllViews();
        currentPosition = 0;
        if (data != null && data.size() > 0) {
            int size = data == null ? 0 : data.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                ImageLoader.with(context)
                        .load(data.get(i))
                        .centerCrop()
                        .placeholder(R.drawable.bg_cycleplay_dot)
                        .into(imageView);
                imageViews.add(imageView);

                // Only the first dot starts enabled, matching currentPosition reset to 0 above.
                if (autoPlay) {
                    ImageView iv_point = createPointView();
                    if (i == 0) {
                        iv_point.setEnabled(true);
                    } else {
                        iv_point.setEnabled(false);
                    }
                    mPointsLayout.addView(iv_point);
                }
            }
        }
        // Needed after changing the shared list; getItemPosition returns POSITION_NONE so every
        // page is rebuilt.
        adapter.notifyDataSetChanged();
        startAutoPlay();
    }


    @NonNull
    private ImageView createPointView() {
        ImageView iv_point = new ImageView(context);
        iv_point.setBackgroundResource(R.drawable.bg_cycleplay_dot);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dots are spaced by an 8 dp left margin converted to pixels.
        params.leftMargin = (int) DensityUtils.dpToPx(8.0F);
        iv_point.setLayoutParams(params);
        return iv_point;
    }

    /**
     * The one- and two-argument constructors both end here, with defStyleAttr 0 and a null
     * attribute set for the shortest one.
     */
    public CycleImageViewPager(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        init(context);
    }

    public CycleImageViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CycleImageViewPager(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.CycleImageViewPager,
                defStyleAttr, 0);
        try {
            // Index 0 of the styleable array is the auto-play flag, false when not set in XML.
            autoPlay = typedArray.getBoolean(0, false);
        } finally {
            // Recycling in finally returns the array even if reading it throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void init(Context context) {
        // The Handler runs its callbacks on the looper of the thread that builds this view.
        handler = new Handler();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_cycle_image_viewpager, this);
        // Binding must follow inflation, since it looks up the pager and dot container among the
        // inflated views.
        ButterKnife.bind(this);
        adapter = new ImagePagerAdapter(imageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }


    final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // getChildCount counts the page views attached to the pager, so a lone page is never
            // advanced.
            if (viewPager != null && viewPager.getChildCount() > 1) {
                // Wraps from the last page to the first; e.g. current item 2 of 3 gives (2 + 1) %
                // 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                // Reposting here makes the runnable repeat every intervalMillis.
                startAutoPlay();
            }
        }
    };

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
    }

    private void startAutoPlay() {
        // Removing first keeps at most one pending post, however often this is called.
        handler.removeCallbacks(autoPlayRunnable);
        if (autoPlay) {
            handler.postDelayed(autoPlayRunnable, intervalMillis);
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        private List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The same view instance added to the container is returned as the page key, which
            // isViewFromObject matches by identity.
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as stale, so all are destroyed and recreated on each data
            // change.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending advance so the Handler stops touching the pager once the view leaves
        // the window.
        handler.removeCallbacks(autoPlayRunnable);
    }
}
