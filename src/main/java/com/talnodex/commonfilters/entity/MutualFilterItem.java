/*
 * Declares a filter item whose set values can be checked and cleared.
 */
package com.talnodex.commonfilters.entity;

public interface MutualFilterItem extends FilterData {
    /**
     * 清空所有设定值
     */
    void clearAllSetted();

    /**
     * Filter是否有设定值
     */
    boolean hasDataSetted();
}
