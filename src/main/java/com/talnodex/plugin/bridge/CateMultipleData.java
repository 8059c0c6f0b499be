/*
 * Holds a multiple flag string and an array of category ids, with plain accessors.
 */
package com.talnodex.plugin.bridge;

public class CateMultipleData extends BaseRequest {

    private String multiple;
    private String[] cateId;

    public String[] getCateId() {
        return cateId;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setCateId(String[] cateId) {
        this.cateId = cateId;
    }

    /**
     * Accepts every instance; neither field is checked, so both may be null.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
