/*
 * Simple result holder. result is "0" after setOk and "1" after setError. setError blanks data and
 * stores the message in desc. lastUpdateTime records creation time in milliseconds.
 */
package com.talnodex.lib.http.oss.model;

public class ApiResult {

    /**
     * result:结果代码，0成功，1失败
     */

    public String result = RESULT_OK;
    public String data;
    public String desc = "success";
    public long lastUpdateTime = System.currentTimeMillis();

    public void setOk(String data) {
        result = RESULT_OK;
        this.data = data;
        desc = "success";
    }

    public void setError(String msg) {
        result = RESULT_NG;
        data = "";
        desc = msg;
    }

    private static final String RESULT_OK = "0";
    private static final String RESULT_NG = "1";
}
