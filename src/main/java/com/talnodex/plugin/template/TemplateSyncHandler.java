/*
 * Applies template metadata changes to the local template table: messages that are invalid or
 * whose type is not "template" are ignored, delete actions remove rows by templateId, and any
 * other action inserts or replaces them.
 */
package com.talnodex.plugin.template;

import android.text.TextUtils;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.TemplateDao;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.plugin.template.event.TemplateChangeMessage;

/**
 * 同步处理模版模板元数据
 */
public class TemplateSyncHandler implements TemplateHandler {
    private TemplateDao templateDao = DaoManager.getInstance().getTemplateDao();

    @Override
    public void handleResult(TemplateChangeMessage message) {
        if (!message.isValid() || !"template".equals(message.type) ) return;
        for (TemplateEntity entity : message.getAsList(TemplateEntity.class)) {
            if (message.isDelete()) {
                // Entities without a templateId are skipped, since it is the key used for the
                // table.
                if (!TextUtils.isEmpty(entity.getTemplateId())) {
                    templateDao.deleteByKey(entity.getTemplateId());
                }
            } else {
                if (!TextUtils.isEmpty(entity.getTemplateId())) {
                    templateDao.insertOrReplace(entity);
                }
            }
        }
    }
}
