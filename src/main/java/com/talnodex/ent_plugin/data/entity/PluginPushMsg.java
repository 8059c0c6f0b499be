/*
 * Models a plugin push message: action type, sender employee code, plugin id and a nested
 * PluginInfo notice. The fields are public and also have accessors.
 */
package com.talnodex.ent_plugin.data.entity;

public class PluginPushMsg {
    public String actionType;
    public String employeeCode;
    public String pluginId;
    public PluginInfo notice;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public PluginInfo getNotice() {
        return notice;
    }

    public void setNotice(PluginInfo notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        return "PluginPushMsg{" +
                "actionType='" + actionType + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                ", pluginId='" + pluginId + '\'' +
                ", notice=" + notice +
                '}';
    }

    /**
     * Only the exact string "1" counts; null, "01" or " 1" give false. Calling equals on the
     * literal avoids a null dereference.
     */
    public boolean isInstall() {
        return "1".equals(actionType);
    }
}
