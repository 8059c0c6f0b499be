/*
 * Declares the contract for handlers that save, read and delete template form details and drafts,
 * and gives every subclass a shared DAO for the stored detail rows.
 */
package com.talnodex.plugin.template;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.TemplateDetailDao;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateItem;

public abstract class BaseTemplateDetailHandler implements TemplateHandler {
    /**
     * Taken from the DaoManager singleton once for each handler instance.
     */
    protected TemplateDetailDao detailDao = DaoManager.getInstance().getTemplateDetailDao();

    // 保存表单
    public abstract void saveDetail(TemplateSubmitRequest request);
    // 查询表单详情,包括草稿
    public abstract TemplateItem queryDetail(TemplateDetailRequest request);
    // 删除任意模版的草稿
    public abstract void deleteDetail(String templateType, String draftId);

}
