/*
 * Wraps a source object with an EventType, an optional description, a creation timestamp and a
 * sequence id, and prints all of these through toString.
 */
package com.talnodex.base;

import com.talnodex.util.DateUtils2;

public class Event<T> {

    /**
     * Shared by every Event of any type argument; ids start at 0 and rise by one for each event
     * constructed.
     */
    private static long idCounter = 0;

    private String desc;

    /**
     * Captured when the object is constructed, for all three constructors.
     */
    private long timestamp = DateUtils2.currentTime();

    private long uid = idCounter++;

    private EventType type;

    private T source;

    public Event() {
    }

    public Event(T source, EventType type, String desc) {
        this.desc = desc;
        this.type = type;
        this.source = source;
    }

    public Event(T source, EventType type) {
        this.type = type;
        this.source = source;
    }

    public T getSource() {
        return source;
    }

    public enum EventType {
        CRATE,
        DELETE,
        UPDATE,
        QUERY
    }

    @Override
    public String toString() {
        return "Event{" +
                "uid=" + uid +
                ", desc='" + desc + '\'' +
                ", time=" + timestamp +
                ", type=" + type +
                ", source=" + source +
                '}';
    }
}
