/*
 * JSON field names shared by both data sources; both must build requests from the same keys so the
 * offline lookup params match what the remote source cached.
 */
package com.talnodex.purchase_sale_stock.promotion.model;

/**
 *
 * 参数的key
 */
public class ParamKeys {
    public static String TYPE = "type";
    public static String PAGE_NUM = "pageNum";
    public static String PAGE_SIZE = "pageSize";
    public static String SEARCH_TEXT = "searchText";
    public static String START_TIME = "startTime";
    public static String END_TIME = "endTime";
    public static String STATUS = "status";
    /*促销活动ID*/
    public static String ID = "id";

}
