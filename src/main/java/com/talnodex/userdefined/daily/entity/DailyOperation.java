/*
 * Pairs an action string with the template items it applies to.
 */
package com.talnodex.userdefined.daily.entity;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;

public class DailyOperation {
    public String action;
    public List<TemplateItem> items;
}
