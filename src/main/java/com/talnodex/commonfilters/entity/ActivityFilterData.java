package com.talnodex.commonfilters.entity;

import java.util.Map;

/**
 * Filter row that starts the activity clazz with params as intent extras.
 */
public class ActivityFilterData extends IntentFilterData {
    private Class clazz;
    private Map params;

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
