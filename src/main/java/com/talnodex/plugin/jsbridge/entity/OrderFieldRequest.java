package com.talnodex.plugin.jsbridge.entity;

import java.util.List;

/**
 * Params of biz.enterprise.orderInforChoose: the order fields already chosen.
 */
public class OrderFieldRequest {

    private List<OrderField> data;

    public List<OrderField> getData() {
        return data;
    }

    public static class OrderField {

        private String key;

        public String getKey() {
            return key;
        }
    }
}
