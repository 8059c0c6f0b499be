package com.talnodex.base.http.result;

/**
 * The reply of the app server: result code ("0" is success), description, the data and the
 * server's last update time of that data.
 */
public class BaseHttpResult<T> {

    protected String result;
    protected String desc;
    protected T data;
    protected String lastUpdateTime;

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseHttpResult{result='" + result + "', desc='" + desc + "', data=" + data + '}';
    }
}
