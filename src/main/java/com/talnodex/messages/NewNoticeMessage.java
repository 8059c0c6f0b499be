package com.talnodex.messages;

/**
 * A new notice arrived.
 */
public class NewNoticeMessage {
}
