/*
 * Read-only settings queried by order screens: an item list, a customer code, hint text, a mode
 * and count, and display and editing flags. getItems is generic only in its return type, so each
 * caller picks the element type and nothing checks that it matches the stored items.
 */
package com.talnodex.commodity.order.callback;

import java.util.List;

public interface OrderSettings {

    <T> List<T> getItems();

    boolean isSelectable();

    String getCustomerCode();

    boolean isEditable();

    boolean isSubmitEnabled();

    int getMode();

    int getCount();

    String getHint();

    boolean isShowPrice();

    boolean isShowStock();

    boolean isCollapsed();

    boolean isFromSend();
}
