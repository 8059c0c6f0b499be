/*
 * Collects the filters, sort settings and paging of an order list request and flattens them into a
 * JsonObject2 for the request body. Callers fill it through the setters and then call
 * toRequestParam. The nested time filter is serialized by TimeFilter2, and the enum-typed filters
 * are sent as their codes.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import android.text.TextUtils;

import com.talnodex.purchase_sale_stock.order.data.enums.BillStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.BillType;
import com.talnodex.purchase_sale_stock.order.data.enums.MeasureType;
import com.talnodex.purchase_sale_stock.order.data.enums.PaymentStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.SummaryType;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderRepository;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.io.Serializable;
import java.util.List;

public class OrderQuery implements Serializable {

    private String customerCode;
    private String employeeCode;
    private String searchKey;
    private OrderRepository.SortOrder sortRule;
    private BillType orderType;
    private SummaryType summaryType;
    private MeasureType sortType;
    /**
     * A null list and an empty list both mean no status filter is sent.
     */
    private List<BillStatus> orderStatus;
    private List<PaymentStatus> payStatus;
    private TimeFilter2 timeFilter;
    /**
     * Always sent, even when never set, in which case both go out as 0.
     */
    private int pageIndex;
    private int pageSize;

    /**
     * Optional filters are written only when set: strings when non-empty, enums when non-null and
     * status lists when non-empty, so unset filters are absent from the JSON rather than null.
     * sortRule is always written, defaulting to DESC's string form, and pageIndex and pageSize are
     * always written. For example, a query with only searchKey abc, pageIndex 1 and pageSize 20
     * yields just the sortRule, searchKey, pageIndex and pageSize keys.
     */
    public JsonObject2 toRequestParam() {
        JsonObject2 jsonObject = new JsonObject2();
        try {
            if (!TextUtils.isEmpty(employeeCode)) {
                jsonObject.put("employeeCode", employeeCode);
            }
            if (!TextUtils.isEmpty(customerCode)) {
                jsonObject.put("customerCode", customerCode);
            }

            if (sortType != null) {
                jsonObject.put("sortType", sortType.getCode());
            }
            String order = sortRule == null ? OrderRepository.SortOrder.DESC.toString() : sortRule.toString();
            jsonObject.put("sortRule", order);

            if (orderType != null) {
                jsonObject.put("orderType", orderType.getCode());
            }

            if (!TextUtils.isEmpty(searchKey)) {
                jsonObject.put("searchKey", searchKey);
            }
            if (!CollectionUtils.isEmpty(orderStatus)) {
                // Each BillStatus is sent as its string code parsed to an Integer, so the request
                // carries a list of numbers rather than enum names; payStatus below is converted
                // the same way.
                jsonObject.put("orderStatus", CollectionUtils.map(orderStatus, new CollectionUtils.Converter<BillStatus, Integer>() {
                    @Override
                    public Integer convert(int index, BillStatus element) {
                        return StringUtils.parseInt(element.getCode());
                    }
                }));
            }

            if (!CollectionUtils.isEmpty(payStatus)) {
                jsonObject.put("payStatus", CollectionUtils.map(payStatus, new CollectionUtils.Converter<PaymentStatus, Integer>() {
                    @Override
                    public Integer convert(int index, PaymentStatus element) {
                        return StringUtils.parseInt(element.getCode());
                    }
                }));
            }

            if (timeFilter != null) {
                jsonObject.put("timeFilter", timeFilter.toRequestJSONObject());
            }
            if (summaryType != null) {
                jsonObject.put("summaryType", summaryType.getCode());
            }

            jsonObject.putInt("pageIndex", pageIndex);
            jsonObject.putInt("pageSize", pageSize);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public OrderRepository.SortOrder getSortRule() {
        return sortRule;
    }

    public void setSortRule(OrderRepository.SortOrder sortRule) {
        this.sortRule = sortRule;
    }

    public MeasureType getSortType() {
        return sortType;
    }

    public void setSortType(MeasureType sortType) {
        this.sortType = sortType;
    }

    public BillType getOrderType() {
        return orderType;
    }

    public void setOrderType(BillType orderType) {
        this.orderType = orderType;
    }

    public SummaryType getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(SummaryType summaryType) {
        this.summaryType = summaryType;
    }

    public List<BillStatus> getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(List<BillStatus> orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<PaymentStatus> getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(List<PaymentStatus> payStatus) {
        this.payStatus = payStatus;
    }

    public TimeFilter2 getTimeFilter() {
        return timeFilter;
    }

    public void setTimeFilter(TimeFilter2 timeFilter) {
        this.timeFilter = timeFilter;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
