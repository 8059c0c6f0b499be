package com.talnodex.host.env;

/**
 * The server environment that the app talks to. The index selects the column of the built-in
 * URL tables; DEFAULT is the official environment.
 */
public enum AccountMode {
    TEST(0),
    PRE(1),
    OFFICIAL(2),
    DEMO(3),
    CUSTOM(4),
    DEFAULT(2);

    private final int index;

    AccountMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
