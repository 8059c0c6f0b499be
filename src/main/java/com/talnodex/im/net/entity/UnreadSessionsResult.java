package com.talnodex.im.net.entity;

/**
 * The reply to a query for the latest messages of several sessions.
 */
public class UnreadSessionsResult {
}
