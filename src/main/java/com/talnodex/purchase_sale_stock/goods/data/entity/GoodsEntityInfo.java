/*
 * Serializable pair of an info string and a category entity, with Lombok-generated accessors.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class GoodsEntityInfo implements Serializable {
    private String info;
    private GoodsCategoryEntity entity;
}
