package com.talnodex.commodity.entity;

import com.talnodex.dao.PointInfo;

/**
 * @Description: 收货地址信息
 */
public interface ReceiptInfo {

    /**
     * Nation codes are strings. Pass one of these constants to setNation or as the nation argument
     * of setReceiptInfoArea. Compare with equals() rather than ==, since a code read from
     * elsewhere may be a different String instance.
     */
    String NATION_CODE_CHINA = "0";

    /**
     * One code covers every country other than China, so the nation code alone does not tell
     * foreign countries apart. The province, city and district fields are the only finer detail
     * this interface carries.
     */
    String NATION_CODE_OTHERS = "1";

    /**
     * 获取收货地址ID
     *
     * @return
     */
    String getReceiptInfoId();

    /**
     * 获取收货地址客户编码
     *
     * @return
     */
    String getReceiptInfoCustomerCode();

    /**
     * 设置收货地址客户编码
     *
     * @param customerCode
     */
    void setReceiptInfoCustomerCode(String customerCode);

    /**
     * 获取归属客户名称 (列表展示用)
     *
     * @return
     */
    String getReceiptInfoCustomerName();

    /**
     * 设置归属客户名称 (列表展示用)
     *
     * @param customerName
     */
    void setReceiptInfoCustomerName(String customerName);

    /**
     * 获取收货地址联系人
     *
     * @return
     */
    String getReceiptInfoContactName();

    /**
     * 设置收货地址联系人
     *
     * @param contactName
     */
    void setReceiptInfoContactName(String contactName);

    /**
     * 获取收货地址联系人电话
     *
     * @return
     */
    String getReceiptInfoContactPhone();

    /**
     * 设置收货地址联系人电话
     *
     * @param contactPhone
     */
    void setReceiptInfoContactPhone(String contactPhone);

    /**
     * 获取收货地址联系人座机号
     *
     * @return
     */
    String getReceiptInfoContactFixLine();

    /**
     * 设置收货地址联系人座机号
     *
     * @param contactFixLine
     */
    void setReceiptInfoContactFixLine(String contactFixLine);

    /**
     * 获取收货地址
     *
     * @return
     */
    String getReceiptInfoArea();

    /**
     * 获取收货地址(省/市/区缩进用)
     *
     * @return
     */
    String getReceiptInfoAreaProvince();

    /**
     * 获取收货地址(省/市/区缩进用)
     *
     * @return
     */
    String getReceiptInfoAreaCity();

    /**
     * 获取收货地址(省/市/区缩进用)
     *
     * @return
     */
    String getReceiptInfoAreaDistinct();


    /**
     * 设置收货地址(省/市/区)
     *
     * @param province
     * @param city
     * @param distinct
     * @param nation
     * @param street
     * @param locDesc
     */
    void setReceiptInfoArea(String province, String city, String distinct, String nation, String street,
                            String locDesc);

    /**
     * 获取街道地址
     *
     * @return
     */
    String getReceiptInfoStreet();

    /**
     * 设置街道地址
     */
    void setReceiptInfoStreet(String receiptInfoStreet);

    /**
     * 获取详细地址定位描述
     *
     * @return
     */
    String getReceiptInfoLocDesc();

    /**
     * 设置详细地址定位
     */
    void setReceiptInfoLoc(PointInfo receiptInfoLoc);

    /**
     * 是否为新增的地址
     *
     * @return
     */
    boolean isNewReceiptInfo();

    /**
     * 是否为默认的地址
     *
     * @return
     */
    boolean isDefaultReceiptInfo();

    /**
     * 设置默认地址
     *
     * @param isDefault
     */
    void setReceiptInfoDefault(boolean isDefault);

    /**
     * 设置国家
     *
     * @param nationCode
     */
    void setNation(String nationCode);

    /**
     * 设置是否选中
     *
     * @param selected
     */
    void setSelected(boolean selected);

    /**
     * 是否选中
     *
     * @return
     */
    boolean isSelected();
}
