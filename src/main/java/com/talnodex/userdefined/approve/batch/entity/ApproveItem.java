/*
 * Wraps one template record with a checked flag and a row type for the batch list.
 * createByTemplateRecord turns a server list into unchecked normal rows, and createSelectAllEntity
 * makes the unchecked, record-less TYPE_ALL row.
 */
package com.talnodex.userdefined.approve.batch.entity;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class ApproveItem {
    private boolean isChecked;
    private TemplateItem templateRecord;
    /**
     * Left at its default of 0, so a row is NORMAL unless setType changes it.
     */
    private int type;
    public static final int NORMAL = 0;
    public static final int TYPE_ALL = 1;

    public ApproveItem(boolean isChecked, TemplateItem templateRecord) {
        this.isChecked = isChecked;
        this.templateRecord = templateRecord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public TemplateItem getTemplateRecord() {
        return templateRecord;
    }

    public void setTemplateRecord(TemplateItem template) {
        this.templateRecord = template;
    }

    public static List<ApproveItem> createByTemplateRecord(List<TemplateItem> templateRecords) {
        List<ApproveItem> entityList = new ArrayList<>();
        // A null input yields an empty list rather than null.
        if (templateRecords != null) {
            for (TemplateItem template : templateRecords) {
                entityList.add(new ApproveItem(false, template));
            }
        }

        return entityList;
    }

    public static ApproveItem createSelectAllEntity() {
        // This row carries no record, so code that reads getTemplateRecord has to check the type
        // first.
        ApproveItem entity = new ApproveItem(false, null);
        entity.setType(TYPE_ALL);
        return entity;
    }
}
