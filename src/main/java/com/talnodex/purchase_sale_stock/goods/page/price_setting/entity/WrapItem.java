/*
 * Pairs an int view type, fixed at construction and annotated with WrapItemType, with a raw
 * payload set later, so getItemType lets a multi-type adapter choose the row layout.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WrapItem implements MultiItemEntity {

    @WrapItemType
    int type;
    private Object raw;


    @Override
    public int getItemType() {
        return type;
    }

    public WrapItem(int type) {
        this.type = type;
    }

    public Object getRaw() {
        return raw;
    }

    public void setRaw(Object raw) {
        this.raw = raw;
    }
}
