/*
 * Event carrying a String payload, built from an event type.
 */
package com.talnodex.customer.data.event;

import com.talnodex.base.Event;
import com.talnodex.base.Event.EventType;

public class StringItem extends Event<String> {
    public StringItem(EventType type, String data) {
        // The constructor takes type then data, but the superclass receives them in the reverse
        // order.
        super(data, type);
    }
}
