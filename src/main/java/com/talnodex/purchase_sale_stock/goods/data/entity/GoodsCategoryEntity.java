/*
 * Serializable category record whose convert method maps it into the GoodsCategory model.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import java.io.Serializable;

/**
 * 销售与库存-商品分类实体类
 */

public class GoodsCategoryEntity implements Serializable {
    private String id;       /*商品分类Id*/
    private String parentId; /*商品分类父类Id*/
    private int status;      /*状态*/
    private String name;     /*分类名称*/
    private int sortNum;     /*排序号*/

    /**
     * Id and name go into the constructor, and parentId becomes the parent code. Status is not
     * copied.
     */
    public GoodsCategory convert() {
        GoodsCategory category = new GoodsCategory(this.id, this.name);

        category.setParentCode(parentId);
        category.setSortNum(sortNum);

        return category;
    }
}
