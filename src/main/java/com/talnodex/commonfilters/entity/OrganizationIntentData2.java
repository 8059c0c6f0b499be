/*
 * Serializable holder for one organization filter: title, handler class, request code, the index
 * that keys its result, chosen codes, scope list and chosen items as menu items.
 * OrganizationFilter reads and writes it while the picker runs. It never reports itself empty, and
 * it counts as set only when the chosen-item list has entries.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganizationIntentData2 implements MutualFilterItem, Serializable {

    private String title;

    /**
     * Class OrganizationFilter uses to look up the handler that turns a picker result into chosen
     * items.
     */
    private Class clazz;

    private String value;

    /**
     * Starts as an empty list, so getSelected stays non-null unless setSelected(null) is called.
     */
    private List<String> selected = new ArrayList<String>();

    private List<DeptScope> scopeList;

    /**
     * Null until set; hasDataSetted treats null and an empty list alike.
     */
    private List<MenuItem> selectedOrgEmp;

    private int requestCode;

    private Map params;

    private int index;

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void clearAllSetted() {
        // Clears the lists in place, so anyone holding the same list, such as a map from
        // OrganizationFilter.complete(), sees it empty too.
        if (selected != null) {
            selected.clear();
        }
        if (selectedOrgEmp != null) {
            selectedOrgEmp.clear();
        }
    }

    @Override
    public boolean hasDataSetted() {
        return selectedOrgEmp != null && selectedOrgEmp.size() > 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getSelected() {
        return selected;
    }

    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

    public List<DeptScope> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<DeptScope> scopeList) {
        this.scopeList = scopeList;
    }

    public List<MenuItem> getSelectedOrgEmp() {
        return selectedOrgEmp;
    }

    public void setSelectedOrgEmp(List<MenuItem> selectedOrgEmp) {
        this.selectedOrgEmp = selectedOrgEmp;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
