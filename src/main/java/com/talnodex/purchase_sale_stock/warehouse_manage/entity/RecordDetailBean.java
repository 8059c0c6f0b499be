/*
 * Describes one stock in/out record read from JSON, with its warehouse, serial number, related
 * document and commodity lines held as CommodityItem objects. Two int codes drive its text logic.
 * getTypeName picks a label pattern from storageType and combines it with an in/out flag passed in
 * by the caller. getAssociateTypeNumber folds the raw associateBizType into the three
 * ASSOCIATETYPE values. Texts come from string resources through ResourceHelper.getString2. mock
 * parses a fixed sample and pads its detail list to 21 entries.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.List;

public class RecordDetailBean {
    // 	目前有采购、销售、调拨、盘点、其他
    public static final int TYPE_BUY = 1;
    /**
     * Operation type codes. getTypeName does not use these names, but it tests storageType against
     * the same numbers 1 to 4 and sends everything else to its last branch.
     */
    public static final int TYPE_SALE_RETURN = 2;
    public static final int TYPE_TRANSFER = 3;
    public static final int TYPE_INVENTORY = 4;
    public static final int TYPE_OTHER = 5;

    //	库存出入信息
    public static final int TYPE_IN = 1;//入库
    /**
     * In/out flag values. getInOutTypeName maps exactly these two and returns an empty string for
     * any other value.
     */
    public static final int TYPE_OUT = 2;//出库

    /**
     * Results of getAssociateTypeNumber, which maps several raw associateBizType codes onto each
     * one.
     */
    public static final int ASSOCIATETYPE_ORDER = 1;// 采购单
    public static final int ASSOCIATETYPE_RETURNORDER = 2;// 销售退货单
    public static final int ASSOCIATETYPE_TRANSFER = 3;//调拨单

    /**
     * Has source retention only, so it disappears at compilation. It documents that an int
     * parameter should be TYPE_IN or TYPE_OUT but does not restrict the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordDetailInOutType {
    }

    // 商品名称
    private String commodityName;
    // 操作类型
    private int type;
    // 创建人
    private String createBy;
    // 经办人
    private String managerCode;
    // 操作时间
    private long storageOn;
    // 流水单号
    private String serialNum;
    // 关联单据类型
    private int associateBizType;
    // 关联单据id
    private long associateBizId;

    private long id;
    private String warehouseName;
    // 出入信息类型
    private int storageType;
    // 出入信息数量
    private BigDecimal num;
    // 仓库id
    private long warehouseId;
    // 备注
    private String remark;
    //关联单据编号
    private String associateBizNum;
    //这个单据一共有多少种商品
    private int totalModelKind;
    //商品明细
    private List<CommodityItem> details;

    private long modelId;


    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public long getAssociateBizId() {
        return associateBizId;
    }

    public void setAssociateBizId(long associateBizId) {
        this.associateBizId = associateBizId;
    }

    public int getAssociateBizType() {
        return associateBizType;
    }

    public void setAssociateBizType(int associateBizType) {
        this.associateBizType = associateBizType;
    }

    public int getAssociateTypeNumber() {
        // Codes 1 and 6 give ASSOCIATETYPE_ORDER, 2 and 7 give ASSOCIATETYPE_RETURNORDER, and 5
        // gives ASSOCIATETYPE_TRANSFER. Every other code gives -1, including 3, 4 and the default
        // 0.
        switch (associateBizType) {
            case 1:
            case 6:
                return ASSOCIATETYPE_ORDER;
            case 2:
            case 7:
                return ASSOCIATETYPE_RETURNORDER;
            case 5:
                return ASSOCIATETYPE_TRANSFER;
            default:
                return -1;
        }
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public BigDecimal getNum() {
        return num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * 组成出库入库文本
     *
     * @return 组成出库入库文本
     */
    public String getTypeName(@RecordDetailInOutType int inOutType) {
        // The label is built only from storageType and the caller's flag. Any storageType outside
        // 1 to 4, including the default 0, falls through to the last branch.
        String typeName = "";
        if (1 == storageType) {//采购出入库
            // storageType 1 gives R.string.caigou followed by R.string.ruku when inOutType is 1,
            // and by R.string.tuihuo for any other value.
            typeName = typeName + ResourceHelper.getString2(R.string.caigou) + (inOutType == 1 ? ResourceHelper.getString2(R.string.ruku) : ResourceHelper.getString2(R.string.tuihuo));
        } else if (2 == storageType) {//销售出入库
            // The conditional binds more loosely than the plus sign. So inOutType 1 gives
            // R.string.xiaoshoutuihuo alone, and any other value gives R.string.xiaoshou joined
            // with R.string.chuku.
            typeName = 1 == inOutType ? ResourceHelper.getString2(R.string.xiaoshoutuihuo) : ResourceHelper.getString2(R.string.xiaoshou) + ResourceHelper.getString2(R.string.chuku);
        } else if (3 == storageType) {//调拨出入库
            // storageType 3 gives R.string.tiaobo plus the in/out word. That word is empty when
            // inOutType is neither 1 nor 2.
            typeName = typeName + ResourceHelper.getString2(R.string.tiaobo) + getInOutTypeName(inOutType);
        } else if (4 == storageType) {
            // 说明这是个盘点单，只有入是盘盈，只有出是盘亏
            typeName = typeName + (inOutType == 1 ? ResourceHelper.getString2(R.string.panying) : ResourceHelper.getString2(R.string.pankui));
        } else {//其他类型
            // All other storage types get R.string.qita plus the in/out word. For example,
            // storageType 0 with inOutType 2 gives R.string.qita followed by R.string.chuku.
            typeName = typeName + ResourceHelper.getString2(R.string.qita) + getInOutTypeName(inOutType);
        }
        return typeName;
    }

    /**
     * Used by the transfer branch and the last branch of getTypeName.
     */
    public String getInOutTypeName(@RecordDetailInOutType int type) {
        if (type == TYPE_IN) return ResourceHelper.getString2(R.string.ruku);

        if (type == TYPE_OUT) return ResourceHelper.getString2(R.string.chuku);

        return "";
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getStorageOn() {
        return storageOn;
    }

    public void setStorageOn(long storageOn) {
        this.storageOn = storageOn;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAssociateBizNum() {
        return associateBizNum;
    }

    public void setAssociateBizNum(String associateBizNum) {
        this.associateBizNum = associateBizNum;
    }

    public int getTotalModelKind() {
        return totalModelKind;
    }

    public void setTotalModelKind(int totalModelKind) {
        this.totalModelKind = totalModelKind;
    }

    public List<CommodityItem> getDetails() {
        return details;
    }

    public void setDetails(List<CommodityItem> details) {
        this.details = details;
    }

    public static RecordDetailBean mock() {
        // The detail's specs key matches no CommodityItem field, so Gson leaves spec null there.
        // Fields missing from the JSON keep their defaults, for example storageType 0 and
        // associateBizType 0.
        RecordDetailBean bean = new Gson().fromJson("{\n" +
                "        \"serialNum\":\"IN-20171207-111111\",\n" +
                "        \"warehouseId\":1,\n" +
                "        \"storageOn\":1514621280,\n" +
                "        \"createBy\":\"7761823\",\n" +
                "        \"managerCode\":\"991982\",\n" +
                "        \"remark\":\"备注\",\n" +
                "        \"associateBizNum\":\"CG-20171207- 23456\",\n" +
                "        \"details\":[\n" +
                "            {\n" +
                "                \"modelId\":1,\n" +
                "                \"commodityName\":\"大西瓜\",\n" +
                "                \"specs\":[\n" +
                "                    {\n" +
                "                        \"specId\":1,\n" +
                "                        \"specName\":\"材质\",\n" +
                "                        \"specValueId\":1,\n" +
                "                        \"specValue\":\"棉\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"specId\":2,\n" +
                "                        \"specName\":\"颜色\",\n" +
                "                        \"specValueId\":2,\n" +
                "                        \"specValue\":\"红色\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"modelCode\":\"P1318100066\",\n" +
                "                \"num\":100,\n" +
                "                \"unitName\":\"个\",\n" +
                "                \"remark\":\"备注\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"totalModelKind\":1\n" +
                "    }", RecordDetailBean.class);


        // Appends the same first item object twenty times, so details holds 21 references to one
        // CommodityItem and a change made through any entry shows in all of them. This needs a
        // mutable list, which Gson builds by default for a List field.
        for (int i = 0; i < 20; i++) {
            bean.details.add(bean.details.get(0));
        }
        return bean;
    }


}
