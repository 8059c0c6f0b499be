package com.talnodex.report.entity;

/**
 * <p>商品滞销报表 实体类</p>
 */
public class JxcUnSaleableCommodityEntity {
}
