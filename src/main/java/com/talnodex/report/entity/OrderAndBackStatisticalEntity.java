package com.talnodex.report.entity;

/*
* 下单退货统计分析
* */
public class OrderAndBackStatisticalEntity {
}
