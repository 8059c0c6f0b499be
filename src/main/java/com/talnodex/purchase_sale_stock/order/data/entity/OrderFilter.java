/*
 * Collects the criteria a user picks for an order list and turns them into two forms: a JSONObject
 * of request parameters from toRequestParam, and a Parcel form for passing the filter between
 * Android components. toRequestParam adds a key only for a set value, so unset criteria are left
 * out of the request instead of being sent empty. hasFilter separately reports whether any of a
 * chosen subset of criteria is set. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR connects the two for the Android runtime. The no-arg
 * constructor starts the filter with time sorting.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnodex.purchase_sale_stock.order.data.enums.DeliveryStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderScope;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.OutboundStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.PaymentStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.PromotionFlag;
import com.talnodex.util.CollectionMapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFilter implements Parcelable, Serializable {

    /**
     * Start of the delivery date range; toRequestParam sends it only when greater than 0, so zero
     * or a negative value counts as unset.
     */
    private long deliveryDateStart;

    /**
     * End of the delivery date range, sent under the same greater-than-zero rule as the start; the
     * two values are sent independently.
     */
    private long deliveryDateEnd;

    /**
     * Sent as a joined value under commodityTypeIds; hasFilter does not look at it, and neither
     * does it look at commodityBrandIds.
     */
    private List<Long> commodityTypeIds;

    private List<Long> commodityBrandIds;

    /**
     * Not added to the request JSON; parcelled as its enum ordinal, with -1 standing for null.
     */
    private OrderScope type;

    /**
     * Defaults to TIME in the no-arg constructor; parcelled as an ordinal like type and not added
     * to the request JSON.
     */
    private OrderSortField sort;

    private String orderNumber;

    /**
     * Free-form time text; when non-empty, the request carries it as queryTime together with
     * createDateType set to customize.
     */
    private String orderTime;

    private String customerName;

    private List<String> customerLevels;

    /**
     * Sent under the key consigneeInfo.
     */
    private String recvInfo;

    private String commodityInfo;

    /**
     * Each status is sent as the int parsed from its getCode string, under the key orderStatus.
     */
    private List<OrderStatus> statusList;

    /**
     * Sent under warehOutStatus, converted code by code like statusList.
     */
    private List<OutboundStatus> warehouseOutStatusList;

    /**
     * Holds DeliveryStatus values and is sent under the key deliveryStatus. Keep it apart from
     * warehouseOutStatusList, which holds OutboundStatus values.
     */
    private List<DeliveryStatus> shippingStatusList;

    private List<PaymentStatus> payStatusList;

    /**
     * Sent under the key specialType as ints parsed from each flag's code.
     */
    private List<PromotionFlag> promotionList;

    /**
     * Sent as a joined value under deptCodes.
     */
    private List<String> departmentCodes;

    private boolean departmentCodeIncludeSub;

    /**
     * When true, the request sends noOwner=1 and leaves out achieveOwnerCodes. The two are
     * therefore never both in one request, even if both are set on this object.
     */
    private boolean noAchieveOwner;

    private List<String> achieveOwnerCodes;

    /**
     * Sent as a joined value under the key creators.
     */
    private List<String> orderCreatorCodes;

    private String customerCode;

    /**
     * Sent unchanged when non-empty; hasFilter ignores it.
     */
    private String penetrate;

    /**
     * Only this constructor sets the TIME default; the Parcel constructor takes sort from the
     * parcel, where it may be null.
     */
    public OrderFilter() {
        this.sort = OrderSortField.TIME;
    }

    public long getDeliveryDateStart() {
        return deliveryDateStart;
    }

    public void setDeliveryDateStart(long deliveryDateStart) {
        this.deliveryDateStart = deliveryDateStart;
    }

    public long getDeliveryDateEnd() {
        return deliveryDateEnd;
    }

    public void setDeliveryDateEnd(long deliveryDateEnd) {
        this.deliveryDateEnd = deliveryDateEnd;
    }

    public List<Long> getCommodityTypeIds() {
        return commodityTypeIds;
    }

    public void setCommodityTypeIds(List<Long> commodityTypeIds) {
        this.commodityTypeIds = commodityTypeIds;
    }

    public List<Long> getCommodityBrandIds() {
        return commodityBrandIds;
    }

    public void setCommodityBrandIds(List<Long> commodityBrandIds) {
        this.commodityBrandIds = commodityBrandIds;
    }

    public OrderScope getType() {
        return type;
    }

    public void setType(OrderScope type) {
        this.type = type;
    }

    public OrderSortField getSort() {
        return sort;
    }

    public void setSort(OrderSortField sort) {
        this.sort = sort;
    }

    public List<OrderStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<OrderStatus> statusList) {
        this.statusList = statusList;
    }

    public List<OutboundStatus> getWarehouseOutStatusList() {
        return warehouseOutStatusList;
    }

    public void setWarehouseOutStatusList(List<OutboundStatus> warehouseOutStatusList) {
        this.warehouseOutStatusList = warehouseOutStatusList;
    }

    public List<DeliveryStatus> getShippingStatusList() {
        return shippingStatusList;
    }

    public void setShippingStatusList(List<DeliveryStatus> shippingStatusList) {
        this.shippingStatusList = shippingStatusList;
    }

    public List<PaymentStatus> getPayStatusList() {
        return payStatusList;
    }

    public void setPayStatusList(List<PaymentStatus> payStatusList) {
        this.payStatusList = payStatusList;
    }

    public List<String> getCustomerLevels() {
        return customerLevels;
    }

    public void setCustomerLevels(List<String> customerLevels) {
        this.customerLevels = customerLevels;
    }

    public List<String> getDepartmentCodes() {
        return departmentCodes;
    }

    public void setDepartmentCodes(List<String> departmentCodes) {
        this.departmentCodes = departmentCodes;
    }

    public boolean isDepartmentCodeIncludeSub() {
        return departmentCodeIncludeSub;
    }

    public void setDepartmentCodeIncludeSub(boolean departmentCodeIncludeSub) {
        this.departmentCodeIncludeSub = departmentCodeIncludeSub;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRecvInfo() {
        return recvInfo;
    }

    public void setRecvInfo(String recvInfo) {
        this.recvInfo = recvInfo;
    }

    public String getCommodityInfo() {
        return commodityInfo;
    }

    public void setCommodityInfo(String commodityInfo) {
        this.commodityInfo = commodityInfo;
    }

    public List<PromotionFlag> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionFlag> promotionList) {
        this.promotionList = promotionList;
    }

    public List<String> getAchieveOwnerCodes() {
        return achieveOwnerCodes;
    }

    public void setAchieveOwnerCodes(List<String> achieveOwnerCodes) {
        this.achieveOwnerCodes = achieveOwnerCodes;
    }

    public List<String> getOrderCreatorCodes() {
        return orderCreatorCodes;
    }

    public void setOrderCreatorCodes(List<String> orderCreatorCodes) {
        this.orderCreatorCodes = orderCreatorCodes;
    }

    public boolean isNoAchieveOwner() {
        return noAchieveOwner;
    }

    public void setNoAchieveOwner(boolean noAchieveOwner) {
        this.noAchieveOwner = noAchieveOwner;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getPenetrate() {
        return penetrate;
    }

    public void setPenetrate(String penetrate) {
        this.penetrate = penetrate;
    }

    @Override
    public String toString() {
        // Prints every field except orderCreateModes, with the String fields wrapped in single
        // quotes.
        return "OrderFilter{" +
                "deliveryDateStart=" + deliveryDateStart +
                ", deliveryDateEnd=" + deliveryDateEnd +
                ", commodityTypeIds=" + commodityTypeIds +
                ", commodityBrandIds=" + commodityBrandIds +
                ", type=" + type +
                ", sort=" + sort +
                ", orderNumber='" + orderNumber + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerLevels=" + customerLevels +
                ", recvInfo='" + recvInfo + '\'' +
                ", commodityInfo='" + commodityInfo + '\'' +
                ", statusList=" + statusList +
                ", warehouseOutStatusList=" + warehouseOutStatusList +
                ", shippingStatusList=" + shippingStatusList +
                ", payStatusList=" + payStatusList +
                ", promotionList=" + promotionList +
                ", departmentCodes=" + departmentCodes +
                ", departmentCodeIncludeSub=" + departmentCodeIncludeSub +
                ", noAchieveOwner=" + noAchieveOwner +
                ", achieveOwnerCodes=" + achieveOwnerCodes +
                ", orderCreatorCodes=" + orderCreatorCodes +
                ", customerCode='" + customerCode + '\'' +
                ", penetrate='" + penetrate + '\'' +
                '}';
    }

    /**
     * True as soon as any of these is set: the five status and promotion lists, customerLevels,
     * departmentCodes, achieveOwnerCodes, orderCreatorCodes, the five text fields tested here,
     * customerCode, or noAchieveOwner. Delivery dates, commodity ids, type, sort, penetrate and
     * orderCreateModes do not affect the result. TextUtils.isEmpty treats null and "" alike.
     */
    public boolean hasFilter() {
        return !CollectionUtils.isEmpty(statusList) || !CollectionUtils.isEmpty(warehouseOutStatusList) || !CollectionUtils.isEmpty(shippingStatusList) || !CollectionUtils.isEmpty(payStatusList)
                || !CollectionUtils.isEmpty(customerLevels) || !CollectionUtils.isEmpty(departmentCodes) || !TextUtils.isEmpty(orderTime) || !TextUtils.isEmpty(orderNumber)
                || !TextUtils.isEmpty(customerName) || !TextUtils.isEmpty(recvInfo) || !TextUtils.isEmpty(commodityInfo) || !CollectionUtils.isEmpty(promotionList)
                || !CollectionUtils.isEmpty(achieveOwnerCodes) || !CollectionUtils.isEmpty(orderCreatorCodes)
                || noAchieveOwner
                || !TextUtils.isEmpty(customerCode);
    }

    /**
     * Builds a new JSONObject on each call from the current field values, adding a key only for a
     * non-empty or positive value. An all-default filter therefore yields an empty object, since
     * type and sort are never sent.
     */
    public JSONObject toRequestParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (deliveryDateStart > 0) {
                jsonObject.put("deliveryDateStart", deliveryDateStart);
            }
            if (deliveryDateEnd > 0) {
                jsonObject.put("deliveryDateEnd", deliveryDateEnd);
            }
            if (!CollectionUtils.isEmpty(commodityBrandIds)) {
                jsonObject.put("commodityBrandIds", CollectionMapper.join(commodityBrandIds));
            }
            if (!CollectionUtils.isEmpty(commodityTypeIds)) {
                jsonObject.put("commodityTypeIds", CollectionMapper.join(commodityTypeIds));
            }

            if (!TextUtils.isEmpty(orderTime)) {
                jsonObject.put("createDateType", "customize");
                jsonObject.put("queryTime", orderTime);
            }
            if (!TextUtils.isEmpty(customerName)) {
                jsonObject.put("customerName", customerName);
            }
            if (!CollectionUtils.isEmpty(customerLevels)) {
                jsonObject.put("custLevel", CollectionMapper.join(customerLevels));
            }
            if (!TextUtils.isEmpty(recvInfo)) {
                jsonObject.put("consigneeInfo", recvInfo);
            }
            if (!TextUtils.isEmpty(commodityInfo)) {
                jsonObject.put("commodityInfo", commodityInfo);
            }
            if (!CollectionUtils.isEmpty(statusList)) {
                // CollectionUtils.map runs each enum through the converter, and the Integer that
                // StringUtils.parseInt gets from the enum's code string is the value sent.
                jsonObject.put("orderStatus", CollectionUtils.map(statusList, new CollectionUtils.Converter<OrderStatus, Integer>() {
                    @Override
                    public Integer convert(int index, OrderStatus orderStatus) {
                        return StringUtils.parseInt(orderStatus.getCode());
                    }
                }));
            }
            if (!CollectionUtils.isEmpty(warehouseOutStatusList)) {
                jsonObject.put("warehOutStatus", CollectionUtils.map(warehouseOutStatusList, new CollectionUtils.Converter<OutboundStatus, Integer>() {
                    @Override
                    public Integer convert(int index, OutboundStatus deliveryStatus) {
                        return StringUtils.parseInt(deliveryStatus.getCode());
                    }
                }));
            }
            if (!CollectionUtils.isEmpty(shippingStatusList)) {
                jsonObject.put("deliveryStatus", CollectionUtils.map(shippingStatusList, new CollectionUtils.Converter<DeliveryStatus, Integer>() {
                    @Override
                    public Integer convert(int index, DeliveryStatus deliveryStatus) {
                        return StringUtils.parseInt(deliveryStatus.getCode());
                    }
                }));
            }
            if (!CollectionUtils.isEmpty(payStatusList)) {
                jsonObject.put("payStatus", CollectionUtils.map(payStatusList, new CollectionUtils.Converter<PaymentStatus, Integer>() {
                    @Override
                    public Integer convert(int index, PaymentStatus paymentStatus) {
                        return StringUtils.parseInt(paymentStatus.getCode());
                    }
                }));
            }
            if (!CollectionUtils.isEmpty(promotionList)) {
                jsonObject.put("specialType", CollectionUtils.map(promotionList, new CollectionUtils.Converter<PromotionFlag, Integer>() {
                    @Override
                    public Integer convert(int index, PromotionFlag promotionFlag) {
                        return StringUtils.parseInt(promotionFlag.getCode());
                    }
                }));
            }
            if (!CollectionUtils.isEmpty(departmentCodes)) {
                jsonObject.put("deptCodes", CollectionMapper.join(departmentCodes));
            }
            if (!TextUtils.isEmpty(penetrate)) {
                jsonObject.put("penetrate", penetrate);
            }
            // This check comes before achieveOwnerCodes, so noAchieveOwner wins. For example,
            // noAchieveOwner=true with codes ["a"] sends only noOwner=1.
            if (noAchieveOwner) {
                jsonObject.put("noOwner", 1);
            } else {
                if (!CollectionUtils.isEmpty(achieveOwnerCodes)) {
                    jsonObject.put("employeeCodes", CollectionMapper.join(achieveOwnerCodes));
                }
            }
            if (!CollectionUtils.isEmpty(orderCreatorCodes)) {
                jsonObject.put("creators", CollectionMapper.join(orderCreatorCodes));
            }
            if (!TextUtils.isEmpty(customerCode)) {
                jsonObject.put("customerCode", customerCode);
            }
            // Only a single mode is sent, as operatorType. With ["x"] the request gets
            // operatorType "x"; with two or more modes no key is added at all.
            if (!CollectionUtils.isEmpty(orderCreateModes)) {
                if (orderCreateModes.size() == 1) {
                    jsonObject.put("operatorType", orderCreateModes.get(0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the parcel layout. Any field added, removed or moved must
     * change the Parcel constructor at the same position, or every later field is read as the
     * wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are stored by ordinal with -1 for null, so reading back depends on the enum
        // constants keeping the same order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.sort != null ? this.sort.ordinal() : -1);
        dest.writeString(this.orderNumber);
        dest.writeString(this.orderTime);
        dest.writeString(this.customerName);
        dest.writeStringList(this.customerLevels);
        dest.writeString(this.recvInfo);
        dest.writeString(this.commodityInfo);
        // The enum lists go through writeList, which stores each element as a Serializable value.
        // A null list is written as a negative length.
        dest.writeList(this.statusList);
        dest.writeList(this.warehouseOutStatusList);
        dest.writeList(this.shippingStatusList);
        dest.writeList(this.payStatusList);
        dest.writeList(this.promotionList);
        dest.writeStringList(this.departmentCodes);
        dest.writeByte(this.departmentCodeIncludeSub ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noAchieveOwner ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.achieveOwnerCodes);
        dest.writeStringList(this.orderCreatorCodes);
        dest.writeString(this.customerCode);
        dest.writeString(this.penetrate);
        // The delivery dates and commodity id lists are written after the string fields, and the
        // constructor reads them at the same position.
        dest.writeLong(this.deliveryDateStart);
        dest.writeLong(this.deliveryDateEnd);
        dest.writeList(this.commodityTypeIds);
        dest.writeList(this.commodityBrandIds);
        // Written last, matching the last read in the Parcel constructor.
        dest.writeStringList(this.orderCreateModes);

    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them. The enum and Long lists
     * are read into fresh ArrayLists, so a list written as null comes back empty, while
     * createStringArrayList returns null for a null string list.
     */
    protected OrderFilter(Parcel in) {
        int tmpType = in.readInt();
        // Maps the stored ordinal back through values(); -1 restores null.
        this.type = tmpType == -1 ? null : OrderScope.values()[tmpType];
        int tmpSort = in.readInt();
        this.sort = tmpSort == -1 ? null : OrderSortField.values()[tmpSort];
        this.orderNumber = in.readString();
        this.orderTime = in.readString();
        this.customerName = in.readString();
        this.customerLevels = in.createStringArrayList();
        this.recvInfo = in.readString();
        this.commodityInfo = in.readString();
        this.statusList = new ArrayList<OrderStatus>();
        in.readList(this.statusList, OrderStatus.class.getClassLoader());
        this.warehouseOutStatusList = new ArrayList<OutboundStatus>();
        in.readList(this.warehouseOutStatusList, OutboundStatus.class.getClassLoader());
        this.shippingStatusList = new ArrayList<DeliveryStatus>();
        in.readList(this.shippingStatusList, DeliveryStatus.class.getClassLoader());
        this.payStatusList = new ArrayList<PaymentStatus>();
        in.readList(this.payStatusList, PaymentStatus.class.getClassLoader());
        this.promotionList = new ArrayList<PromotionFlag>();
        in.readList(this.promotionList, PromotionFlag.class.getClassLoader());
        this.departmentCodes = in.createStringArrayList();
        this.departmentCodeIncludeSub = in.readByte() != 0;
        this.noAchieveOwner = in.readByte() != 0;
        this.achieveOwnerCodes = in.createStringArrayList();
        this.orderCreatorCodes = in.createStringArrayList();
        this.customerCode = in.readString();
        this.penetrate = in.readString();
        // The delivery dates come back as plain longs, so an unset 0 stays 0.
        this.deliveryDateStart = in.readLong();
        this.deliveryDateEnd = in.readLong();
        this.commodityTypeIds = new ArrayList<Long>();
        in.readList(this.commodityTypeIds, Long.class.getClassLoader());
        this.commodityBrandIds = new ArrayList<Long>();
        in.readList(this.commodityBrandIds, Long.class.getClassLoader());
        this.orderCreateModes = in.createStringArrayList();
    }

    /**
     * Android looks up this field by name to rebuild OrderFilter objects from a Parcel. newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<OrderFilter> CREATOR = new Creator<OrderFilter>() {
        @Override
        public OrderFilter createFromParcel(Parcel source) {
            return new OrderFilter(source);
        }

        @Override
        public OrderFilter[] newArray(int size) {
            return new OrderFilter[size];
        }
    };
    /**
     * Sent as operatorType only when it holds exactly one entry; hasFilter does not check it and
     * toString does not print it.
     */
    private List<String> orderCreateModes;

    public void setOrderCreateModes(List<String> orderCreateModes) {
        this.orderCreateModes = orderCreateModes;
    }

    public List<String> getOrderCreateModes() {
        return orderCreateModes;
    }
}
