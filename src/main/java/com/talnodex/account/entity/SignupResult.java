/*
 * Holds a signup response made of a signature string, a CompanyBrief with the company's name,
 * login address, contact and telephone, and an ActionList. The nested static classes are plain
 * getter/setter holders with no logic, and any field stays null until it is set.
 */
package com.talnodex.account.entity;

import java.util.List;

public class SignupResult {

    private String signature;

    private CompanyBrief companyInfo;

    private ActionList actionList;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public CompanyBrief getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyBrief companyInfo) {
        this.companyInfo = companyInfo;
    }

    public ActionList getActionList() {
        return actionList;
    }

    public void setActionList(ActionList actionList) {
        this.actionList = actionList;
    }

    /**
     * Groups three lists whose elements are typed only as Object, so a reader must cast each
     * element to whatever type it expects.
     */
    public static class ActionList {

        private List<Object> phaseOrder; // 报单

        private List<Object> returnOrder; // 退单

        /**
         * Element type is left open, like the other two lists.
         */
        private List<Object> finance;

        public List<Object> getPhaseOrder() {
            return phaseOrder;
        }

        public void setPhaseOrder(List<Object> phaseOrder) {
            this.phaseOrder = phaseOrder;
        }

        public List<Object> getReturnOrder() {
            return returnOrder;
        }

        public void setReturnOrder(List<Object> returnOrder) {
            this.returnOrder = returnOrder;
        }

        public List<Object> getFinance() {
            return finance;
        }

        public void setFinance(List<Object> finance) {
            this.finance = finance;
        }
    }

    /**
     * A short company summary in which every field, the login address included, is a plain string.
     */
    public static class CompanyBrief {

        private String companyName;

        private String loginAddress;

        private String contact;

        private String telephone;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getLoginAddress() {
            return loginAddress;
        }

        public void setLoginAddress(String loginAddress) {
            this.loginAddress = loginAddress;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

}
