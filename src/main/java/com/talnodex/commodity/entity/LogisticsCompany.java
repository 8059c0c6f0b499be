package com.talnodex.commodity.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A logistics company to pick for a delivery: key is its code and value its display name. The sort
 * letter and first char group the list alphabetically; check marks a selected company. The
 * customer-account list (ApiUrls.getAccountUrl) comes back in the same shape, with the balance in money.
 */
public class LogisticsCompany implements Serializable {

    private String key;
    private String value;
    private boolean check;
    private String sortLetter;
    private char firstChar;
    private BigDecimal money;

    public BigDecimal getMoney() {
        return money;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }
}
