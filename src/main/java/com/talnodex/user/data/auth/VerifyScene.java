package com.talnodex.user.data.auth;

/**
 * What a verification code is asked for; sent to the server as reqType.
 */
public enum VerifyScene {
    LOGIN("1"),
    REGISTER("2"),
    CREATE_ENT("3"),
    RESET_PHONE_NUMBER("4"),
    RESET_PASSWORD("5");

    private final String value;

    VerifyScene(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
