package com.talnodex.account.entity;

/**
 * The account prefix of the enterprise, which order account names start with.
 */
public class AccountInfo {

    private String accountPrefix;

    public String getAccountPrefix() {
        return accountPrefix;
    }
}
