/*
 * Supplies one WorkItemsFragment per WorkItemWrapper to a pager, each a four-column grid without
 * dividers. setWrappers copies the given list into the adapter's own list, and because
 * getItemPosition returns POSITION_NONE, every page fragment is rebuilt after each change.
 */
package com.talnodex.work.mvp.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.util.CollectionUtils;
import com.talnodex.work.entity.WorkItemWrapper;
import com.talnodex.work.mvp.view.WorkItemsFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkItemsPagerAdapter extends FragmentStatePagerAdapter {

    private List<WorkItemWrapper> wrappers = new ArrayList<>();

    public WorkItemsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WorkItemsFragment.newInstance(wrappers.get(position), 4, false);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(wrappers) ? 0 : wrappers.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变化时重建所有页面
        return POSITION_NONE;
    }

    public void setWrappers(List<WorkItemWrapper> wrappers) {
        this.wrappers.clear();
        // The wrappers are copied, so later changes to the caller's list do not reach the pager; a
        // null argument throws.
        this.wrappers.addAll(wrappers);
        notifyDataSetChanged();
    }

}
