package com.talnodex.deprecated._customer.view;

/**
 * 客户信息
 */
public interface CustomInfoView {

    /**
     * 显示提示信息
     *
     * @param msg
     */
    void showToast(String msg);

    /**
     * 关闭页面（取消操作）
     */
    void closeWithCancel();

    /**
     * 切换到文本页
     *
     * @param type
     * @param content
     */
    void selectCharacterTab(String type, String content);

    /**
     * 切换到日期页
     *
     * @param type
     * @param content
     */
    void selectDateTab(String type, String content);

    /**
     * 获取输入的类型文本
     *
     * @return
     */
    String getTypeText();

    /**
     * 获取输入的内容文本
     *
     * @return
     */
    String getContentText();

    /**
     * 返回自定义字段的编辑内容
     * @param enterType
     * @param type 自定义字段属性
     * @param content 自定义字段的值
     */
    void saveResult(int enterType, String type, String content);

    /**
     * 显示日期选择器
     */
    void showDatePicker();

    /**
     * Called when the value must be picked rather than typed; the shown activity only hides the
     * soft keyboard here.
     */
    void showSelectionHint();
}
