/*
 * Carries one route's identity, name, ordering and lock state as strings from the server, plus a
 * local lock flag. isLocked merges the local flag with the server isLock field, and getOrderNumber
 * turns the string order number into an int. The order-type constants come from VisitOrderType.
 */
package com.talnodex.visit.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 线路信息
 */
public class RouteInfo implements Serializable {
    private String id;
    private String routeInstanceId;
    private String name;
    private String orderNo;
    private String orderType;
    private String lockOrder;
    private boolean isLocked;  // 线路排序是否锁定，详见 {@link #isLocked()}
    /**
     * Server lock field; isLocked treats only the exact string "1" as locked.
     */
    private String isLock;

    public static final String LOCK_ORDER_YES = "1";
    public static final String LOCK_ORDER_NO = "0";
    /**
     * These follow whatever VisitOrderType.getValue returns for TIME, ORDER and AUTO, rather than
     * fixed literals.
     */
    public static final String ROUTE_ORDER_TYPE_TIME = VisitOrderType.TIME.getValue();
    public static final String ROUTE_ORDER_TYPE_MANUAL = VisitOrderType.ORDER.getValue();
    public static final String ROUTE_ORDER_TYPE_NONE = VisitOrderType.AUTO.getValue();

    private static final String LOCK_STATUS_YES = "1";
    private static final String LOCK_STATUS_NO = "0";

    public String getLockOrder() {
        return lockOrder;
    }

    public void setLockOrder(String lockOrder) {
        this.lockOrder = lockOrder;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getRouteInstanceId() {
        return routeInstanceId;
    }

    public void setRouteInstanceId(String routeInstanceId) {
        this.routeInstanceId = routeInstanceId;
    }

    /**
     * 判断线路拜访排序是否被锁定，有优先级。
     * 判断逻辑如下：
     * <ul>
     *     <li>如果本地存在标记，则以本地为准</li>
     *     <li>如果本地不存在标记，则采用服务器 isLock 字段</li>
     *     <li>兜底，如果两个属性都为空，则视为未锁定</li>
     * </ul>
     * */
    public boolean isLocked() {
        // A true local flag wins outright, but false cannot be told apart from unset, so the
        // server field is read next: local false with isLock "1" gives true, and with "0", empty
        // or null it gives false.
        boolean code = isLocked;
        if (!code && !TextUtils.isEmpty(isLock))
            code = isLock.equals(LOCK_STATUS_YES);
        return code;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Parses orderNo as a decimal int; null, empty or unparsable text such as "3a" yields 0 after
     * printing the stack trace, so 0 also stands for a missing order.
     */
    public int getOrderNumber() {
        int order = 0;
        if (!TextUtils.isEmpty(orderNo)) {
            try {
                order = Integer.valueOf(orderNo);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return order;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        return "RouteInfo{" +
                "Id=" + id +
                ", name='" + name + '\'' +
                ", orderType=" + orderType +
                ", orderNo=" + orderNo +
                '}';
    }
}
