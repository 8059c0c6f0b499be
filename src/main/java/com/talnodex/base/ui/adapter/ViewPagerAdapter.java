/*
 * ViewPager adapter that pools page views. Destroyed pages go into a recycle bin, and
 * instantiateItem offers one back to the subclass's createView, which may refill it or build a new
 * view. Pages are tracked by position so destroyItem can find the view to pool.
 */
package com.talnodex.base.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.log.Logs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ViewPagerAdapter extends PagerAdapter {
    private static final String TAG = ViewPagerAdapter.class.getSimpleName();

    private SparseArray<View> views = new SparseArray<View>();
    private List<View> recycleBin = new ArrayList<View>();

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position, obtainRecycledView(), container);
        views.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position in views, not taken from object.
        View view = views.get(position);
        recycleView(view);
        container.removeView(view);
    }

    protected abstract View createView(int position, View recycledView, ViewGroup container);

    private View obtainRecycledView() {
        View view = null;
        Iterator<View> iterator = recycleBin.iterator();
        if (iterator.hasNext()) {
            view = iterator.next();
        }
        if (null != view) {
            recycleBin.remove(view);
        }
        return view;
    }

    private void recycleView(View view) {
        if (!recycleBin.contains(view)) {
            recycleBin.add(view);
        }
        Logs.debug(TAG, "viewPagerPool size=" + recycleBin.size());
    }

}
