/*
 * Mirrors TemplateItem's summary fields but controls its own serialized form through
 * Externalizable. writeExternal writes the nine string fields and then summary, and readExternal
 * reads them back in exactly that order, so both methods must change together. The extend and
 * content fields are not written, so a deserialized record has content as the empty JSON object
 * from its initializer and extend as null. Equality follows the same draft rule as TemplateItem:
 * drafts compare by id, submitted forms by detailId.
 */
package com.talnodex.plugin.template.event;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.db.entity.TemplateEntity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.List;

/**
 * 模版表单的简单摘要展示
 */
public class TemplateRecord implements Externalizable {
    public String id; // 模版表单摘要id
    public String templateId; // 对应模版id
    public String templateType; // 模版类型
    public String detailId; // 表单id,表单草稿此为空
    public String empCode;
    public String empIcon;
    public String empName;
    public String createTime; // 创建时间
    public String status; // 审批状态
    public TemplateRecordSummary summary = new TemplateRecordSummary(); // 模版表单内容摘要
    public JsonElement extend; // 其它自定义扩展
    public JsonElement content = new JsonObject(); // 详细内容

    /**
     * Written whole with writeObject, so it and the objects it holds go through standard Java
     * serialization rather than the external format.
     */
    public static class TemplateRecordSummary implements Serializable {
        public TemplateEntity template = new TemplateEntity(); // 关联模版
        public TemplateRecordView view; // 摘要
    }

    public static class TemplateRecordView implements Serializable {
        public String customerCode;
        public String customerName;
        public int commentCount;
        public boolean isMore;
        /**
         * Typed as List<Object>, so every element reached while writing must itself be
         * Serializable or the write fails.
         */
        public List<Object> forms;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeObject(id);
        output.writeObject(templateId);
        output.writeObject(templateType);
        output.writeObject(detailId);
        output.writeObject(empCode);
        output.writeObject(empIcon);
        output.writeObject(empName);
        output.writeObject(createTime);
        output.writeObject(status);
        output.writeObject(summary);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        id = (String) input.readObject();
        templateId = (String) input.readObject();
        templateType = (String) input.readObject();
        detailId = (String) input.readObject();
        empCode = (String) input.readObject();
        empIcon = (String) input.readObject();
        empName = (String) input.readObject();
        createTime = (String) input.readObject();
        status = (String) input.readObject();
        // The cast fails with ClassCastException if the stream was not written by writeExternal in
        // this field order.
        summary = (TemplateRecordSummary) input.readObject();
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o instanceof TemplateRecord) {
            TemplateRecord r = (TemplateRecord) o;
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

    public boolean isDraft() {
        return TextUtils.isEmpty(detailId);
    }
}
