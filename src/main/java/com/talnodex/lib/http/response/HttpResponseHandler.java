package com.talnodex.lib.http.response;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * A response handler that receives the reply as text: onSuccess with the body, onFailure with
 * the body and the error.
 */
public abstract class HttpResponseHandler extends TextHttpResponseHandler {

    /**
     * Whether this request belongs to the demo account; the requests of the app are not.
     */
    public boolean isDemo() {
        return false;
    }
}
