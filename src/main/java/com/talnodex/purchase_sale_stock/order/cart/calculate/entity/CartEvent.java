/*
 * Immutable event that carries an integer type, an optional text description and the cart request
 * it concerns. The two type constants, 0x01 and 0x02, are separate bit values.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate.entity;

import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;

public class CartEvent {

    public static final int CART_EVENT_TYPE_FINISH = 0x01;
    public static final int CART_EVENT_TYPE_UPDATE = 0x02;

    private final int           type;
    private final String        description;
    private final CartRequest   cartType;

    /**
     * Passes a null description, so getDescription returns null for events built with this
     * constructor.
     */
    public CartEvent(int type,CartRequest cartType){
        this(type,null,cartType);
    }

    public CartEvent(int type, String description,CartRequest cartType) {
        this.type = type;
        this.description = description;
        this.cartType = cartType;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public CartRequest getCartType() {
        return cartType;
    }
}
