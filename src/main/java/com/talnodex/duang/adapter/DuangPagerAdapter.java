/*
 * Backs a two-page pager in which page 0 holds the unconfirmed-record list fragment and page 1 the
 * confirmed one. instantiateItem keeps a reference to whichever fragment the superclass supplies.
 * Data loading, selection and record moves all go through those references, so they need both
 * pages to have been instantiated first. Each page title gains the fragment's current count once
 * that fragment is known.
 */
package com.talnodex.duang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talnodex.ResourceHelper;
import com.talnodex.duang.DuangConfirmListFragment;
import com.talnodex.duang.DuangUnConfirmListFragment;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class DuangPagerAdapter extends FragmentPagerAdapter {


    private DuangConfirmListFragment confirmFragment;
    private DuangUnConfirmListFragment unConfirmFragment;

    public DuangPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from the FragmentManager without calling
        // getItem, so the reference is captured here rather than in getItem to stay valid after
        // recreation.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            unConfirmFragment = (DuangUnConfirmListFragment) fragment;
        } else {
            confirmFragment = (DuangConfirmListFragment) fragment;
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? DuangUnConfirmListFragment.newInstance() : DuangConfirmListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            if (unConfirmFragment != null) {
                int confirmedCount = unConfirmFragment.getConfirmedCount();
                // The count and a closing parenthesis are appended to the prefixed resource only
                // for a positive count; zero, or a fragment not yet instantiated, gives the plain
                // title.
                return confirmedCount > 0 ? ResourceHelper.getString(R.string.weiqueren_) + confirmedCount + "" + ")" : ResourceHelper.getString(R.string.weiqueren);
            }

            return ResourceHelper.getString(R.string.weiqueren);
        }

        if (confirmFragment != null) {
            int itemCount = confirmFragment.getItemCount();
            return itemCount > 0 ? ResourceHelper.getString(R.string.yiqueren_) + itemCount + "" + ")" : ResourceHelper.getString(R.string.yiqueren);
        }

        return ResourceHelper.getString(R.string.yiqueren);
    }

    public void setData(List<List<DuangEntRecord>> lists) {
        // Expects exactly two lists, unconfirmed first and then confirmed; any other shape is
        // ignored and neither page changes.
        if (lists == null || lists.size() != 2) {
            return;
        }

        setUnConfirmData(lists.get(0));
        setConfirmData(lists.get(1));
    }

    public void setUnConfirmData(List<DuangEntRecord> list) {
        unConfirmFragment.showItems(list);
    }

    public void setConfirmData(List<DuangEntRecord> list) {
        confirmFragment.setData(list);
    }

    public void loadUnConfirm() {
        unConfirmFragment.selectAll();
    }

    public void refreshUnConfirm() {
        unConfirmFragment.deselectAll();
    }

    public void updateEntity(DuangEntRecord entRecord) {
        // A match is moved from the unconfirmed page to the confirmed page, after the new entry
        // time is copied onto the stored instance, and the pager is then notified so count-based
        // titles can be read again; no match leaves both pages untouched.
        DuangEntRecord record = unConfirmFragment.findItem(entRecord);
        if (record != null) {
            record.setEntTime(entRecord.getEntTime());
            unConfirmFragment.removeItem(record);
            confirmFragment.addItem(record);
            notifyDataSetChanged();
        }
    }
}
