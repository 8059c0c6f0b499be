/*
 * Holds the detail of an order or return order, read mostly through getters; only deptCode,
 * employeeCode and attachmentList can be changed after it is built. Amounts are kept as strings,
 * weight and item totals as BigDecimal, and times as epoch milliseconds. The nested types group
 * attachments, consignee, refund account, item counts and the last comment. toNewCardJson turns
 * the order into an ImCard for sharing in chat, reading the current employee from UserInfo and
 * labels from ResourceHelper.
 */
package com.talnodex.commodity.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateRecord;
import com.talnodex.util.DateUtils3;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Detail of an order or a return order as the order detail request returns it. Amounts are
 * decimal strings; orderStatus is the numeric order state (10, 11, ...).
 */
public class OrderInfo implements Serializable {

    /**
     * Also becomes the card's detailId as decimal text in toNewCardJson.
     */
    private long orderId;
    private String orderNo;
    private int orderStatus;
    private String customerCode;
    private String customerName;
    private String custLevelName;
    private String custStatus;
    /**
     * Name/value rows of customer data, each a ReceiptRecord.
     */
    private List<ReceiptRecord> customerInfo;
    /**
     * Epoch milliseconds: toNewCardJson passes it both to DateUtils3.formatMillis and to new
     * Date(...).
     */
    private long createdOn;
    private String operatorCode;
    private String operatorName;
    private int operatorType;
    private String deptCode;
    private String deptName;
    private String employeeCode;
    private String employeeName;
    private String associateReturnOrderNum;
    private List<Attachment> attachmentList;
    private long deliveryDate;
    private boolean deleted;
    private boolean rollback;
    private boolean special;
    private long specialType;
    private boolean enableFreight;
    private boolean checkedAccount;
    /**
     * The amounts are decimal strings. For the card, payAmount is shown for an order and
     * returnAmount for a return order.
     */
    private String orderAmount;
    private String discountAmount;
    private String specialAmount;
    private String payAmount;
    private String freightAmount;
    private String returnAmount;
    private BigDecimal weight;
    private String weightUnit;
    /**
     * Count of comments on the order; lastComment holds only the newest one.
     */
    private int commentNum;
    private OrderComment lastComment;
    private CommodityAttribute invoiceInfo;
    private ConsigneeInfo consigneeInfo;
    private RefundInfo refundInfo;
    /**
     * commodityInfo and giveawayInfo share one type, so the same summary fields describe both sold
     * and giveaway items.
     */
    private OrderItemSummary commodityInfo;
    private OrderItemSummary giveawayInfo;
    private List<TemplateRecord> examineList;

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustLevelName() {
        return custLevelName;
    }

    public String getCustStatus() {
        return custStatus;
    }

