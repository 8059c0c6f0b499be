package com.talnodex.plugin.bridge;

/**
 * Description : 订单或退货单: type "order" or "returnOrder", the order and its customer.
 *
 */
public class OrderRequest {
    private String type;
    private String orderId;
    private String customerCode;

    public boolean isTypeOrder() {
        return "order".equals(type);
    }

    public boolean isTypeReturnOrder() {
        return "returnOrder".equals(type);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerCode() {
        return customerCode;
    }
}
