/*
 * Wraps a Customer as one row of the route configuration list and adds per-row UI state: selected
 * and focused flags, plus notify, all-day and start/end time settings that are only stored and
 * returned. Items come from a Customer directly, from a CustomerRecord (which copies a few fields
 * into a new Customer), or in bulk through fromCustomers. Nearly every data getter forwards to the
 * wrapped customer and first fails fast through Preconditions if it is null; the notice-phone and
 * open-status accessors instead treat a null customer as "no value". Equality and hashing use only
 * the wrapped customer, so the UI flags never affect list lookups.
 */
package com.talnodex.visit.entity;

import android.text.TextUtils;

import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路配置页面中的项目
 */
public class VisitCustomerItem2  {
    /**
     * Shared with every getter below and the basis of equals/hashCode; it is public and can be
     * replaced from outside.
     */
    public Customer customer;
    /**
     * Package-private so code in this package can read or flip it directly, bypassing the setter.
     */
    boolean isSelected;// 用于选择
    boolean isFocused;// 用于位置
    /**
     * The notify flag and the three time strings below are plain stored values; nothing in this
     * class reads or checks them.
     */
    private boolean needNotify;
    private String allDay;
    private String startTime;
    private String endTime;

    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public String getAllDay() {
        return allDay;
    }

    public void setAllDay(String allDay) {
        this.allDay = allDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public VisitCustomerItem2(Customer customer) {
        this.customer = customer;
    }

    /**
     * Builds a fresh Customer holding only name, code, id and address; every other customer field
     * keeps its default, so for example getLatitude falls back to 0 for items made this way.
     */
    public VisitCustomerItem2(CustomerRecord customerRecord) {
        this.customer = new Customer();
        customer.setName(customerRecord.getName());
        customer.setCode(customerRecord.getCode());
        customer.setId(customerRecord.getId());
        customer.setAddress(getDetailAddress(customerRecord));
    }

    /**
     * A record without a detail yields a null address rather than failing.
     */
    private String getDetailAddress(CustomerRecord customerRecord) {
        CustomerDetail customerDetail = customerRecord.getDetail();
        if (customerDetail == null) {
            return null;
        }
        return customerDetail.getAddress();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    public boolean isMark() {
        Preconditions.checkNotNull(customer);
        return customer.isMark();
    }

     /**
      * Never returns null: a null or empty input gives an empty list. Null customers and customers
      * with an empty code are dropped, so with [A(code "c1"), null, B(code "")] only A is wrapped.
      */
     public static List<VisitCustomerItem2> fromCustomers(List<Customer> customers){
         List<VisitCustomerItem2> result = new ArrayList<>();
         if (!CollectionUtils.isEmpty(customers)){
             for (Customer customer : customers) {
                 if (customer == null || TextUtils.isEmpty(customer.getCode())){
                     continue;
                 }
                 result.add(new VisitCustomerItem2(customer));
             }
         }
         return result;
     }

    /**
     * A missing or unparseable latitude string becomes 0 through the parseDouble fallback;
     * getLongitude behaves the same way.
     */
    public double getLatitude() {
        Preconditions.checkNotNull(customer);
        return StringUtils.parseDouble(customer.getLatitude(), 0d);
    }

    public double getLongitude() {
        Preconditions.checkNotNull(customer);
        return StringUtils.parseDouble(customer.getLongitude(), 0d);
    }

    public String getCode() {
        Preconditions.checkNotNull(customer);
        return customer.getCode();
    }

    public String getName() {
        Preconditions.checkNotNull(customer);
        return customer.getName();
    }

    public String getNamePy() {
        Preconditions.checkNotNull(customer);
        return customer.getName_py();
    }

    public String getAddress() {
        Preconditions.checkNotNull(customer);
        return customer.getAddress();
    }

    public Customer.AddressType getAddressType() {
        Preconditions.checkNotNull(customer);
        return customer.queryAddressType();
    }

    public String getFollowersNameText() {
        Preconditions.checkNotNull(customer);
        return customer.getFollowersNameText();
    }

    public String getLocAddress() {
        Preconditions.checkNotNull(customer);
        return customer.getLocAddress();
    }

    public String getInputAddress() {
        Preconditions.checkNotNull(customer);
        return customer.getInputAddress();
    }

    /**
     * Unlike the getters above, this and the next three accessors return null or do nothing when
     * there is no customer instead of failing.
     */
    public String getNoticePhone() {
        if (customer == null) {
            return null;
        }
        return customer.getNoticePhone();
    }

    public void setNoticePhone(String phones) {
        if (customer != null) {
            customer.setNoticePhone(phones);
        }
    }

    public String getOpenStatus() {
        if (customer == null) {
            return null;
        }
        return customer.getOpenStatus();
    }

    public void setOpenStatus(String openStatus) {
        if (customer != null) {
            customer.setOpenStatus(openStatus);
        }
    }

    /**
     * Compares only the wrapped customers, so two items around equal customers are equal even if
     * their selected or focused flags differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VisitCustomerItem2 that = (VisitCustomerItem2) o;

        return customer.equals(that.customer);

    }

    /**
     * Matches equals: the hash is the wrapped customer's hash, and the selection flags play no
     * part in it.
     */
    @Override
    public int hashCode() {
        return customer.hashCode();
    }
}
