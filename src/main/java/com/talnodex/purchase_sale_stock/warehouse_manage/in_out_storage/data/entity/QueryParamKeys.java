/*
 * String keys that name the query parameters sent with in/out storage requests. They cover the
 * in/out type, type, paging, search text, time range, status, warehouse id, record id and filters.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

public class QueryParamKeys {
    public static String INOUT_TYPE = "inout_type";
    public static String TYPE = "type";
    public static String PAGE_NUM = "pageNum";
    public static String PAGE_SIZE = "pageSize";
    public static String SEARCH_TEXT = "searchText";
    public static String START_TIME = "startTime";
    public static String END_TIME = "endTime";
    public static String STATUS = "status";
    public static String WAREHOUSEID = "warehouseId";
    public static String ID = "id";
    public static String FILTERS = "filters";
}
