/*
 * Wraps a list of EmployeePlugin entries under contents, which stays null until set.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class PluginContentList {
    private List<EmployeePlugin> contents;

    public List<EmployeePlugin> getContents() {
        return contents;
    }

    public void setContents(List<EmployeePlugin> contents) {
        this.contents = contents;
    }
}
