package com.talnodex.report.view;

/**
 * 数据格式化接口
 *
 */

public interface ValueFormatter {

    /**
     *
     * @param value 格式化值
     * @return 格式化后的文本
     */
	String format(float value);
}
