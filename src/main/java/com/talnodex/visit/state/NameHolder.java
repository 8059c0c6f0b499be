/*
 * Wraps one name string given at construction, with no setter to change it.
 */
package com.talnodex.visit.state;

/**
 * Holder of Name
 */
public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
