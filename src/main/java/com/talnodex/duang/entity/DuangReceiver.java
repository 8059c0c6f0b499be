package com.talnodex.duang.entity;

/**
 * A receiver the server names when a Duang could not reach everyone it was sent to.
 */
public class DuangReceiver {

    private String uid;

    public String getUid() {
        return uid;
    }
}
