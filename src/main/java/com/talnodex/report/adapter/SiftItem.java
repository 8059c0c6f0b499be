/*
 * An entry in the DeptAdapter trail: a title to show and a code.
 */
package com.talnodex.report.adapter;

public interface SiftItem {
    String getTitle();

    String getCode();
}
