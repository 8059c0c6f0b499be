/*
 * The customer sits one level down, so callers read getParams().getCode(), and getParams returns
 * null when that level is absent.
 */
package com.talnodex.plugin.jsbridge.entity;

/**
 * Params of biz.enterprise.openCustomerDetail: the customer, under "params".
 */
public class CustomerDetailRequest {

    private Customer params;

    public Customer getParams() {
        return params;
    }

    public static class Customer {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
