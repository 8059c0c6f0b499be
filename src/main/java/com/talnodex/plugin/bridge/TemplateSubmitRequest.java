/*
 * Carries form data for a template, with a submit flag, draft id, activity id and local file list.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;

/**
 * Description : 提交表单
 *
 */

public class TemplateSubmitRequest extends BaseRequest {
    /**
     * 提交类型： 0 或 1，1 表示提交
     */
    public String submit;
    /**
     * 模板类型
     */
    public String templateType;
    /**
     * 草稿id
     */
    public String draftId;
    /**
     * 模板详情
     */
    public TemplateItem data;
    public String activityId;
    public List<String> localFiles;

    public boolean isSubmit() {
        // Only "1" counts as submit; "0", null and empty give false.
        return !TextUtils.isEmpty(submit) && "1".equals(submit);
    }

    @Override
    public boolean isValid() {
        // submit must be "0" or "1", templateType must be non-empty and data must be present;
        // draftId, activityId and localFiles are not checked.
        return !TextUtils.isEmpty(submit) && !TextUtils.isEmpty(templateType) && data != null && (submit.equals("0") || submit.equals("1"));
    }
}
