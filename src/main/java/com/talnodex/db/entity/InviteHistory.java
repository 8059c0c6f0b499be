/*
 * Mutable holder for one invitation record with an id, a name, a telPhone, a type and a state,
 * passed through by plain accessors.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "INVITE_HISTORY".
 */
public class InviteHistory {

    /**
     * Boxed Long, null until set.
     */
    private Long id;
    private String name;
    private String telPhone;
    /** An entry is saved once the server has accepted the invitation (result "0"). */
    private String state = "0";
    private String type;

    /**
     * A new instance already has state "0"; every other field starts null.
     */
    public InviteHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
