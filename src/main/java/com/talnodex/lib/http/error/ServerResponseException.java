/*
 * A Throwable carrying the HTTP status code and raw body of a request failure that is not a
 * connection failure.
 */
package com.talnodex.lib.http.error;

public class ServerResponseException extends Throwable {
    private final int statusCode;
    private final String rawJsonResponse;

    public ServerResponseException(int statusCode, String rawJsonResponse) {
        this.statusCode = statusCode;
        this.rawJsonResponse = rawJsonResponse;
    }
}
