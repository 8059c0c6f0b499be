/*
 * Feeds an attendance tab pager with one NAttendanceCardFragment per class info and draws the tab
 * headers itself. Page titles are the class info names. bindTabLayout runs after the TabLayout has
 * its tabs. It gives each tab a custom view, fills in the title, and picks left and right icons
 * from the class info's two sign records, depending on whether that tab is selected. setItems
 * swaps the backing list without notifying the pager, and the icons are recomputed only when
 * bindTabLayout runs again.
 */
package com.talnodex.location.page.newattendance;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.view.NAttendanceCardFragment;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.ArrayList;
import java.util.List;

class NAttendanceTabPagerAdapter extends FragmentPagerAdapter {
    private List<SignConfig.ClassInfo> pageItems = new ArrayList<>();

    /**
     * Used only as the context for inflating tab views.
     */
    NAttendanceManageActivity manageActivity;

    public NAttendanceTabPagerAdapter(NAttendanceManageActivity activity, FragmentManager fm, List<SignConfig.ClassInfo> pageItems) {
        super(fm);
        this.manageActivity = activity;
        this.pageItems.clear();
        this.pageItems.addAll(pageItems);
    }

    @Override
    public Fragment getItem(int position) {
        NAttendanceCardFragment fragment = NAttendanceCardFragment.newInstance(position);
        Logs.info("AttendCardAdapter",fragment.toString());
        return fragment;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        {
            String titleName = "";
            try {
                titleName = pageItems.get(position).getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return titleName;
        }
    }

    public void bindTabLayout(final TabLayout tabLayout) {
        // Read once, so every tab is compared against the same selected index.
        int position = tabLayout.getSelectedTabPosition();
        // pageItems.get(i) below requires the tab count to be no larger than the item count.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView;
            // Reusing an existing custom view lets repeated calls update the tab in place instead
            // of inflating a new view each time.
            if (tab.getCustomView() == null) {
                customView = View.inflate(manageActivity, R.layout.attend_tab_state, null);
                tab.setCustomView(customView);
            } else {
                customView = tab.getCustomView();
            }

            TextView title = (TextView) customView.findViewById(R.id.name);
            title.setText(getPageTitle(i));
            ImageView leftIcon = (ImageView) customView.findViewById(R.id.image_label_left);
            ImageView rightIcon = (ImageView) customView.findViewById(R.id.image_label_right);
            // A tab whose class info is null, or whose info list does not hold exactly two
            // entries, gets its title only. Its icons stay as the layout or an earlier bind left
            // them.
            if(pageItems.get(i) == null || pageItems.get(i).getInfo() == null || pageItems.get(i).getInfo().size()!=2){
                continue;
            }
            // Entry 0 feeds the sign-in check and entry 1 the sign-out check. Both entries are
            // cast to SignRecord.
            leftIcon.setImageResource(getLeftLabelImage(position==i,(SignConfig.SignRecord) pageItems.get(i).getInfo().get(0)));
            rightIcon.setImageResource(getRightLabelImage(position==i,(SignConfig.SignRecord) pageItems.get(i).getInfo().get(1)));
        }
    }

    /**
     * The selected tab uses variant 3 when a time is recorded, variant 2 when sign-in was missed,
     * and variant 1 otherwise. Other tabs use variant 4 when a time is recorded and variant 1
     * otherwise. For example, a missed sign-in on an unselected tab still shows variant 1.
     */
    private int getLeftLabelImage(boolean isCurrentTab,SignConfig.SignRecord record){
        int imageRes = R.drawable.label_image_left_1;
        boolean hasRecord = AttendanceTimeUtil.isTimeRecorded(record);
        boolean isSignInMissed = AttendanceTimeUtil.isSignInMissed(record);
        if(isCurrentTab){
            if(hasRecord){
                imageRes = R.drawable.label_image_left_3;
            }else if(isSignInMissed){
                imageRes = R.drawable.label_image_left_2;
            }
        }else {

            if(hasRecord){
                imageRes = R.drawable.label_image_left_4;
            }
        }
        return imageRes;
    }
    /**
     * Mirrors the left label with the sign-out check: selected tabs use 3, 2 or 1, and other tabs
     * use 4 or 1.
     */
    private int getRightLabelImage(boolean isCurrentTab,SignConfig.SignRecord record){
        int imageRes = R.drawable.label_image_right_1;
        boolean hasRecord = AttendanceTimeUtil.isTimeRecorded(record);
        boolean isSignOutMissed = AttendanceTimeUtil.isSignOutMissed(record);
        if(isCurrentTab){
            if(hasRecord){
                imageRes = R.drawable.label_image_right_3;
            }else if(isSignOutMissed){
                imageRes = R.drawable.label_image_right_2;
            }
        }else {

            if(hasRecord){
                imageRes = R.drawable.label_image_right_4;
            }
        }
        return imageRes;
    }

    public void setItems(List<SignConfig.ClassInfo> items) {
        pageItems.clear();
        pageItems.addAll(items);
    }
}
