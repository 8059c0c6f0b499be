/*
 * Holds the criteria for filtering the report list: scope code, template id and name, employee
 * codes, and a start and end time. createDefault builds the unfiltered state, and hasFilter and
 * showDraft test fields against those same default values, so a change to one default must be
 * matched in both places. update copies every field from another filter, sharing that filter's
 * employee list rather than copying it.
 */
package com.talnodex.userdefined.daily.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyFilter {

    private String dailyStatus;

    private String templateId;

    private String templateName;

    private List<String> employeeCodes;

    /**
     * 0 means no lower bound; the default filter, hasFilter and showDraft all treat 0 that way.
     */
    private long startTime;

    /**
     * 0 means no upper bound, as with startTime.
     */
    private long endTime;

    public String getDailyStatus() {
        return dailyStatus;
    }

    public void setDailyStatus(String dailyStatus) {
        this.dailyStatus = dailyStatus;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public List<String> getEmployeeCodes() {
        return employeeCodes;
    }

    public void setEmployeeCodes(List<String> employeeCodes) {
        this.employeeCodes = employeeCodes;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getDeptEmployeeCodes() {
        // Joins the employee codes into one string with StringUtils.join, using that utility's
        // separator.
        return StringUtils.join(employeeCodes);
    }

    @Override
    public String toString() {
        return "DailyFilter{" +
                "dailyStatus='" + dailyStatus + '\'' +
                ", templateId='" + templateId + '\'' +
                ", templateName='" + templateName + '\'' +
                ", employeeCodes=" + employeeCodes +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    public boolean hasFilter(){
        DailyScope allScope = DailyScope.ALL_DAILY;
        // True when any field differs from the createDefault values, with templateName ignored.
        // For example, a default filter whose startTime is then set gives true. dailyStatus must
        // be non-null, because equals is called on it.
        return dailyStatus.equals(allScope.getCode()) && "-1".equals(templateId) && CollectionUtils.isEmpty(employeeCodes) && startTime == 0 && endTime == 0 ? false : true;
    }


    /**
     * 是否显示草稿
     */
    public boolean showDraft(){
        // Drafts are shown only when there is no template, employee or time filter and the scope
        // is ALL_DAILY ("-1") or SEND_DAILY ("1"); RECEIVE_DAILY ("0") hides them.
        return "-1".equals(templateId) && CollectionUtils.isEmpty(employeeCodes) && startTime == 0 && endTime == 0
                && (DailyScope.ALL_DAILY.getCode().equals(dailyStatus)
                || DailyScope.SEND_DAILY.getCode().equals(dailyStatus)
        )
                ?
                true
                :
                false;
    }

    public void update(DailyFilter dailyFilter){
        this.dailyStatus = dailyFilter.dailyStatus;
        this.templateId = dailyFilter.templateId;
        this.templateName = dailyFilter.templateName;
        // The list reference is shared, so later changes to the source filter's list appear in
        // this one.
        this.employeeCodes = dailyFilter.employeeCodes;
        this.startTime = dailyFilter.startTime;
        this.endTime = dailyFilter.endTime;
    }


    public static DailyFilter createDefault() {
        DailyFilter filter = new DailyFilter();
        filter.setDailyStatus(DailyScope.ALL_DAILY.getCode());
        filter.setTemplateId("-1");
        // The template name comes from a localized string resource, while the id "-1" is the value
        // the other checks compare against.
        filter.setTemplateName(ResourceHelper.getString2(R.string.quanbuleixing));
        filter.setEmployeeCodes(new ArrayList<String>());
        filter.setStartTime(0);
        filter.setEndTime(0);
        return filter;
    }
}
