/*
 * Pages through images, one MyProjectFileImageDetailFragment per path, each built with the
 * editable flag given to the constructor.
 */
package com.talnodex.work.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.work.ui.fragment.MyProjectFileImageDetailFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> paths;
    private boolean isEditable = false;

    public ImagePagerAdapter(FragmentManager fragmentManager, List<String> paths, boolean isAdd) {
        super(fragmentManager);
        this.paths = paths;
        this.isEditable = isAdd;
    }

    @Override
    public Fragment getItem(int position) {
        return MyProjectFileImageDetailFragment.newInstance(paths.get(position), isEditable);
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    /**
     * POSITION_NONE for every page makes the pager drop and rebuild all current fragments on each
     * notifyDataSetChanged, so setPaths shows new content even at positions that already existed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setPaths(List<String> paths){
        this.paths = paths;
        notifyDataSetChanged();
    }
}
