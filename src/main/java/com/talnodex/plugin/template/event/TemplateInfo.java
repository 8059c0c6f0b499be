/*
 * Holds one template's metadata as received, including its raw field definitions, and maps itself
 * to the stored TemplateEntity through EntityMapper.
 */
package com.talnodex.plugin.template.event;

import com.google.gson.JsonElement;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.plugin.template.EntityMapper;

public class TemplateInfo {
    public String templateId; // 模版id

    public String templateType; // 模版标识

    public String templateName; // 模版名称

    public String orgCode; // 企业编号

    public String orgName; // 企业名称

    public String lastUpdateTime; // 最后修改时间

    public String templateIcon; // 图标

    /**
     * Starts at 0 rather than null for a newly built instance.
     */
    public Integer isDefault = 0; // 是否默认模版

    public String isFixed; // 是否在固定tab

    public String fixedType; // 在固定tab时,标识属于什么tab

    public String templateDesc; // 模版描述

    public JsonElement templateFields; // 模版字段

    public TemplateEntity dbFormat() {
        return EntityMapper.convert(this, TemplateEntity.class);
    }
}
