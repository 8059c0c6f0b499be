/*
 * Single-method callback through which locators hand over each HcLocation.
 */
package com.talnodex.location.locators;

public interface LocationCallback {
    void onLocation(HcLocation location);
}
