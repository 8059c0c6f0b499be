/*
 * Serves the given views to a ViewPager as pages. Each page object is the view itself, added to
 * the container when the pager asks for it and removed when the pager drops it.
 */
package com.talnodex.im.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of views.
 */
public class PageViewAdapter extends PagerAdapter {

    /**
     * The list is kept as passed, not copied.
     */
    private List<View> views;

    public PageViewAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
