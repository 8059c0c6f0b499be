/*
 * Pages one report fragment per SubscriptionItem and makes two or more items look endless. It does
 * this by reporting a large page count and wrapping each position with a modulo.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.report.homepage.HomePageReportFragment;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class HomePageReportPagerAdapter extends FragmentStatePagerAdapter {

    private List<SubscriptionItem> subscriptions;

    /**
     * Multiplier of 100000 pages per subscription: 3 subscriptions give a count of 300000.
     */
    private final int virtualCount = 1000*100;

    public HomePageReportPagerAdapter(FragmentManager fm, List<SubscriptionItem> subscriptions) {
        super(fm);
        this.subscriptions = subscriptions;

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 subscriptions, position 4 maps to index 4 % 3 = 1.
        SubscriptionItem subscriptionItem = subscriptions.get(position % subscriptions.size());
        return HomePageReportFragment.newInstance(subscriptionItem.getCode(), subscriptionItem.getFunDiv());
    }

    @Override
    public int getCount() {
        if(CollectionUtils.isEmpty(subscriptions)){
            return 0;
        }
        // A single subscription gets exactly one page, so it does not wrap.
        if(subscriptions.size() == 1){
            return 1;
        }
        return subscriptions.size() * virtualCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
