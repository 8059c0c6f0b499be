package com.talnodex.DataCenter.DataModel;

/**
 * The customer of a work event: its name and the place.
 */
public class DCCustomer {

    private String name;
    private String poi;

    public void setName(String name) {
        this.name = name;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }
}
