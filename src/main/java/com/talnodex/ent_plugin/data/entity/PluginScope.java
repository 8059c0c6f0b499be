/*
 * Describes the departments and employees a service is scoped to. Gson reads it with deptArr and
 * empArr mapped onto the two CodeName lists. scopeType is a string that isWholeEnt and setWholeEnt
 * translate to and from a boolean, and isSelected is a plain flag. The name helpers flatten the
 * CodeName lists into their names.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PluginScope {
    private String serviceId;
    private String serviceName;
    /**
     * isWholeEnt reads only "1" as true, so null, "2" or any other value counts as false;
     * setWholeEnt writes only "1" or "2".
     */
    private String scopeType;
    @SerializedName("deptArr")
    private List<CodeName> departments;
    @SerializedName("empArr")
    private List<CodeName> employees;
    /**
     * Defaults to false; Gson maps it from the JSON key isSelected, since it has no
     * SerializedName.
     */
    private boolean isSelected;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public List<CodeName> getDepartments() {
        return departments;
    }

    public void setDepartments(List<CodeName> departments) {
        this.departments = departments;
    }

    public List<CodeName> getEmployees() {
        return employees;
    }

    public void setEmployees(List<CodeName> employees) {
        this.employees = employees;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "PluginScope{" +
                "serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", scopeType='" + scopeType + '\'' +
                ", departments=" + departments +
                ", employees=" + employees +
                ", isSelected=" + isSelected +
                '}';
    }

    public boolean isWholeEnt() {
        return "1".equals(this.scopeType);
    }

    public void setWholeEnt(boolean wholeEnt) {
        this.scopeType = wholeEnt ? "1" : "2";
    }

    /**
     * Returns a new list of names in list order, empty rather than null when departments is null.
     */
    public List<String> getDepartmentNames() {
        List<String> result = new ArrayList<>();
        if (departments != null) {
            for (CodeName department : departments) {
                result.add(department.getName());
            }
        }
        return result;
    }

    /**
     * Same as getDepartmentNames, over the employees list.
     */
    public List<String> getEmployeeNames() {
        List<String> result = new ArrayList<>();
        if (employees != null) {
            for (CodeName employee : employees) {
                result.add(employee.getName());
            }
        }
        return result;
    }

}
