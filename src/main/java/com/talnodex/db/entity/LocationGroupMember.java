package com.talnodex.db.entity;

/**
 * A member of an employee location group.
 */
public class LocationGroupMember extends GroupMember {
}
