/*
 * Serves a list of fragments to a ViewPager, holding the given list by reference and using an
 * empty list when null is passed.
 */
package com.talnodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments = null;

    private List<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);

        if (fragmentList != null) {
            this.fragments = fragmentList;
        } else {
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions at or past the end return null instead of a fragment.
        if (position < fragments.size()) {
            return fragments.get(position);

        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for every position while no title list is held.
        return titles != null ? titles.get(position) : null;
    }
}
