/*
 * Holds one search row: a code and a name, plus raw, the underlying object returned to the caller
 * when the row is chosen. The name is shown and highlighted by the adapter, and code is read only
 * by toString.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

public class DataSearchResult {
    private String code;
    private String name;
    /**
     * 实际的对象
     */
    private Object raw;

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getRaw() {
        return raw;
    }

    public void setRaw(Object raw) {
        this.raw = raw;
    }

    @Override
    public String toString() {
        return "DataSearchResult{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", raw=" + raw +
                '}';
    }
}
