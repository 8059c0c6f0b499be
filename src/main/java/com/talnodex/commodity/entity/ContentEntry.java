package com.talnodex.commodity.entity;

/**
 * @Description: 包含有ID属性与Content属性的类型
 */
public interface ContentEntry {

    /**
     * 获取标识
     *
     * @return
     */
    String getId();

    /**
     * 设置内容
     *
     * @param content
     */
    void setContent(String content);

    /**
     * 获取内容
     *
     * @return
     */
    String getContent();

}
