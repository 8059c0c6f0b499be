package com.talnodex.DataCenter.DataModel;

/**
 * A task of the back office (work subtype "10"): its title, code, place and customer.
 */
public class TaskEventData extends WorkEventData {

    private String taskTitle;
    private String taskCode;
    private String poi;
    private String customerName;

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
