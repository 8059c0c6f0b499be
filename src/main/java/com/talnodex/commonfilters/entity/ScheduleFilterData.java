/*
 * Groups an organisation filter's data and a setting list filter's data into one serializable
 * filter data object, with plain getters and setters for both parts.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class ScheduleFilterData implements FilterData,Serializable{
    private OrganizationIntentData2 scheduleOrganizationIntentFilterData;

    public OrganizationIntentData2 getScheduleOrganizationIntentFilterData() {
        return scheduleOrganizationIntentFilterData;
    }

    public void setScheduleOrganizationIntentFilterData(OrganizationIntentData2 scheduleOrganizationIntentFilterData) {
        this.scheduleOrganizationIntentFilterData = scheduleOrganizationIntentFilterData;
    }

    public SettingFilterData getWithSettingListFilterData() {
        return withSettingListFilterData;
    }

    public void setWithSettingListFilterData(SettingFilterData withSettingListFilterData) {
        this.withSettingListFilterData = withSettingListFilterData;
    }

    private SettingFilterData withSettingListFilterData;
    @Override
    public boolean isEmpty() {
        if (scheduleOrganizationIntentFilterData != null
                && withSettingListFilterData!=null
                && scheduleOrganizationIntentFilterData.isEmpty()
                && withSettingListFilterData.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public int getIndex() {
        if (scheduleOrganizationIntentFilterData != null) {
            return scheduleOrganizationIntentFilterData.getIndex();
        }
        else if (withSettingListFilterData != null) {
            return withSettingListFilterData.getIndex();

        }
        return -1;
    }
}
