/*
 * Only selected has a setter, and this class does not enforce the rule that necessary clauses be
 * selected; that falls to whoever reads both flags.
 */
package com.talnodex.ent_plugin.data.entity;

/**
 * A clause the installer accepts; necessary clauses must be selected.
 */
public class PluginClause {

    private boolean necessary;
    private boolean selected;
    private String content;
    private String desc;

    public boolean isNecessary() {
        return necessary;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the flag without looking at necessary, so a necessary clause can be left unselected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }
}
