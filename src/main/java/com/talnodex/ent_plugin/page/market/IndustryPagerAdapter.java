/*
 * Supplies IndustryFragment pages and their tab titles to a ViewPager through
 * FragmentPagerAdapter, and takes the page count from the fragment list alone.
 */
package com.talnodex.ent_plugin.page.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.ent_plugin.page.market.industry.IndustryFragment;

import java.util.ArrayList;
import java.util.List;

public class IndustryPagerAdapter extends FragmentPagerAdapter {
    private final List<IndustryFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public IndustryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the pages and notifies the pager. A null list leaves it with no pages.
     */
    public void setFragments(List<IndustryFragment> fragments) {
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    /**
     * No notify follows a title change, so new titles show only after setFragments or another
     * refresh. getPageTitle reads this list by page position, so it needs an entry for every
     * fragment.
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) this.titles.addAll(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
