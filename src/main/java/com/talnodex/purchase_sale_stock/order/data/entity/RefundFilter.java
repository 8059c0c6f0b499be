/*
 * Holds the criteria for a refund list and converts them into request parameters and a Parcel
 * form. toRequestParam adds a key only for a non-empty value. Statuses are sent as ints parsed
 * from their codes, and several string lists are sent as joined values through CollectionMapper.
 * hasFilter reports whether any of a chosen set of criteria is set. writeToParcel and the Parcel
 * constructor share one field order, which CREATOR relies on to rebuild instances.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnodex.purchase_sale_stock.order.data.enums.RefundPaymentStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundTab;
import com.talnodex.util.CollectionMapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundFilter implements Parcelable, Serializable {

    /**
     * Parcelled as its ordinal, with -1 for null; toRequestParam does not send it.
     */
    private RefundTab type;

    /**
     * No constructor gives it a default, so it stays null until set; it is parcelled like type and
     * not sent in the request.
     */
    private RefundSortField sort;

    private String refundNumber;

    /**
     * When non-empty, sent as queryTime together with createDateType set to customize.
     */
    private String refundTime;

    private String customerName;

    private List<String> customerLevels;

    private String commodityInfo;

    /**
     * Sent under the key orderStatus, with each entry's code parsed to an int.
     */
    private List<RefundStatus> refundStatusList;

    /**
     * Sent under the key payStatus, converted code by code like refundStatusList.
     */
    private List<RefundPaymentStatus> refundPayStatusList;

    private String customerCode;

    /**
     * Sent as a joined value under the key deptCodes.
     */
    private List<String> departmentCodes;

    /**
     * Sent unchanged when non-empty; hasFilter does not count it.
     */
    private String penetrate;

    public String getPenetrate() {
        return penetrate;
    }

    public void setPenetrate(String penetrate) {
        this.penetrate = penetrate;
    }

    public RefundTab getType() {
        return type;
    }

    public void setType(RefundTab type) {
        this.type = type;
    }

    public RefundSortField getSort() {
        return sort;
    }

    public void setSort(RefundSortField sort) {
        this.sort = sort;
    }

    public String getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(String refundNumber) {
        this.refundNumber = refundNumber;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCommodityInfo() {
        return commodityInfo;
    }

    public void setCommodityInfo(String commodityInfo) {
        this.commodityInfo = commodityInfo;
    }

    public List<RefundStatus> getRefundStatusList() {
        return refundStatusList;
    }

    public void setRefundStatusList(List<RefundStatus> refundStatusList) {
        this.refundStatusList = refundStatusList;
    }

    public List<RefundPaymentStatus> getRefundPayStatusList() {
        return refundPayStatusList;
    }

    public void setRefundPayStatusList(List<RefundPaymentStatus> refundPayStatusList) {
        this.refundPayStatusList = refundPayStatusList;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public List<String> getDepartmentCodes() {
        return departmentCodes;
    }

    public void setDepartmentCodes(List<String> departmentCodes) {
        this.departmentCodes = departmentCodes;
    }

    public List<String> getCustomerLevels() {
        return customerLevels;
    }

    public void setCustomerLevels(List<String> customerLevels) {
        this.customerLevels = customerLevels;
    }

    /**
     * True as soon as any of nine criteria is set: the four text fields tested here, customerCode,
     * the two status lists, customerLevels or departmentCodes. penetrate, associateOrderId, type
     * and sort never make it true.
     */
    public boolean hasFilter() {
        return !TextUtils.isEmpty(refundNumber) || !TextUtils.isEmpty(refundTime) || !TextUtils.isEmpty(customerName) || !TextUtils.isEmpty(commodityInfo)
                || !CollectionUtils.isEmpty(refundStatusList) || !CollectionUtils.isEmpty(refundPayStatusList) || !TextUtils.isEmpty(customerCode) || !CollectionUtils.isEmpty(customerLevels)
                || !CollectionUtils.isEmpty(departmentCodes);
    }

    /**
     * Builds a new JSONObject on each call; each key is added only when its field is non-empty, so
     * a fresh filter yields an empty object.
     */
    public JSONObject toRequestParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(refundTime)) {
                jsonObject.put("createDateType", "customize");
                jsonObject.put("queryTime", refundTime);
            }
            if (!TextUtils.isEmpty(customerName)) {
                jsonObject.put("customerName", customerName);
            }
            if (!TextUtils.isEmpty(commodityInfo)) {
                jsonObject.put("commodityInfo", commodityInfo);
            }
            if (!CollectionUtils.isEmpty(refundStatusList)) {
                // CollectionUtils.map applies the converter to each status, and the Integer from
                // StringUtils.parseInt on its code is the value sent.
                jsonObject.put("orderStatus", CollectionUtils.map(refundStatusList, new CollectionUtils.Converter<RefundStatus, Integer>() {
                    @Override
                    public Integer convert(int index, RefundStatus orderStatus) {
                        return StringUtils.parseInt(orderStatus.getCode());
                    }
                }));
            }
            if (!CollectionUtils.isEmpty(refundPayStatusList)) {
                jsonObject.put("payStatus", CollectionUtils.map(refundPayStatusList, new CollectionUtils.Converter<RefundPaymentStatus, Integer>() {
                    @Override
                    public Integer convert(int index, RefundPaymentStatus paymentStatus) {
                        return StringUtils.parseInt(paymentStatus.getCode());
                    }
                }));
            }
            if (!TextUtils.isEmpty(customerCode)) {
                jsonObject.put("customerCode", customerCode);
            }
            // Sent when set, even though hasFilter ignores this field.
            if (!TextUtils.isEmpty(associateOrderId)) {
                jsonObject.put("associateOrderId", associateOrderId);
            }
            if (!CollectionUtils.isEmpty(departmentCodes)) {
                jsonObject.put("deptCodes", CollectionMapper.join(departmentCodes));
            }
            if (!TextUtils.isEmpty(penetrate)) {
                jsonObject.put("penetrate", penetrate);
            }
            if (!CollectionUtils.isEmpty(customerLevels)) {
                jsonObject.put("custLevel", CollectionMapper.join(customerLevels));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The sequence of writes is the parcel layout and must match the Parcel constructor read for
     * read. associateOrderId comes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are stored by ordinal with -1 for null, so reading back depends on the constants
        // keeping the same order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.sort != null ? this.sort.ordinal() : -1);
        dest.writeString(this.refundNumber);
        dest.writeString(this.refundTime);
        dest.writeString(this.customerName);
        dest.writeStringList(this.customerLevels);
        dest.writeString(this.commodityInfo);
        // The status lists go through writeList, which stores each enum as a Serializable value.
        dest.writeList(this.refundStatusList);
        dest.writeList(this.refundPayStatusList);
        dest.writeString(this.customerCode);
        dest.writeStringList(this.departmentCodes);
        dest.writeString(this.penetrate);
        dest.writeString(this.associateOrderId);
    }

    /**
     * Leaves every field null, including sort.
     */
    public RefundFilter() {
    }

    /**
     * Reads the fields back in write order. The status lists are read into fresh ArrayLists, so a
     * list written as null returns empty, while the string lists from createStringArrayList keep
     * null.
     */
    protected RefundFilter(Parcel in) {
        int tmpType = in.readInt();
        // Maps the stored ordinal back through values(); -1 restores null.
        this.type = tmpType == -1 ? null : RefundTab.values()[tmpType];
        int tmpSort = in.readInt();
        this.sort = tmpSort == -1 ? null : RefundSortField.values()[tmpSort];
        this.refundNumber = in.readString();
        this.refundTime = in.readString();
        this.customerName = in.readString();
        this.customerLevels = in.createStringArrayList();
        this.commodityInfo = in.readString();
        this.refundStatusList = new ArrayList<RefundStatus>();
        in.readList(this.refundStatusList, RefundStatus.class.getClassLoader());
        this.refundPayStatusList = new ArrayList<RefundPaymentStatus>();
        in.readList(this.refundPayStatusList, RefundPaymentStatus.class.getClassLoader());
        this.customerCode = in.readString();
        this.departmentCodes = in.createStringArrayList();
        this.penetrate = in.readString();
        this.associateOrderId = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild RefundFilter objects from a Parcel. newArray
     * supplies typed arrays.
     */
    public static final Creator<RefundFilter> CREATOR = new Creator<RefundFilter>() {
        @Override
        public RefundFilter createFromParcel(Parcel source) {
            return new RefundFilter(source);
        }

        @Override
        public RefundFilter[] newArray(int size) {
            return new RefundFilter[size];
        }
    };

    public String getAssociateOrderId() {
        return associateOrderId;
    }

    public void setAssociateOrderId(String associateOrderId) {
        this.associateOrderId = associateOrderId;
    }

    /**
     * Declared after CREATOR but parcelled last on both sides, and sent under the key
     * associateOrderId.
     */
    private String associateOrderId;

}
