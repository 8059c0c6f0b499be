/*
 * Immutable, serializable description of which cart to open: a customer code, a numeric cart type,
 * an optional tag and a rebuy flag. The boolean constructors map true to the buy type and false to
 * the refund type, and they leave the tag null. Equality and hashing use only the customer code,
 * type and tag.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.request;

import java.io.Serializable;

public class CartRequest implements Serializable {
    private final String customerCode;
    private final int type;
    /**
     * Part of equality and hashing. Because the class is Serializable, a tag that is not
     * serializable would make serialization fail.
     */
    public final Object tag;

    public static final int TYPE_BUY = 1;
    public static final int TYPE_REFUND = 2;
    public static final int TYPE_COMPLETE_ORDER = 4;//完成订单
    public static final int TYPE_UNCOMPLETE_ORDER = 3;//未完成订单

    private final boolean isReBuy;

    /**
     * Shorthand: true gives TYPE_BUY and false gives TYPE_REFUND, with no tag and isReBuy false.
     */
    public CartRequest(String customerCode, boolean isBuy){
        this(customerCode, isBuy?TYPE_BUY:TYPE_REFUND, null);
    }

    public CartRequest(String customerCode,boolean isBuy,boolean isReBuy){
        this(customerCode,isBuy?TYPE_BUY:TYPE_REFUND,null,isReBuy);
    }

    public CartRequest(String customerCode, int type, Object tag) {
        this(customerCode, type, tag, false);
    }

    public CartRequest(String customerCode, int type, Object tag, boolean isReBuy) {
        this.customerCode = customerCode;
        this.type = type;
        this.tag = tag;
        this.isReBuy = isReBuy;
    }

    public int getType() {
        return type;
    }

    public Object getTag() {
        return tag;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public boolean isBuy(){
        return type==TYPE_BUY;
    }

    public boolean isRefund(){
        return type==TYPE_REFUND;
    }

    public boolean isCompleteOrder(){
        return type==TYPE_COMPLETE_ORDER;
    }

    /**
     * True only for TYPE_UNCOMPLETE_ORDER (3), not for TYPE_COMPLETE_ORDER (4).
     */
    public boolean isOrder() {
        return type==TYPE_UNCOMPLETE_ORDER;
    }

    public boolean isReBuy() {
        return isReBuy;
    }

    @Override
    public int hashCode() {
        // customerCode must be non-null here and in equals. With a code hash h, type 1 and no tag,
        // the result is 13*(13+h)+1; isReBuy is left out, which matches equals.
        int hash = 13+ customerCode.hashCode();

        hash = 13*hash+type;
        if(tag!=null){
            hash = 13*hash+tag.hashCode();
        }

        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CartRequest){
            CartRequest other = (CartRequest) obj;

            // Two requests that differ only in isReBuy compare equal, and a null tag matches only
            // another null tag.
            if(customerCode.equals(other.customerCode)){
                if(type==other.type){
                    if(tag!=null){
                        return tag.equals(other.tag);
                    }
                    else{
                        return other.tag==null;
                    }
                }
            }

            return false;

        }
        else{
            return false;
        }
    }
}
