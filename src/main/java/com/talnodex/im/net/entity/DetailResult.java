package com.talnodex.im.net.entity;

/**
 * The reply to a change of the conversation top-sort order.
 */
public class DetailResult {
}
