package com.talnodex.commodity.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Area of a freight template as the server stores it: a province code and its city codes.
 */
public class FreightAreaItem implements Serializable {

    private String province;
    private ArrayList<String> city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public ArrayList<String> getCity() {
        return city;
    }

    public void setCity(ArrayList<String> city) {
        this.city = city;
    }
}
