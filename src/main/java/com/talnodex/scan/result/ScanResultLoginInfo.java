/*
 * Scan result for a PC-login code, typed LOGIN_INFO. Its LoginInfo is filled from the QR JSON by
 * Gson and carries the pcKey and osTypeName that are stored in UserInfo and later sent to the
 * server.
 */
package com.talnodex.scan.result;

import java.io.Serializable;

public class ScanResultLoginInfo extends ScanResultData {
    private LoginInfo loginInfo;

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public ScanResultLoginInfo() {
        super(ScanResultType.LOGIN_INFO);
    }

    public ScanResultLoginInfo(LoginInfo loginInfo) {
        this();
        this.loginInfo = loginInfo;
    }

    @Override
    public String toString() {
        return "ScanResultLoginInfo{" +
                "loginInfo=" + loginInfo +
                "}";
    }

    public static class LoginInfo implements Serializable {
        /**
         * ScanLoginManager only accepts a LoginInfo whose pcKey is non-empty.
         */
        private String pcKey;
        /**
         * Stored in UserInfo as the PC OS type name.
         */
        private String osTypeName;

        public String getPcKey() {
            return pcKey;
        }

        public void setPcKey(String pcKey) {
            this.pcKey = pcKey;
        }

        public String getOsTypeName() {
            return osTypeName;
        }

        public void setOsTypeName(String osTypeName) {
            this.osTypeName = osTypeName;
        }

        public LoginInfo(String pcKey, String osTypeName) {
            this.pcKey = pcKey;
            this.osTypeName = osTypeName;
        }

        /**
         * Prints pcKey in full along with osTypeName.
         */
        @Override
        public String toString() {
            return "LoginInfo{" +
                    "pcKey='" + pcKey + '\'' +
                    ", osTypeName='" + osTypeName + '\'' +
                    '}';
        }
    }
}
