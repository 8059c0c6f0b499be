package com.talnodex.broadcast;

import com.talnodex.base.Event;

/**
 * An event that a receiver of a system broadcast posts on EventBus, such as LocationChangedEvent.
 */
public class BroadcastEvent extends Event<String> {
}
