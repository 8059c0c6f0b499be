package com.talnodex.commodity.entity;

/**
 * Server answer of a save; "success" marks success.
 */
public class OperationResult2 {

    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSucess() {
        return "success".equalsIgnoreCase(result);
    }
}
