/*
 * A serializable holder of fund settings: unlinePayment is stored as a number and read as a
 * boolean by comparing it with 1, and accounts lists the payment accounts.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Fund settings: whether offline payment is on (1) or off (0), and the payment accounts.
 */
public class Account implements Serializable {

    /**
     * Only 1 counts as on; 0 and any other value read as off.
     */
    private long unlinePayment;
    /**
     * May be null when never filled, and getAccounts returns it as it stands.
     */
    private List<AccountItem> accounts;

    public boolean isUnlinePayment() {
        return unlinePayment == 1;
    }

    public void setUnlinePayment(long unlinePayment) {
        this.unlinePayment = unlinePayment;
    }

    public List<AccountItem> getAccounts() {
        return accounts;
    }

    /**
     * One payment account. enable is 1 when the account is on; payment is 1 when payments into
     * it need confirming.
     */
    public static class AccountItem implements Serializable {
        private String key;
        private String value;
        private String code;
        private String desc;
        /**
         * Read through isEnable, where only 1 counts as on.
         */
        private int enable;
        /**
         * Kept as an int and returned raw by getPayment, unlike enable, so callers compare it with
         * 1 themselves.
         */
        private int payment;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isEnable() {
            return enable == 1;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }
    }
}
