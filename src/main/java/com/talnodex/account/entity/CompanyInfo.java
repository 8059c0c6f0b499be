/*
 * Holds a company's account-opening settings together with a list of customers who are notified.
 * Every field, flags included, is a String, and the class has only plain getters and setters; the
 * one exception is NoticeCustomer.setNeedNotify, which turns a boolean into the "1"/"0" form.
 */
package com.talnodex.account.entity;

import java.util.List;

public class CompanyInfo {

    /**
     * A flag stored as text; nothing here limits which values it may hold.
     */
    private String isOpen;

    private String accountPrefix;

    private String initPwd;

    private String companyName;

    private String contactsPhone;

    private String contactsName;

    /**
     * Null until set. The getter returns this same list reference, so a caller that changes the
     * returned list changes this object.
     */
    private List<NoticeCustomer> noticeCustomers;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getAccountPrefix() {
        return accountPrefix;
    }

    public void setAccountPrefix(String accountPrefix) {
        this.accountPrefix = accountPrefix;
    }

    public String getInitPwd() {
        return initPwd;
    }

    public void setInitPwd(String initPwd) {
        this.initPwd = initPwd;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public List<NoticeCustomer> getNoticeCustomers() {
        return noticeCustomers;
    }

    public void setNoticeCustomers(List<NoticeCustomer> noticeCustomers) {
        this.noticeCustomers = noticeCustomers;
    }

    /**
     * One customer entry, made up of a code, a name, the phone to notify, a notify flag and an
     * opening status, each held as a string.
     */
    public static class NoticeCustomer {

        private String customerCode;

        private String customerName;

        private String noticePhone;

        /**
         * Written either as raw text through setIsNotice or as "1"/"0" through setNeedNotify;
         * readers compare the string.
         */
        private String isNotice;

        private String openStatus;

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getNoticePhone() {
            return noticePhone;
        }

        public void setNoticePhone(String noticePhone) {
            this.noticePhone = noticePhone;
        }

        public String getIsNotice() {
            return isNotice;
        }

        public void setIsNotice(String isNotice) {
            this.isNotice = isNotice;
        }

        public String getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(String openStatus) {
            this.openStatus = openStatus;
        }

        /**
         * Example: true stores "1" and false stores "0". No boolean getter exists, so getIsNotice
         * is how the value is read back.
         */
        public void setNeedNotify(boolean needNotify){
            this.isNotice=needNotify?"1":"0";
        }
    }

}
