package com.talnodex.commonfilters.entity;

import android.widget.LinearLayout;

import java.util.Map;

/**
 * 筛选项view
 */
public interface FilterView {

    /**
     * 生成view
     */
    void generateViews(LinearLayout mLlContainer);

    /**
     * 清空筛选 selector 数据
     */
    void clear();

    /**
     * 确定筛选selector 数据
     */
    void save();

    /**
     * 完成筛选条件
     */
    Map complete();
}
