package com.talnodex.device.location;

/**
 * Receives the result of one location request: the point, or an error code and message.
 */
public interface LocationCallback {

    void onLocation(LocationPoint point);

    void onError(int code, String message);
}
