/*
 * Pages one NFlexibleAttendanceCardFragment per flexible time bucket. The page count and tab
 * titles come from a private copy of the list given at construction. Each fragment receives only
 * its position index.
 */
package com.talnodex.location.page.newattendance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.location.page.newattendance.view.NFlexibleAttendanceCardFragment;
import com.talnodex.log.Logs;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.ArrayList;

class FlexibleAttendancePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<SignConfig.FlexibleInfo> timeBuckets = new ArrayList<>();

    public FlexibleAttendancePagerAdapter(FragmentManager fm, ArrayList<SignConfig.FlexibleInfo> timeBuckets) {
        super(fm);
        // The adapter keeps its own list, so adding to or removing from the caller's list later
        // does not change the page count.
        this.timeBuckets.clear();
        this.timeBuckets.addAll(timeBuckets);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position already exists.
        // The fragment gets only the index and must look up its bucket data elsewhere.
        NFlexibleAttendanceCardFragment fragment = NFlexibleAttendanceCardFragment.newInstance(position);
        Logs.info("AttendCardAdapter",fragment.toString());
        return fragment;
    }

    @Override
    public int getCount() {
        return timeBuckets.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        {
            String titleName = "";
            // An out-of-range position or any other exception is swallowed, and the title stays
            // "".
            try {
                titleName = timeBuckets.get(position).getTimeBucketCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return titleName;
        }
    }
}
