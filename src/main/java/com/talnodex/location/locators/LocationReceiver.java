/*
 * Single-method receiver for an HcLocation, with the same signature as LocationCallback.
 */
package com.talnodex.location.locators;

public interface LocationReceiver {
    void onLocation(HcLocation location);
}
