/*
 * Holds one order's header fields and turns its numeric status codes into display text looked up
 * through ResourceHelper. Plain getters and setters carry the data, while the text methods switch
 * on orderStatus, specialType, deliveryStatus, warehOutStatus and payStatus and return an empty
 * string for any code they do not list. determinStatusAuthority must run after orderStatus,
 * deptCode and employeeCode are set, because it caches the answer that hasStatusAuthority() later
 * returns. The object moves between Android components as a Parcelable, so its write and read
 * methods must keep the same field order, and it can also go through Java serialization.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.jdy.R;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements both Parcelable and Serializable, so every field travels with the object either way,
 * including the cached hasStatusAuthority flag. A new field has to be added to writeToParcel and
 * to the Parcel constructor at the same position.
 */
public class Order implements Parcelable, Serializable {
    private String deptCode;
    private String deptName;
    private String employeeCode;
    private String employeeName;
    private String comment;
    private ConsigneeInfo consigneeInfo;
    private long createdOn;
    private String customerCode;
    private String customerName;
    private String customerNamePy;
    private long deliveryDate;//交货日期
    private int deliveryStatus;//0:未交货 1:部分交货 2:已交货
    private int invoiceType;
    private String operatorName;
    private int operatorType;
    private long orderId;
    private String orderNO;//订单号
    /**
     * The codes form two separate sequences, 10–16 and 20–25. getStatusText and
     * determinStatusAuthority switch on these exact values.
     */
    private int orderStatus;//10 已作废，11 待订单审核，12 待财务审核，13 待出库审核，14 待发货确认，15 待收货确认，16 已完成；  20 已作废，21 待退单审核，22 待收货确认，23 待退款确认，24 待收款确认，25 已完成
    /**
     * This is null until it is set or read back, and it is parcelled with writeSerializable rather
     * than a primitive write.
     */
    private BigDecimal payAmount;//付款额
    private int payStatus;//0;未付款  1:待付款审核 2：部分付款 3：已付款 4：退款待确认 5： 未退款 6：已退款
    private int rollback;
    private int specialType;// 0:正常 1:特价订单 2:秒杀订单
    private int warehOutStatus;//0:未出库 1:部分出库 2: 已出库

