/*
 * Implements Approver with just a code and a name, and builds one from a popup MenuItem by copying
 * its code and name.
 */
package com.talnodex.commodity.entity;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;

public class SimpleApprover implements Approver, Serializable {
    private String code;
    private String name;

    @Override
    public String getApproverCode() {
        return code;
    }

    @Override
    public String getApproverName() {
        return name;
    }

    @Override
    public void setApproverCode(String code) {
        this.code = code;
    }

    @Override
    public void setApproverName(String name) {
        this.name = name;
    }

    @Override
    public String getEllipsisDataString(boolean isCommodityInfoUsed) {
        // The isCommodityInfoUsed flag is ignored; the short display form is always the name,
        // which is null if none was set.
        return name;
    }

    static public SimpleApprover convert(MenuItem menuItem) {
        SimpleApprover simpleApprover = new SimpleApprover();
        simpleApprover.setApproverCode(menuItem.getCode());
        simpleApprover.setApproverName(menuItem.getName());
        return simpleApprover;
    }
}
