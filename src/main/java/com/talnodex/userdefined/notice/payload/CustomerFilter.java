/*
 * Holds the customer selection for a notice as three lists of string maps (customer types, areas
 * and named customers), each read and replaced whole through plain getters and setters.
 */
package com.talnodex.userdefined.notice.payload;

import java.util.HashMap;
import java.util.List;

public class CustomerFilter {
    //    客户类型
    private List<HashMap<String,String>> custType;
    //	客户区域
    private List<HashMap<String,String>> area;
    //    指定客户
    private List<HashMap<String,String>> custCode;

    /**
     * Shared public string constants id, code and name; nothing in this class depends on their
     * values.
     */
    public static final String KEYBYID = "id";
    public static final String KEYBYCODE = "code";
    public static final String KEYBYNAME = "name";

    public List<HashMap<String, String>> getCustType() {
        return custType;
    }

    public void setCustType(List<HashMap<String, String>> custType) {
        this.custType = custType;
    }

    public List<HashMap<String, String>> getArea() {
        return area;
    }

    public void setArea(List<HashMap<String, String>> area) {
        this.area = area;
    }

    public List<HashMap<String, String>> getCustCode() {
        return custCode;
    }

    public void setCustCode(List<HashMap<String, String>> custCode) {
        this.custCode = custCode;
    }
}
