/*
 * Veto hook: LocationTracker skips a tracking run when any registered policy returns false.
 */
package com.ixnofen.api;

/**
 * 决定当前是否允许定位。
 */
public interface LocationPolicy {
    boolean isLocationAllowed();
}
