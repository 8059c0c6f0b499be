/*
 * Supplies the report pages of a view pager from a list of page keys. getItem maps each key to one
 * of three fragment types and keeps created fragments in a cache keyed by the same string.
 * getCount follows the key list, and getPageTitle turns each key into a string resource.
 */
package com.talnodex.schedule.report.view.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.report.view.AllPluginFragment;
import com.talnodex.schedule.report.view.AllScheduleTemplateFragment;
import com.talnodex.schedule.report.view.AssignReportTypeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();
    private FragmentManager           fragmentManager;
    private List<String> titles = new ArrayList<>();

    public  ReportPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the key list yield null instead of throwing.
        if (position >= titles.size()) {
            return null;
        } else {
            String title = titles.get(position);
            Fragment fragment = null;
            // Keys, not positions, index the cache, so two positions with the same key return one
            // shared fragment instance.
            if (fragmentCache.containsKey(title)) {
                fragment = fragmentCache.get(title);
            } else {
                if ("assign".equals(title)) {
                    fragment = AssignReportTypeFragment.newInstance("123", "abc");
                } else if ("allplugin".equals(title)) {
                    fragment = AllPluginFragment.newInstance("123", "abc");
                } else if ("allschedule".equals(title)) {
                    fragment = AllScheduleTemplateFragment.newInstance("123", "abc");
                }

                // An unknown key creates nothing and is not cached, so getItem returns null for
                // it.
                if (fragment != null) {
                    fragmentCache.put(title, fragment);
                } else {
                    fragment = null;
                }
            }
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        if ("assign".equals(title)) {
            return ResourceHelper.getString2(R.string.zhidinghuibaoneirong);
        } else if ("allplugin".equals(title)) {
            return ResourceHelper.getString2(R.string.quanbuchajiangongneng);
        } else {
            return ResourceHelper.getString2(R.string.quanburichengmoban);
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives restoreState nothing from this adapter, so no saved fragment states
        // are handed back.
        return null;
    }
}
