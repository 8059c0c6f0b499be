/*
 * Supplies a fixed list of fragments as the pages of a ViewPager, keeping page state through
 * FragmentStatePagerAdapter.
 */
package com.talnodex.ent_plugin.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PluginPagerAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> fragments = null;
    private List<String> titles;

    public PluginPagerAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        if (list != null) {
            fragments = list;
        } else {
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            fragments = new ArrayList();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so changes
        // to the list show up.
        return POSITION_NONE;
    }
}
