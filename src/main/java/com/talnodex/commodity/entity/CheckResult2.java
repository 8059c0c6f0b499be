package com.talnodex.commodity.entity;

/**
 * Server answer of a code or name check: whether the check passed ("success") and whether the
 * value is already in use.
 */
public class CheckResult2 {

    private String result;
    private boolean repeat;

    public boolean isSucess() {
        return "success".equalsIgnoreCase(result);
    }

    public boolean isRepeat() {
        return repeat;
    }
}
