/*
 * Holds the outcome of a clock request as an id string and an invalid-result message string.
 * toString prints both in quotes, and a null field appears as 'null'.
 */
package com.talnodex.attendance.data.entity;

public class ClockResult {
    private String id;

    private String invalidResultMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvalidResultMessage() {
        return invalidResultMessage;
    }

    public void setInvalidResultMessage(String invalidResultMessage) {
        this.invalidResultMessage = invalidResultMessage;
    }

    @Override
    public String toString() {
        return "ClockResult{" +
                "id='" + id + '\'' +
                ", invalidResultMessage='" + invalidResultMessage + '\'' +
                '}';
    }
}
