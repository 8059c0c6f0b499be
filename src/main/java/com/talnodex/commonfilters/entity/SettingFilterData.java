/*
 * Holds a list filter whose choices are configured on a separate settings screen. It stores the
 * request code and class for that screen, plus a map of values returned from it. The two interface
 * methods read and reset the isChecked flag of the inherited items, so a caller can test whether
 * any setting is applied and can wipe them all.
 */
package com.talnodex.commonfilters.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingFilterData extends ListFilterData implements MutualFilterItem{
    /**
     * 仅仅用作标识，设置跳转和返回要对应
     */
    private int settingRequestCode;
    /**
     * 设置的实现类
     */
    private Class settingClazz;
    /**
     * 返回的key和value组成的键值对
     */
    private Map result = new HashMap();

    public int getSettingRequestCode() {
        return settingRequestCode;
    }

    public void setSettingRequestCode(int settingRequestCode) {
        this.settingRequestCode = settingRequestCode;
    }

    public Class getSettingClazz() {
        return settingClazz;
    }

    public void setSettingClazz(Class settingClazz) {
        this.settingClazz = settingClazz;
    }

    public Map getResult() {
        return result;
    }

    public void setResult(Map result) {
        this.result = result;
    }

    @Override
    public void clearAllSetted() {
        List<FilterItem> items = getItems();
        if(items!=null){
            for(Iterator<FilterItem> it= items.iterator(); it.hasNext();) {
                it.next().isChecked = false;
            }
        }
    }

    @Override
    public boolean hasDataSetted() {
        List<FilterItem> items = getItems();
        if(items!=null){
            for(Iterator<FilterItem> it= items.iterator(); it.hasNext();) {
                if (it.next().isChecked) return true;
            }
        }
        return false;
    }

    /**
     * Gives each item its own request code, class and parameter map, alongside the list-level ones
     * above.
     */
    public static class SettingFilterItem extends FilterItem {
        private int requestCode;
        private Class clazz;
        private Map params;

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public Class getClazz() {
            return clazz;
        }

        public void setClazz(Class clazz) {
            this.clazz = clazz;
        }

        public Map getParams() {
            return params;
        }

        public void setParams(Map params) {
            this.params = params;
        }
    }
}
