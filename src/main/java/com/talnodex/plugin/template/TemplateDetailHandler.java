/*
 * Keeps local template form details and drafts in the database and announces each draft change as
 * a TemplateChangeMessage. handleResult applies incoming change messages item by item, while
 * saveDetail, queryDetail and deleteDetail serve bridge requests. A row is found either by its
 * numeric primary key, passed as the draft id, or by templateType plus detailId when no draft id
 * is given. Saving a local draft prunes the other drafts of the same templateId, and every added
 * or removed draft is posted through TemplateManager.
 */
package com.talnodex.plugin.template;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.db.dao.TemplateDetailDao;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理模版表单单据草稿
 */
public class TemplateDetailHandler extends BaseTemplateDetailHandler {
    private static final String TAG = TemplateDetailHandler.class.getSimpleName();

    /**
     * Removes every row whose templateType and detailId match the item, directly in SQL, without
     * loading the rows first.
     */
    private void deleteTemplateItem(TemplateItem item) {
        detailDao.queryBuilder().where(TemplateDetailDao.Properties.templateType.eq(item.templateType), TemplateDetailDao.Properties.detailId.eq(item.detailId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns the first row of the given templateType with that detailId, or null when detailId is
     * null or empty or nothing matches.
     */
    private TemplateDetail findDetail(String templateType, String detailId) {
        TemplateDetail detail = null;
        if (!TextUtils.isEmpty(detailId)) {
            List<TemplateDetail> list = detailDao.queryBuilder()
                    .where(TemplateDetailDao.Properties.templateType.eq(templateType),
                            TextUtils.isEmpty(detailId) ? TemplateDetailDao.Properties.detailId.isNull()
                                    : TemplateDetailDao.Properties.detailId.eq(detailId))
                    .distinct()
                    .list();
            if (list.size() > 0) {
                detail = list.get(0);
            }
        }
        return detail;
    }

    private TemplateDetail loadDetailById(long id) {
        return detailDao.load(id);
    }

    /**
     * A non-empty draftId is used as the row's primary key and must parse as a long, else
     * Long.valueOf throws NumberFormatException; otherwise the lookup falls back to templateType
     * and detailId.
     */
    private TemplateDetail findDetailWithDraft(String templateType, String detailId, String draftId) {
        return TextUtils.isEmpty(draftId) ? findDetail(templateType, detailId) : loadDetailById(Long.valueOf(draftId));
    }

    /**
     * Upserts one item: the mapped entity takes the id of any existing row, so insertOrReplace
     * overwrites that row instead of adding a second one.
     */
    private void saveDetailToDb(String draftId, TemplateItem item) {
        TemplateDetail oldDetail = findDetailWithDraft(item.templateType, item.detailId, draftId);
        TemplateDetail newDetail = EntityMapper.convert(item, TemplateDetail.class);
        if (newDetail != null) {
            if (oldDetail != null) {
                newDetail.setId(oldDetail.getId());
                Logs.debug(TAG, "update db itemId=" + oldDetail.getId());
            } else {
                Logs.debug(TAG, "insert to db,item detailId=" + newDetail.getDetailId());
            }
            detailDao.insertOrReplace(newDetail);
        } else {
            Logs.error(TAG, "detail is null!");
        }
    }

    // 处理表单数据变更通知
    @Override
    public void handleResult(TemplateChangeMessage message) {
        Logs.error(TAG, "onNotifyChange runs...");
        String type = message.type;
        for (TemplateItem item : message.getAsList(TemplateItem.class)) {
            if (message.isDelete()) {
                deleteTemplateItem(item);
            } else {
                // With no draftId, saveDetailToDb matches the stored row by templateType and
                // detailId.
                saveDetailToDb(null, item);
            }
        }
    }

    @Override
    public void saveDetail(TemplateSubmitRequest request) {
        Logs.error(TAG, "handleSaveDetail runs...");
        // Only local drafts are handled here: a submit request, or one with a detailId, returns
        // without touching the database.
        if (!request.isSubmit() && TextUtils.isEmpty(request.data.detailId)) {
            // 本地草稿
            long updatedId;
            // The draftId must still point at an existing row; an id whose row is gone falls
            // through to creating a new draft.
            if (!TextUtils.isEmpty(request.draftId) && loadDetailById(Long.valueOf(request.draftId)) != null) {
                // 更新本地草稿
                updatedId = Long.valueOf(request.draftId);
                saveDetailToDb(request.draftId, request.data);
            } else {
                // 新建本地草稿
                TemplateDetail newDetail = EntityMapper.convert(request.data, TemplateDetail.class);
                detailDao.insert(newDetail);
                // insert assigns the new primary key to the entity, which is read back as the id
                // of the kept draft.
                updatedId = newDetail.getId();
            }
            // Loads every draft of the same templateId, meaning rows whose detailId is null or
            // empty, including the one just saved.
            List<TemplateDetail> drafts = detailDao.queryBuilder()
                    .where(TemplateDetailDao.Properties.templateId.eq(request.data.templateId))
                    .whereOr(TemplateDetailDao.Properties.detailId.isNull(), TemplateDetailDao.Properties.detailId.eq(""))
                    .list();
            for (TemplateDetail detail : drafts) {
                TemplateItem newItem = EntityMapper.convert(detail, TemplateItem.class);
                // Only the saved draft survives: with drafts 5 and 9 stored and draft 9 just
                // updated, 9 is announced with "add" while 5 is deleted and announced with
                // "delete".
                if (updatedId == detail.getId()) {
                    sendDetailEvent("add", request.templateType, newItem);
                } else {
                    // 新建草稿替换了本地原草稿
                    detailDao.delete(detail);
                    sendDetailEvent("delete", request.templateType, newItem);
                }
            }
        }
    }

    /**
     * Wraps the single item in a JSON array so that receivers reading it with getAsList get a
     * one-element list.
     */
    private void sendDetailEvent(String action, String type, TemplateItem item) {
        TemplateChangeMessage event = new TemplateChangeMessage();
        event.action = action;
        event.type = type;
        List<TemplateItem> newList = new ArrayList<>();
        newList.add(item);
        JsonElement jsonElement = new Gson().toJsonTree(newList, new TypeToken<List<TemplateItem>>(){}.getType());
        event.setItems(jsonElement);
        TemplateManager.getInstance().postEvent(event);
    }
    // 处理读取表单详情请求
    @Override
    public TemplateItem queryDetail(TemplateDetailRequest request) {
        TemplateItem item = null;
        TemplateDetail detail = findDetailWithDraft(request.templateType, request.detailId, request.draftId);
        // A row found through a draftId is always returned; one found by detailId is withheld for
        // the "examine" templateType, which then yields null.
        if (detail != null && (!TextUtils.isEmpty(request.draftId) || !"examine".equals(request.templateType))) {
            item = EntityMapper.convert(detail, TemplateItem.class);
        }
        return item;
    }

    // 删除草稿详情
    @Override
    public void deleteDetail(String templateType, String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return;
        }
        // Stays -1 when draftId does not parse, so the load looks up id -1 and ends in the warning
        // branch unless such a row exists.
        long detailId = -1;
        try {
            detailId = Long.valueOf(draftId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TemplateDetail detail = loadDetailById(detailId);
        if (detail != null) {
            // Only rows of this templateType with a null or empty detailId are removed. The "delete" event
            // is sent whenever the row was loaded.
            detailDao.queryBuilder()
                    .where(TemplateDetailDao.Properties.templateType.eq(templateType),
                            TemplateDetailDao.Properties.id.eq(Long.valueOf(draftId)))
                    .whereOr(TemplateDetailDao.Properties.detailId.isNull(), TemplateDetailDao.Properties.detailId.eq(""))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            // The delete above bypasses the DAO's entity cache, so the loaded entity is detached
            // to keep later loads from returning it.
            detailDao.detach(detail);
            sendDetailEvent("delete", templateType, EntityMapper.convert(detail, TemplateItem.class));
        } else {
            Logs.warn(TAG, ResourceHelper.getString2(R.string.shanchucaogaoshibai_dra)+draftId+", templateType="+templateType);
        }
    }
}
