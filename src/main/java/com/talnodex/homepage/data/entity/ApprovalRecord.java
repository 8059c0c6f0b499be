package com.talnodex.homepage.data.entity;

import com.talnodex.plugin.template.event.TemplateItem;

/**
 * One approval in a home page card; the approval form itself is ext.
 */
public class ApprovalRecord {

    private TemplateItem ext;

    public TemplateItem getExt() {
        return ext;
    }
}
