/*
 * Empty marker event that LocationChangedReceiver posts on the EventBus for each broadcast it
 * receives.
 */
package com.talnodex.broadcast;


public class LocationChangedEvent extends BroadcastEvent {
}
