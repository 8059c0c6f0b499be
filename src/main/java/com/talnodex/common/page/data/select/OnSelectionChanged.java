package com.talnodex.common.page.data.select;

/**
 * 选中项改变
 * <p>
 * 实现这个接口，可以监听选中项的变化
 */
public interface OnSelectionChanged {
    /**
     * 选中项发生变化
     *
     * @param selected 选中还是未选中
     */
    void onSelectionChanged(String code, boolean selected);
}
