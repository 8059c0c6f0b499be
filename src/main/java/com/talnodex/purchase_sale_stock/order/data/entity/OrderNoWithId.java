package com.talnodex.purchase_sale_stock.order.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An order picked in a choose-order list: its id and its number, passed between screens as a
 * parcelable "selected" list.
 */
public class OrderNoWithId implements Parcelable {
    private long orderId;
    private String orderNo;

    public OrderNoWithId() {
    }

    protected OrderNoWithId(Parcel in) {
        orderId = in.readLong();
        orderNo = in.readString();
    }

    /**
     * @return the position of the entry with this order id, or -1 when the list is null or holds
     * none
     */
    public static int indexOf(List<OrderNoWithId> orders, long orderId) {
        if (orders == null) {
            return -1;
        }
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i) != null && orders.get(i).getOrderId() == orderId) {
                return i;
            }
        }
        return -1;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeString(orderNo);
    }

    public static final Creator<OrderNoWithId> CREATOR = new Creator<OrderNoWithId>() {
        @Override
        public OrderNoWithId createFromParcel(Parcel in) {
            return new OrderNoWithId(in);
        }

        @Override
        public OrderNoWithId[] newArray(int size) {
            return new OrderNoWithId[size];
        }
    };
}
