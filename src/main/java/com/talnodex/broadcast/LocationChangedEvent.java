package com.talnodex.broadcast;

import com.talnodex.base.Event;

/**
 * Carries no data. LocationChangedReceiver posts it on every broadcast it receives.
 */
public class LocationChangedEvent extends Event<String> {
}
