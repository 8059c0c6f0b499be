package com.talnodex.im.net.entity;

/**
 * Asks for the conversation top-sort list of the current user; the request carries no fields.
 */
public class GroupMemberParam {
}
