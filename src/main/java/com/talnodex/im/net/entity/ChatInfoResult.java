package com.talnodex.im.net.entity;

/**
 * The reply to a change of the conversation list.
 */
public class ChatInfoResult {
}
