package com.talnodex.homepage.data.entity;

import com.talnodex.purchase_sale_stock.order.data.entity.Order;

/**
 * One tab of an order card of the home page: its title, its order type and its page of orders.
 * A blank entity, as HomepageItem pads with, has an empty page.
 */
public class OrderEntity {

    private String title;
    private String type;
    private CardPage<Order> page = new CardPage<>();

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public CardPage<Order> getPage() {
        return page;
    }
}
