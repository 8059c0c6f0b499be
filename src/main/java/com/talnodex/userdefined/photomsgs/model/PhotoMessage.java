/*
 * Display model for one photo post, built from a TemplateItem. The constructor does all the work.
 * It formats the creation time and looks up the posting employee for avatar, department and title.
 * It also pulls image URLs, description, location and customer name out of the record's summary
 * form fields. The getters and setters only expose or overwrite these derived values. The source
 * record is kept so callers such as PhotoPresenter can read its createTime again.
 */
package com.talnodex.userdefined.photomsgs.model;

import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.util.ConversationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoMessage {


    private String time;
    private String department;

    private String position;
    /**
     * Starts empty, so a post without a photo field yields an empty list rather than null.
     */
    private List<String> imgList = new ArrayList<>();

    private String content;
    /**
     * 头像
     */
    private String headUrl;
    /**
     * 默认头像
     */
    private int defaultHeadUrl;

    private String location;
    private String customer;

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    private TemplateItem templateRecord;

    public PhotoMessage(TemplateItem record) {
        this.templateRecord = record;

        try {
            // createTime is a string of epoch milliseconds. A missing or non-numeric value is
            // caught and leaves time as an empty string.
            long cretateTime = Long.valueOf(record.createTime);
            time = DateTimeUtils.formatMessageTime(new Date(cretateTime), true);
        } catch (Exception e) {
            e.printStackTrace();
            time = "";
        }
        headUrl = "";
        // The employee is matched by user code. When none is found, headUrl stays empty,
        // department and position stay null, and the fixed deleted-user avatar resource is used
        // instead.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, record.empCode);
        if(employee!=null){
            headUrl = ApiUrls.resolveServerUrl(employee.getImage());
            // The default avatar resource is derived from the employee's uid.
            defaultHeadUrl = ConversationUtils.getChatHeadIcon(employee.getUid());
            department = employee.getDeptName();
            position = employee.getTitle();
        }else{
            defaultHeadUrl = R.drawable.delete_user_head;
        }

        if (record.summary != null && record.summary.view != null) {

            if (record.summary.view.forms != null) {
                for (TemplateItem.TemplateFormField field : record.summary.view.forms) {
                    if ("拍照".equals(field.key)) {
                        // The photo field holds several URLs joined by semicolons, and empty
                        // pieces are skipped; for example, "a.jpg;;b.jpg;" gives two entries.
                        String urls[] = field.value.split(";");
                        for (String url : urls) {
                            if (!TextUtils.isEmpty(url))
                                imgList.add(url);
                        }
                    }

                    // If a key occurs more than once, the last field's value wins for content and
                    // location, while photo URLs from every matching field are appended.
                    if ("描述".equals(field.key)) {
                        content = field.value;
                    }
                    if ("位置".equals(field.key)) {
                        location = field.value;
                    }
                }

            }

            // Set whenever a summary view exists, even when that view has no form fields.
            customer = record.summary.view.customerName;

        }
    }


    public String getContent() {
        return content;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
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
}
