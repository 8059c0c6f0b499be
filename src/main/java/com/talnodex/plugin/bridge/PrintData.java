/*
 * Pairs a title with the print model's PrintData, which has the same simple name as this class and
 * so is written fully qualified.
 */
package com.talnodex.plugin.bridge;

/**
 * Description :  打印数据
 *
 */

public class PrintData extends BaseRequest {

    private String title;

    private com.talnodex.print.model.PrintData data;

    public com.talnodex.print.model.PrintData getData() {
        return data;
    }

    public void setData(com.talnodex.print.model.PrintData data) {
        this.data = data;
    }

    /**
     * The title is read-only here, since it has no setter.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
