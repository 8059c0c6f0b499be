/*
 * When any registered checker returns true, LocationTracker uses the Google locator instead of
 * AMap.
 */
package com.ixnofen.location;

/**
 * 决定是否使用Google定位。
 */
public interface LocationEnabledChecker {
    boolean isEnabled();
}
