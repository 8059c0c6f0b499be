package com.talnodex.location.page.newattendance.presenter;

/**
 * Called when a class is chosen. The index is a position in the class list, and an implementation
 * may ignore it.
 */
public interface ClassSelectListener {

    /**
     * 选中某一个班次需要处理的逻辑
     *
     * @param index 索引
     */
    void onClassSelected(int index);
}
