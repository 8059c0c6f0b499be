/*
 * Holds a single areaCityCode string, null until set, and prints it through toString.
 */
package com.talnodex.customer.data.entity;

public class UpdateCustomerPoiResult {
    private String areaCityCode;

    public String getAreaCityCode() {
        return areaCityCode;
    }

    public void setAreaCityCode(String areaCityCode) {
        this.areaCityCode = areaCityCode;
    }

    @Override
    public String toString() {
        return "UpdateCustomerPoiResult{" +
                "areaCityCode='" + areaCityCode + '\'' +
                '}';
    }
}
