/*
 * Combines up to two child filters, an OrganizationFilter and a ListFilterView, created in
 * generateViews from whichever parts of ScheduleFilterData are present. clear, complete, save and
 * onActivityResult are forwarded to the children that exist. The wrapper listens for data being
 * set on both children: setting data in one clears everything set in the other, so the two act as
 * mutually exclusive choices. Before generateViews runs, both children are null and the forwarded
 * calls do nothing.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class ScheduleFilterWrap implements DataSettableFilter.FilterDataSettedListener ,FilterView{
    private Activity mContext;
    private ScheduleFilterData scheduleFilterData;
    private OrganizationFilter scheduleOrganizationIntentFilterWrap;
    private ListFilterView withSettingListFilterWrap;
    public ScheduleFilterWrap(Activity mContext,ScheduleFilterData scheduleFilterData) {
        super ();
        this.mContext = mContext;
        this.scheduleFilterData=scheduleFilterData;
    }

    @Override
    public void generateViews(LinearLayout container) {
        if(scheduleFilterData!=null){
            OrganizationIntentData2 scheduleOrganizationIntentData=scheduleFilterData.getScheduleOrganizationIntentFilterData();
            if(scheduleOrganizationIntentData!=null) {
                OrganizationFilter organizationFilterWrap = new OrganizationFilter(mContext,scheduleOrganizationIntentData);
                organizationFilterWrap.setDataSettedListener(this);
                scheduleOrganizationIntentFilterWrap=organizationFilterWrap;
            }
            SettingFilterData withSettingFilterData=scheduleFilterData.getWithSettingListFilterData();
            if(withSettingFilterData!=null){
                ListFilterView listFilterViewWrap=new ListFilterView(mContext,withSettingFilterData);
                listFilterViewWrap.setDataSettedListener(this);
                // The organisation filter serves as the list filter's pre-selected codes provider,
                // and this link is made only when the organisation filter exists.
                if(scheduleOrganizationIntentFilterWrap!=null){
                    listFilterViewWrap.setPreSelectedCodesProvider(scheduleOrganizationIntentFilterWrap);
                }
                withSettingListFilterWrap=listFilterViewWrap;
            }
            // Both children are wired before either builds views, and the organisation views are
            // added above the list views.
            if(scheduleOrganizationIntentFilterWrap!=null) {
                scheduleOrganizationIntentFilterWrap.generateViews(container);
            }
            if(withSettingListFilterWrap!=null) {
                withSettingListFilterWrap.generateViews(container);
            }
        }
    }

    @Override
    public void clear() {
        if(scheduleOrganizationIntentFilterWrap!=null){
            scheduleOrganizationIntentFilterWrap.clear();
        }
        if(withSettingListFilterWrap!=null){
            withSettingListFilterWrap.clear();
        }
    }

    @Override
    public Map complete() {
        // Child maps are merged in order, so if both use the same key, the list filter's entry
        // wins because its putAll runs second.
        Map dataMap=new HashMap();
        if(scheduleOrganizationIntentFilterWrap!=null){
            Map map=scheduleOrganizationIntentFilterWrap.complete();
            if(map!=null){
                dataMap.putAll(map);
            }
        }
        if(withSettingListFilterWrap!=null){
            Map map=withSettingListFilterWrap.complete();
            if(map!=null){
                dataMap.putAll(map);
            }
        }
        return dataMap;
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(scheduleOrganizationIntentFilterWrap!=null){
            // The same result is passed to both children unfiltered.
            scheduleOrganizationIntentFilterWrap.onActivityResult(requestCode,resultCode,data);
        }
        if(withSettingListFilterWrap!=null){
            withSettingListFilterWrap.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void save() {
        if(scheduleOrganizationIntentFilterWrap!=null){
            scheduleOrganizationIntentFilterWrap.save();
        }
        if(withSettingListFilterWrap!=null){
            withSettingListFilterWrap.save();
        }
    }

    @Override
    public void onFilterDataSetted(DataSettableFilter filter, MutualFilterItem data) {
        // Children are matched by identity; data set in one child clears all set values in the
        // other, and a null filter is ignored.
        if(filter!=null){
            if(filter==scheduleOrganizationIntentFilterWrap&&withSettingListFilterWrap!=null){
                withSettingListFilterWrap.clearAllSetted();
            }
            if(filter==withSettingListFilterWrap&&scheduleOrganizationIntentFilterWrap!=null){
                scheduleOrganizationIntentFilterWrap.clearAllSetted();
            }
        }
    }
}
