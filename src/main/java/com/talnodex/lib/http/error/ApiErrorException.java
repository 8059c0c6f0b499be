package com.talnodex.lib.http.error;

import com.talnodex.lib.http.response.ApiResponse;

/**
 * The server answered, but reported a failure; the message is the server's description.
 */
public class ApiErrorException extends Exception {

    public ApiErrorException(ApiResponse response) {
        super(response == null ? null : response.getDesc());
    }
}
