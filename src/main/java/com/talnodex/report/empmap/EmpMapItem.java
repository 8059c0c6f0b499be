/*
 * Holds one public, mutable string that the constructor sets and any caller can overwrite.
 */
package com.talnodex.report.empmap;

public class EmpMapItem{
    public String value;

    public EmpMapItem(String value) {
        this.value = value;
    }
}
