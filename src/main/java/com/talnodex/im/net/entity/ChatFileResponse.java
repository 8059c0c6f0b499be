package com.talnodex.im.net.entity;

import java.util.List;

/**
 * The messages of a session, each as its JSON text.
 */
public class ChatFileResponse {

    private boolean success;
    private String errorMsg;
    private List<String> data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<String> getData() {
        return data;
    }
}
