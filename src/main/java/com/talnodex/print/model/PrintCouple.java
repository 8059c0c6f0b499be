package com.talnodex.print.model;

import java.io.Serializable;

/**
 * A "key: value" line of a receipt.
 */
public class PrintCouple implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
