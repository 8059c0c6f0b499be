/*
 * One row of the report list or timeline. It wraps a TemplateItem and computes, up front, the date
 * string used for grouping and the avatar sources, by looking up the author in EmployeeManager.
 * The no-arg constructor makes an item with no record, dated today, which the timeline shows as a
 * placeholder.
 */
package com.talnodex.userdefined.daily.entity;

import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.TimeUtils;

import java.io.Serializable;

public class DailyItem implements Serializable {

    private String daily_time;

    /**
     * An int resource id, either a drawable or the value from ConversationUtils.getChatHeadIcon;
     * the adapters use it as the placeholder and fallback image.
     */
    private int defaultHeadUrl;

    private String headUrl;

    // 当前条目对应的模板
    private TemplateItem templateRecord;

    public String getDaily_time() {
        return daily_time;
    }

    public void setDaily_time(String daily_time) {
        this.daily_time = daily_time;
    }

    public int getDefaultHeadUrl() {
        return defaultHeadUrl;
    }

    public void setDefaultHeadUrl(int defaultHeadUrl) {
        this.defaultHeadUrl = defaultHeadUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public TemplateItem getTemplateRecord() {
        return templateRecord;
    }

    public void setTemplateRecord(TemplateItem templateRecord) {
        this.templateRecord = templateRecord;
    }

    public DailyItem(TemplateItem templateRecord) {
        this.templateRecord = templateRecord;
        // A createTime that cannot be parsed is caught here and leaves daily_time as "", so such
        // items share one "" date group in the timeline.
        try{
            daily_time = TimeUtils.formatMillis(Long.valueOf(templateRecord.createTime), "yyyy年MM月dd日");
        }catch (Exception e){
            e.printStackTrace();
            daily_time = "";
        }
        headUrl = "";
        // The author is looked up by user code, with three outcomes. A deleted employee gets the
        // yilizhi drawable and an empty headUrl. An active one gets a resolved server image URL
        // and a chat head icon by uid. An unknown one gets delete_user_head and an empty headUrl.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE,templateRecord.empCode);
        if (employee != null){
            if(employee.isDeleted()){
                defaultHeadUrl = R.drawable.yilizhi;
            }else{
                headUrl = ApiUrls.resolveServerUrl(employee.getImage());
                defaultHeadUrl = ConversationUtils.getChatHeadIcon(employee.getUid());
            }
        }else{
            defaultHeadUrl = R.drawable.delete_user_head;
        }
    }

    /**
     * Leaves templateRecord and headUrl null; DailyTimelineAdapter shows an item like this as "no
     * commit".
     */
    public DailyItem() {
        try{
            daily_time = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy年MM月dd日");
        }catch (Exception e){
            e.printStackTrace();
            daily_time = "";
        }
    }
}