    public List<ReceiptRecord> getCustomerInfo() {
        return customerInfo;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getAssociateReturnOrderNum() {
        return associateReturnOrderNum;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isRollback() {
        return rollback;
    }

    public boolean isSpecial() {
        return special;
    }

    public long getSpecialType() {
        return specialType;
    }

    public boolean isEnableFreight() {
        return enableFreight;
    }

    public boolean hasCheckedAccount() {
        return checkedAccount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getSpecialAmount() {
        return specialAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getFreightAmount() {
        return freightAmount;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public OrderComment getLastComment() {
        return lastComment;
    }

    public CommodityAttribute getInvoiceInfo() {
        return invoiceInfo;
    }

    public ConsigneeInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public RefundInfo getRefundInfo() {
        return refundInfo;
    }

    public OrderItemSummary getCommodityInfo() {
        return commodityInfo;
    }

    public OrderItemSummary getGiveawayInfo() {
        return giveawayInfo;
    }

    public List<TemplateRecord> getExamineList() {
        return examineList;
    }

    /**
     * Builds the IM card that shares this order (type 1002) or return order (type 1003).
     */
    public ImCard toNewCardJson(boolean isOrder) {
        // Selects the card type from isOrder: 1002 for an order, 1003 for a return order. The same
        // type is then written to both the card and its content.
        int type = isOrder ? 1002 : 1003;
        ImCard card = new ImCard();
        card.setAction("10");
        // Both the card's create time and the signature date use the moment of the call, not the
        // order's createdOn.
        card.setCreateon(new Date().getTime());
        // Marks the current user's employee code as the card's uid.
        card.setUid(UserInfo.getUserInfo().getEmpCode());
        // A fresh random UUID on each call, so two calls for the same order give cards with
        // different codes.
        card.setCode(UUID.randomUUID().toString());
        card.setMsgtype("oa");
        card.getContent().getBody().getSignature().setAuthor("");
        // The signature date is the current epoch milliseconds written as decimal text.
        card.getContent().getBody().getSignature().setDate("" + System.currentTimeMillis());
        card.setType(type);
        card.getContent().setType(type);
        // detailId is set on the card and again on its content, in the same way as the type above.
        card.setDetailId(String.valueOf(orderId));
        card.getContent().setDetailId(String.valueOf(orderId));
        // The title is the label chosen by isOrder, a hyphen, then the customer name. Head and
        // body title get the same text. If customerName is null, string concatenation writes
        // "null" after the hyphen.
        String title = ResourceHelper.getString2(isOrder ? R.string.dingdan : R.string.tuidan) + "-" + customerName;
        card.getContent().setHead(title);
        card.getContent().getBody().setTitle(title);

        // Form rows, in this order: amount, order or return number, operator name and time.
        List<ImCard.FormItem> items = new ArrayList<ImCard.FormItem>();
        // The amount row shows payAmount for an order and returnAmount for a return order.
        items.add(new ImCard.FormItem(ResourceHelper.getString2(R.string.jine), isOrder ? payAmount : returnAmount));
        items.add(new ImCard.FormItem(ResourceHelper.getString2(isOrder ? R.string.dingdanbianhao : R.string.tuidanbianhao), orderNo));
        items.add(new ImCard.FormItem(ResourceHelper.getString2(R.string.xiandanren), operatorName));
        // The time is three parts joined by spaces: the date in the pattern yyyy年MM月dd日, the name
        // DateUtils3.getXingqiName gives for that date, and the 24-hour time HH:mm. All three come
        // from createdOn.
        String time = DateUtils3.formatMillis(createdOn, "yyyy年MM月dd日") + " " + DateUtils3.getXingqiName(new Date(createdOn)) + " " + DateUtils3.formatMillis(createdOn, "HH:mm");
        items.add(new ImCard.FormItem(ResourceHelper.getString2(isOrder ? R.string.xiadanshijian : R.string.tuidanshijian), time));
        card.getContent().getBody().setForm(items);
        return card;
    }

    /**
     * Attachment file name, path and size, all as text. Its setters let it be built outside a
     * server response.
     */
    public static class Attachment implements Serializable {
        private String fileName;
        private String filePath;
        private String fileSize;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }
    }

    /**
     * Read-only consignee of the order. Unlike ReceiptInfo2, it holds only the area names, with no
     * area codes, and coordinates as strings.
     */
    public static class ConsigneeInfo implements Serializable {
        private String customerName;
        private String consignee;
        private String phone;
        private String telephone;
        private String provinceName;
        private String cityName;
        private String countyName;
        private String address;
        private String poiName;
        private String poiDesc;
        private String latitude;
        private String longitude;

        public String getCustomerName() {
            return customerName;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getAddress() {
            return address;
        }

        public String getPoiName() {
            return poiName;
        }

        public String getPoiDesc() {
            return poiDesc;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    /**
     * Account the refund is paid to: payee name, account name, bank and account number.
     */
    public static class RefundInfo implements Serializable {
        private String refundName;
        private String accountName;
        private String bank;
        private String accountNumber;

        public String getRefundName() {
            return refundName;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getBank() {
            return bank;
        }

        public String getAccountNumber() {
            return accountNumber;
        }
    }

    /** Count of models and total quantity of the order's commodities or giveaways. */
    public static class OrderItemSummary implements Serializable {
        private long modelNum;
        private BigDecimal totalNum;

        public long getModelNum() {
            return modelNum;
        }

        public BigDecimal getTotalNum() {
            return totalNum;
        }
    }

    /**
     * The newest comment on the order, with its author name and a long creation time.
     */
    public static class OrderComment implements Serializable {
        private String content;
        private String createUserName;
        private long createdOn;

        public String getContent() {
            return content;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public long getCreatedOn() {
            return createdOn;
        }
    }
}
