/*
 * Holds the nested ContactInfoRequest, the employee record that the contact actions work on and
 * that ContactInfoRequest in the bridge package wraps.
 */
package com.talnodex.plugin.bridge.action;

/**
 * Description : 员工操作 (restore, recover) of the contact pages.
 *
 */
public class ContactAction {

    /**
     * The employee a contact action works on.
     */
    public static class ContactInfoRequest {
        /**
         * Every field is a string with only a getter, so once filled the record is read-only and
         * any field may be null.
         */
        private String code;
        private String name;
        private String parentCode;
        private String parentName;
        private String telphone;
        private String title;
        private String email;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getParentCode() {
            return parentCode;
        }

        public String getParentName() {
            return parentName;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getTitle() {
            return title;
        }

        public String getEmail() {
            return email;
        }
    }
}
