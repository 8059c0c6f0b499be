/*
 * Describes one base-data sync timestamp entry: a type string and its last-update value, both kept
 * as text. Helpers convert the type string into one of three int codes and parse the value into a
 * long, with fallbacks for unknown or malformed input.
 */
package com.talnodex.sync.model.result;

import android.text.TextUtils;

/**
 * description: 基础数据同步时间实体类
 */
public class SyncBaseDataTime {

    /**
     * 客户基础数据的同步类型
     */
    public static final String BASE_DATA_TYPE_STRING_CUSTOM = "m60SyncCustomer";
    public static final int BASE_DATA_TYPE_CUSTOM = 0;

    /**
     * 拜访模板的同步类型
     */
    public static final String BASE_DATA_TYPE_STRING_TEMPLATE = "template";
    public static final int BASE_DATA_TYPE_TEMPLATE = 1;

    /**
     * 商品同步的同步类型
     */
    public static final String BASE_DATA_TYPE_STRING_PRODUCT = "m60SyncProduct";
    public static final int BASE_DATA_TYPE_PRODUCT = 2;

    /**
     * Raw type string. Only the three BASE_DATA_TYPE_STRING_* constants map to a known code.
     */
    private String type;
    /**
     * Last-update time as text. getLastUpdateTime parses it.
     */
    private String value;


    public String getType() {
        return type;
    }

    /**
     * Matches the type by exact, case-sensitive string equality and returns -1 for any other
     * value, including null. For example "template" gives 1 and "Template" gives -1.
     */
    public int getBaseDataType() {
        int flag = -1;
        if (BASE_DATA_TYPE_STRING_CUSTOM.equals(type)) {
            flag = BASE_DATA_TYPE_CUSTOM;
        } else if (BASE_DATA_TYPE_STRING_TEMPLATE.equals(type)) {
            flag = BASE_DATA_TYPE_TEMPLATE;
        } else if (BASE_DATA_TYPE_STRING_PRODUCT.equals(type)) {
            flag = BASE_DATA_TYPE_PRODUCT;
        }
        return flag;
    }


    /**
     * Ignores this object's own type and checks only the argument. It is true for 0, 1 and 2 only,
     * so the -1 that getBaseDataType returns for an unknown type is reported as invalid.
     */
    public boolean isValidBaseDataType(int dataType) {
        if (dataType == BASE_DATA_TYPE_CUSTOM ||
                dataType == BASE_DATA_TYPE_TEMPLATE ||
                dataType == BASE_DATA_TYPE_PRODUCT) {
            return true;
        }
        return false;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns 0 when the value is null or empty. A value that is not a plain long, such as "12x",
     * is logged and also gives 0. A value of "12345" gives 12345.
     */
    public long getLastUpdateTime() {
        long lastUpdateTime = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                lastUpdateTime = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return lastUpdateTime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SyncBaseDataTime{" +
                "type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
