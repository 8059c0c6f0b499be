/*
 * Carries the fields of a request to open a customer's order account. Each setter stores its
 * argument as given, and nothing here checks the values, such as whether the password and its
 * repeat match.
 */
package com.talnodex.account.entity;

/**
 * Request fields for opening a customer's order account.
 */
public class AccountOpenParam {

    private String account;
    private String password;
    private String repeatPassword;
    private String phone;
    private String customerCode;
    /**
     * Held as a String, not a boolean.
     */
    private String isSetPhone;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setIsSetPhone(String isSetPhone) {
        this.isSetPhone = isSetPhone;
    }
}
