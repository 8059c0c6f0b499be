package com.talnodex.commonfilters.entity;

/**
 * 筛选数据对象
 */
public interface FilterData {

    /**
     * 数据是否为空（未做筛选）
     */
    boolean isEmpty();

    /**
     * 获取tag标识
     */
    int getIndex();
}
