/*
 * Holds only the nested BankAccount type, a serializable record of a receiving account whose check
 * flag is the one value that can change after the record is filled.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

/**
 * Receiving accounts of the company; a bank account carries its bank name and number.
 */
public class AccountGroup implements Serializable {

    public static class BankAccount implements Serializable {
        private long id;
        private String name;
        /**
         * An int flag, not a boolean; getIsBank returns it raw, and this class gives no meaning to
         * its values.
         */
        private int isBank;
        private String bankName;
        private String bankAccount;
        /**
         * The only field with a setter, so it is the one value changed in place.
         */
        private boolean check;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIsBank() {
            return isBank;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
