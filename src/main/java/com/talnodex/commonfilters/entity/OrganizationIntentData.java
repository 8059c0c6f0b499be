/*
 * Holds the settings of an organization or department filter as plain fields with getters and
 * setters: request params, a dept scope list, titles, a value, selected and directly listed dept
 * strings, a Class and a type string. It implements Serializable, so every field value, including
 * the params map and the list elements, must itself be serializable for serialization to succeed.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.lib.authority.data.entity.DeptScope;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganizationIntentData implements FilterData, Serializable {
    private Map params;

    /**
     * Starts as true until setShowDepts changes it.
     */
    private boolean showDepts = true;

    private int index;
    public static final String SCHEDULE = "schedule";
    public static final String CUSTOMER = "customer";
    public static final String PROJECT = "project";
    public static final String CRMPROJECT = "CRMPROJECT";
    private String type;
    private String upTitle;
    private List<DeptScope> scopeList;
    private String title;
    private String value;
    /**
     * Both lists start empty rather than null, though their setters accept any list, null
     * included.
     */
    private List<String> directlyDepts = new ArrayList<>();
    private List<String> selected = new ArrayList<>();

    private Class clazz;

    public boolean isShowDepts() {
        return showDepts;
    }

    public void setShowDepts(boolean showDepts) {
        this.showDepts = showDepts;
    }

    public List<DeptScope> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<DeptScope> scopeList) {
        this.scopeList = scopeList;
    }

    public String getUpTitle() {
        return upTitle;
    }

    public void setUpTitle(String upTitle) {
        this.upTitle = upTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getSelected() {
        return selected;
    }

    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getDirectlyDepts() {
        return directlyDepts;
    }

    public void setDirectlyDepts(List<String> directlyDepts) {
        this.directlyDepts = directlyDepts;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * Always false, so a caller that checks isEmpty always treats this filter as having a value.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Includes every field except showDepts.
     */
    @Override
    public String toString() {
        return "OrganizationIntentData{" +
                "params=" + params +
                ", index=" + index +
                ", type='" + type + '\'' +
                ", upTitle='" + upTitle + '\'' +
                ", scopeList=" + scopeList +
                ", title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", directlyDepts=" + directlyDepts +
                ", selected=" + selected +
                ", clazz=" + clazz +
                '}';
    }
}
