package com.talnodex.host.model;

/**
 * The reply of the tenant center: a status code, a result code, a description and the data.
 */
public class ApiResponse<T> {

    private int status;
    private String result;
    private String desc;
    private T data;

    public int getStatus() {
        return status;
    }

    public boolean isStatusOK() {
        return status == 0;
    }

    public boolean isResultOK() {
        return "0".equals(result);
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }
}
