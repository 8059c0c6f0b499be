package com.talnodex.im.net.entity;

/**
 * Paging of a message query: the time to start from, how many messages, and the direction
 * ("backward" goes to older messages).
 */
public class BaseGetMessageParam {

    protected long timestamp;
    protected int limit;
    protected String direction;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
