package com.talnodex.plugin.bridge;

/**
 * Description : 查询表单详情
 *
 */
public class TemplateDetailRequest {
    /**
     * 模板类型
     */
    public String templateType;
    /**
     * 表单id
     */
    public String detailId;
    /**
     * 草稿id
     */
    public String draftId;
}
