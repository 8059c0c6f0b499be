/*
 * Feeds a ViewPager from parallel lists of fragments and titles, matched by index. A null fragment
 * list gives zero pages, and a position outside the title list falls back to a default title
 * string.
 */
package com.talnodex.im.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list may be shorter than the fragments; e.g. 3 fragments and 2 titles give
        // the fallback title at position 2. A null titles list throws here.
        return position >= 0 && position < titles.size() ? titles.get(position) : ResourceHelper.getString2(R.string.biaoti);
    }
}