    /**
     * Only determinStatusAuthority assigns this. For any status it does not list, such as 10, 15,
     * 16, 20, 24 or 25, the value stays as it was: false on a fresh object, or whatever an earlier
     * call or an incoming Parcel left.
     */
    private boolean hasStatusAuthority;//是否拥有当前订单状态对应的权限
    /**
     * Set only from outside through setShowTime, and carried through the parcel as a single byte.
     */
    private boolean showTime;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ConsigneeInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public void setConsigneeInfo(ConsigneeInfo consigneeInfo) {
        this.consigneeInfo = consigneeInfo;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNamePy() {
        return customerNamePy;
    }

    public void setCustomerNamePy(String customerNamePy) {
        this.customerNamePy = customerNamePy;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getRollback() {
        return rollback;
    }

    public void setRollback(int rollback) {
        this.rollback = rollback;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getWarehOutStatus() {
        return warehOutStatus;
    }

    public void setWarehOutStatus(int warehOutStatus) {
        this.warehOutStatus = warehOutStatus;
    }

    /**
     * Returns the raw code as a string, so orderStatus 12 gives "12". getStatusText gives the
     * display label instead.
     */
    public String getStatus() {
        return String.valueOf(orderStatus);
    }

    /**
     * Built from orderId, not orderNO, so orderId 1024 gives "1024" whatever the order number text
     * is.
     */
    public String getCode() {
        return String.valueOf(orderId);
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Only specialType 1 and 2 have a label. Code 0 and any unlisted value return an empty string.
     */
    public String getSpecialText() {
        String specialText = "";
        switch (specialType) {
            case 1:
                specialText = ResourceHelper.getString(R.string.tejia);
                break;
            case 2:
                specialText = ResourceHelper.getString(R.string.miaosha);
                break;
        }
        return specialText;
    }

    /**
     * Some labels are shared between the two code families: 10 and 20 both use R.string.yizuofei,
     * 15 and 22 both use R.string.daishouhuoqueren, and 16 and 25 both use R.string.yiwancheng.
     * The text alone therefore does not tell which family the order is in; check orderStatus for
     * that. Any code outside 10–16 and 20–25 returns an empty string.
     */
    public String getStatusText() {
        String statusText = "";
        switch (orderStatus) {
            case 10:
                statusText = ResourceHelper.getString(R.string.yizuofei);
                break;
            case 11:
                statusText = ResourceHelper.getString(R.string.daidingdanshenhe);
                break;
            case 12:
                statusText = ResourceHelper.getString(R.string.daicaiwushenhe);
                break;
            case 13:
                statusText = ResourceHelper.getString(R.string.daichukushenhe);
                break;
            case 14:
                statusText = ResourceHelper.getString(R.string.daifahuoqueren);
                break;
            case 15:
                statusText = ResourceHelper.getString(R.string.daishouhuoqueren);
                break;
            case 16:
                statusText = ResourceHelper.getString(R.string.yiwancheng);
                break;
            case 20:
                statusText = ResourceHelper.getString(R.string.yizuofei);
                break;
            case 21:
                statusText = ResourceHelper.getString(R.string.daituidanshenhe);
                break;
            case 22:
                statusText = ResourceHelper.getString(R.string.daishouhuoqueren);
                break;
            case 23:
                statusText = ResourceHelper.getString(R.string.daituikuanqueren);
                break;
            case 24:
                statusText = ResourceHelper.getString(R.string.daishoukuanqueren);
                break;
            case 25:
                statusText = ResourceHelper.getString(R.string.yiwancheng);
                break;
        }
        return statusText;
    }

    /**
     * Maps the current orderStatus to an action name under "F_PSI_ORDER" and asks AuthorityManager
     * whether that action is allowed for this order's deptCode and employeeCode, then caches the
     * answer. Nothing else refreshes the flag, so call this again after changing any of those
     * three fields. Example: with status 12 it checks "FINANCE_APPROVAL"; if you then call
     * setOrderStatus(16) and call this again, no case matches and the earlier result stays.
     */
    public void determinStatusAuthority(){
        switch (orderStatus) {
            //待订单审核
            case 11:
                hasStatusAuthority = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER","APPROVAL",deptCode,employeeCode);
                break;
            //待财务审核
            case 12:
                hasStatusAuthority = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER","FINANCE_APPROVAL",deptCode,employeeCode);
                break;
            //待出库审核
            case 13:
                hasStatusAuthority = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER","OUTSTOCK_APPROVAL",deptCode,employeeCode);
                break;
            //待发货确认
            case 14:
                hasStatusAuthority = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER","SHIP_CONFIRM",deptCode,employeeCode);
                break;
            //待退单审核
            case 21:
                hasStatusAuthority = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER","REFUND_APPROVAL",deptCode,employeeCode);
                break;
            //待收货确认
            case 22:
                hasStatusAuthority = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER","REFUND_RECEIPT_CONFIRM",deptCode,employeeCode);
                break;
            //待退款确认
            case 23:
                hasStatusAuthority = AuthorityManager.getInstance().isAllowedForOwnerAndDept("F_PSI_ORDER","REFUND_CONFIRM",deptCode,employeeCode);
                break;
        }
    }

    /**
     * Unlike the status check, this is evaluated on every call, caches nothing, and passes no
     * order fields. It asks only whether "ORDER_PRICE_CHECK" is allowed, without any dept or owner
     * arguments.
     */
    public boolean hasPriceAuthority(){
        return AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER","ORDER_PRICE_CHECK");
    }

    /**
     * Reads the flag cached by determinStatusAuthority. On a freshly constructed object that has
     * not run it, the result is false.
     */
    public boolean hasStatusAuthority(){
        return hasStatusAuthority;
    }

    /**
     * Labels deliveryStatus 0, 1 and 2. Any other value returns an empty string, which
     * getWareAndDeliveryText treats as missing.
     */
    public String getDeliveryStatusText() {
        String deliveryStatusText = "";
        switch (deliveryStatus) {
            case 0:
                deliveryStatusText = ResourceHelper.getString(R.string.daifahuo);
                break;
            case 1:
                deliveryStatusText = ResourceHelper.getString(R.string.bufenfahuo);
                break;
            case 2:
                deliveryStatusText = ResourceHelper.getString(R.string.yifahuo);
                break;
        }
        return deliveryStatusText;
    }

    /**
     * Labels warehOutStatus 0, 1 and 2. Any other value returns an empty string, which
     * getWareAndDeliveryText skips.
     */
    public String getWarehOutStatusText() {
        String warehOutStatusText = "";
        switch (warehOutStatus) {
            case 0:
                warehOutStatusText = ResourceHelper.getString(R.string.weichuku);
                break;
            case 1:
                warehOutStatusText = ResourceHelper.getString(R.string.bufenchuku);
                break;
            case 2:
                warehOutStatusText = ResourceHelper.getString(R.string.yichuku);
                break;
        }
        return warehOutStatusText;
    }

    /**
     * Joins the warehouse-out and delivery labels with "/". Each label is included only when its
     * flag is true and its text is non-empty. Trace with labels W and D: both flags true gives
     * "W/D"; only the warehouse flag gives "W/", which ends in a slash and is trimmed to "W"; only
     * the delivery flag gives "D"; neither flag gives "".
     */
    public String getWareAndDeliveryText(boolean filterByWarehStatus,boolean filterByDeliveryStatus){
        String warehStatusText = getWarehOutStatusText();
        String deliveryStatusText = getDeliveryStatusText();

        StringBuilder text = new StringBuilder();
        // The separator is appended before we know whether a delivery label follows. The check
        // after the builder removes it when nothing came after.
        if (!TextUtils.isEmpty(warehStatusText) && filterByWarehStatus) {
            text.append(warehStatusText);
            text.append("/");
        }
        if (!TextUtils.isEmpty(deliveryStatusText) && filterByDeliveryStatus) {
            text.append(deliveryStatusText);
        }
        String wareAndDeliveryText = text.toString();
        // replaceFirst takes a regular expression, but "/" has no special meaning there, so this
        // deletes the first slash in the joined text.
        if(wareAndDeliveryText.endsWith("/"))
        {
            wareAndDeliveryText = wareAndDeliveryText.replaceFirst("/","");
        }
        return wareAndDeliveryText;
    }

    /**
     * Labels payStatus 0 through 6. Any other value returns an empty string.
     */
    public String getPayStatusText() {
        String payStatusText = "";
        switch (payStatus) {
            case 0:
                payStatusText = ResourceHelper.getString(R.string.weifukuan);
                break;
            case 1:
                payStatusText = ResourceHelper.getString(R.string.daifukuanshenghe);
                break;
            case 2:
                payStatusText = ResourceHelper.getString(R.string.bufenfukuan);
                break;
            case 3:
                payStatusText = ResourceHelper.getString(R.string.yifukuan);
                break;
            case 4:
                payStatusText = ResourceHelper.getString(R.string.tuikuandaiqueren);
                break;
            case 5:
                payStatusText = ResourceHelper.getString(R.string.weituikuan);
                break;
            case 6:
                payStatusText = ResourceHelper.getString(R.string.yituikuan);
                break;
        }
        return payStatusText;
    }

    /**
     * Prints every field, including the two local flags; consigneeInfo appears through its own
     * toString and a null payAmount prints as "null".
     */
    @Override
    public String toString() {
        return "Order{" +
                "deptCode='" + deptCode + '\'' +
                ", deptName='" + deptName + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                ", employeeName='" + employeeName + '\'' +
                ", comment='" + comment + '\'' +
                ", consigneeInfo=" + consigneeInfo +
                ", createdOn=" + createdOn +
                ", customerCode='" + customerCode + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerNamePy='" + customerNamePy + '\'' +
                ", deliveryDate=" + deliveryDate +
                ", deliveryStatus=" + deliveryStatus +
                ", invoiceType=" + invoiceType +
                ", operatorName='" + operatorName + '\'' +
                ", operatorType=" + operatorType +
                ", orderId=" + orderId +
                ", orderNO='" + orderNO + '\'' +
                ", orderStatus=" + orderStatus +
                ", payAmount=" + payAmount +
                ", payStatus=" + payStatus +
                ", rollback=" + rollback +
                ", specialType=" + specialType +
                ", warehOutStatus=" + warehOutStatus +
                ", hasStatusAuthority=" + hasStatusAuthority +
                ", showTime=" + showTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deptCode);
        dest.writeString(this.deptName);
        dest.writeString(this.employeeCode);
        dest.writeString(this.employeeName);
        dest.writeString(this.comment);
        // The flags are passed on so the nested ConsigneeInfo is written under the same parcelling
        // conditions as this order.
        dest.writeParcelable(this.consigneeInfo, flags);
        dest.writeLong(this.createdOn);
        dest.writeString(this.customerCode);
        dest.writeString(this.customerName);
        dest.writeString(this.customerNamePy);
        dest.writeLong(this.deliveryDate);
        dest.writeInt(this.deliveryStatus);
        dest.writeInt(this.invoiceType);
        dest.writeString(this.operatorName);
        dest.writeInt(this.operatorType);
        dest.writeLong(this.orderId);
        dest.writeString(this.orderNO);
        dest.writeInt(this.orderStatus);
        dest.writeSerializable(this.payAmount);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.rollback);
        dest.writeInt(this.specialType);
        dest.writeInt(this.warehOutStatus);
        dest.writeByte(this.hasStatusAuthority ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTime ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default: null strings, zero codes and false flags. On such an
     * object getStatusText returns an empty string and hasStatusAuthority returns false.
     */
    public Order() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them. It is protected, so code
     * outside the class and its subclasses rebuilds orders through CREATOR.
     */
    protected Order(Parcel in) {
        this.deptCode = in.readString();
        this.deptName = in.readString();
        this.employeeCode = in.readString();
        this.employeeName = in.readString();
        this.comment = in.readString();
        // ConsigneeInfo's class loader is passed so the nested Parcelable class can be found and
        // instantiated during unparcelling.
        this.consigneeInfo = in.readParcelable(ConsigneeInfo.class.getClassLoader());
        this.createdOn = in.readLong();
        this.customerCode = in.readString();
        this.customerName = in.readString();
        this.customerNamePy = in.readString();
        this.deliveryDate = in.readLong();
        this.deliveryStatus = in.readInt();
        this.invoiceType = in.readInt();
        this.operatorName = in.readString();
        this.operatorType = in.readInt();
        this.orderId = in.readLong();
        this.orderNO = in.readString();
        this.orderStatus = in.readInt();
        // readSerializable returns a Serializable, so the cast restores the BigDecimal written by
        // writeSerializable in writeToParcel.
        this.payAmount = (BigDecimal) in.readSerializable();
        this.payStatus = in.readInt();
        this.rollback = in.readInt();
        this.specialType = in.readInt();
        this.warehOutStatus = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 bytes written for the two flags.
        this.hasStatusAuthority = in.readByte() != 0;
        this.showTime = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract requires this public static field named CREATOR to rebuild
     * orders from a Parcel. createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
