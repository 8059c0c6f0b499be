package com.talnodex.net.settings.account.model;

/**
 * A third-party account of the user: its type, its name and whether it is bound ("1").
 */
public class ThirdPartyAccount {

    private String accType;
    private String accName;
    private String isBinding;

    public String getAccType() {
        return accType;
    }

    public String getAccName() {
        return accName;
    }

    public String getIsBinding() {
        return isBinding;
    }
}
