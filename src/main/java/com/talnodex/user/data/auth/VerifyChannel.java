package com.talnodex.user.data.auth;

/**
 * How a verification code is sent: by SMS or by a voice call. The value is the index of the
 * channel in the screens' pickers.
 */
public enum VerifyChannel {
    SMS("0"),
    VOICE("1");

    private final String value;

    VerifyChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
