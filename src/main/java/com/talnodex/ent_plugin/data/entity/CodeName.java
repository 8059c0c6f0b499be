package com.talnodex.ent_plugin.data.entity;

/**
 * A department or employee in a plugin scope.
 */
public class CodeName {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
