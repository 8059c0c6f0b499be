package com.talnodex.commodity.entity;

import java.io.Serializable;

/**
 * Refund account of a return order as the user fills it in: account number, bank and account
 * holder name.
 */
public class ChargebackFormInfo implements ChargebackAccountInfo, Serializable {

    private String accountNumber;
    private String accountBank;
    private String accountName;

    @Override
    public String getChargebackAccountNumber() {
        return accountNumber;
    }

    @Override
    public String getChargebackAccountBank() {
        return accountBank;
    }

    @Override
    public String getChargebackAccountName() {
        return accountName;
    }

    @Override
    public void setChargebackAccountNumber(String account) {
        this.accountNumber = account;
    }

    @Override
    public void setChargebackAccountBank(String bank) {
        this.accountBank = bank;
    }

    @Override
    public void setChargebackAccountName(String name) {
        this.accountName = name;
    }
}
