package com.talnodex.im.net.entity;

import java.util.List;

/**
 * The conversations of the current user.
 */
public class ChatInfoResponse {

    private List<ChatInfo> data;

    public List<ChatInfo> getData() {
        return data;
    }
}
