package com.talnodex.im.net.entity;

/**
 * The reply to a change of a chat's settings.
 */
public class ChatSettingsResponse {
}
