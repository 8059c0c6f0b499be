package com.talnodex.plugin.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One department or employee row of an org search answer. It is the JSON object itself, so the
 * list puts it straight into the answer array; each setter writes the key of the same name.
 */
public class PluginEmployeeItem extends JSONObject {

    public void setCode(String code) {
        set("code", code);
    }

    public void setName(String name) {
        set("name", name);
    }

    public void setIsEmployee(String isEmployee) {
        set("isEmployee", isEmployee);
    }

    public void setEmpCount(String empCount) {
        set("empCount", empCount);
    }

    public void setRole(String role) {
        set("role", role);
    }

    public void setActive(String active) {
        set("active", active);
    }

    public void setPosition(String position) {
        set("position", position);
    }

    public void setHeadImg(String headImg) {
        set("headImg", headImg);
    }

    private void set(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
