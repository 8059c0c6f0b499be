package com.talnodex.ent_plugin.detail.model;

import java.util.List;

/**
 * A section of the vendor's settings, with its rows.
 */
public class VendorSetting {

    private String title;
    private List<SubItem> subList;

    public String getTitle() {
        return title;
    }

    public List<SubItem> getSubList() {
        return subList;
    }
}
