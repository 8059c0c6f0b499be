/*
 * Holds the minimum-order-amount setting: an open flag of "1"/"0", the amount as unparsed text,
 * and a noValue marker that starts false. isMinAmountOpen is true only when the flag is exactly
 * "1". None of the setters changes another field, so noValue has to be set on its own.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

public class MinAmountSettings implements Serializable{

    public static final String YES = "1";
    public static final String NO = "0";

    private String isOpen;
    private String minAmount;

    private boolean noValue = false;

    public boolean isNoValue() {
        return noValue;
    }

    public void setNoValue(boolean noValue) {
        this.noValue = noValue;
    }

    public boolean isMinAmountOpen() {
        return YES.equals(isOpen);
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }
}
