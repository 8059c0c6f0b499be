/*
 * Unchecked exception for failed requests that carries the HTTP status code and the server's
 * result string with its message; both extras are set after construction.
 */
package com.talnodex.fromcrm.error;

public class ApiException extends RuntimeException {
    private int httpStatusCode;
    private String result;

    public ApiException() {
    }

    public ApiException(String msg) {
        super(msg);
    }


    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
