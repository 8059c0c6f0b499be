package com.talnodex.homepage.data.entity;

/**
 * A followed customer with its latest activity (ext), as the home page card and the followed
 * customer list show it.
 */
public class CrmCustomer {

    private String itemId;
    private String itemName;
    private String cusCode;
    private String cusName;
    private String dynamicTime;
    private CustomerDynamicExt ext;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCusCode() {
        return cusCode;
    }

    public String getCusName() {
        return cusName;
    }

    public String getDynamicTime() {
        return dynamicTime;
    }

    public CustomerDynamicExt getExt() {
        return ext;
    }

    /**
     * The latest activity: a follow-up (type "7") or a schedule (exeScheduleId), by whom and when.
     */
    public static class CustomerDynamicExt {

        private String type;
        private String subType;
        private String title;
        private String subTitle;
        private String content;
        private String empCode;
        private long time;
        private String exeScheduleId;

        public String getType() {
            return type;
        }

        public String getSubType() {
            return subType;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getContent() {
            return content;
        }

        public String getEmpCode() {
            return empCode;
        }

        public long getTime() {
            return time;
        }

        public String getExeScheduleId() {
            return exeScheduleId;
        }
    }
}
