package com.talnodex.commodity.entity;

/**
 * @Description: 自带排序功能的标签
 */
public interface SortableTag {

    /**
     * 判断是否新添加的标签
     *
     * @return
     */
    boolean isNewAddedTag();

    /**
     * 获取标签当前作为展示用的字符串
     *
     * @return
     */
    String getShowingTag();

    /**
     * 设置展示用字符串
     *
     * @param tag
     */
    void setShowingTag(String tag);

    /**
     * 获取排序索引
     *
     * @return
     */
    int getSortedIndex();

    /**
     * 设置排序索引
     *
     * @param sortedIndex
     */
    void setSortedIndex(int sortedIndex);

    /**
     * 判断两个标签是否对应同一处理得到的标签
     *
     * @param other
     * @return
     */
    boolean isSameWith(SortableTag other);
}
