package com.talnodex.purchase_sale_stock.goods.page.price_setting.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 封装item类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WrapItemType {
    /**
     * 等级标题
     */
    int TYPE_LEVEL_TITLE = 1001;
    /**
     * 等级统计条目
     */
    int TYPE_LEVEL_CHART_INDICATOR = 1002;
    /**
     * 等级条目
     */
    int TYPE_LEVEL_ITEM = 1003;
    /**
     * 客户出货价标题
     */
    int TYPE_CUSTOMER_TITLE = 1004;
    /**
     * 客户统计标题
     */
    int TYPE_CUSTOMER_CHART_INDICATOR = 1005;
    /**
     * 客户出货价条目
     */
    int TYPE_CUSTOMER_ITEM = 1006;
    /**
     * 客户添加item
     */
    int TYPE_CUSTOMER_ADD = 1007;

}
