/*
 * A plain SiftItem holding a display title and a code; the no-argument constructor leaves both
 * null.
 */
package com.talnodex.report.adapter;

public class DeptEntry implements SiftItem{
    private String title;
    private String code;

    public DeptEntry() {
    }

    public DeptEntry(String title, String code) {
        this.title = title;
        this.code = code;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getCode() {
        return code;
    }
}
