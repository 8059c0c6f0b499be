/*
 * Summarises one template form or draft for display and serialization, with nested classes for its
 * linked template and a key/value view of its fields. Identity depends on draft status: a draft is
 * identified by id and a submitted form by detailId, and equals and hashCode both follow that
 * rule.
 */
package com.talnodex.plugin.template.event;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.db.entity.TemplateEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 模版表单的简单摘要展示
 */
public class TemplateItem implements Serializable {
    public String id; // 模版表单摘要id
    public String templateId; // 对应模版id
    public String templateType; // 模版类型
    public String detailId; // 表单id,表单草稿此为空
    public String empCode;
    public String empIcon;
    public String empName;
    public String createTime; // 创建时间
    public String status; // 审批状态
    /**
     * Starts non-null, as does content, so callers can read them from an item built with the
     * constructor.
     */
    public TemplateItemSummary summary = new TemplateItemSummary(); // 模版表单内容摘要
    public JsonElement extend; // 其它自定义扩展
    public JsonElement content = new JsonObject(); // 详细内容

    public static class TemplateItemSummary implements Serializable {
        public TemplateEntity template = new TemplateEntity(); // 关联模版
        public TemplateItemView view; // 摘要
    }

    public static class TemplateItemView implements Serializable {
        public String customerCode;
        public String customerName;
        public int commentCount;
        public boolean isMore;
        public List<TemplateFormField> forms;
    }

    public static class TemplateFormField implements Serializable {
        public String key;
        public String value;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o instanceof TemplateItem) {
            TemplateItem r = (TemplateItem) o;
            // A draft never equals a submitted form, even if their ids coincide.
            if (isDraft() == r.isDraft()) {
                if (isDraft()) {
                    isEquals = r.id.equals(id);
                } else {
                    isEquals = r.detailId.equals(detailId);
                }
            }
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, with 0 when that key is null.
        String key = isDraft() ? id : detailId;
        return key == null ? 0 : key.hashCode();
    }

    public boolean isDraft() {
        return TextUtils.isEmpty(detailId);
    }
}
