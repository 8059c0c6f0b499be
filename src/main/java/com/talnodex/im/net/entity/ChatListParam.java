package com.talnodex.im.net.entity;

/**
 * Asks for the conversation list of an account in an enterprise.
 */
public class ChatListParam {

    private String account;
    private String entCode;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }
}
