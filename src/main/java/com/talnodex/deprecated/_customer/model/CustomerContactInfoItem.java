/*
 * Holds one labelled piece of contact data: a type label, its text content and an int data type,
 * all set through the constructor.
 */
package com.talnodex.deprecated._customer.model;

/**
 * 表示客户联系人数据项
 */

public class CustomerContactInfoItem {

    /**
     * Int codes 0 and 1 named for character and date entry; nothing in this class compares
     * dataType against them.
     */
    public static final int ENTER_TYPE_CHARACTER = 0;
    public static final int ENTER_TYPE_DATE = 1;

    private String type;
    private String content;
    private int dataType;

    public CustomerContactInfoItem(String type, String content, int dataType) {
        this.type = type;
        this.content = content;
        this.dataType = dataType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * dataType has no setter, so it keeps the value passed to the constructor.
     */
    public int getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "CustomerContactInfoItem{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", dataType=" + dataType +
                '}';
    }
}
